/*
 * Shows a recipe page for each weekday in a ViewPager. Each page is the window of an activity
 * started through a LocalActivityManager. Two indicator rows follow the selected page: image dots
 * in layout_week_recipes and titles in linearLayout1. The selected dot is disabled and the
 * selected title is enabled. Dot taps, title taps and swipes all move the pager, and
 * onPageSelected calls setCurDot to keep currIndex in step. Without network at creation, the pages
 * are not built and a no-network panel with a refresh button shows; refresh builds them once the
 * network is back. The back key and the top-bar button both open HomeTabActivity with extra "id" 2
 * and finish.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.R;
import com.solvavex.rkhomen_parent.common.adapter.WeekRecipesPagerAdapter;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;

import java.util.ArrayList;

/**
 * 本周食谱的界面
 */
public class WeekRecipesActivity extends Activity implements
		View.OnClickListener {

	private ViewPager mPager;//页卡内容
	private ArrayList<View> listViews; // Tab页面列表
	private TextView monday; // 星期一
	private TextView tuesday; // 星期二
	private TextView wednesday; // 星期三
	private TextView thursday; // 星期四
	private TextView friday; // 星期五
	/**
	 * Indexed like the pages, 0 to 4, with each view's tag set to its index in initCursors.
	 */
	private ImageView[] cursors;// 表示每一个点
	private TextView[] cursors1;// 表示每一个标题
	private int currIndex = 0;// 当前页卡编号 默认第一页面
	/**
	 * Hosts the embedded day activities; it is created in single mode.
	 */
	private LocalActivityManager manager = null;
	private LinearLayout layout_week_recipes, linearLayout1;
	private RelativeLayout no_net;
	private ImageView refresh;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_recipes);
		// 在ViewPager当中使用intent加载Activity创建窗体
		manager = new LocalActivityManager(this, true);
		// Passes the saved state to the manager so it can restore embedded activities before any
		// are started.
		manager.dispatchCreate(savedInstanceState);
		no_net=(RelativeLayout)findViewById(R.id.nonet);
		refresh=(ImageView)findViewById(R.id.refresh);
		mPager = (ViewPager) findViewById(R.id.viewPager_week_recipes);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		layout_week_recipes = (LinearLayout) findViewById(R.id.layout_week_recipes);
		// While offline a tap does nothing. Otherwise it hides the panel, shows the pager and both
		// indicator rows, and builds the pages.
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(getApplicationContext())) {
					if (no_net.getVisibility() == View.VISIBLE)
						no_net.setVisibility(View.GONE);
					if (linearLayout1.getVisibility() == View.GONE)
						linearLayout1.setVisibility(View.VISIBLE);
					if (layout_week_recipes.getVisibility() == View.GONE)
						layout_week_recipes.setVisibility(View.VISIBLE);
					if (mPager.getVisibility() == View.GONE)
						mPager.setVisibility(View.VISIBLE);
					initView();
				}
			}
		});
		// The top bar and title listeners are set up before the network check, so they exist in
		// both branches.
		initTopBar();
		initTextView();
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			initView();
		} else {
			if (no_net.getVisibility() == View.GONE)
				no_net.setVisibility(View.VISIBLE);
			if (linearLayout1.getVisibility() == View.VISIBLE)
				linearLayout1.setVisibility(View.GONE);
			if (layout_week_recipes.getVisibility() == View.VISIBLE)
				layout_week_recipes.setVisibility(View.GONE);
			if (mPager.getVisibility() == View.VISIBLE)
				mPager.setVisibility(View.GONE);
		}
		// 通过 id 拿到 button
		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						backButtonClicked();
					}
				});
		// Marks "isFirstIn" as "no" every time this screen is created.
		sharePreferenceUtil=new SharePreferenceUtil(WeekRecipesActivity.this.getApplicationContext(), "saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
	}

	// The manager follows this screen's lifecycle. In single mode resume and pause reach the day
	// page started last; destroy reaches all of them.
	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}

	/**
	 * Pages are added Monday to Friday, so page index 0 to 4 matches the dot and title indices.
	 * The strings passed to getView are the manager's ids for the embedded activities.
	 */
	private void initView() {
		listViews = new ArrayList<View>();

		Intent intent_monday = new Intent(getApplicationContext(),
				RecipesOneActivity.class);
		listViews.add(getView("Monday", intent_monday));

		Intent intent_tuesday = new Intent(getApplicationContext(),
				RecipesTwoActivity.class);
		listViews.add(getView("Tuesday", intent_tuesday));

		Intent intent_wednesday = new Intent(getApplicationContext(),
				RecipesThreeActivity.class);
		listViews.add(getView("Wednesday", intent_wednesday));

		Intent intent_thursday = new Intent(getApplicationContext(),
				RecipesFourActivity.class);
		listViews.add(getView("Thursday", intent_thursday));

		Intent intent_friday = new Intent(getApplicationContext(),
				RecipesFiveActivity.class);
		listViews.add(getView("Friday", intent_friday));

		mPager.setAdapter(new WeekRecipesPagerAdapter(listViews));// 设置ViewPager的适配器
		mPager.setCurrentItem(0);// 默认参数选项卡索引
		// initCursors then resets both indicator rows to index 0, matching setCurrentItem(0).
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		initCursors();

	}

	/**
	 * The embedded activity's decor view becomes the page view held by the pager adapter.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Expects at least five children in each row, image views in the dot row and text views in the
	 * title row; only the dots get this activity as click listener.
	 */
	private void initCursors() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_week_recipes);
		LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		cursors = new ImageView[5];
		cursors1 = new TextView[5];
		for (int i = 0; i < 5; i++) {
			cursors[i] = (ImageView) linearLayout.getChildAt(i);
			cursors1[i] = (TextView) linearLayout1.getChildAt(i);
			// Every dot starts enabled and every title disabled; index 0 is then flipped to mark
			// it selected.
			cursors[i].setEnabled(true);
			cursors1[i].setEnabled(false);
			cursors[i].setOnClickListener(this);
			cursors[i].setTag(i);
			cursors1[i].setTag(i);
		}
		currIndex = 0; // 默认第一个效果
		cursors[currIndex].setEnabled(false);
		cursors1[currIndex].setEnabled(true);
	}

	/* 初始化标题显示 */
	private void initTextView() {
		monday = (TextView) findViewById(R.id.text_recipes_monday);
		tuesday = (TextView) findViewById(R.id.text_recipes_tuesday);
		wednesday = (TextView) findViewById(R.id.text_recipes_wednesday);
		thursday = (TextView) findViewById(R.id.text_recipes_thursday);
		friday = (TextView) findViewById(R.id.text_recipes_friday);

		monday.setOnClickListener(new MyOnClickListener(0));
		tuesday.setOnClickListener(new MyOnClickListener(1));
		wednesday.setOnClickListener(new MyOnClickListener(2));
		thursday.setOnClickListener(new MyOnClickListener(3));
		friday.setOnClickListener(new MyOnClickListener(4));
	}

	/**
	 * 初始化topbar
	 */
	private void initTopBar() {
		TopBar.createTopBar(this, new View[] {
						this.findViewById(R.id.topBar_title), this.findViewById(R.id.btn_left) },
				new int[2], this.getString(R.string.week_recipes),
				R.drawable.img_back, 0, 1, 0);

	}

	@Override
	public void onClick(View v) {
		// The tag set in initCursors gives the page index. setCurDot has no further effect if the
		// pager has already reported this page, because of its currIndex equality guard.
		int position = (Integer) v.getTag();
		setCurView(position);
		setCurDot(position);

	}

	/**
	 * 更新每个圆点和标题的选中状态
	 **/
	private void setCurDot(int positon) {
		// Ignores indices outside 0 to 4 and the page already marked. With currIndex 1 and
		// position 3, dot 3 is disabled, dot 1 enabled, title 3 enabled, title 1 disabled, and
		// currIndex becomes 3.
		if (positon < 0 || positon > 4 || currIndex == positon) {
			return;
		}
		cursors[positon].setEnabled(false);
		cursors[currIndex].setEnabled(true);

		cursors1[positon].setEnabled(true);
		cursors1[currIndex].setEnabled(false);

		currIndex = positon;
	}

	/**
	 * 切换到指定页面
	 */
	private void setCurView(int position) {
		// Same 0 to 4 range as setCurDot's guard.
		if (position < 0 || position >= 5) {
			return;
		}
		mPager.setCurrentItem(position);
	}

	/**
	 * 监听页卡的变化
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Swipes and setCurrentItem calls both arrive here, so the indicators follow the pager
			// however the page changed.
			setCurDot(arg0);
		}

	}

	/**
	 * 切换各个界面的监听
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}


	/**
	 * 用于检测用户单击的是否是返回键（keyCode ==KeyEvent.KEYCODE_BACK), 如果是，返回主界面。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent = new Intent(WeekRecipesActivity.this, HomeTabActivity.class);
			// Same extra value as in backButtonClicked; both exit paths must send the same value.
			myIntent.putExtra("id", 2);
			startActivity(myIntent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 返回按钮的点击事件
	 */
	public void backButtonClicked(){
		Intent myIntent = new Intent();
		myIntent = new Intent(WeekRecipesActivity.this, HomeTabActivity.class);
		myIntent.putExtra("id", 2);
		startActivity(myIntent);
		finish();
	}
}
