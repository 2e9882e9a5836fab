/*
 * Fills comment rows with head image, name, time and text from a list of CommentData, inflating a
 * layout only when no recycled row is given. The time is cut from its "/Date(ms+0800)/" form by
 * dropping the first 6 characters, "/Date(", and the last 7, "+0800)/". The offset must therefore
 * be exactly five characters long. The remaining milliseconds go to Utils.formatDateTime.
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
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.find.json.bean.CommentData;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.List;

/**
 * 文章的评论：头像、名字、时间、内容
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private List<CommentData> commentList;

	public CommentAdapter(Context context, List<CommentData> commentList) {
		this.context = context;
		this.commentList = commentList;
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photoshow_comment_list_item, parent, false);
		}
		CommentData data = commentList.get(position);
		ImageView img_userphoto = (ImageView) convertView.findViewById(R.id.img_userphoto);
		// Cleared first so a recycled row does not keep the previous commenter's image until
		// ImageUtils.download sets this one.
		img_userphoto.setImageDrawable(null);
		ImageUtils.download(context, data.getUserFace(), img_userphoto);
		((TextView) convertView.findViewById(R.id.tv_username)).setText(data.getRealName());
		// "/Date(1426118400000+0800)/" 取出中间的毫秒数
		String time = data.getAddDate();
		((TextView) convertView.findViewById(R.id.tv_time)).setText(Utils.formatDateTime(Long.valueOf(time.substring(6, time.length() - 7))));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(data.getComment());
		return convertView;
	}
}
