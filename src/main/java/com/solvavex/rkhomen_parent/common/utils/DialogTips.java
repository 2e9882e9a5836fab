/*
 * An AlertDialog with a message and one positive button, whose label is kept until a listener is
 * set.
 */
package com.solvavex.rkhomen_parent.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** 只有一个按钮的提示对话框 */
public class DialogTips extends AlertDialog {

	private String buttonText;

	public DialogTips(Context context, String message, String buttonText) {
		super(context);
		setMessage(message);
		this.buttonText = buttonText;
	}

	/** 按钮点击时回调，参数为本对话框 */
	public void SetOnSuccessListener(DialogInterface.OnClickListener listener) {
		// The button only appears after this call, since the label alone is never registered.
		setButton(BUTTON_POSITIVE, buttonText, listener);
	}
}
