/*
 * Adds no behavior; the constructor only forwards context and attributes to the parent class.
 */
package com.solvavex.rkhomen_parent.turnpage;

import android.content.Context;
import android.util.AttributeSet;

/** 与 view.xlist.MyGridView 相同：展开显示全部格子的GridView */
public class MyGridView extends com.solvavex.rkhomen_parent.view.xlist.MyGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
