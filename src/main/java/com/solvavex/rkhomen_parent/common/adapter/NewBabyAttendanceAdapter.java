/*
 * Binds a list of attendance records to rows of one layout, each row showing either a clock-in
 * block or a leave block depending on the record's status. getView inflates a row only when none
 * is recycled and keeps the row's views in a MyViewHolder stored as its tag. It then hides one
 * block, clears the other block's texts and fills them from the record. Status, health and
 * leave-type codes become fixed Chinese labels, and server timestamps are unwrapped to a long and
 * formatted through Utils.
 */
package com.solvavex.rkhomen_parent.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.utils.MyViewHolder;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.AttendanceData;
import com.solvavex.rkhomen_parent.ui.BabyAttendanceActivity;
import com.solvavex.rkhomen_parent.ui.R;

import java.util.List;

public class NewBabyAttendanceAdapter extends BaseAdapter{

	private LayoutInflater mInflater = null;
	/**
	 * Held by reference, not copied, and must not be null, since getCount and getView read it
	 * directly.
	 */
	private List<AttendanceData> mlList;
	private BabyAttendanceActivity mContext;
	
	/**
	 * The first context only builds the inflater.
	 */
	public NewBabyAttendanceAdapter(Context context,BabyAttendanceActivity mcontext,List<AttendanceData>list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = mcontext;
		this.mlList = list;
	}
	
	public int getCount() {
		return mlList.size();
	}

	/**
	 * Returns the position boxed as an Integer rather than the record, so callers of getItem must
	 * index the list themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Shared across calls and replaced on each getView, so it only points at the holder of the row
	 * most recently bound.
	 */
	private MyViewHolder holder;

	/**
	 * Rows come back recycled with their holder in the tag, so each block's texts are cleared
	 * before the record's own are set.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_newbabyattendance_detail, null);
			holder.weidaka = (RelativeLayout) convertView.findViewById(R.id.weidaka_relativeLayout);
			holder.daka = (RelativeLayout) convertView.findViewById(R.id.daka_relativeLayout);
			holder.askleave = (RelativeLayout) convertView.findViewById(R.id.qingjia_relativeLayout);
			holder.dakaTime = (TextView) convertView.findViewById(R.id.tv_punchtheclock_time);
			holder.tiwen = (TextView) convertView.findViewById(R.id.tv_temperature);
			holder.health = (TextView) convertView.findViewById(R.id.tv_Physical_condition);
			holder.leavetime = (TextView) convertView.findViewById(R.id.tv_leavetime);
			holder.reason = (TextView) convertView.findViewById(R.id.tv_reason);
			holder.babyName = (TextView) convertView.findViewById(R.id.tv_babyname_detail);
			holder.other = (TextView) convertView.findViewById(R.id.tv_remarks);
			convertView.setTag(holder);
		}else{
			holder = (MyViewHolder) convertView.getTag();
		}
		
		// Status "1" is a clock-in record, and every other status, including "2", "3" and "4",
		// uses the leave block. A null status throws here, so the emptiness check in the leave
		// branch only catches an empty string.
		if (mlList.get(position).getAttendanceStatus().equals("1")) {
			holder.daka.setVisibility(View.VISIBLE);
			holder.askleave.setVisibility(View.GONE);
			holder.dakaTime.setText("");
			holder.tiwen.setText("");
			holder.health.setText("");
			
			if (!TextUtils.isEmpty(mlList.get(position).getAddDateTime())) {
				String string = mlList.get(position).getAddDateTime();
				int size = string.length();
				// Keeps the characters between the first six and the last seven and parses them as
				// a long. For a 26-character value that is substring(6, 19), 13 characters. A
				// value of 13 or fewer characters, or non-digits in that span, throws.
				Long time=Long.valueOf(string.substring(6, size-7));
				String addtime=Utils.formatDateTime(time);
				holder.dakaTime.setText(addtime);
			}
			
			if (!TextUtils.isEmpty(mlList.get(position).getTemperature())) {
				holder.tiwen.setText(mlList.get(position).getTemperature());
			}
			
			String health = mlList.get(position).getHealth();
			if (!TextUtils.isEmpty(mlList.get(position).getHealth())) {
				// Health codes "0" to "10" map to fixed labels. Any other code leaves the text empty.
				if (health.equals("0")) {
					holder.health.setText("正常");
				}else if (health.equals("1")) {
					holder.health.setText("指甲");
				}else if (health.equals("2")) {
					holder.health.setText("红眼");
				}else if (health.equals("3")) {
					holder.health.setText("腹泻");
				}else if (health.equals("4")) {
					holder.health.setText("皮疹");
				}else if (health.equals("5")) {
					holder.health.setText("流涕");
				}else if (health.equals("6")) {
					holder.health.setText("咳嗽");
				}else if (health.equals("7")) {
					holder.health.setText("喉炎");
				}else if (health.equals("8")) {
					holder.health.setText("带回");
				}else if (health.equals("9")) {
					holder.health.setText("服药");
				}else if (health.equals("10")) {
					holder.health.setText("重点观察");
				}
			}
			
		}else{
			// Only the leave block's texts are reset here. The clock-in texts keep their old
			// values but are hidden with their block.
			holder.daka.setVisibility(View.GONE);
			holder.askleave.setVisibility(View.VISIBLE);
			holder.leavetime.setText("");
			holder.babyName.setText("");
			holder.reason.setText("");
			holder.other.setText("");
			// Statuses "3" and "4" show the staff add time as a date with a morning or afternoon
			// marker, "2" shows the date alone, and any other status leaves the leave time empty.
			// Each case unwraps the timestamp the same way as the clock-in time but formats it
			// with Utils.formatDate instead of formatDateTime.
			if (!TextUtils.isEmpty(mlList.get(position).getAttendanceStatus())) {
				if ("3".equals(mlList.get(position).getAttendanceStatus())) {
					if (!TextUtils.isEmpty(mlList.get(position).getStaffAddTime())) {
						String string = mlList.get(position).getStaffAddTime();
						int size = string.length();
						Long time=Long.valueOf(string.substring(6, size-7));
						String addtime=Utils.formatDate(time);
						holder.leavetime.setText(addtime+" 上午");	
					}
				}
				
				if ("4".equals(mlList.get(position).getAttendanceStatus())) {
					if (!TextUtils.isEmpty(mlList.get(position).getStaffAddTime())) {
						String string = mlList.get(position).getStaffAddTime();
						int size = string.length();
						Long time=Long.valueOf(string.substring(6, size-7));
						String addtime=Utils.formatDate(time);
						holder.leavetime.setText(addtime+" 下午");
					}
				}
				
				if ("2".equals(mlList.get(position).getAttendanceStatus())) {
					if (!TextUtils.isEmpty(mlList.get(position).getStaffAddTime())) {
						String string = mlList.get(position).getStaffAddTime();
						int size = string.length();
						Long time=Long.valueOf(string.substring(6, size-7));
						String addtime=Utils.formatDate(time);
						holder.leavetime.setText(addtime);
					}
				}
				
			}
			
			// The staff name goes into the view looked up as tv_babyname_detail.
			if (!TextUtils.isEmpty(mlList.get(position).getStaffName())) {
				holder.babyName.setText(mlList.get(position).getStaffName());
			}
			
			if (!TextUtils.isEmpty(mlList.get(position).getTitletype())) {
				// Title type "1" is personal leave and "2" is sick leave. Other values leave the
				// reason text empty.
				if (mlList.get(position).getTitletype().equals("1")) {
					holder.reason.setText("事假");
				}else if (mlList.get(position).getTitletype().equals("2")) {
					holder.reason.setText("病假");
				}
			}
			
			// The attendance title is shown as the remark text.
			if (!TextUtils.isEmpty(mlList.get(position).getAttendanceTitle())) {
				holder.other.setText(mlList.get(position).getAttendanceTitle());
			}
			
		}
		
		
		return convertView;
	}

}
