/*
 * Gives the web article page and the article detail page their shared comment behaviour. A
 * subclass sets its layout and then calls initComments, which wires the top bar buttons, binds
 * commentList to the given ListView and requests the first 100 comments. Replies arrive in
 * onSuccess, keyed by HomeAPI action, and each passes its status through updateLicenseCode.
 * Posting a comment or a report goes through the same listener, and a successful comment triggers
 * a fresh comment fetch. The back key and the left top bar button both end in backButtonClicked.
 */
package com.solvavex.rkhomen_parent.find.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.find.adapter.CommentAdapter;
import com.solvavex.rkhomen_parent.find.json.bean.CommentData;
import com.solvavex.rkhomen_parent.find.json.bean.CommentList;
import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.ui.HomeTabActivity;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章页（网页文章 webviewinList、文章详情 PhotoShowDetail）共用的部分：标题栏、评论列表、发表评论、举报、返回
 */
public abstract class ArticleComments extends Activity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	private EditText edit_huifu;
	private CommentAdapter commentAdapter;
	/**
	 * Passed once to CommentAdapter in initComments, then refilled in place with clear and addAll
	 * followed by notifyDataSetChanged.
	 */
	private List<CommentData> commentList = new ArrayList<CommentData>();
	private String articleId;
	/**
	 * Comes from the intent extra set by the opening page, which Qinzihuati fills with its simple
	 * class name; only "FindMainActivity" changes what back does.
	 */
	private String comeActivity;
	private SharePreferenceUtil sharePreferenceUtil;

	/** 在setContentView之后调用：标题栏、评论输入框和评论列表，并取评论 */
	protected void initComments(String articleId, String title, ListView listView) {
		// Kept for the comment post, the report and the comment refetch after a successful post.
		this.articleId = articleId;
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		comeActivity = getIntent().getStringExtra("comeActivity");
		// new int[3] holds three zeros, which is the value of View.VISIBLE, in the slot where
		// Qinzihuati passes visibilities.
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left), findViewById(R.id.btn_right) }, new int[3],
				title, R.drawable.img_back, R.drawable.gengduo, 0, 0);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_huifu_commit).setOnClickListener(this);
		edit_huifu = (EditText) findViewById(R.id.edit_huifu);
		commentAdapter = new CommentAdapter(this, commentList);
		listView.setAdapter(commentAdapter);
		// Page "1" with size "100", so at most the first 100 comments are shown; the reply comes
		// back as ACTION_GET_COMMENTLIST.
		HomeAPI.getCommentList(this, this, "1", "100", articleId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			report();
			break;
		case R.id.btn_huifu_commit:
			String comment = edit_huifu.getText().toString();
			// Trimming is only for the check: "  " is rejected, but "hi " is sent with its
			// trailing space.
			if (TextUtils.isEmpty(comment.trim())) {
				Toast.makeText(getApplicationContext(), "评论内容不能为空哦~", Toast.LENGTH_SHORT).show();
			} else {
				HomeAPI.AddComment(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), articleId, comment, null);
			}
			break;
		}
	}

	/**
	 * 举报本文：填写理由后提交
	 */
	private void report() {
		final EditText edit_explain = new EditText(this);
		edit_explain.setHint("举报理由");
		new AlertDialog.Builder(this).setTitle("举报").setView(edit_explain)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The reason is sent as typed, even when empty; the reply comes back as
						// ACTION_ADD_REPORT.
						HomeAPI.AddReport(getApplicationContext(), ArticleComments.this, sharePreferenceUtil.getLicenseCode(),
								articleId, edit_explain.getText().toString());
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through backButtonClicked so that pages opened from the discover page
		// return to the home tabs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 从发现页来的回到发现页(它打开本页时已经关闭)，其他页面还在，直接关闭本页
	 */
	public void backButtonClicked() {
		// Example: opened from Qinzihuati, comeActivity is "Qinzihuati", so this page only
		// finishes and the list below shows again.
		if ("FindMainActivity".equals(comeActivity)) {
			Intent myIntent = new Intent(this, HomeTabActivity.class);
			myIntent.putExtra("id", 1);
			startActivity(myIntent);
		}
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_COMMENTLIST://评论列表
			CommentList getCommentList = (CommentList) obj;
			updateLicenseCode(getCommentList.getMyStatus());
			// A null table leaves the current comments on screen, but the status was already
			// handled above.
			if (getCommentList.getMyTable() == null) {
				return;
			}
			commentList.clear();
			commentList.addAll(getCommentList.getMyTable());
			commentAdapter.notifyDataSetChanged();
			break;
		case HomeAPI.ACTION_COMMIT_COMMENT://发表评论
			Comment comment = (Comment) obj;
			updateLicenseCode(comment);
			// Success is the exact userMsg "OK"; any other text is shown to the user as the error.
			if ("OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
				edit_huifu.setText("");
				// Refetches page 1 so the new comment appears in the list.
				HomeAPI.getCommentList(this, this, "1", "100", articleId);
			} else {
				Toast.makeText(getApplicationContext(), comment.getUserMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		case HomeAPI.ACTION_ADD_REPORT://举报
			Comment report = (Comment) obj;
			updateLicenseCode(report);
			if ("OK".equals(report.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "举报成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), report.getUserMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 保存服务器返回的licensecode(不为空且与已存的不同时)，状态300时提示重新登录
	 */
	protected void updateLicenseCode(Comment status) {
		String authCode = status.getUserAuthCode();
		// Example: stored "A" and reply "B" stores "B". A reply with an empty code never
		// overwrites the stored one.
		if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(authCode)) {
			if (!TextUtils.isEmpty(authCode)) {
				sharePreferenceUtil.setLicenseCode(authCode);
			}
		}
		// Status 300 shows DialogUtil's dialog; the rest of the caller's handling still runs.
		if (status.getDataStatus() == 300) {
			DialogUtil.showDialog(this);
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The toast tells a server failure apart from no connection; statusCode and method are not
		// used.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
