/*
 * Lists comments on a photo, binding each ClassAlbumPLInfo to the commenter's downloaded avatar,
 * name, formatted date and text, with row views cached in a MyViewHolder in the view tag. clear()
 * empties the shared list so the page can refill it for another photo.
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
import com.solvavex.rkhomen_parent.json.bean.ClassAlbumPLInfo;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.ui.ViewPagerActivity;

import java.util.List;

/**
 * 照片评论列表：评论人头像、姓名、日期、评论内容。
 */
public class ClassAlbumPlAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ClassAlbumPLInfo> mList;

	public ClassAlbumPlAdapter(Context context, ViewPagerActivity activity, List<ClassAlbumPLInfo> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	/** 翻到另一张照片时清空评论 */
	public void clear() {
		// Empties the caller's own list, which the adapter holds by reference, then redraws with
		// no rows.
		mList.clear();
		notifyDataSetChanged();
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
		if (convertView == null) {
			// The layout list_item_album_pinglun must contain all four ids looked up here.
			convertView = mInflater.inflate(R.layout.list_item_album_pinglun, parent, false);
			holder = new MyViewHolder();
			holder.img_userphoto_comment = (ImageView) convertView.findViewById(R.id.img_approval_is_head);
			holder.tv_username_comment = (TextView) convertView.findViewById(R.id.text_approval_is_name);
			holder.tv_time_comment = (TextView) convertView.findViewById(R.id.text_baby_list_is_time);
			holder.tv_content_comment = (TextView) convertView.findViewById(R.id.text_approval_is_name1);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		ClassAlbumPLInfo info = mList.get(position);
		holder.tv_username_comment.setText(info.getFromRealName());
		String date = info.getAddDate();
		// "/Date(ms+0800)/" 取中间的毫秒数
		holder.tv_time_comment.setText(TextUtils.isEmpty(date) ? ""
				: Utils.formatDate(Long.valueOf(date.substring(6, date.length() - 7))));
		holder.tv_content_comment.setText(info.getComment());
		// Clears the avatar a recycled row may still show from another commenter before the
		// download call.
		holder.img_userphoto_comment.setImageDrawable(null);
		ImageUtils.download(mContext, info.getFromStaffFace(), holder.img_userphoto_comment);
		return convertView;
	}
}
