/*
 * Sets each view's visibility from the same index of visibilities, then puts the title on
 * views[0], which must be a TextView.
 */
package com.solvavex.rkhomen_parent.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/** 相册顶部标题栏（布局 top_bar2：text_album_name、image_left、image_right） */
public class TopBar2 {

	public static void createTopBar(Activity activity, View[] views, int[] visibilities, String title) {
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(visibilities[i]);
		}
		((TextView) views[0]).setText(title);
	}
}
