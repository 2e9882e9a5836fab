/*
 * Measures the grid with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a
 * MeasureSpec can hold, so the grid takes the full height of all its rows.
 */
package com.solvavex.rkhomen_parent.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 放在可滚动父布局里的GridView：按全部内容测量高度，所有格子都显示 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
