/*
 * Holds one static activity reference shared across the app.
 */
package com.solvavex.rkhomen_parent.common;

import android.app.Activity;

public class BmobConstants {

	/** 无网络页面返回的页面 */
	public static Activity returnActivity;
}
