/*
 * Lists the parent's babies for switching. Each row is rendered through BabyListAdapter.bindBaby,
 * and the row whose staff account equals selectIndex is then marked. The page updates selectIndex
 * and calls notifyDataSetChanged, so every visible row is rebound and the mark moves.
 */
package com.solvavex.rkhomen_parent.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.utils.MyViewHolder;
import com.solvavex.rkhomen_parent.json.bean.BabyDataOne;
import com.solvavex.rkhomen_parent.ui.BabyListChangeActivity;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.List;

/**
 * 切换宝宝列表。当前宝宝（staffAccount 等于 selectIndex）的一行高亮显示。
 */
public class BabyListChangeAdapter extends BaseAdapter {

	/** 当前宝宝的账号（不是下标），页面改它后调用 notifyDataSetChanged */
	public String selectIndex;

	private Context mContext;
	private LayoutInflater mInflater;
	private List<BabyDataOne> mList;

	public BabyListChangeAdapter(Context context, BabyListChangeActivity activity, List<BabyDataOne> list, String selectIndex) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
		this.selectIndex = selectIndex;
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_baby_list, parent, false);
			holder = new MyViewHolder();
			holder.img_baby_list_is_head = (ImageView) convertView.findViewById(R.id.img_baby_list_is_head);
			holder.text_baby_list_is_name = (TextView) convertView.findViewById(R.id.text_baby_list_is_name);
			holder.text_baby_list_is_content = (TextView) convertView.findViewById(R.id.text_baby_list_is_content);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		BabyDataOne baby = mList.get(position);
		BabyListAdapter.bindBaby(mContext, holder, baby);
		// A null selectIndex marks no row.
		if (selectIndex != null && selectIndex.equals(baby.getStaffAccount())) {
			convertView.setBackgroundColor(Color.parseColor("#CDEBC0"));
			// The suffix does not pile up on recycled rows, because bindBaby has just reset the
			// name with setText.
			holder.text_baby_list_is_name.append("（当前）");
		} else {
			// Resets the background, since a recycled row may still carry the highlight color from
			// an earlier position.
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}
}
