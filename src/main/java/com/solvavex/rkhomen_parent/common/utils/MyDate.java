/*
 * Formats the current time in several patterns and turns a millisecond count into a zero-padded
 * clock string. It also names the weekday of a yyyy-MM-dd date in Chinese. Each call builds its
 * own SimpleDateFormat with the default locale and time zone.
 */
package com.solvavex.rkhomen_parent.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 显示日期
 * 
 * */
public class MyDate {

	public static String getDateCN() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}
	public static String getDateEN() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}
	public static String getDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(System.currentTimeMillis()));
	}
	public static String getDateNotime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(System.currentTimeMillis()));
	}
	/**
	 * 毫秒数格式化为 时:分:秒
	 * */
	public static String getTime(int num){
		// Example: 3723500 ms gives 3723 s, 62 min and 1 h, then 2 min and 3 s, so "01:02:03".
		// Hours never wrap, so 100 hours prints as "100".
		int second=num/1000;
		int minute=second/60;
		int hour = minute/60;
		minute=minute%60;
		second=second%60;
		String _hour = null;
		String _minute = null;
		String _second = null;
		
		if(hour<10){
			_hour="0"+hour;
		}
		else{
			_hour=""+hour;
		}
		if(minute<10){
			_minute="0"+minute;
		}
		else{
			_minute=""+minute;
		}
		if(second<10){
			_second="0"+second;
		}
		else{
			_second=""+second;
		}
		return _hour+":"+_minute+":"+_second;
	}
	/**
	 * 毫秒数格式化为 分:秒
	 * */
	public static String getTime_mm_ss(int num){
		// Hours are dropped rather than folded in: 3723500 ms gives "02:03", not "62:03".
		int second=num/1000;
		int minute=second/60;
		minute=minute%60;
		second=second%60;
		String _minute = null;
		String _second = null;
		
		
		if(minute<10){
			_minute="0"+minute;
		}
		else{
			_minute=""+minute;
		}
		if(second<10){
			_second="0"+second;
		}
		else{
			_second=""+second;
		}
		return _minute+":"+_second;
	}
	/**
	 * PTime:日期获取星期几
	 * */
	public static String getWeek(String pTime) {
		String Week = "星期";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// If parsing fails, the calendar keeps the current date, so the current weekday is
		// returned.
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so exactly one branch appends a
		// character.
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}
}
