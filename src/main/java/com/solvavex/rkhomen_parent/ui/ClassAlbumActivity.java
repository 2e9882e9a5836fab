/*
 * Shows the class albums for the stored baby account as a paged list, five albums per request. A
 * request for page "1" is sent on create, on a tap of the retry icon and on pull-to-refresh;
 * load-more asks for the page after `page`. Each reply fills three index-aligned lists (accounts,
 * titles, album beans) and rebuilds the adapter. Each reply is also written as JSON to a per-user
 * disk cache, which `onResume` reads back when there is no network. Tapping an album opens
 * `ClassAlbumInsideActivity` with that album's account and title and closes this screen.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.adapter.ClassAlbumAdapter;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.ACache;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.GardenAlbum;
import com.solvavex.rkhomen_parent.json.bean.GardenAlbumInfo;
import com.solvavex.rkhomen_parent.view.xlist.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 幼儿园-班级相册列表页面
 */
public class ClassAlbumActivity extends Activity implements AdapterView.OnItemClickListener,
		ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener {
	private XListView lv;
	/**
	 * Album accounts and titles, kept in the same order as `list`, so index i in all three lists
	 * refers to one album.
	 */
	public ArrayList<String> classAlbumAccountList = new ArrayList<String>();
	public ArrayList<String> albumNameList = new ArrayList<String>();
	private SharePreferenceUtil sharePreferenceUtil;
	private RelativeLayout no_net;
	private Handler mhandler;
	private ImageView refresh;
	/**
	 * Disk cache holding the JSON of the last class-album reply, under the key
	 * "ACTION_CLASS_ALBUM".
	 */
	private ACache mCache = null;
	private List<GardenAlbumInfo> list = new ArrayList<GardenAlbumInfo>();
	/**
	 * Number of pages appended since the last reset. Load-more requests page + 1, and a refresh
	 * reply resets it before counting the first page again.
	 */
	private int page = 0;
	/**
	 * Set to 1 while a pull refresh is pending, so the next reply clears the lists instead of
	 * appending. It is set back to 0 by a reply with albums, an empty reply or an error.
	 */
	private int ifrefresh = 0;
	private ClassAlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_album);

		initTopBar();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				backButtonClicked();
			}
		});
		mhandler = new Handler();
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (Utils.isNetworkAvailable(getApplicationContext()))
				{
					// Unlike a pull refresh, this does not set `ifrefresh`, so the reply appends
					// to the lists if they are not yet full.
					HomeAPI.classAlbum(getApplicationContext(), ClassAlbumActivity.this, sharePreferenceUtil.getLicenseCode(),
							"1", "5", null, null, sharePreferenceUtil.getBabyAccount(),
							null);
				}
			}
		});
		// The directory includes the user id, so different users never read each other's cached
		// albums.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),
				sharePreferenceUtil.getId() + "/" + "ClassAlbumActivity"
						+ "/classAlbum");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
		lv = (XListView) findViewById(R.id.listView_class_album);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(true);
		lv.setOnItemClickListener(this);
		sharePreferenceUtil.setIsFirstIn("no");
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// Posting the request defers it until after `onCreate` returns. The list and the cache
			// are already set up by then for the reply.
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					HomeAPI.classAlbum(getApplicationContext(),
							ClassAlbumActivity.this,
							sharePreferenceUtil.getLicenseCode(), "1", "5",
							null, null, sharePreferenceUtil.getBabyAccount(),
							null);
				}
			});

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 初始化顶部标题栏 */
	private void initTopBar() {
		TopBar.createTopBar(ClassAlbumActivity.this, new View[] {
				findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left) }, new int[2],
				getString(R.string.class_album), R.drawable.img_back,
				0, 1, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(ClassAlbumActivity.this, ClassAlbumInsideActivity.class);
		// List positions are one higher than album indexes: position 1 is album 0, so subtracting
		// 1 picks the matching account and title.
		intent.putExtra("TypeAccount", classAlbumAccountList.get(position - 1)
				.toString());
		intent.putExtra("TypeTitle", albumNameList.get(position - 1).toString());
		startActivity(intent);
		// This screen is finished. The inside screen comes back here by starting a new
		// `ClassAlbumActivity`, which reloads from scratch.
		finish();
	}

	/**
	 * Back does not return to the previous screen: it opens `HomeTabActivity` with "id" = 2 and
	 * finishes this one.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent = new Intent(this, HomeTabActivity.class);
			intent.putExtra("id", 2);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent intent = new Intent();
		intent = new Intent(this, HomeTabActivity.class);
		intent.putExtra("id", 2);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cached reply is used only offline. When online, the request from `onCreate` fills
		// the list instead.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			String content = mCache.getAsString("ACTION_CLASS_ALBUM");
			if (!TextUtils.isEmpty(content)) {
				Gson gson = new Gson();
				GardenAlbum gardenAlbum = gson.fromJson(content,
						GardenAlbum.class);
				if (gardenAlbum.getMyTable() != null
						&& gardenAlbum.getMyTable().size() != 0) {
					// When the list already shows albums and no refresh is pending, the cached
					// page is ignored: it is the last page shown, so a resume does not append it twice.
					if (!list.isEmpty() && ifrefresh != 1) {
					} else {
						// Example: on the first offline resume with a cached page of 5 albums, the
						// lists are empty, so 5 entries are added and `page` goes from 0 to 1.
						int AlbumNum = gardenAlbum.getMyTable().size();
						if (ifrefresh == 1) {
							page = 0;
							list.clear();
							classAlbumAccountList.clear();
							albumNameList.clear();
						}

						for (int i = 0; i < AlbumNum; i++) {
							classAlbumAccountList.add(gardenAlbum.getMyTable()
									.get(i).getTypeAccount());
							albumNameList.add(gardenAlbum.getMyTable().get(i)
									.getTypeTitle());
							list.add(gardenAlbum.getMyTable().get(i));
						}

						adapter = new ClassAlbumAdapter(this, this, list);
						lv.setAdapter(adapter);
						page++;
						if (ifrefresh == 1) {
							ifrefresh = 0;
						}

					}
				} else {
					// An empty cached page still ends a pending refresh, leaving any albums
					// already shown in place.
					ifrefresh = 0;
				}
			} else {
				// Offline with nothing cached: the no-network view (with its retry icon) replaces
				// the list.
				if (no_net.getVisibility() == View.GONE) {
					no_net.setVisibility(View.VISIBLE);
				}
				if (lv.getVisibility() == View.VISIBLE) {
					lv.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onSuccess(int method, Object result) {
		switch (method) {
		case HomeAPI.ACTION_CLASS_ALBUM:
			GardenAlbum gardenAlbum = (GardenAlbum) result;
			Gson gson = new Gson();
			// The whole parsed reply is re-serialized and overwrites the cache entry, so the cache
			// keeps only the most recent page, not every page loaded.
			String jsonList = gson.toJson(result);
			mCache.put("ACTION_CLASS_ALBUM", jsonList);
			String authCode = gardenAlbum.getMyStatus().getUserAuthCode();
			// A data status of 300 shows the dialog, but the reply is still processed below.
			if (gardenAlbum.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(ClassAlbumActivity.this);
			}
			// The server's auth code replaces the stored licence code when the stored one is empty
			// or different. An empty auth code never overwrites it.
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authCode))
					&& !TextUtils.isEmpty(authCode)) {
				sharePreferenceUtil.setLicenseCode(authCode);
			}
			// A reply came, so the list replaces the no-network view (after a tap on the retry icon).
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
			if (lv.getVisibility() == View.GONE) {
				lv.setVisibility(View.VISIBLE);
			}
			if (gardenAlbum.getMyTable() != null
					&& gardenAlbum.getMyTable().size() != 0) {
				// Once `list` holds at least the server's record count, extra pages are dropped
				// unless refreshing. Example: with 8 records, page 1 gives 5 and page 2 gives 3. A
				// later page is ignored because 8 >= 8.
				if (list.size() >= gardenAlbum.getMyStatus()
						.getDataRecordCount() && ifrefresh != 1) {
				}

				else {
					int AlbumNum = gardenAlbum.getMyTable().size();
					// Resetting to 0 here makes the `page++` below leave `page` at 1, matching the
					// page "1" a refresh asks for.
					if (ifrefresh == 1) {
						page = 0;
						classAlbumAccountList.clear();
						albumNameList.clear();
						list.clear();
					}
					for (int i = 0; i < AlbumNum; i++) {
						classAlbumAccountList.add(gardenAlbum.getMyTable()
								.get(i).getTypeAccount());
						albumNameList.add(gardenAlbum.getMyTable().get(i)
								.getTypeTitle());
						list.add(gardenAlbum.getMyTable().get(i));
					}
					// A new adapter is built over the same `list` after every append or refresh.
					adapter = new ClassAlbumAdapter(this, this, list);
					lv.setAdapter(adapter);
					page++;
					if (ifrefresh == 1) {
						ifrefresh = 0;
					}
				}
			} else {
				// An empty page ends a pending refresh without clearing the lists, so the albums
				// already shown stay.
				ifrefresh = 0;
			}
			break;
		}
	}

	@Override
	public void onError(int method, int errorCode) {
		// Clearing the flag means a later reply appends rather than being taken as a refresh.
		ifrefresh = 0;
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(ClassAlbumActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ClassAlbumActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		// The refresh runs after 2 seconds. The refresh indicator is stopped then, as soon as the
		// request is issued (not when the response arrives), and also offline, when none is.
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Utils.isNetworkAvailable(getApplicationContext())) {
					ifrefresh = 1;
					HomeAPI.classAlbum(getApplicationContext(),
							ClassAlbumActivity.this,
							sharePreferenceUtil.getLicenseCode(), "1", "5",
							null, null, sharePreferenceUtil.getBabyAccount(),
							null);
				}
				lv.stopRefresh();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: after the first page `page` is 1, so this asks for page "2" with five
				// items. The loading footer is stopped as soon as the request is sent.
				HomeAPI.classAlbum(getApplicationContext(),
						ClassAlbumActivity.this,
						sharePreferenceUtil.getLicenseCode(), (page + 1) + "",
						"5", null, null, sharePreferenceUtil.getBabyAccount(),
						null);
				lv.stopLoadMore();
			}
		}, 2000);
	}
}
