/*
 * Pages the articles of one category into an XListView. onCreate builds the screen from the
 * layout, title, list and type fields, which subclasses set in their constructors, and requests
 * page 1 of size 10. Each list reply appends rows, counts one more loaded page and stores the
 * server's page count. onLoadMore asks for the next page until that count is reached. Tapping a
 * row opens webviewinList for web articles and PhotoShowDetail otherwise, passing the row's data
 * as extras. updateLicenseCode, shared with PhotoShow, stores new license codes and handles status
 * 300.
 */
package com.solvavex.rkhomen_parent.find.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.find.adapter.ListAdapter;
import com.solvavex.rkhomen_parent.find.json.bean.FindData;
import com.solvavex.rkhomen_parent.find.json.bean.FindList;
import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.ui.HomeTabActivity;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲子话题：发现里亲子话题类的文章列表，点一条打开文章。
 * 阅读(RkRead)、老师说(TeacherSpeak)、晒照片(PhotoShow)是同样的列表，换文章类别、布局、标题和列表。
 */
public class Qinzihuati extends Activity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	/** 文章类别(typeaccount) */
	protected String type = "1";
	/**
	 * layout, title and list are the defaults for this category; subclasses replace them before
	 * onCreate reads them.
	 */
	protected int layout = R.layout.qinzihuati;
	protected int title = R.string.qinzititle;
	protected int list = R.id.qinzi_listview;
	/** 标题栏右按钮的图片，0 没有右按钮 */
	protected int rightImage = 0;
	private XListView listView;
	private ListAdapter listAdapter;
	private List<FindData> finddataList = new ArrayList<FindData>();
	private int page = 0;//已加载的页数
	/**
	 * Total pages from the last reply's status. It is 0 until the first reply, so a load-more
	 * before then shows the "all content" toast.
	 */
	private int pageCount = 0;
	protected SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		// The right button is hidden when rightImage is 0, as it is here, RkRead and TeacherSpeak.
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
				new int[] { View.VISIBLE, View.VISIBLE, rightImage == 0 ? View.GONE : View.VISIBLE },
				getString(title), R.drawable.img_back, rightImage, 0, 0);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		listView = (XListView) findViewById(list);
		// Only paging is enabled, and onRefresh is empty.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listAdapter = new ListAdapter(this, finddataList);
		listView.setAdapter(listAdapter);
		HomeAPI.getFindList(this, this, "1", "10", type);
	}

	@Override
	public void onClick(View v) {
		// Only btn_left is handled here; PhotoShow handles btn_right before delegating.
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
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

	/**
	 * 回到发现页(FindMainActivity打开本页时已经关闭)
	 */
	public void backButtonClicked() {
		// Always reopens the home tabs with id 1, whatever page opened this one.
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 1);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_FAXIANLIST:
			// Stopped first, so the footer stops loading even when the table is null.
			listView.stopLoadMore();
			FindList getFindList = (FindList) obj;
			updateLicenseCode(getFindList.getMyStatus());
			// A null table neither counts a page nor updates pageCount.
			if (getFindList.getMyTable() == null) {
				return;
			}
			finddataList.addAll(getFindList.getMyTable());
			listAdapter.notifyDataSetChanged();
			// Example: pageCount 3. The first reply sets page 1, then load-more fetches pages 2
			// and 3, and a further pull only shows the toast.
			page++;
			pageCount = getFindList.getMyStatus().getDataPageCount();
			break;
		}
	}

	/**
	 * 保存服务器返回的licensecode(不为空且与已存的不同时)，状态300时提示重新登录
	 */
	protected void updateLicenseCode(Comment status) {
		String authCode = status.getUserAuthCode();
		if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(authCode)) {
			if (!TextUtils.isEmpty(authCode)) {
				sharePreferenceUtil.setLicenseCode(authCode);
			}
		}
		if (status.getDataStatus() == 300) {
			DialogUtil.showDialog(this);
		}
	}

	/** 清空列表，重新从第一页加载 */
	protected void reload() {
		finddataList.clear();
		listAdapter.notifyDataSetChanged();
		// page restarts at 0, so the reply to this page 1 request counts it as 1 again.
		page = 0;
		HomeAPI.getFindList(this, this, "1", "10", type);
	}

	@Override
	public void onError(int method, int statusCode) {
		// Stops the footer so the user can pull again after a failure.
		listView.stopLoadMore();
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The next page is page + 1 because page counts loaded pages: with 1 loaded it asks for
		// "2".
		if (page < pageCount) {
			HomeAPI.getFindList(this, this, (page + 1) + "", "10", type);
		} else {
			listView.stopLoadMore();
			Toast.makeText(getApplicationContext(), "已是全部内容!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表带有XListView的头和尾，取不到数据的位置不处理
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof FindData)) {
			return;
		}
		FindData data = (FindData) item;
		Intent mIntent = new Intent();
		// Only the exact string "1" marks a web article; anything else, including null, opens the
		// detail page.
		if ("1".equals(data.getIsWeb())) {
			mIntent.setClass(this, webviewinList.class);
			mIntent.putExtra("articleId", data.getArticleId());
			mIntent.putExtra("articleUrl", data.getArticleUrl());
			// The simple class name, such as "PhotoShow", never equals "FindMainActivity", so back
			// in the article page only finishes it.
			mIntent.putExtra("comeActivity", getClass().getSimpleName());
			mIntent.putExtra("articleTitle", data.getArticleTitle());
		} else {
			mIntent.setClass(this, PhotoShowDetail.class);
			mIntent.putExtra("ArticleId", data.getArticleId());
			mIntent.putExtra("comeActivity", getClass().getSimpleName());
			mIntent.putExtra("Username", data.getRealName());
			mIntent.putExtra("UserImage", data.getUserFace());
			mIntent.putExtra("huifushu", data.getCommentCount());
		}
		startActivity(mIntent);
	}
}
