/*
 * Lists babies, one row per BabyDataOne, and reuses row views through a MyViewHolder kept in the
 * view tag. The static bindBaby fills a row's name, its sex-plus-birthday line and its avatar. The
 * baby-switch list also calls it, so both lists render rows the same way.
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
import com.solvavex.rkhomen_parent.json.bean.BabyDataOne;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.List;

/**
 * 宝宝列表：头像、姓名、性别和生日。
 */
public class BabyListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<BabyDataOne> mList;

	public BabyListAdapter(Context context, List<BabyDataOne> list) {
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
		// Only a freshly inflated row looks up its views; a recycled one reads the holder back
		// from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_baby_list, parent, false);
			holder = new MyViewHolder();
			holder.img_baby_list_is_head = (ImageView) convertView.findViewById(R.id.img_baby_list_is_head);
			holder.text_baby_list_is_name = (TextView) convertView.findViewById(R.id.text_baby_list_is_name);
			holder.text_baby_list_is_content = (TextView) convertView.findViewById(R.id.text_baby_list_is_content);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		bindBaby(mContext, holder, mList.get(position));
		return convertView;
	}

	/** 填一行宝宝信息，BabyListChangeAdapter 也用它 */
	static void bindBaby(Context context, MyViewHolder holder, BabyDataOne baby) {
		holder.text_baby_list_is_name.setText(baby.getStaffRealName());
		// 性别 1 男 2 女；生日为 "/Date(ms+0800)/"
		String content = baby.getSex() == 1 ? "男" : baby.getSex() == 2 ? "女" : "";
		String birth = baby.getDataOfBirth();
		if (!TextUtils.isEmpty(birth)) {
			// Takes the text between the 6-character "/Date(" prefix and the 7-character "+0800)/"
			// suffix, so "/Date(1500000000000+0800)/" yields 1500000000000. Any other shape makes
			// substring or Long.valueOf throw.
			content += "  " + Utils.formatDate(Long.valueOf(birth.substring(6, birth.length() - 7)));
		}
		holder.text_baby_list_is_content.setText(content);
		// Clears any picture a recycled row still shows from another baby before starting the
		// download.
		holder.img_baby_list_is_head.setImageDrawable(null);
		ImageUtils.download(context, baby.getImageUrl(), holder.img_baby_list_is_head);
	}
}
