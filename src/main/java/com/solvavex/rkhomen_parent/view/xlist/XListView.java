/*
 * Adds pull-to-refresh and load-more to a ListView, tracked by two flags, refreshing and loading,
 * which callers clear with stopRefresh and stopLoadMore. onTouchEvent grows the header while the
 * list is at its top. On release it either snaps the header to the content height and calls
 * onRefresh, or collapses it. setHeaderHeight keeps the arrow, spinner and hint in step with the
 * height. The footer's click and an idle scroll to the last row both go through startLoadMore, and
 * every scroll event is forwarded to the caller's own scroll listener.
 */
package com.solvavex.rkhomen_parent.view.xlist;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.ui.R;

/**
 * 下拉刷新、加载更多的ListView。自带一个刷新头（第0行，在调用者的头部之前）和一个"查看更多"脚。
 * 顶部下拉超过头部高度后松开 ⇒ onRefresh；点击脚或滚动到底 ⇒ onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Must be set before the user can trigger a refresh or a load, because both paths call it
	 * directly.
	 */
	private IXListViewListener listener;
	private OnScrollListener scrollListener;
	private View header, headerContent, headerArrow, headerProgress;
	private TextView headerHint, headerTime;
	private View footerContent, footerProgress, footerHint;
	/**
	 * pullLoad starts false, so load-more stays off and the footer hidden until
	 * setPullLoadEnable(true) is called.
	 */
	private boolean pullRefresh = true, pullLoad, refreshing, loading;
	/**
	 * lastY is -1 between gestures; onTouchEvent resets it from the first event it receives.
	 */
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// 头部外面包一层：改变内层高度即可露出刷新头
		LinearLayout headerWrap = new LinearLayout(context);
		header = inflater.inflate(R.layout.xlistview_header, null);
		// The header starts at height 0 inside its wrapper, so nothing shows until a pull sets its
		// layout height.
		headerWrap.addView(header, LinearLayout.LayoutParams.MATCH_PARENT, 0);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerArrow = header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added as a non-selectable header before any headers the caller adds, which makes it
		// position 0.
		addHeaderView(headerWrap, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setVisibility(View.GONE);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// super is called because the override below only stores the caller's listener.
		super.setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
			// The time label changes only when a refresh actually ends, and shows month-day
			// hour:minute.
			headerTime.setText(DateFormat.format("MM-dd kk:mm", System.currentTimeMillis()));
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerProgress.setVisibility(View.GONE);
			footerHint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = header.getLayoutParams().height;
			// The header follows the finger only when pull refresh is enabled and idle, position 0
			// is showing, and the header is already open or the move is downward. Dividing by 1.8
			// damps the pull: a 36 px move adds 20 px.
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				setHeaderHeight((int) (height + dy / 1.8f));
				// Selecting position 0 keeps the list pinned to its top while the header grows.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && header.getLayoutParams().height > 0) {
				// 拉过头部高度才刷新，否则收回
				refreshing = header.getLayoutParams().height > headerContent.getHeight();
				setHeaderHeight(refreshing ? headerContent.getHeight() : 0);
				if (refreshing) {
					listener.onRefresh();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 设置露出的头部高度并更新提示（下拉刷新 / 松开刷新数据 / 正在加载...） */
	private void setHeaderHeight(int height) {
		// Upward moves can give negative heights, which are clamped to 0.
		height = Math.max(height, 0);
		header.getLayoutParams().height = height;
		header.requestLayout();
		// ready uses the same threshold as the release check, so the hint switches exactly where
		// letting go would start a refresh.
		boolean ready = height > headerContent.getHeight();
		headerArrow.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
		headerArrow.setRotation(ready ? 180 : 0);
		headerProgress.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
		headerHint.setText(refreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void startLoadMore() {
		if (pullLoad && !loading) {
			loading = true;
			footerProgress.setVisibility(View.VISIBLE);
			footerHint.setVisibility(View.GONE);
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在底部（刷新头已滚出屏幕）时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
