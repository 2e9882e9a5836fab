/*
 * Reports zero rows and no items, so a list using it stays empty. getView only inflates a result
 * row and hands its bind button to the context as the click listener.
 */
package com.solvavex.rkhomen_parent.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvavex.rkhomen_parent.ui.R;

/**
 * 园所搜索结果（GardenSearchResultActivity）。页面没有给数据，所以没有行。
 * 行里的绑定按钮交给页面（View.OnClickListener）处理，页面按 btn_garden_search_result_item_bind 弹出绑定对话框。
 */
public class GardenSearchResultAdapter extends BaseAdapter {

	private Context mContext;

	public GardenSearchResultAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_garden_search_result, parent, false);
			// The context must implement View.OnClickListener or this cast throws; the listener is
			// set only when the row is first inflated.
			convertView.findViewById(R.id.btn_garden_search_result_item_bind)
					.setOnClickListener((View.OnClickListener) mContext);
		}
		return convertView;
	}
}
