/*
 * Shows the photos of one class album in a grid, nine per request. The album account and title
 * arrive as intent extras and are stored in preferences. Later visits without extras, such as
 * returning from the detail screen, reload the same album. Requests come from `onCreate`, from the
 * "more" label (next page) and from the right top-bar button (refresh, flagged by `ifrefresh`).
 * Replies fill two index-aligned lists of image accounts and URLs. Tapping a photo opens
 * `ViewPagerActivity` with both lists and the tapped index.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.adapter.ClassAlbumInsideAdapter;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.GardenAlbumInside;
import com.solvavex.rkhomen_parent.json.bean.GardenAlbumInsideInfo;
import com.solvavex.rkhomen_parent.view.xlist.MyGridView;

import java.util.ArrayList;

/*
 * 幼儿园-班级相册内部页面
 */
public class ClassAlbumInsideActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener, AdapterView.OnItemLongClickListener, View.OnClickListener
{
	private MyGridView gv;
	private SharePreferenceUtil sharePreferenceUtil;
	private ClassAlbumInsideAdapter adapter;
	private TextView more;
	/**
	 * Image accounts and image URLs in the same order; a grid position indexes both lists
	 * directly.
	 */
	public ArrayList<String> imageAccountList = new ArrayList<String>();
	public ArrayList<String> imageUrl = new ArrayList<String>();
	private Handler mhandler;
	/**
	 * Number of pages appended since the last reset. The "more" label requests page + 1.
	 */
	private int page = 0;
	/**
	 * Set to 1 by the refresh button so the next reply clears both lists before adding the first
	 * page again.
	 */
	private int ifrefresh = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_album_inside);
		more = (TextView) findViewById(R.id.more);
		more.setOnClickListener(this);
		gv = (MyGridView) findViewById(R.id.gridView_class_album_inside);
        gv.setOnItemClickListener(new ItemClickListener());
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		Intent intent = getIntent();
		String albumAccount = intent.getStringExtra("TypeAccount");
		String albumName = intent.getStringExtra("TypeTitle");
		// Empty extras leave the stored album unchanged, so a plain restart reloads the last album
		// selected.
		if (!TextUtils.isEmpty(albumAccount))
		{
			sharePreferenceUtil.setSelectAlbum(albumAccount);
		}
		if (!TextUtils.isEmpty(albumName))
		{
			sharePreferenceUtil.setAlbumName(albumName);
		}
		mhandler = new Handler();
		if (Utils.isNetworkAvailable(getApplicationContext()))
		{
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					HomeAPI.gardenAlbumInside(
							getApplicationContext(),
							ClassAlbumInsideActivity.this,
							sharePreferenceUtil.getLicenseCode(), "1", "9",
							null, null, sharePreferenceUtil.getSelectAlbum());
				}
			});

		}
		initTopBar();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/** 初始化顶部标题栏 */
	private void initTopBar()
	{
		// The title is read back from preferences, so it is the stored album name even when no
		// extra was passed.
		TopBar.createTopBar(ClassAlbumInsideActivity.this,
				new View[]
				{ findViewById(R.id.topBar_title), findViewById(R.id.btn_left),
						findViewById(R.id.btn_right) }, new int[3], sharePreferenceUtil.getAlbumName(),
				R.drawable.img_back, R.drawable.refresh1, 1,
				0);
	}

	/**
	 * Back opens a new album list screen, since that screen finished itself when opening this one.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent();
			intent = new Intent(this, ClassAlbumActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked()
	{
		Intent intent = new Intent();
		intent = new Intent(this, ClassAlbumActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object result)
	{
		switch (method)
		{
		case HomeAPI.ACTION_GARDEN_ALBUM_INSIDE:
			GardenAlbumInside gardenAlbum = (GardenAlbumInside) result;
			String authCode = gardenAlbum.getMyStatus().getUserAuthCode();
			if (gardenAlbum.getMyStatus().getDataStatus() == 300)
			{
				DialogUtil.showDialog(ClassAlbumInsideActivity.this);
			}
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(authCode))
					&& !TextUtils.isEmpty(authCode))
			{
				sharePreferenceUtil.setLicenseCode(authCode);
			}
			// The server's total number of images in the album, used to decide when every page has
			// been loaded.
			int imageNum = gardenAlbum.getMyStatus().getDataRecordCount();
			if (gardenAlbum.getMyTable() != null
					&& gardenAlbum.getMyTable().size() != 0)
			{
				// Example: 20 images in pages of 9 load as 9, 18, then 20. The next tap on "more"
				// finds 20 >= 20, drops that page and sets the label to "all loaded".
				if (imageUrl.size() >= imageNum && ifrefresh != 1)
				{
					if (imageUrl.size() == imageNum)
					{
						more.setText("已加载全部");
					}
				} else
				{
					if (ifrefresh == 1)
					{
						// Resetting to 0 means the `page++` below leaves `page` at 1 after a
						// refresh, matching the page "1" requested.
						page = 0;
						imageAccountList.clear();
						imageUrl.clear();
					}
					for (int i = 0; i < gardenAlbum.getMyTable().size(); i++)
					{

						imageAccountList.add(gardenAlbum.getMyTable().get(i)
								.getImagelAccount());

						imageUrl.add(gardenAlbum.getMyTable().get(i)
								.getImageImages());
					}
					// The adapter is given only the activity, not the lists; it is rebuilt after
					// each append or refresh.
					adapter = new ClassAlbumInsideAdapter(
							ClassAlbumInsideActivity.this,
							ClassAlbumInsideActivity.this);
					gv.setAdapter(adapter);
					page++;
					if (ifrefresh == 1)
					{
						ifrefresh = 0;
					}

				}
			} else
			{
				// An empty page ends a pending refresh but keeps the photos already shown.
				ifrefresh = 0;
			}
			break;
		}
	}

	@Override
	public void onError(int method, int errorCode)
	{
		// A failed refresh is over, so the next page is appended, not taken for a refresh.
		ifrefresh = 0;
		if (Utils.isNetworkAvailable(getApplicationContext()))
		{
			Toast.makeText(ClassAlbumInsideActivity.this,
					"服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else
		{
			Toast.makeText(ClassAlbumInsideActivity.this,
					"网络连接失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		AlertDialog deleteDialog = null;
		deleteDialog = new AlertDialog.Builder(ClassAlbumInsideActivity.this)
				.setTitle("删除照片").setMessage("是否删除照片?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				}).create();
		deleteDialog.show();
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.more:
			// Example: after the first page `page` is 1, so this asks for page "2" with nine
			// items.
			HomeAPI.gardenAlbumInside(getApplicationContext(),
					ClassAlbumInsideActivity.this,
					sharePreferenceUtil.getLicenseCode(), (page + 1) + "", "9",
					null, null, sharePreferenceUtil.getSelectAlbum());
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			if (Utils.isNetworkAvailable(getApplicationContext()))
			{
				// Sets the flag before sending, so the reply replaces the grid. Offline, the tap
				// does nothing.
				ifrefresh = 1;
				HomeAPI.gardenAlbumInside(getApplicationContext(),
						ClassAlbumInsideActivity.this,
						sharePreferenceUtil.getLicenseCode(), "1", "9", null,
						null, sharePreferenceUtil.getSelectAlbum());

			}
			break;

		}
	}

	/**
	 * Grid positions match list indexes directly. The tapped URL is stored in preferences, and
	 * both full lists plus the index go to the pager screen; this screen then finishes.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent();
			i.setClass(ClassAlbumInsideActivity.this, ViewPagerActivity.class);
			sharePreferenceUtil.setImageUrl(imageUrl.get(position));
			i.putExtra("ImageUrl", imageUrl);
			i.putExtra("aboutaccount", imageAccountList);
			i.putExtra("id", position);
			startActivity(i);
			finish();
		}
	}
}
