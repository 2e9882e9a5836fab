/*
 * Shows the dynamics tab. When the stored login flag is "false" it shows the no-login layout with
 * only a login button; otherwise it shows six entry rows. onClick maps each row, or the login
 * button, to a target activity, starts it and finishes this one. A click from any other view
 * returns early without starting anything.
 */
package com.solvavex.rkhomen_parent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.widget.BaseActivity;

/**
 * 动态（首页第0个Tab）：园所公告、班级公告、亲子作业、发布日志、班级成员、我的关注的入口。
 * 各页面返回时自己打开 HomeTabActivity 的第0个Tab，所以这里打开后就结束。
 * 没登录（随便看看）时与班级、我的Tab一样显示登录页面。
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout layout_1;
	private RelativeLayout layout_2;
	private RelativeLayout layout_3;
	private RelativeLayout layout_4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the exact string "false" selects the no-login layout; any other stored value is
		// treated as logged in.
		if (new SharePreferenceUtil(getApplicationContext(), "saveUserParent").getLogin().equals("false")) {
			setContentView(R.layout.no_login);
			findViewById(R.id.loginbtn).setOnClickListener(this);
			// initTopBar runs after setContentView in both branches because its findViewById calls
			// search the layout that was just set.
			initTopBar();
			return;
		}
		setContentView(R.layout.activity_main_news);
		initTopBar();
		initView();
	}

	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[] { View.VISIBLE, View.GONE },
				getString(R.string.main_tab_news), 0, 0, 0, 0);
	}

	private void initView() {
		layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
		layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		layout_3 = (RelativeLayout) findViewById(R.id.layout_3);
		layout_4 = (RelativeLayout) findViewById(R.id.layout_4);
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		layout_4.setOnClickListener(this);
		// Rows 5 and 6 get listeners without fields because nothing else refers to them.
		findViewById(R.id.layout_5).setOnClickListener(this);
		findViewById(R.id.layout_6).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_1:// 园所公告
			intent.setClass(NewsActivity.this, GardenAfficheRecordActivity.class);
			break;
		case R.id.layout_2:// 班级公告
			intent.setClass(NewsActivity.this, ClassAfficheRecordActivity.class);
			break;
		case R.id.layout_3:// 亲子作业
			intent.setClass(NewsActivity.this, HomeworkRecordActivity.class);
			break;
		case R.id.layout_4:// 发布日志
			intent.setClass(NewsActivity.this, PublicJournalActivity.class);
			break;
		case R.id.layout_5:// 班级成员
			intent.setClass(NewsActivity.this, ClassMembersActivity.class);
			break;
		case R.id.layout_6:// 我的关注
			intent.setClass(NewsActivity.this, MyAttentionActivity.class);
			break;
		case R.id.loginbtn:// 登录
			intent.setClass(NewsActivity.this, LoginActivity.class);
			break;
		default:
			// Returning here keeps an unknown view from starting an empty Intent and finishing the
			// tab.
			return;
		}
		startActivity(intent);
		finish();
	}
}
