/*
 * Makes the list report the full height of all its rows, so a scrolling parent lays out every row.
 */
package com.solvavex.rkhomen_parent.find.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 放在ScrollView里的ListView：按全部内容测量高度，所有行都显示 */
public class ListviewForScroll extends ListView {

	public ListviewForScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits, and
		// AT_MOST lets ListView add up all row heights.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
