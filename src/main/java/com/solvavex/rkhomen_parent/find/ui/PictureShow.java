/*
 * A full-screen pager over the image addresses passed in imageString. It opens at the index given
 * by the CurrentId string, and a click on the pager closes the activity. Each page's PhotoView is
 * built in instantiateItem, which loads its bitmap synchronously, and removed again in
 * destroyItem.
 */
package com.solvavex.rkhomen_parent.find.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.solvavex.rkhomen_parent.common.photoview.PhotoView;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.view.xlist.ViewPager;

/**
 * 全屏看图：imageString(以;分隔的图片地址)，从第CurrentId张开始，点一下关闭
 */
public class PictureShow extends Activity {
	private ViewPager mViewPager;
	private String[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showpicture);
		// 每页的图片由ImageUtils.returnBitMap在主线程读取
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		Intent intent = getIntent();
		// Example: "a;b;c" gives three pages.
		images = intent.getStringExtra("imageString").split("\\;");
		mViewPager = (ViewPager) findViewById(R.id.pagerview);
		mViewPager.setAdapter(new SamplePagerAdapter());
		// CurrentId must be a decimal string: "2" opens the third image.
		mViewPager.setCurrentItem(Integer.parseInt(intent.getStringExtra("CurrentId")));
		mViewPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// ViewPager calls this on demand for the current page and its neighbours.
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setImageDrawable(new BitmapDrawable(getResources(), ImageUtils.returnBitMap(images[position])));
			// The view is added to the container and returned as the page key; isViewFromObject
			// depends on that identity.
			container.addView(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
