/*
 * Lists homework, binding each HomeWorkInfo to a row's title, formatted date and body through a
 * MyViewHolder kept in the view tag.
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
import com.solvavex.rkhomen_parent.json.bean.HomeWorkInfo;
import com.solvavex.rkhomen_parent.ui.HomeworkRecordActivity;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.List;

/**
 * 亲子作业列表：作业标题、布置日期、作业内容。点击由页面的 onItemClick 处理。
 */
public class HomeworkRecordAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<HomeWorkInfo> mList;

	public HomeworkRecordAdapter(Context context, HomeworkRecordActivity activity, List<HomeWorkInfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the HomeWorkInfo at that position, which a click handler can cast back.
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
			// list_item_homework_record must define the text_class_affiche_* ids looked up below;
			// only new rows do this lookup.
			convertView = mInflater.inflate(R.layout.list_item_homework_record, parent, false);
			holder = new MyViewHolder();
			holder.text_homework_record_topic = (TextView) convertView.findViewById(R.id.text_class_affiche_topic);
			holder.text_homework_record_topic_time = (TextView) convertView.findViewById(R.id.text_class_affiche_time1);
			holder.text_homework_record_topic_content = (TextView) convertView.findViewById(R.id.text_class_affiche_content);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		HomeWorkInfo info = mList.get(position);
		holder.text_homework_record_topic.setText(info.getHomeworkTitle());
		String date = info.getAddDate();
		// "/Date(ms+0800)/" 取中间的毫秒数
		holder.text_homework_record_topic_time.setText(TextUtils.isEmpty(date) ? ""
				: Utils.formatDate(Long.valueOf(date.substring(6, date.length() - 7))));
		holder.text_homework_record_topic_content.setText(info.getHomework());
		return convertView;
	}
}
