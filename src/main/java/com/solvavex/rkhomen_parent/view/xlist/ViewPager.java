/*
 * Wraps the support ViewPager's touch interception so that an IllegalArgumentException thrown
 * there is caught and the event is simply not intercepted.
 */
package com.solvavex.rkhomen_parent.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** 图片浏览用的ViewPager：多点缩放时父类可能抛出IllegalArgumentException，这里忽略 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
