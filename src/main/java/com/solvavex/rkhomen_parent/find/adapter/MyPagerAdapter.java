/*
 * Serves ViewPager pages from a fixed list of ImageViews, handing out the same view for every page
 * that maps to it.
 */
package com.solvavex.rkhomen_parent.find.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvavex.rkhomen_parent.find.json.bean.BannerDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页广告条：无限循环，第i页显示第 i % size 张图片
 */
public class MyPagerAdapter extends PagerAdapter {
	private ArrayList<ImageView> images;

	public MyPagerAdapter(ArrayList<ImageView> images, Context context, List<BannerDate> banners) {
		this.images = images;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages make the end practically unreachable, so swiping appears
		// endless.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 images, position 7 uses images.get(1).
		ImageView image = images.get(position % images.size());
		// 图片少时同一个ImageView会被再次加入：先从原来的父View中移除
		if (image.getParent() != null) {
			((ViewGroup) image.getParent()).removeView(image);
		}
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不移除：图片少时同一个ImageView同时是别的页面，移除会让那一页变空；再次显示时instantiateItem会重新加入
	}
}
