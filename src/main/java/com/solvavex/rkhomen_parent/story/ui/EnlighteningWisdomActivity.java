package com.solvavex.rkhomen_parent.story.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.story.json.bean.GetPraiseList;
import com.solvavex.rkhomen_parent.story.json.bean.StoryComment;
import com.solvavex.rkhomen_parent.story.json.bean.StoryPraise;
import com.solvavex.rkhomen_parent.ui.HomeTabActivity;
import com.solvavex.rkhomen_parent.ui.ListenHistoryActivity;
import com.solvavex.rkhomen_parent.ui.ListenSongActivity;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 启蒙智趣屋：听儿歌、听故事，故事的点赞数和点赞
 */
public class EnlighteningWisdomActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	/** 故事编号（点赞接口用）和故事名 */
	private static final String[] STORY_IDS = { "S01", "S02", "S03" };
	private static final String[] STORY_NAMES = { "三只小猪", "小红帽", "龟兔赛跑" };

	private SharePreferenceUtil sharePreferenceUtil;
	private List<StoryPraise> praiseList = new ArrayList<StoryPraise>();
	private StoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enlighteningwisdom);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[] { View.VISIBLE, View.VISIBLE },
				getString(R.string.qimengzhiquwu), R.drawable.img_back, 0, 1, 0);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.Erge_btn).setOnClickListener(this);
		findViewById(R.id.Story_btn).setOnClickListener(this);
		adapter = new StoryAdapter();
		((ListView) findViewById(R.id.listView)).setAdapter(adapter);
		HomeAPI.GetPraise(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(),
				TextUtils.join(",", STORY_IDS));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		// 听儿歌、听故事自己回到百宝箱
		case R.id.Erge_btn:
			startActivity(new Intent(this, ListenSongActivity.class));
			finish();
			break;
		case R.id.Story_btn:
			startActivity(new Intent(this, ListenHistoryActivity.class));
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		// 故事的点赞数
		case 111: {
			GetPraiseList getPraiseList = (GetPraiseList) obj;
			checkStatus(getPraiseList.getMyStatus());
			praiseList.clear();
			if (getPraiseList.getMyTable() != null) {
				praiseList.addAll(getPraiseList.getMyTable());
			}
			adapter.notifyDataSetChanged();
			break;
		}
		// 点赞：换上这个故事新的点赞数
		case 112: {
			StoryComment storyComment = (StoryComment) obj;
			checkStatus(storyComment.getMyStatus());
			if (storyComment.getMyTable() != null) {
				for (StoryPraise row : storyComment.getMyTable()) {
					for (int i = 0; i < praiseList.size(); i++) {
						if (praiseList.get(i).getStoryId().equals(row.getStoryId())) {
							praiseList.set(i, row);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
			if ("OK".equals(storyComment.getMyStatus().getUserMsg())) {
				Toast.makeText(getApplicationContext(), "点赞成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), storyComment.getMyStatus().getUserMsg(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		}
	}

	/** 300：登录失效；有新的licensecode时保存 */
	private void checkStatus(Comment status) {
		if (status.getDataStatus() == 300) {
			DialogUtil.showDialog(this);
		}
		String licenseCode = status.getUserAuthCode();
		if (!TextUtils.isEmpty(licenseCode) && !licenseCode.equals(sharePreferenceUtil.getLicenseCode())) {
			sharePreferenceUtil.setLicenseCode(licenseCode);
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 回到百宝箱 */
	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 3);
		startActivity(myIntent);
		finish();
	}

	/** 故事行：故事名、点赞数、赞 */
	private class StoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return praiseList.size();
		}

		@Override
		public Object getItem(int position) {
			return praiseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(EnlighteningWisdomActivity.this).inflate(
						R.layout.item_songlist, parent, false);
			}
			final StoryPraise story = praiseList.get(position);
			int index = Arrays.asList(STORY_IDS).indexOf(story.getStoryId());
			((TextView) convertView.findViewById(R.id.song_name)).setText(
					index >= 0 ? STORY_NAMES[index] : story.getStoryId());
			((TextView) convertView.findViewById(R.id.zanTxt)).setText(String.valueOf(story.getPraiseCount()));
			convertView.findViewById(R.id.zanImg).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HomeAPI.AddPraise(getApplicationContext(), EnlighteningWisdomActivity.this,
							sharePreferenceUtil.getLicenseCode(), story.getStoryId());
				}
			});
			return convertView;
		}
	}
}
