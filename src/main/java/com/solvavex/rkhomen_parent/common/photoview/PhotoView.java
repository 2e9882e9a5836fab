/*
 * Shows a drawable through an image matrix built from two parts: a base matrix, recomputed in each
 * layout, that fits the image centred in the view, and a user matrix holding zoom and pan. Touches
 * go to a ScaleGestureDetector first and to a GestureDetector only when no pinch is in progress.
 * Each gesture edits the user matrix and calls apply, which combines the two, pushes the image
 * back against the view edges and sets it; the user scale is kept between 1 and 3.
 */
package com.solvavex.rkhomen_parent.common.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 可缩放的图片控件：双指缩放、双击放大/还原、放大后拖动。放在ViewPager里，
 * 拖到图片边缘时交给ViewPager翻页；单击转给父控件的点击事件。
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 3f;

	/** baseMatrix：图片居中适应控件；suppMatrix：用户的缩放和拖动 */
	private Matrix baseMatrix = new Matrix();
	private Matrix suppMatrix = new Matrix();
	/**
	 * Reused product of the base and user matrices, rebuilt by apply on every change.
	 */
	private Matrix drawMatrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx and dy are scroll distances, so the image is moved by their negatives to
				// follow the finger.
				suppMatrix.postTranslate(-dx, -dy);
				RectF r = apply();
				// 到了图片边缘，允许ViewPager翻页
				if ((dx < 0 && r.left >= 0) || (dx > 0 && r.right <= getWidth())) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Toggles: any scale above 1 goes back to 1, otherwise the image zooms to 2 around
				// the tap point.
				zoomTo(getScale() > 1f ? 1f : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return ((View) getParent()).performClick();
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Drawable d = getDrawable();
		baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		apply();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// At the start of each touch the parent is asked not to intercept, so panning a zoomed
			// image is not taken as a page swipe; onScroll lifts this again at the edges.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		scaleDetector.onTouchEvent(ev);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(ev);
		}
		return true;
	}

	/**
	 * Reads only the user matrix, so the base fit is not included; scaling is always uniform, so
	 * the X scale stands for both axes.
	 */
	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 以 (x, y) 为中心缩放到 scale 倍（1 ~ MAX_SCALE） */
	private void zoomTo(float scale, float x, float y) {
		// Turns the wanted absolute scale into a relative factor: at scale 2, asking for 5 clamps
		// to 3, giving a factor of 1.5.
		float factor = Math.max(1f, Math.min(MAX_SCALE, scale)) / getScale();
		suppMatrix.postScale(factor, factor, x, y);
		apply();
	}

	/** 修正位置（图片小于控件时居中，否则不留空边）并显示，返回图片当前区域 */
	private RectF apply() {
		Drawable d = getDrawable();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(r);
		float dx = fix(r.left, r.right, getWidth());
		float dy = fix(r.top, r.bottom, getHeight());
		// The correction is also added to the user matrix, so the next gesture starts from the
		// corrected position.
		suppMatrix.postTranslate(dx, dy);
		drawMatrix.postTranslate(dx, dy);
		r.offset(dx, dy);
		setImageMatrix(drawMatrix);
		return r;
	}

	private static float fix(float start, float end, int size) {
		// Example with size 100: span 0–80 fits, so shift (100-0-80)/2 = 10 to centre it; span
		// 20–220 leaves a gap at the start, shift -20; span -150–50 leaves a gap at the end, shift
		// 50.
		if (end - start <= size) {
			return (size - start - end) / 2;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
