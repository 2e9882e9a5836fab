/*
 * Button that disables itself for a set time after jishi and shows the remaining seconds followed
 * by a suffix, then restores its normal text. The end time and suffix live in static maps keyed by
 * view id, so a recreated button with the same id can resume through onCreate. tick reposts itself
 * until canclick ends the countdown.
 */
package com.solvavex.rkhomen_parent.common.vo;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;

/** 发送验证码的倒计时按钮：计时中不可点，显示剩余秒数+后缀，结束后恢复原文字 */
public class TimeButton extends Button {

	/** 按钮id -> 倒计时结束时刻、后缀文字（界面重建后继续计时） */
	private static HashMap<Integer, Long> endTimes = new HashMap<Integer, Long>();
	private static HashMap<Integer, String> afterTexts = new HashMap<Integer, String>();

	private String textBefore = "";
	private String textAfter = "";
	private long lenght = 60000;

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			Long end = endTimes.get(getId());
			// Seconds are rounded up, and the next run is timed for when that number changes: with
			// 2500 ms left the button shows 3 and runs again after 500 ms.
			long left = end == null ? 0 : end - SystemClock.elapsedRealtime();
			if (left <= 0) {
				canclick();
			} else {
				setText((left + 999) / 1000 + textAfter);
				postDelayed(this, (left - 1) % 1000 + 1);
			}
		}
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 界面重建时恢复未结束的倒计时 */
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && endTimes.containsKey(getId())) {
			textAfter = afterTexts.get(getId());
			setEnabled(false);
			tick.run();
		}
	}

	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		if (!endTimes.containsKey(getId())) {
			setText(textBefore);
		}
		return this;
	}

	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	/** 开始计时 */
	public void jishi() {
		endTimes.put(getId(), SystemClock.elapsedRealtime() + lenght);
		afterTexts.put(getId(), textAfter);
		setEnabled(false);
		// Dropping any pending tick keeps a second chain from running when jishi is called
		// mid-countdown.
		removeCallbacks(tick);
		tick.run();
	}

	public void Noclick() {
		setEnabled(false);
	}

	/** 可点击，并结束正在进行的计时 */
	public void canclick() {
		removeCallbacks(tick);
		endTimes.remove(getId());
		setText(textBefore);
		setEnabled(true);
	}
}
