/*
 * Reuses ClassAfficheActivity as it is and only replaces the top-bar title once the parent's
 * onCreate has set the layout.
 */
package com.solvavex.rkhomen_parent.ui;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 园所公告详情：与班级公告详情相同的五个extra和布局（GardenAfficheRecordActivity.onItemClick 放入），标题为园所公告
 */
public class GardenAfficheActivity extends ClassAfficheActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.topBar_title)).setText(R.string.garden_notice_detail);
	}
}
