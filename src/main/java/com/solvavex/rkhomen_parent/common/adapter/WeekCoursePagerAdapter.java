/*
 * Backs a ViewPager with a fixed list of prebuilt page views: each page is the list element at its
 * position, added to the container when instantiated and removed when destroyed, and the view
 * itself serves as the page key.
 */
package com.solvavex.rkhomen_parent.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 周课程：周一到周五五个页面的 ViewPager 适配器。
 */
public class WeekCoursePagerAdapter extends PagerAdapter {

	private List<View> mListViews;

	public WeekCoursePagerAdapter(List<View> listViews) {
		this.mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inserting at index 0 puts the page first among the container's children; the returned
		// view is the key that isViewFromObject compares by identity.
		container.addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mListViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
