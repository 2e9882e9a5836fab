/*
 * Binds the discover list's rows to title, poster name, reply count and head image from FindData.
 * A ViewHolder stored in each row's tag keeps its four views, so findViewById runs only when a row
 * is first inflated. getCount treats a null list as empty.
 */
package com.solvavex.rkhomen_parent.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.find.json.bean.FindData;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.List;

/**
 * 发现列表：标题、发布人头像和名字、回复数
 */
public class ListAdapter extends BaseAdapter {
	private Context mContext;
	private List<FindData> list;

	public ListAdapter(Context context, List<FindData> list) {
		this.mContext = context;
		// 保留同一个列表：FindMainActivity往里面添加数据后notifyDataSetChanged
		this.list = list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.qinzi_list_item, parent, false);
			holder = new ViewHolder();
			holder.user_photo = (ImageView) convertView.findViewById(R.id.user_photo);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.articleTitle = (TextView) convertView.findViewById(R.id.articleTitle);
			holder.num_huifu = (TextView) convertView.findViewById(R.id.num_huifu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FindData data = list.get(position);
		holder.articleTitle.setText(data.getArticleTitle());
		holder.user_name.setText(data.getRealName());
		// 网页文章没有回复数
		Object count = data.getCommentCount();
		// A null count leaves the reply text empty rather than showing "null"; otherwise a count
		// of 5 shows "回复 5".
		holder.num_huifu.setText(count != null ? "回复 " + count : "");
		// Clearing first stops a recycled row from showing another poster's image until
		// ImageUtils.download sets this one.
		holder.user_photo.setImageDrawable(null);
		ImageUtils.download(mContext, data.getUserFace(), holder.user_photo);
		return convertView;
	}

	/**
	 * Holds one row's views; it is created once per inflated row and reused through setTag and
	 * getTag.
	 */
	class ViewHolder {
		ImageView user_photo;
		TextView user_name;
		TextView articleTitle;
		TextView num_huifu;
	}
}
