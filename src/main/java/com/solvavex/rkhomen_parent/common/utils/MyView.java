/*
 * Plain ImageView subclass that adds only the constructor used when inflating from layout XML.
 */
package com.solvavex.rkhomen_parent.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 相册单张图片的显示控件（"保存"时由Session.screenShot截取） */
public class MyView extends ImageView {

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
