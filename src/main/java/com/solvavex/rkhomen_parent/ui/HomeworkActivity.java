/*
 * Shows one homework notice passed in through Intent extras and, on request, the list of replies
 * to it loaded from the server. The notice text and image are filled in by a Runnable posted from
 * onCreate. The open-reply button, the "commitHomework" event and onError's retries all send the
 * same HomeAPI.homeworkOpenReply request. Its result comes back to onSuccess, which builds a
 * MyAdapter. MyAdapter replaces the shared list field that onItemClick later indexes. The homework
 * id in code is read once from the Intent and sent with every request and with the commit screen's
 * Intent.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.MyViewHolder;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.find.tools.ListviewForScroll;
import com.solvavex.rkhomen_parent.json.bean.HomeWorkReply;
import com.solvavex.rkhomen_parent.json.bean.HomeWorkReplyInfo;
import com.solvavex.rkhomen_parent.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_parent.turnpage.IEventCallBack;

import java.util.ArrayList;
import java.util.List;

public class HomeworkActivity extends Activity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener,
		AdapterView.OnItemClickListener, IEventCallBack {

	private Button btn_qinzizuoye_close_reply;
	private Button btn_qinzizuoye_open_reply;
	private ListviewForScroll listView_qinzizuoye;

	/**
	 * Shared with MyAdapter: its constructor replaces this list with the server's rows, so
	 * positions in onItemClick match the rows on screen.
	 */
	List<HomeWorkReplyInfo> list = new ArrayList<HomeWorkReplyInfo>();

	private SharePreferenceUtil sharePreferenceUtil;
	private ImageView iv_agent_notice_detail_photo;
	private TextView tv_agent_title;
	private TextView tv_agent_notice_user;
	private TextView tv_agent_notice_time;
	private TextView tv_agent_notice_detail_content;

	private Handler handler;
	private Handler mhandler;

	private String getPublishUser;
	private String getAddDate;
	private String getTitle;
	private String getImageUrl;
	private String getDetail;

	/**
	 * Overwritten in onCreate by the "HomeworkId" extra; getStringExtra returns null when that
	 * extra is absent, and that null is then sent with requests.
	 */
	private String code = "";
	/**
	 * Counts reply requests that failed in a row; onSuccess resets it to 0, and onError uses it to
	 * cap resends.
	 */
	private int retries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework);

		mhandler = new Handler();

		// 获取通知消息列表传过来的值
		Intent intent = getIntent();
		getPublishUser = intent.getStringExtra("getPublishUser");
		getAddDate = intent.getStringExtra("getAddDate");
		getTitle = intent.getStringExtra("getTitle");
		getImageUrl = intent.getStringExtra("getImageUrl");
		getDetail = intent.getStringExtra("getDetail");

		// 作业列表id标记——通过intent,code值
		code = intent.getStringExtra("HomeworkId");

		btn_qinzizuoye_open_reply = (Button) findViewById(R.id.btn_qinzizuoye_open_reply);
		btn_qinzizuoye_close_reply = (Button) findViewById(R.id.btn_qinzizuoye_close_reply);
		listView_qinzizuoye = (ListviewForScroll) findViewById(R.id.listView_qinzizuoye);
		listView_qinzizuoye.setOnItemClickListener(this);

		btn_qinzizuoye_open_reply.setOnClickListener(this);
		btn_qinzizuoye_close_reply.setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(this.getApplicationContext(), "saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");

		initTopBar();
		initView();
		// Each "commitHomework" event reloads the reply list through onCallback, until onDestroy.
		CommonEventDispacher.getInstance().addEventListener("commitHomework", this);

		// handler is created inside initView, so initView must run before this line or post would
		// throw a NullPointerException. The Runnable runs later on the main thread, after all the
		// views it uses have been found.
		handler.post(new Runnable() {
			@Override
			public void run() {

				tv_agent_title.setText(getTitle);

				tv_agent_notice_user.setText(getPublishUser);

				tv_agent_notice_time.setText(setDate(getAddDate));

				tv_agent_notice_detail_content.setText(getDetail);

				if (!TextUtils.isEmpty(getImageUrl)) {
					iv_agent_notice_detail_photo.setVisibility(View.VISIBLE);
					ImageUtils.download(getApplicationContext(), getImageUrl, iv_agent_notice_detail_photo);
				} else {
					iv_agent_notice_detail_photo.setVisibility(View.GONE);
				}

			}
		});

	}

	/**
	 * 将服务器返回的日期字符串转换为显示用的日期
	 * 
	 * @param date
	 * @return
	 */
	private String setDate(String date) {

		// Drops the first 6 and last 7 characters and parses the rest as a long. For a
		// 20-character string, substring(6, 13) keeps 7 characters. A null date throws
		// NullPointerException, and non-digit leftovers throw NumberFormatException.
		Long time = Long.valueOf(date.substring(6, date.length() - 7));

		return Utils.formatDate(time);

	}

	private void initView() {

		tv_agent_title = (TextView) findViewById(R.id.tv_agent_title);
		tv_agent_notice_user = (TextView) findViewById(R.id.tv_agent_notice_user);
		tv_agent_notice_time = (TextView) findViewById(R.id.tv_agent_notice_time);
		tv_agent_notice_detail_content = (TextView) findViewById(R.id.tv_agent_notice_detail_content);
		iv_agent_notice_detail_photo = (ImageView) findViewById(R.id.iv_agent_notice_detail_photo);

		handler = new Handler();

	}

	/**
	 * Item点击事件监听
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent();
		intent.setClass(this, HomeworkDetailActivity.class);
		// The clicked row's CommentAccount is both saved in preferences and passed as an extra,
		// overwriting the value getView last stored.
		sharePreferenceUtil.setHomework(list.get(position).getCommentAccount());
		intent.putExtra("CommentAccount", list.get(position).getCommentAccount());
		startActivity(intent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the listener added in onCreate, so a later "commitHomework" event no longer
		// triggers a request on this finished activity.
		CommonEventDispacher.getInstance().removeEventListener("commitHomework", this);
	}

	private void initTopBar() {
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title), findViewById(R.id.btn_left),
				findViewById(R.id.btn_right) }, new int[3], getString(R.string.homework), R.drawable.img_back,
				R.drawable.img_chat_more, 1, 5);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_qinzizuoye_open_reply:
			btn_qinzizuoye_open_reply.setVisibility(View.GONE);
			btn_qinzizuoye_close_reply.setVisibility(View.VISIBLE);

			// The reply list appears only later, in onSuccess. If the response has no rows, the
			// close button shows while the list stays hidden.
			HomeAPI.homeworkOpenReply(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), "1", "1000",
					null, null, code, null);

			break;
		case R.id.btn_qinzizuoye_close_reply:
			btn_qinzizuoye_open_reply.setVisibility(View.VISIBLE);
			btn_qinzizuoye_close_reply.setVisibility(View.GONE);
			// Only hides the list; the adapter and list stay set, and opening again sends a fresh
			// request.
			listView_qinzizuoye.setVisibility(View.GONE);
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:

			Intent intent = new Intent();
			// The commit screen receives the same homework id, under the key "code".
			intent.putExtra("code", code);
			intent.setClass(this, CommitHomeworkActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 重写System 返回按键的事件监听
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens HomeworkRecordActivity and finishes this one, the same as backButtonClicked,
		// before the key still reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent myIntent = new Intent();

			myIntent = new Intent(this, HomeworkRecordActivity.class);
			startActivity(myIntent);
			HomeworkActivity.this.finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent();
		myIntent = new Intent(this, HomeworkRecordActivity.class);
		startActivity(myIntent);
		HomeworkActivity.this.finish();

	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		// Only ACTION_HOMEWORK_OPEN_REPLY is handled; results for any other method id are ignored.
		case HomeAPI.ACTION_HOMEWORK_OPEN_REPLY:
			// Any success clears the failure count, so a later error gets a full set of resends
			// again.
			retries = 0;
			final HomeWorkReply homeWorkReply = (HomeWorkReply) obj;
			Gson gson = new Gson();
			gson.toJson(obj);

			String authorCode = homeWorkReply.getMyStatus().getUserAuthCode();
			// The dialog is shown for status 300, but processing continues: the license code and
			// the list are still handled below.
			if (homeWorkReply.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(HomeworkActivity.this);
			}
			// A non-empty auth code from the server replaces the stored license code when the
			// stored one is empty or differs. Stored "A" and received "B" stores "B"; received ""
			// keeps "A".
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode()
					.equals(authorCode)) && !TextUtils.isEmpty(authorCode)) {
				sharePreferenceUtil.setLicenseCode(authorCode);
			}

			// With a null or empty table only the toast shows, and the list keeps its current
			// visibility and adapter.
			if ((null == homeWorkReply.getMyTable()) || (0 == homeWorkReply.getMyTable().size())) {
				Toast.makeText(getApplicationContext(), "还没有宝宝提交作业哦~", Toast.LENGTH_SHORT).show();
			} else {
				listView_qinzizuoye.setVisibility(View.VISIBLE);
				MyAdapter adapter = new MyAdapter(HomeworkActivity.this, homeWorkReply.getMyTable());
				listView_qinzizuoye.setAdapter(adapter);
				// Runs after setAdapter, so it works on the new adapter's rows.
				Utils.setListViewHeight(listView_qinzizuoye);
			}
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// With a network available, a failure sends the reply request again, at most 3 times.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// Post-increment: with retries at 0, 1 and 2 the request is sent again, three resends
			// in all. At 3 nothing is sent, yet the toast below still shows on every failure.
			if (retries++ < 3) {
				HomeAPI.homeworkOpenReply(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), "1", "1000",
						null, null, code, null);
			}
			Toast.makeText(HomeworkActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(HomeworkActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCallback(String msgName, Object obj) {

		// Message name and payload are ignored. Any "commitHomework" event reloads the reply list
		// with the current license code and homework id.
		HomeAPI.homeworkOpenReply(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), "1", "1000",
				null, null, code, null);
	}

	/**
	 * Inner class, so it reads the activity's list and sharePreferenceUtil fields directly instead
	 * of keeping its own copy.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private MyViewHolder holder;

		public MyAdapter(Context context, List<HomeWorkReplyInfo> arrayList) {
			mInflater = LayoutInflater.from(context);
			// Assigns the outer activity's list field, which onItemClick reads. Creating an
			// adapter therefore changes what a click resolves to.
			list = arrayList;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the HomeWorkReplyInfo. Callers must index list
			// themselves, as onItemClick does.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A fresh holder is made on every call, but for a recycled view it is replaced at once
			// by the one stored in the view's tag.
			holder = new MyViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_who_commit_homework, null);

				holder.img_who_commit_head = (ImageView) convertView.findViewById(R.id.img_who_commit_head);
				holder.text_who_commit_name = (TextView) convertView.findViewById(R.id.text_who_commit_name);
				holder.text_who_commit_content = (TextView) convertView.findViewById(R.id.text_who_commit_content);
				holder.text_who_commit_time = (TextView) convertView.findViewById(R.id.text_who_commit_time);

				holder.gridView_item_qinzizuoye_pictures = (Gallery) convertView.findViewById(R.id.gridView_item_qinzizuoye_pictures1);

				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}

			// Runs for each row drawn, so the stored value ends as the account of the last row
			// rendered until a click sets it again.
			sharePreferenceUtil.setHomework(list.get(position).getCommentAccount());
			// 获取作业提交者头像，若为空，直接显示默认头像
			String userHead = list.get(position).getFromStaffFace();
			if (!TextUtils.isEmpty(userHead)) {
				ImageUtils.download(getApplicationContext(), userHead, holder.img_who_commit_head);
			} else {
				holder.img_who_commit_head.setImageResource(R.drawable.pic_dir);
			}

			String userName = list.get(position).getFromRealName();
			if (!TextUtils.isEmpty(userName)) {
				holder.text_who_commit_name.setText(userName);
			} else {
				holder.text_who_commit_name.setText("");
			}
			// 有标题时显示标题，否则显示作业内容
			if (!TextUtils.isEmpty(list.get(position).getCommentTitle())) {
				holder.text_who_commit_content.setText(list.get(position).getCommentTitle());
			} else {
				holder.text_who_commit_content.setText(list.get(position).getComment());
			}
			// 作业提交日期
			String addDate = list.get(position).getAddDate();

			// Same trimming as setDate: the first 6 and last 7 characters are dropped before
			// parsing. A short, null or non-numeric addDate throws while the row is drawn.
			Long time = Long.valueOf(addDate.substring(6, addDate.length() - 7));

			String formatted = Utils.formatDate(time);

			holder.text_who_commit_time.setText(formatted);

			return convertView;
		}

	}

}
