/*
 * Holds the logo, name, attention button and bind button views of one class row.
 */
package com.solvavex.rkhomen_parent.common.utils;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ClassHolder {
	public ImageView img_class_logo;
	public TextView text_class_name;
	public Button btn_class_attention;
	public Button btn_class_bind;
}
