/*
 * Shows one picture full screen. Its URL is read from the "saveUserParent" preferences and passed
 * to ImageUtils.download. A loading dialog covers the screen for a fixed two seconds, and any
 * touch that reaches the activity closes it.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.widget.ImageLoadingDialog;

public class ShowImageActivity extends Activity {
	private ImageView image_shower;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		image_shower = (ImageView) findViewById(R.id.image_shower);
		ImageUtils.download(getApplicationContext(),
				sharePreferenceUtil.getPictureUrl(), image_shower);
		// 加载中对话框，点击外部不可取消
		final ImageLoadingDialog dialog = new ImageLoadingDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				// 在这里执行延时后的方法
				dialog.dismiss();

			}

		};
		// The dialog closes after 2000 ms whether or not the download has finished; nothing ties
		// it to the load.
		handler.postDelayed(r, 2000);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the touch; since it finishes on any event, the first touch-down
		// already closes the viewer.
		finish();
		return true;
	}

}
