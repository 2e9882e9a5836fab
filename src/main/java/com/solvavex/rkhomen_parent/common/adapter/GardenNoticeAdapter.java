/*
 * Lists garden notices, binding each GardenNoticeInfo to a row's downloaded picture, title and
 * formatted date, with views cached in a MyViewHolder in the view tag.
 */
package com.solvavex.rkhomen_parent.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.MyViewHolder;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.GardenNoticeInfo;
import com.solvavex.rkhomen_parent.ui.GardenAfficheRecordActivity;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.List;

/**
 * 园所通知列表：配图、标题、发布日期。点击由页面的 onItemClick 处理。
 */
public class GardenNoticeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<GardenNoticeInfo> mList;

	public GardenNoticeAdapter(Context context, GardenAfficheRecordActivity activity, List<GardenNoticeInfo> list) {
		this.mContext = context;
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
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		// Title and date use ids named text_class_affiche_*, so the notice layout must define
		// them; only new rows look them up.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_garden_notice, parent, false);
			holder = new MyViewHolder();
			holder.img_garden_notice_show = (ImageView) convertView.findViewById(R.id.images1);
			holder.text_garden_notice_title = (TextView) convertView.findViewById(R.id.text_class_affiche_topic);
			holder.text_garden_notice_time = (TextView) convertView.findViewById(R.id.text_class_affiche_time1);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		GardenNoticeInfo info = mList.get(position);
		holder.text_garden_notice_title.setText(info.getTitle());
		String date = info.getAddDate();
		// "/Date(ms+0800)/" 取中间的毫秒数
		holder.text_garden_notice_time.setText(TextUtils.isEmpty(date) ? ""
				: Utils.formatDate(Long.valueOf(date.substring(6, date.length() - 7))));
		// Clears a picture left on a recycled row before the download call.
		holder.img_garden_notice_show.setImageDrawable(null);
		ImageUtils.download(mContext, info.getImageUrl(), holder.img_garden_notice_show);
		return convertView;
	}
}
