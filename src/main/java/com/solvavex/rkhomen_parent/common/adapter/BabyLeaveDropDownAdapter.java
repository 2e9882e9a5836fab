/*
 * Feeds a dropdown from a list of strings, showing each one in a single TextView row and returning
 * the string itself from getItem.
 */
package com.solvavex.rkhomen_parent.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.ui.R;

import java.util.ArrayList;

/**
 * 请假时间段下拉框（上午、下午、全天）。getItem 返回文字本身，BabyLeaveActivity 用
 * getSelectedItem() 的文字判断时间段。
 */
public class BabyLeaveDropDownAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> mList;

	public BabyLeaveDropDownAdapter(Context context, ArrayList<String> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; this adapter has no empty fallback.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; only the text is reset below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_babydropdown, parent, false);
		}
		((TextView) convertView.findViewById(R.id.drop_down)).setText(mList.get(position));
		return convertView;
	}
}
