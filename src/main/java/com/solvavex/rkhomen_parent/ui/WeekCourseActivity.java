/*
 * Shows the week's courses as five swipeable pages, one per weekday, each the window of a child
 * activity (WeekPageOneActivity to WeekPageFiveActivity) started through a LocalActivityManager.
 * Two rows follow the current page: dots in layout_week_course, where the disabled dot is current,
 * and day labels in linearLayout1, where the enabled label is current; currIndex names that page.
 * Label clicks, dot clicks and swipes all end in setCurrentItem, and onPageSelected keeps both
 * rows in step through setCurDot. Without a network the no-network panel replaces the pager until
 * refresh finds one. Back returns to HomeTabActivity with extra "id" set to 2.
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

import com.solvavex.rkhomen_parent.common.adapter.WeekCoursePagerAdapter;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;

import java.util.ArrayList;

/**
 * 本周课程界面
 */
public class WeekCourseActivity extends Activity implements View.OnClickListener {

    private SharePreferenceUtil sharePreferenceUtil;

    private ViewPager mPager;//页卡内容
    private ArrayList<View> listViews;//Tab页面列表
    private ImageView[] cursors;//底部小点图片
    private TextView[] cursors1;
    private int currIndex = 0;//当前页卡编号
    /**
     * Hosts the five day activities; it is created in single mode, and its lifecycle calls must
     * follow this activity's.
     */
    private LocalActivityManager manager = null;

    /**
     * Shown in place of the pager, the dot row and the label row when there is no network.
     */
    private RelativeLayout no_net;
    private ImageView refresh;

    private LinearLayout layout_week_course;
    private LinearLayout linearLayout1;

    private TextView monday;
    private TextView tuesday;
    private TextView wednesday;
    private TextView thursday;
    private TextView friday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_course);

        manager = new LocalActivityManager(this, true);
        // dispatchCreate must run before getView starts any day activity through the manager.
        manager.dispatchCreate(savedInstanceState);

        no_net = (RelativeLayout) findViewById(R.id.nonet);
        refresh = (ImageView) findViewById(R.id.refresh);

        // The listener reads linearLayout1, layout_week_course and mPager only on click, after
        // onCreate below has assigned them.
        refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If still offline, the click does nothing; once online, the hidden areas return
                // and the pages are built again.
                if (Utils.isNetworkAvailable(getApplicationContext())) {

                    if (no_net.getVisibility() == View.VISIBLE) {
                        no_net.setVisibility(View.GONE);
                    }

                    if (linearLayout1.getVisibility() == View.GONE) {
                        linearLayout1.setVisibility(View.VISIBLE);
                    }

                    if (layout_week_course.getVisibility() == View.GONE) {
                        layout_week_course.setVisibility(View.VISIBLE);
                    }

                    if (mPager.getVisibility() == View.GONE) {
                        mPager.setVisibility(View.VISIBLE);
                    }

                    initView();
                }
            }

        });

        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);

        layout_week_course = (LinearLayout) findViewById(R.id.layout_week_course);
        mPager = (ViewPager) findViewById(R.id.viewPager_week_course);

        initTopBar();
        initTextView();

        // Offline, initView does not run, so the pager gets no adapter and the cursor arrays stay
        // null until a refresh succeeds.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            initView();
        } else {

            if (no_net.getVisibility() == View.GONE) {
                no_net.setVisibility(View.VISIBLE);
            }

            if (linearLayout1.getVisibility() == View.VISIBLE) {
                linearLayout1.setVisibility(View.GONE);
            }

            if (layout_week_course.getVisibility() == View.VISIBLE) {
                layout_week_course.setVisibility(View.GONE);
            }

            if (mPager.getVisibility() == View.VISIBLE) {
                mPager.setVisibility(View.GONE);
            }
        }

        findViewById(R.id.btn_left).setOnClickListener(this);

        sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
                "saveUserParent");
        // Stores "no" through setIsFirstIn, as the version screen does.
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

    private void initView() {
        // Each call builds a new page list and adapter, so a refresh replaces all five pages.
        listViews = new ArrayList<View>();

        Intent intent1 = new Intent(getApplicationContext(),
                WeekPageOneActivity.class);
        // The string is the manager's key for the activity; the page order Monday to Friday
        // matches indexes 0 to 4, which the labels and dots use.
        listViews.add(getView("Monday", intent1));

        Intent intent2 = new Intent(getApplicationContext(),
                WeekPageTwoActivity.class);
        listViews.add(getView("Tuesday", intent2));

        Intent intent3 = new Intent(getApplicationContext(),
                WeekPageThreeActivity.class);
        listViews.add(getView("Wednesday", intent3));

        Intent intent4 = new Intent(getApplicationContext(),
                WeekPageFourActivity.class);
        listViews.add(getView("Thursday", intent4));

        Intent intent5 = new Intent(getApplicationContext(),
                WeekPageFiveActivity.class);
        listViews.add(getView("Friday", intent5));

        mPager.setAdapter(new WeekCoursePagerAdapter(listViews));
        // The pager starts on Monday; initCursors below sets currIndex to 0 to match it.
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        initCursors();
    }

    private void initCursors() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_week_course);
        LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);

        // The first five children of each row must be an ImageView and a TextView respectively, or
        // the casts fail.
        cursors = new ImageView[5];
        cursors1 = new TextView[5];
        for (int i = 0; i < 5; i++) {
            cursors[i] = (ImageView) linearLayout.getChildAt(i);
            cursors1[i] = (TextView) linearLayout1.getChildAt(i);

            cursors[i].setEnabled(true);
            cursors1[i].setEnabled(false);
            // Only dots route to this activity's onClick; their Integer tags carry the page index
            // it reads.
            cursors[i].setOnClickListener(this);

            cursors[i].setTag(i);
            cursors1[i].setTag(i);
        }
        currIndex = 0;
        cursors[currIndex].setEnabled(false);
        cursors1[currIndex].setEnabled(true);
    }


    private View getView(String id, Intent intent) {
        // The child activity's decor view becomes the page content, so the child's whole window is
        // shown inside the pager.
        return manager.startActivity(id, intent).getDecorView();
    }

    private void initTextView() {

        monday = (TextView) findViewById(R.id.text_course_monday);
        tuesday = (TextView) findViewById(R.id.text_course_tuesday);
        wednesday = (TextView) findViewById(R.id.text_course_wednesday);
        thursday = (TextView) findViewById(R.id.text_course_thursday);
        friday = (TextView) findViewById(R.id.text_course_friday);

        monday.setOnClickListener(new MyOnClickListener(0));
        tuesday.setOnClickListener(new MyOnClickListener(1));
        wednesday.setOnClickListener(new MyOnClickListener(2));
        thursday.setOnClickListener(new MyOnClickListener(3));
        friday.setOnClickListener(new MyOnClickListener(4));
    }

    private void initTopBar() {
        TopBar.createTopBar(this, new View[]{
                        findViewById(R.id.topBar_title),
                        findViewById(R.id.btn_left)
                }, new int[]{View.VISIBLE, View.VISIBLE}, getString(R.string.benzhoukecheng),
                R.drawable.img_back, 0, 1, 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            backButtonClicked();
        } else {
            // Any view other than btn_left arriving here is a dot, whose tag is its index.
            int position = (Integer) view.getTag();
            // Moving the pager also fires onPageSelected, which calls setCurDot with the same
            // index; the call below then returns at once because currIndex already matches.
            setCurView(position);
            setCurDot(position);
        }
    }


    private void setCurView(int position) {
        if (position < 0 || position >= 5) {
            return;
        }
        mPager.setCurrentItem(position);
    }


    private void setCurDot(int positon) {
        // Returns for an out-of-range index or the current page. For example, with currIndex 1 and
        // positon 3, dot 3 is disabled and dot 1 enabled, label 3 is enabled and label 1 disabled,
        // and currIndex becomes 3.
        if (positon < 0 || positon > 4 || currIndex == positon) {
            return;
        }
        cursors[positon].setEnabled(false);
        cursors[currIndex].setEnabled(true);
        cursors1[positon].setEnabled(true);
        cursors1[currIndex].setEnabled(false);
        currIndex = positon;

    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Covers swipes and setCurrentItem calls alike, keeping both rows on the shown page.
            setCurDot(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 头标点击监听
     */
    class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Only moves the pager; the highlight follows through onPageSelected.
            mPager.setCurrentItem(index);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as btn_left, and the event still goes to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myIntent = new Intent();
            myIntent = new Intent(this, HomeTabActivity.class);
            myIntent.putExtra("id", 2);
            startActivity(myIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击返回按钮的处理方法
     */
    public void backButtonClicked() {
        Intent myIntent = new Intent();
        myIntent = new Intent(this,
                HomeTabActivity.class);
        myIntent.putExtra("id", 2);
        startActivity(myIntent);
        finish();
    }
}
