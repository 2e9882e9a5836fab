package com.solvavex.rkhomen_parent.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.ui.R;

/** 顶部标题栏（布局 top_bar：topBar_title、btn_left、btn_right） */
public class TopBar {

	/**
	 * @param views        {topBar_title, btn_left[, btn_right]}，与 visibilities 一一对应
	 * @param visibilities 每个View的可见状态
	 * @param leftImageRes 左按钮图片，0 不设置
	 * @param rightImageRes 右按钮图片，0 不设置
	 * @param leftType     1 = 返回键：页面没有自己设置左按钮监听时，点击关闭页面
	 * @param rightType    右按钮种类，由页面自己处理点击
	 */
	public static void createTopBar(final Activity activity, View[] views, int[] visibilities,
			String title, int leftImageRes, int rightImageRes, int leftType, int rightType) {
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(visibilities[i]);
		}
		((TextView) views[0]).setText(title);
		View btnLeft = activity.findViewById(R.id.btn_left);
		if (leftImageRes != 0) {
			((ImageView) btnLeft).setImageResource(leftImageRes);
		}
		if (rightImageRes != 0) {
			((ImageView) activity.findViewById(R.id.btn_right)).setImageResource(rightImageRes);
		}
		if (leftType == 1 && !btnLeft.hasOnClickListeners()) {
			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}
}
