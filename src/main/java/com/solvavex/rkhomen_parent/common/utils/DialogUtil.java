/*
 * Shows an alert with the AuthCode string: confirming opens LoginActivity and finishes the current
 * activity, while cancelling only dismisses the dialog.
 */
package com.solvavex.rkhomen_parent.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.solvavex.rkhomen_parent.ui.LoginActivity;
import com.solvavex.rkhomen_parent.ui.R;

/**
 * licensecode失效(300)或账号在别处登录时的提示框
 */
public class DialogUtil {

	public static void showDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示").setMessage(R.string.AuthCode).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent n_intent = new Intent();
				n_intent.setClass(activity, LoginActivity.class);
				activity.startActivity(n_intent);
				// Finishing the calling activity removes it from the back stack, so pressing Back
				// on the login screen does not return to it.
				activity.finish();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
}
