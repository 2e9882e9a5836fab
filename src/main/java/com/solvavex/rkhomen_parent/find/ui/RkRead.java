/*
 * Reuses the Qinzihuati list with article type "2" and its own layout, title and list id.
 */
package com.solvavex.rkhomen_parent.find.ui;

import com.solvavex.rkhomen_parent.ui.R;

/**
 * 阅读：发现里阅读类的文章列表，和亲子话题同样的列表
 */
public class RkRead extends Qinzihuati {

	public RkRead() {
		type = "2";
		layout = R.layout.rkread_layout;
		title = R.string.rkread;
		list = R.id.read_listview;
	}
}
