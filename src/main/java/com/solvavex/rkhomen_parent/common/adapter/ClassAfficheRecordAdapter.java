/*
 * Lists class announcements, binding each GardenAfficheInfo to a row's title, formatted date and
 * content through a MyViewHolder kept in the view tag.
 */
package com.solvavex.rkhomen_parent.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.utils.MyViewHolder;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.GardenAfficheInfo;
import com.solvavex.rkhomen_parent.ui.ClassAfficheRecordActivity;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.List;

/**
 * 班级公告列表：标题、发布日期、内容。点击由页面的 onItemClick 处理。
 */
public class ClassAfficheRecordAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<GardenAfficheInfo> mList;

	public ClassAfficheRecordAdapter(Context context, ClassAfficheRecordActivity activity, List<GardenAfficheInfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of throwing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the GardenAfficheInfo at that position, which a click handler can cast
		// back.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		// Inflates the row and caches its three TextViews only for a new row; recycled rows reuse
		// the holder from their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_class_affiche_record, parent, false);
			holder = new MyViewHolder();
			holder.text_class_affiche_record_topic = (TextView) convertView.findViewById(R.id.text_class_affiche_topic);
			holder.text_class_affiche_record_topic_time = (TextView) convertView.findViewById(R.id.text_class_affiche_time1);
			holder.text_class_affiche_record_topic_content = (TextView) convertView.findViewById(R.id.text_class_affiche_content);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		GardenAfficheInfo info = mList.get(position);
		holder.text_class_affiche_record_topic.setText(info.getNoticeTitle());
		String date = info.getAddDate();
		// "/Date(ms+0800)/" 取中间的毫秒数
		holder.text_class_affiche_record_topic_time.setText(TextUtils.isEmpty(date) ? ""
				: Utils.formatDate(Long.valueOf(date.substring(6, date.length() - 7))));
		holder.text_class_affiche_record_topic_content.setText(info.getNoticeContent());
		return convertView;
	}
}
