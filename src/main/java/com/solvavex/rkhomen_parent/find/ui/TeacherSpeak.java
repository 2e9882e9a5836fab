/*
 * Reuses the Qinzihuati list with article type "4"; its layout resource is list_item_teacher, with
 * list id teacher_listview.
 */
package com.solvavex.rkhomen_parent.find.ui;

import com.solvavex.rkhomen_parent.ui.R;

/**
 * 老师说：发现里老师说类的文章列表，和亲子话题同样的列表
 */
public class TeacherSpeak extends Qinzihuati {

	public TeacherSpeak() {
		type = "4";
		layout = R.layout.list_item_teacher;
		title = R.string.teacherspeak;
		list = R.id.teacher_listview;
	}
}
