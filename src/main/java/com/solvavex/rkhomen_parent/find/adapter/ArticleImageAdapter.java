/*
 * Fills a grid with one image per URL in list, loading each cell through ImageUtils.download. A
 * null list shows no cells, and a layout is inflated only when no recycled cell is supplied.
 */
package com.solvavex.rkhomen_parent.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.List;

/**
 * 回复中的图片网格
 */
public class ArticleImageAdapter extends BaseAdapter {
	private List<String> list;
	private Context mContext;

	public ArticleImageAdapter(List<String> list, Context context) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_grid_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.huifu_image);
		// Clearing first stops a reused cell from showing the image of the URL it last held until
		// ImageUtils.download sets a new one.
		image.setImageDrawable(null);
		ImageUtils.download(mContext, list.get(position), image);
		return convertView;
	}
}
