/*
 * Sets the activity_main_class layout and a top bar titled from garden_search with a back icon;
 * the screen keeps no state of its own.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solvavex.rkhomen_parent.common.utils.TopBar;

/** 搜索幼儿园 */

public class SearchGardenActivity extends Activity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_class);
		initTopBar();

		}
	
	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[] { View.VISIBLE, View.VISIBLE }, getString(R.string.garden_search),
				R.drawable.img_back, 0, 1, 0);
	}

}
