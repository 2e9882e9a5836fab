/*
 * Shows a page of gardens, each with a logo, a name, a follow toggle and a bind button. Each row's
 * garden account comes from the activity's gardenList at the same position, not from the row data.
 * Follow state lives only in this adapter's attention set, which starts empty, so every row reads
 * "关注" until it is toggled here. The static attention method sends the add or delete request and,
 * on an "OK" reply, updates the set and refreshes the list. GardenSearchAdapter reuses that method
 * with its own set.
 */
package com.solvavex.rkhomen_parent.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.ClassHolder;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.json.bean.GardenAddress2;
import com.solvavex.rkhomen_parent.ui.BindClass_New;
import com.solvavex.rkhomen_parent.ui.ClassActivity;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 园所列表：logo、园名、关注/取消关注按钮、绑定按钮。
 */
public class ClassAdapter extends BaseAdapter {

	private Context mContext;
	private ClassActivity mActivity;
	private List<GardenAddress2> mList;
	private SharePreferenceUtil sharePreferenceUtil;
	/** 本页里已关注的园所账号 */
	private Set<String> attention = new HashSet<String>();

	public ClassAdapter(Context context, ClassActivity activity, List<GardenAddress2> list) {
		this.mContext = context;
		this.mActivity = activity;
		this.mList = list;
		// The license code sent with follow requests is read from the "saveUserParent"
		// preferences, the same file that Session.logout clears.
		this.sharePreferenceUtil = new SharePreferenceUtil(context, "saveUserParent");
	}

	/** 清空列表（换一批、特色园所前） */
	public void clear() {
		// Empties the very list the caller passed in, since the adapter keeps that reference
		// rather than a copy.
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_class, parent, false);
			holder = new ClassHolder();
			holder.img_class_logo = (ImageView) convertView.findViewById(R.id.img_class_logo);
			holder.text_class_name = (TextView) convertView.findViewById(R.id.text_class_name);
			holder.btn_class_attention = (Button) convertView.findViewById(R.id.text_class_attention);
			holder.btn_class_bind = (Button) convertView.findViewById(R.id.text_class_bind);
			convertView.setTag(holder);
		} else {
			holder = (ClassHolder) convertView.getTag();
		}
		GardenAddress2 garden = mList.get(position);
		// 页面的 gardenList 与行同序，存的是各园所账号
		final String orgAccount = mActivity.gardenList.get(position);
		holder.text_class_name.setText(garden.getOrgName());
		holder.img_class_logo.setImageDrawable(null);
		ImageUtils.download(mContext, garden.getImageUrl(), holder.img_class_logo);
		holder.btn_class_attention.setText(attention.contains(orgAccount) ? "取消关注" : "关注");
		// Listeners are set on every bind, so a recycled button acts for this row's garden and not
		// the one it was first built for.
		holder.btn_class_attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attention(mContext, mActivity, sharePreferenceUtil, orgAccount, ClassAdapter.this, attention);
			}
		});
		holder.btn_class_bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 绑定宝宝到该园的班级（按班级编号）
				mActivity.startActivity(new Intent(mActivity, BindClass_New.class));
			}
		});
		return convertView;
	}

	/**
	 * 关注或取消关注一个园所（已关注则取消），成功后刷新按钮文字。GardenSearchAdapter 也用它。
	 */
	static void attention(final Context context, final Activity activity, SharePreferenceUtil sp,
			final String orgAccount, final BaseAdapter adapter, final Set<String> attention) {
		// The direction is fixed at click time: an account already in the set is removed, and any
		// other is added.
		final boolean add = !attention.contains(orgAccount);
		ApiAsyncTask.ApiRequestListener listener = new ApiAsyncTask.ApiRequestListener() {
			@Override
			public void onSuccess(int method, Object obj) {
				Comment comment = (Comment) obj;
				// Status 300 shows the dialog but does not stop the "OK" check below.
				if (comment.getDataStatus() == 300) {
					DialogUtil.showDialog(activity);
				}
				if ("OK".equals(comment.getUserMsg())) {
					if (add) {
						attention.add(orgAccount);
					} else {
						attention.remove(orgAccount);
					}
					// Rebinding the visible rows is what flips the button text between "关注" and
					// "取消关注".
					adapter.notifyDataSetChanged();
					Toast.makeText(context, add ? "关注成功!" : "已取消关注", Toast.LENGTH_SHORT).show();
				} else {
					// Any reply other than "OK" leaves the set unchanged and shows the server's
					// message.
					Toast.makeText(context, comment.getUserMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(int method, int statusCode) {
				Toast.makeText(context, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		};
		if (add) {
			HomeAPI.addMyAttention(context, listener, sp.getLicenseCode(), orgAccount);
		} else {
			HomeAPI.deleteMyAttention(context, listener, sp.getLicenseCode(), orgAccount);
		}
	}
}
