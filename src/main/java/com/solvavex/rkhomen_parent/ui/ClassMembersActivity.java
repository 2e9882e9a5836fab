/*
 * Loads the class member list through HomeAPI.mailList, once on create and again from the search
 * button. The result arrives asynchronously in onSuccess, which refreshes the licence code,
 * replaces mList and redraws the list through MembersAdapter. mList is shared by the adapter and
 * the item-click handler, so a position means the same member in both. Errors only show a toast
 * that tells a missing network apart from a server failure. Leaving the screen opens
 * HomeTabActivity at tab 0 and finishes this activity.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.MyViewHolder;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.ClassMembers;
import com.solvavex.rkhomen_parent.json.bean.ClassMembersInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级成员（班级通讯录）：宝宝所在班级的老师和宝宝，可按姓名查找。
 * 点自己（手机号是登录账号的那一行）进入个人资料，个人资料返回时回到这里。
 */
public class ClassMembersActivity extends Activity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener,
		AdapterView.OnItemClickListener {

	private ListView listview_class_members;
	private EditText edit_class_members_input;
	private Button btn_class_members_commit;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Backing data for MembersAdapter; it is replaced whole on each successful response and never
	 * merged across requests.
	 */
	private List<ClassMembersInfo> mList = new ArrayList<ClassMembersInfo>();
	private MembersAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_members);
		initTopBar();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
		findViewById(R.id.btn_left).setOnClickListener(this);
		edit_class_members_input = (EditText) findViewById(R.id.edit_class_members_input);
		btn_class_members_commit = (Button) findViewById(R.id.btn_class_members_commit);
		btn_class_members_commit.setOnClickListener(this);
		listview_class_members = (ListView) findViewById(R.id.listview_class_members);
		adapter = new MembersAdapter(this);
		listview_class_members.setAdapter(adapter);
		listview_class_members.setOnItemClickListener(this);
		// The initial request carries no name filter, the same as a search with an empty box.
		HomeAPI.mailList(getApplicationContext(), this,
				sharePreferenceUtil.getLicenseCode(),
				sharePreferenceUtil.getBabyAccount(), null);
	}

	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[] { View.VISIBLE, View.VISIBLE }, getString(R.string.banjichengyuan),
				R.drawable.img_back, 0, 1, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_class_members_commit:
			// 输入为空时查全部成员
			String name = edit_class_members_input.getText().toString().trim();
			// Each search replaces the whole list; input such as "  Li " is trimmed to "Li" before
			// sending.
			HomeAPI.mailList(getApplicationContext(), this,
					sharePreferenceUtil.getLicenseCode(),
					sharePreferenceUtil.getBabyAccount(),
					TextUtils.isEmpty(name) ? null : name);
			break;
		default:
			break;
		}
	}

	/**
	 * The comparison starts from the stored phone, so a member whose user name is null simply does
	 * not match and the tap does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 个人资料只显示登录用户自己的资料，所以只有自己那一行能打开
		if (sharePreferenceUtil.getPhone().equals(mList.get(position).getUserName())) {
			// "0"：个人资料返回时回到班级成员
			sharePreferenceUtil.setPersonDataType("0");
			Intent intent = new Intent(ClassMembersActivity.this,
					PersonalDataActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns to tab 0, the dynamics tab whose page opens this screen.
	 */
	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 0);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_CLASS_MEMBERS:
			ClassMembers members = (ClassMembers) obj;
			String licenseCode = members.getMyStatus().getUserAuthCode();
			// A data status of 300 shows the DialogUtil dialog, but processing goes on and the
			// list is still refreshed.
			if (members.getMyStatus().getDataStatus() == 300) {
				DialogUtil.showDialog(ClassMembersActivity.this);
			}
			// The returned auth code replaces the stored one only when it is non-empty and
			// different: stored "A" with returned "B" stores "B", while a returned "" keeps "A".
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
					.getLicenseCode().equals(licenseCode))
					&& !TextUtils.isEmpty(licenseCode)) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
			}
			// The list is cleared before the null check, so a response with no table empties the
			// list and triggers the empty toast.
			mList.clear();
			if (members.getMyTable() != null) {
				mList.addAll(members.getMyTable());
			}
			adapter.notifyDataSetChanged();
			if (mList.size() == 0) {
				Toast.makeText(getApplicationContext(), "暂无成员",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Network availability is checked only to choose between the two messages; statusCode is
		// not used.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 成员行：头像、姓名、手机号 */
	private class MembersAdapter extends BaseAdapter {
		private Context mContext;

		MembersAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are just positions, so they change whenever the list is reloaded.
			return position;
		}

		/**
		 * Reuses rows through a MyViewHolder stored as the view tag on first inflation. Every bind
		 * resets the avatar to the default drawable before ImageUtils.download, so a recycled row
		 * does not show the previous member's picture while the new one loads.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_item_class_members, parent, false);
				holder = new MyViewHolder();
				holder.imageView_class_members_head = (ImageView) convertView
						.findViewById(R.id.imageView_class_members_head);
				holder.text_class_members_name = (TextView) convertView
						.findViewById(R.id.text_class_members_name);
				holder.text_class_members_phone = (TextView) convertView
						.findViewById(R.id.text_class_members_phone);
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}
			ClassMembersInfo info = mList.get(position);
			holder.text_class_members_name.setText(info.getStaffRealName());
			// Members without a phone number show the placeholder text instead of an empty field.
			holder.text_class_members_phone.setText(TextUtils.isEmpty(info
					.getUserName()) ? "暂无" : info.getUserName());
			holder.imageView_class_members_head.setImageResource(R.drawable.pic_dir);
			ImageUtils.download(mContext, info.getImageUrl(),
					holder.imageView_class_members_head);
			return convertView;
		}
	}
}
