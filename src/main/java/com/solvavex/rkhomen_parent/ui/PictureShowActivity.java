/*
 * Shows a swipeable full-screen gallery of the images named in the comma-separated "picture_name"
 * extra. Each name is prefixed with a base path picked by the "sourceFrom" extra:
 * DownImgAsynTask.myJpgPath for "Url", or the "myJpgPath" extra for "Sd_Card". For each page the
 * adapter builds a PhotoView, loading the bitmap through ImageUtils.returnBitMap for URLs or
 * decoding the file for SD-card paths. A click on the pager finishes the activity, and touch
 * dispatch catches IllegalArgumentException.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.solvavex.rkhomen_parent.R;
import com.solvavex.rkhomen_parent.common.photoview.PhotoView;
import com.solvavex.rkhomen_parent.common.utils.DownImgAsynTask;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.view.xlist.ViewPager;

import java.util.ArrayList;

public class PictureShowActivity extends Activity {

	private ViewPager mViewPager;
	private ProgressDialog mDialog;
	/**
	 * Starts at 0, so the pager opens on the first image; instantiateItem then overwrites it with
	 * each page position it builds, so it holds the last page built, not always the one on screen.
	 */
	private int id = 0;
	private String imageString;
	private String myJpgPath;
	private String source_from;
	private String[] images;
	private ImageView pictrueImageView;
	private ArrayList<String> imageUrl = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pictureshow);
		Intent intent = getIntent();
		imageString = intent.getStringExtra("picture_name");
		source_from = intent.getStringExtra("sourceFrom");
		// sourceFrom must be present; any value other than "Url" or "Sd_Card" leaves myJpgPath
		// null.
		if (source_from.equals("Url")) {
			myJpgPath = DownImgAsynTask.myJpgPath;
		} else if (source_from.equals("Sd_Card")) {
			myJpgPath = intent.getStringExtra("myJpgPath");
		}
		// For example, "a.jpg,b.jpg" with base "/p/" gives "/p/a.jpg" and "/p/b.jpg"; a trailing
		// comma adds nothing, since split drops trailing empty strings.
		images = imageString.split("\\,");
		for (int i = 0; i < images.length; i++) {
			imageUrl.add(myJpgPath + images[i]);
		}
		initview();
	}

	private void initview() {
		mViewPager = (ViewPager) findViewById(R.id.imageView_picture);
		mViewPager.setAdapter(new SamplePagerAdapter());
		mViewPager.setCurrentItem(id);

		mViewPager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.v("idid", id + "backkkkk");
				finish();
			}
		});
	}

	class SamplePagerAdapter extends PagerAdapter {
		/**
		 * One field shared by all pages, holding whichever bitmap was loaded last.
		 */
		Bitmap bitmap;

		@Override
		public int getCount() {
			return imageUrl.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			id = position;
			Log.v("idid", String.valueOf(id));
			PhotoView photoView = new PhotoView(container.getContext());
			// Neither branch runs for an unknown source, so the page reuses the previous bitmap or
			// null.
			if (source_from.equals("Url")) {
				// 访问服务器取到图片
				bitmap = ImageUtils.returnBitMap(imageUrl.get(position));
			} else if (source_from.equals("Sd_Card")) {
				// 直接访问同一下的文件夹里面取图片
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1; // 按原尺寸解码
				bitmap = BitmapFactory.decodeFile(imageUrl.get(position),
						options);
			}

			Drawable drawable = new BitmapDrawable(bitmap);
			photoView.setImageDrawable(drawable);
			// The page fills the container, and the returned view is also the key that
			// isViewFromObject compares by identity.
			container.addView(photoView, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The recycle check below looks only at the shared field, not at the image of the page
			// being removed.
			container.removeView((View) object);
			if (bitmap != null && bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			System.gc();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			// An IllegalArgumentException raised while dispatching is printed and the event is
			// reported as unhandled by returning false.
			return super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
