/*
 * Wraps a focusable PopupWindow around a ListView backed by an ArrayAdapter of strings. Items come
 * in through addItems, and a listener must be set through setOnItemClickListener before any item
 * is clicked, because the click handler calls it directly. A click first dismisses the window and
 * then reports the item's position.
 */
package com.solvavex.rkhomen_parent.common.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvavex.rkhomen_parent.ui.R;

/** 弹出菜单：下拉样式（popmenu）或居中样式（popmenu1），点击一项后关闭 */
public class PopMenu {

	public interface OnItemClickListener {
		void onItemClick(int index);
	}

	private ArrayAdapter<String> adapter;
	private PopupWindow popupWindow;
	private OnItemClickListener listener;

	public PopMenu(Context context) {
		// Any type other than 1, including this default of 0, selects the drop-down layout.
		this(context, 0);
	}

	/** type 为 1 时用居中样式 */
	public PopMenu(Context context, int type) {
		View view = LayoutInflater.from(context).inflate(type == 1 ? R.layout.popmenu1 : R.layout.popmenu, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		adapter = new ArrayAdapter<String>(context, R.layout.pomenu_item, R.id.textView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				popupWindow.dismiss();
				listener.onItemClick(position);
			}
		});
		// Width comes from the popmenu_width dimension and height wraps the list; true makes the
		// window focusable, so it receives key events such as Back.
		popupWindow = new PopupWindow(view, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景才能点击外部关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	public void addItems(String[] items) {
		// addAll appends, so calling this twice shows both sets of items; the adapter refreshes
		// the list itself.
		adapter.addAll(items);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void showAsDropDown(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public void showAsCenter(View parent) {
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
