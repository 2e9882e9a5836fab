/*
 * Feeds a photo grid straight from the activity's imageUrl list. The list is read on every call
 * rather than copied, so the page changes the list and notifies this adapter to refresh.
 */
package com.solvavex.rkhomen_parent.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.ui.ClassAlbumInsideActivity;
import com.solvavex.rkhomen_parent.ui.R;

/**
 * 相册内的照片九宫格，图片地址取自页面的 imageUrl 列表。
 */
public class ClassAlbumInsideAdapter extends BaseAdapter {

	private Context mContext;
	private ClassAlbumInsideActivity mActivity;

	public ClassAlbumInsideAdapter(Context context, ClassAlbumInsideActivity activity) {
		this.mContext = context;
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		// imageUrl must not be null when the grid asks for its count.
		return mActivity.imageUrl.size();
	}

	@Override
	public Object getItem(int position) {
		return mActivity.imageUrl.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 整个格子就是这张图（ImageUtils 占用 ImageView 的 tag，这里不放 holder）
		ImageView pic = (ImageView) convertView;
		// convertView is cast as it is, so the grid item layout's root must be an ImageView.
		if (pic == null) {
			pic = (ImageView) LayoutInflater.from(mContext).inflate(
					R.layout.grid_item_class_album_inside_list_item, parent, false);
		}
		// Clears a recycled cell's old photo before the download call.
		pic.setImageDrawable(null);
		ImageUtils.download(mContext, mActivity.imageUrl.get(position), pic);
		return pic;
	}
}
