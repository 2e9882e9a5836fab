/*
 * Shows garden search results, each with a logo, a name, a follow toggle and a bind button, and
 * takes each row's garden account from the row's own GardenAddress2. The follow toggle goes
 * through ClassAdapter.attention with this adapter's own attention set. That set starts empty and
 * lasts only as long as the adapter, so follow marks are not shared with the garden page.
 */
package com.solvavex.rkhomen_parent.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.MyViewHolder;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.json.bean.GardenAddress2;
import com.solvavex.rkhomen_parent.ui.BindClass_New;
import com.solvavex.rkhomen_parent.ui.GardenSearchActivity;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 搜索园所的结果列表：logo、园名、关注/取消关注按钮、绑定按钮。
 * 园所账号取自每行数据：页面的 gardenList 只追加不清空，且可能比行数少，不能按行号取。
 */
public class GardenSearchAdapter extends BaseAdapter {

	private Context mContext;
	private GardenSearchActivity mActivity;
	private List<GardenAddress2> mList;
	private SharePreferenceUtil sharePreferenceUtil;
	/** 本页里已关注的园所账号 */
	private Set<String> attention = new HashSet<String>();

	public GardenSearchAdapter(Context context, GardenSearchActivity activity, List<GardenAddress2> list) {
		this.mContext = context;
		this.mActivity = activity;
		this.mList = list;
		// Follow requests send the license code read from the "saveUserParent" preferences.
		this.sharePreferenceUtil = new SharePreferenceUtil(context, "saveUserParent");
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
		MyViewHolder holder;
		// Only new rows inflate and look up their views; recycled ones reuse the tagged holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_garden_search, parent, false);
			holder = new MyViewHolder();
			holder.img_garden_search_item_logo = (ImageView) convertView.findViewById(R.id.img_garden_search_item_logo);
			holder.text_garden_search_item_garden_name = (TextView) convertView.findViewById(R.id.text_garden_search_item_garden_name);
			holder.btn_garden_search_item_attention = (Button) convertView.findViewById(R.id.btn_garden_search_item_attention);
			holder.btn_garden_search_item_bind = (Button) convertView.findViewById(R.id.btn_garden_search_item_bind);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		GardenAddress2 garden = mList.get(position);
		// Captured as final so the click listener below sends this row's account.
		final String orgAccount = garden.getOrgAccount();
		holder.text_garden_search_item_garden_name.setText(garden.getOrgName());
		holder.img_garden_search_item_logo.setImageDrawable(null);
		ImageUtils.download(mContext, garden.getImageUrl(), holder.img_garden_search_item_logo);
		// The text comes only from the local set, so a garden followed elsewhere still shows "关注"
		// here.
		holder.btn_garden_search_item_attention.setText(attention.contains(orgAccount) ? "取消关注" : "关注");
		// Set on every bind, so a recycled button acts for the garden now shown.
		holder.btn_garden_search_item_attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing this adapter makes a successful reply call its notifyDataSetChanged,
				// which redraws the button text.
				ClassAdapter.attention(mContext, mActivity, sharePreferenceUtil, orgAccount, GardenSearchAdapter.this, attention);
			}
		});
		holder.btn_garden_search_item_bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 绑定宝宝到该园的班级（按班级编号）
				mActivity.startActivity(new Intent(mActivity, BindClass_New.class));
			}
		});
		return convertView;
	}
}
