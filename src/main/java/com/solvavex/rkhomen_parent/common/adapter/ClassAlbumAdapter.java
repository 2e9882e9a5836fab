/*
 * Lists class albums. Each GardenAlbumInfo becomes a row with a cover downloaded by ImageUtils, a
 * title, a formatted date and a photo count, with row views cached in a MyViewHolder in the view
 * tag.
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
import com.solvavex.rkhomen_parent.json.bean.GardenAlbumInfo;
import com.solvavex.rkhomen_parent.ui.ClassAlbumActivity;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.List;

/**
 * 班级相册列表：封面、相册名、日期、照片张数。点击由页面的 onItemClick 处理。
 */
public class ClassAlbumAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<GardenAlbumInfo> mList;

	public ClassAlbumAdapter(Context context, ClassAlbumActivity activity, List<GardenAlbumInfo> list) {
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
		// Only new rows look up their views; recycled ones reuse the tagged holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_class_album, parent, false);
			holder = new MyViewHolder();
			holder.img_class_album_logo = (ImageView) convertView.findViewById(R.id.img_class_album_logo);
			holder.text_class_album_text = (TextView) convertView.findViewById(R.id.text_class_album_text);
			holder.text_class_album_time = (TextView) convertView.findViewById(R.id.text_class_album_time);
			holder.text_class_album_number = (TextView) convertView.findViewById(R.id.text_class_album_number);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		GardenAlbumInfo album = mList.get(position);
		holder.text_class_album_text.setText(album.getTypeTitle());
		String date = album.getAddDate();
		// "/Date(ms+0800)/" 取中间的毫秒数
		holder.text_class_album_time.setText(TextUtils.isEmpty(date) ? ""
				: Utils.formatDate(Long.valueOf(date.substring(6, date.length() - 7))));
		// With 12 images this reads "共12张".
		holder.text_class_album_number.setText("共" + album.getImageCount() + "张");
		// Clears the cover a recycled row may still show from another album before the download
		// call.
		holder.img_class_album_logo.setImageDrawable(null);
		ImageUtils.download(mContext, album.getTypeImage(), holder.img_class_album_logo);
		return convertView;
	}
}
