/*
 * Reuses the weekly course pager adapter unchanged for the weekly recipe pages; only the
 * constructor is passed through.
 */
package com.solvavex.rkhomen_parent.common.adapter;

import android.view.View;

import java.util.List;

/**
 * 周食谱：周一到周五五个页面的 ViewPager 适配器，和周课程的一样。
 */
public class WeekRecipesPagerAdapter extends WeekCoursePagerAdapter {

	public WeekRecipesPagerAdapter(List<View> listViews) {
		super(listViews);
	}
}
