/*
 * Dialog without a title bar that shows the loading layout; Android requires the feature to be
 * requested before setContentView.
 */
package com.solvavex.rkhomen_parent.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.solvavex.rkhomen_parent.ui.R;

/** 图片加载中的对话框 */
public class ImageLoadingDialog extends Dialog {

	public ImageLoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_imageloading);
	}
}
