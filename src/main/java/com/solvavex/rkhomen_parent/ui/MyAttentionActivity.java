/*
 * Lists the gardens the user follows. loadAttention fetches them through HomeAPI.myAttention, and
 * onSuccess receives that answer and also the result of unfollowing. Each row's delete button
 * sends HomeAPI.deleteMyAttention, and an "OK" reply reloads the whole list from the server
 * instead of removing the row locally. Both responses pass their status through checkStatus first.
 * Every navigation starts the next screen and finishes this one, and back returns to
 * HomeTabActivity at tab 0.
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
import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.json.bean.GardenAddress2;
import com.solvavex.rkhomen_parent.json.bean.MyAttention;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注：关注的园所列表，可取消关注；点园所看园所介绍，
 * "添加关注"和"搜索园所"去找更多园所（那两个页面返回这里）。
 */
public class MyAttentionActivity extends Activity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener,
		AdapterView.OnItemClickListener {

	private ListView listView_my_attention;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * The single list behind both the adapter and onItemClick; it is replaced on each load.
	 */
	private List<GardenAddress2> mList = new ArrayList<GardenAddress2>();
	private AttentionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attention);
		initTopBar();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		listView_my_attention = (ListView) findViewById(R.id.listView_my_attention);
		adapter = new AttentionAdapter(this);
		listView_my_attention.setAdapter(adapter);
		listView_my_attention.setOnItemClickListener(this);
		loadAttention();
	}

	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[] { View.VISIBLE, View.VISIBLE }, getString(R.string.my_attention),
				R.drawable.img_back, 0, 1, 0);
	}

	/** 请求关注的园所（一次取100条） */
	private void loadAttention() {
		// Only page "1" with size "100" is requested, so the list holds at most what the server
		// returns for that one page.
		HomeAPI.myAttention(getApplicationContext(), this,
				sharePreferenceUtil.getLicenseCode(), "1", "100", null, null);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_add:
			// "2"：园所列表返回时回到我的关注
			intent.setClass(MyAttentionActivity.this, ClassActivity.class);
			intent.putExtra("tagbabyvalue", "2");
			startActivity(intent);
			finish();
			break;
		case R.id.btn_search:
			intent.setClass(MyAttentionActivity.this, GardenSearchActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// "1"：园所介绍显示 OrgAccount 指定的园所，而不是宝宝所在的园所
		sharePreferenceUtil.setGardenDaType("1");
		Intent intent = new Intent(MyAttentionActivity.this,
				GardenDynamic1Activity.class);
		// OrgAccount is read from mList at the clicked position, which matches the row because the
		// adapter draws from the same list.
		intent.putExtra("OrgAccount", mList.get(position).getOrgAccount());
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 0);
		startActivity(myIntent);
		finish();
	}

	/** 更新本地的licenseCode；返回300时提示重新登录 */
	private void checkStatus(Comment status) {
		String licenseCode = status.getUserAuthCode();
		// A status of 300 only adds the dialog; the caller still goes on to use the response.
		if (status.getDataStatus() == 300) {
			DialogUtil.showDialog(MyAttentionActivity.this);
		}
		// The stored licence code is replaced only by a non-empty, different code: stored "A" with
		// returned "B" becomes "B", while an empty return keeps "A".
		if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil
				.getLicenseCode().equals(licenseCode))
				&& !TextUtils.isEmpty(licenseCode)) {
			sharePreferenceUtil.setLicenseCode(licenseCode);
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_MY_ATTENTION:
			MyAttention attention = (MyAttention) obj;
			checkStatus(attention.getMyStatus());
			// A missing table counts as following no gardens: the list is emptied and the hint
			// toast is shown.
			mList.clear();
			if (attention.getMyTable() != null) {
				mList.addAll(attention.getMyTable());
			}
			adapter.notifyDataSetChanged();
			if (mList.size() == 0) {
				Toast.makeText(getApplicationContext(), "您还没有关注园所哦~",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case HomeAPI.ACTION_DELETE_MY_ATTENTION:
			Comment comment = (Comment) obj;
			checkStatus(comment);
			// Calling equals on the literal means a null message does not throw; any other
			// message, null included, counts as failure and leaves the list unchanged.
			if ("OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "已取消关注",
						Toast.LENGTH_SHORT).show();
				// The list is fetched again, so the removed garden disappears only once the
				// server's list no longer holds it.
				loadAttention();
			} else {
				Toast.makeText(getApplicationContext(), "抱歉，取消关注失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// statusCode is ignored; the message depends only on whether a network is available now.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 园所行：logo、园名、取消关注按钮 */
	private class AttentionAdapter extends BaseAdapter {
		private Context mContext;

		AttentionAdapter(Context context) {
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
			return position;
		}

		/**
		 * Binds the name and logo, clearing the logo before ImageUtils.download so a recycled row
		 * does not keep the old image. Each bind installs a new click listener that captures this
		 * row's garden, so after recycling the delete button still targets the garden that is
		 * shown.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_item_my_attention, parent, false);
				holder = new MyViewHolder();
				holder.imageView_my_attention_logo = (ImageView) convertView
						.findViewById(R.id.imageView_my_attention_logo);
				holder.text_my_attention_garden_name = (TextView) convertView
						.findViewById(R.id.text_my_attention_garden_name);
				holder.btn_my_attention_delete = (Button) convertView
						.findViewById(R.id.btn_my_attention_delete);
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}
			final GardenAddress2 garden = mList.get(position);
			holder.text_my_attention_garden_name.setText(garden.getOrgName());
			holder.imageView_my_attention_logo.setImageDrawable(null);
			ImageUtils.download(mContext, garden.getImageUrl(),
					holder.imageView_my_attention_logo);
			holder.btn_my_attention_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The licence code is read when the button is tapped, so a code refreshed by
					// checkStatus after the row was bound is the one sent.
					HomeAPI.deleteMyAttention(getApplicationContext(),
							MyAttentionActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							garden.getOrgAccount());
				}
			});
			return convertView;
		}
	}
}
