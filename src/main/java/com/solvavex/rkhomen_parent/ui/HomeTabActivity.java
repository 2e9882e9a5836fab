/*
 * Hosts the parent app's main screen as a five-tab TabHost whose tabs each launch an activity, and
 * slides the iv_mover image horizontally to sit under the selected tab. On creation it builds the
 * tabs, sends an upgrade-check broadcast, and registers a receiver for new-message broadcasts.
 * When the stored preferences say the user is logged in but no baby is bound, it also asks HomeAPI
 * for the approval status. Chat events arrive through the EventListener methods and play a
 * notification sound if voice is allowed; a forced-offline event opens a dialog that logs out. The
 * approval result updates the license code, bind flag and accounts kept in the "saveUserParent"
 * preferences.
 */
package com.solvavex.rkhomen_parent.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.im.BmobChatManager;
import cn.bmob.im.bean.BmobInvitation;
import cn.bmob.im.bean.BmobMsg;
import cn.bmob.im.inteface.EventListener;

import com.solvavex.rkhomen_parent.R;
import com.solvavex.rkhomen_parent.common.Session;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogTips;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.common.widget.BaseTabActivity;
import com.solvavex.rkhomen_parent.find.ui.FindMainActivity;
import com.solvavex.rkhomen_parent.json.bean.Comment;

public class HomeTabActivity extends BaseTabActivity implements
        TabHost.OnTabChangeListener, EventListener, ApiAsyncTask.ApiRequestListener {

    /**
     * Tags passed to newTabSpec in initView, in the order growth, class, teacher, treasure,
     * personal; onTabChanged receives one of them as tabId. The TAB_CLASS tag carries the
     * FindMainActivity tab and TAB_TEACHER carries the ClassAfterBindActivity tab.
     */
    public static final String TAB_GROWTH_RECORD = "growth";
    public static final String TAB_CLASS = "class";
    public static final String TAB_TEACHER = "teacher";
    public static final String TAB_TREASURE_BOX = "treasure";
    public static final String TAB_PERSONAL = "personal";

    /**
     * X offset in pixels where the next slide of mMover begins.
     */
    private int mStartX;
    private ImageView mMover;
    /**
     * Becomes true on the first pre-draw, once mMover has been sized to the current tab view, and
     * never resets.
     */
    private boolean mIsAnimationReady;
    private Session mSession;
    public TabHost mTabHost;
    NewBroadcastReceiver newReceiver;
    private SharePreferenceUtil spfuUtil;
    /**
     * Counts consecutive failed approval queries; onSuccess resets it to 0.
     */
    private int retries;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the login check below; initView and isBind each replace it with a new
        // instance on the same preference name.
        spfuUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
        setContentView(R.layout.activity_main_tab);
        initView();
        checkNewSplash();
        initNewMessageBroadCast();

        // The literals are on the left of equals, so a missing (null) preference simply skips the
        // request. Only the exact strings "true" and "false" trigger the approval query.
        if ("true".equals(spfuUtil.getLogin())) {
            if ("false".equals(spfuUtil.getBindBaby())) {
                HomeAPI.getApprovalStatus(getApplicationContext(), this, spfuUtil.getLicenseCode(), spfuUtil.getBabyAccount());
            }
        }
    }

    //发送检查更新的广播
    private void checkNewSplash(){
    	sendBroadcast(new Intent("com.solvavex.rkhome_teacher.broadcast.guide.CHECK_UPGRADE"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch swallows that and any other failure.
        try {
            unregisterReceiver(newReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 注册消息接收广播
     */
    private void initNewMessageBroadCast() {
        // 注册接收消息广播
        newReceiver = new NewBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("cn.bmob.new_msg");
        // Among ordered-broadcast receivers for this action, higher priority runs first. Because
        // onReceive aborts, receivers with lower priority don't get the broadcast.
        intentFilter.setPriority(3);
        registerReceiver(newReceiver, intentFilter);
    }

    private class NewBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 声音提示并终止广播继续传递
            refreshNewMsg(null);
            abortBroadcast();
        }
    }

    /** 新消息提示音，并保存收到的消息
     */
    private void refreshNewMsg(BmobMsg message) {
        // 声音提示
        boolean isAllow = spfuUtil.isAllowVoice();
        if(isAllow){
            Session.getInstance().getMediaPlayer().start();
        }
        // The broadcast path passes null and only plays the sound, while onMessage passes the real
        // message so it is also saved as received.
        if(message != null){
            BmobChatManager.getInstance(HomeTabActivity.this).
                    saveReceiveMessage(true, message);
        }
    }

    @Override
    public void onNetChange(boolean isNetConnected) {
        // Only loss of network is reported; reconnecting shows nothing.
        if(!isNetConnected){
            Toast.makeText(getApplicationContext(), "当前网络不可用,请检查您的网络!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAddUser(BmobInvitation message) {
        refreshInvite(message);
    }

    /**
     * Same sound rule as refreshNewMsg; the invitation itself is neither stored nor displayed
     * here.
     */
    private void refreshInvite(BmobInvitation message) {
        boolean isAllow = spfuUtil.isAllowVoice();
        if(isAllow){
            Session.getInstance().getMediaPlayer().start();
        }
    }

    private void initView() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Tabs are added after setup(). Their insertion order fixes indices 0 to 4, which
        // setCurrentTab and the "id" extra rely on.
        mTabHost.setup();

        TabHost.TabSpec tabNews = mTabHost
                .newTabSpec(TAB_GROWTH_RECORD)
                .setIndicator(
                        createTabView(getApplicationContext(),
                                getString(R.string.main_tab_news),
                                R.drawable.main_tab_growth_record_selector))
                .setContent(new Intent(HomeTabActivity.this, NewsActivity.class));
        mTabHost.addTab(tabNews);

        TabHost.TabSpec tabFind = mTabHost
                .newTabSpec(TAB_CLASS)
                .setIndicator(
                        createTabView(getApplicationContext(),
                                getString(R.string.find),
                                R.drawable.main_tab_class_selector))
                .setContent(new Intent(HomeTabActivity.this, FindMainActivity.class));
        mTabHost.addTab(tabFind);

        TabHost.TabSpec tabClass = mTabHost
                .newTabSpec(TAB_TEACHER)
                .setIndicator(
                        createTabView(getApplicationContext(),
                                getString(R.string.main_tab_class),
                                R.drawable.main_tab_teacher_selector))
                .setContent(new Intent(HomeTabActivity.this, ClassAfterBindActivity.class));
        mTabHost.addTab(tabClass);

        TabHost.TabSpec tabTreasureBox = mTabHost
                .newTabSpec(TAB_TREASURE_BOX)
                .setIndicator(
                        createTabView(getApplicationContext(),
                                getString(R.string.main_tab_treasure_box),
                                R.drawable.main_tab_treasure_box_selector))
                .setContent(new Intent(HomeTabActivity.this, TreasureBoxActivity.class));
        mTabHost.addTab(tabTreasureBox);

        TabHost.TabSpec tabPersonal = mTabHost
                .newTabSpec(TAB_PERSONAL)
                .setIndicator(
                        createTabView(getApplicationContext(),
                                getString(R.string.main_tab_personal),
                                R.drawable.main_tab_personal_selector))
                .setContent(new Intent(HomeTabActivity.this, PersonalActivity.class));
        mTabHost.addTab(tabPersonal);

        // 监听视图树观察者,布局完毕后再获取宽度和高度
        mTabHost.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (!mIsAnimationReady) {
                            initTabAnimationParameter();
                        }
                        // Returning true lets the frame draw; false would cancel it.
                        return true;
                    }
                });

		/*
         * 动画弹出
		 */
        spfuUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
        spfuUtil.setIsFirst(false);
        String first = spfuUtil.getIsFirstIn();
        // "ok" forces the second tab (index 1). Otherwise the index comes from the launching
        // intent's "id" extra, defaulting to 0.
        if ("ok".equals(first)) {
            mTabHost.setCurrentTab(1);
            WindowManager wm = this.getWindowManager();
            // Screen width minus 20 is split into fifths with integer division. For example, width
            // 1080 gives 1060; 1060 / 5 = 212, times tab 3 = 636. Start and end are equal, so the
            // animation only places the mover at that x, and fillAfter keeps it there.
            int widths = wm.getDefaultDisplay().getWidth() - 20;
            int endX = widths / 5 * 1;
            mStartX = widths / 5 * 1;
            TranslateAnimation anim = new TranslateAnimation(mStartX, endX, 0,
                    0);
            anim.setFillAfter(true);
            mMover = (ImageView) this.findViewById(R.id.iv_mover);
            // Fixed 144 by 128 pixel size until the first pre-draw replaces it with the current
            // tab view's size.
            mMover.setLayoutParams(new FrameLayout.LayoutParams(144, 128));
            mMover.startAnimation(anim);
        } else {
            Intent it = getIntent();
            int tab = it.getIntExtra("id", 0);
            mTabHost.setCurrentTab(tab);
            WindowManager wm = this.getWindowManager();
            int widths = wm.getDefaultDisplay().getWidth() - 20;
            int endX = widths / 5 * tab;
            mStartX = widths / 5 * tab;
            TranslateAnimation anim = new TranslateAnimation(mStartX, endX, 0,
                    0);
            anim.setFillAfter(true);
            mMover = (ImageView) this.findViewById(R.id.iv_mover);
            mMover.setLayoutParams(new FrameLayout.LayoutParams(144, 128));
            mMover.startAnimation(anim);
        }

        // Set after setCurrentTab, so the initial selection doesn't trigger onTabChanged and its
        // 200 ms slide.
        mTabHost.setOnTabChangedListener(HomeTabActivity.this);
    }

    // 判断是否绑定
    private Boolean isBind() {
        spfuUtil = new SharePreferenceUtil(
                getApplicationContext(), "saveUserParent");
        // Only the exact string "false" counts as unbound; null or any other value returns true.
        if ("false".equals(spfuUtil.getBindBaby())) {
            return false;
        } else {
            return true;
        }
    }

    private void initTabAnimationParameter() {
        // Set first so the pre-draw listener won't run this again.
        mIsAnimationReady = true;
        // 获取宽度和高度
        int width = mTabHost.getCurrentTabView().getWidth();
        int height = mTabHost.getCurrentTabView().getHeight();
        mMover = (ImageView) findViewById(R.id.iv_mover);
        mMover.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    /**
     * 创建一个标签视图
     *
     * @param context 上下文
     * @param title   标题
     * @param image   图标
     */
    private View createTabView(Context context, String title, int image) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied here; the
        // TabWidget gives the view its own layout params when it adds it.
        View view = LayoutInflater.from(context).inflate(
                R.layout.activity_main_tab_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_widget_icon);
        imageView.setImageResource(image);
        TextView textView = (TextView) view.findViewById(R.id.tab_widget_content);
        textView.setText(title);
        return view;
    }

    @Override
    public void onTabChanged(String tabId) {
        Log.i("11", tabId);
        View view = getTabHost().getCurrentTabView();
        // The tab's left edge within its parent, in pixels, which can differ from the width/5
        // estimate in initView. Moving from a tab at 0 to one with left 432 slides the mover from
        // 0 to 432 over 200 ms.
        int endX = view.getLeft();
        Log.i("mStartX", mStartX + "");
        Log.i("endX", endX + "");
        // mStartX holds the left edge of the previously selected tab; initView sets it for the
        // tab shown first.
        TranslateAnimation anim = new TranslateAnimation(mStartX, endX, 0, 0);
        anim.setDuration(200);
        anim.setFillAfter(true);
        // mMover is normally assigned in initView; this prevents a null mMover at startAnimation.
        if (mMover == null) {
            initTabAnimationParameter();
        }
        mMover.startAnimation(anim);
        // The next change starts where this one ended.
        mStartX = endX;
    }

    @Override
    public void onMessage(BmobMsg message) {
        refreshNewMsg(message);
    }

    /**
     * Read receipts are ignored.
     */
    @Override
    public void onReaded(String conversionId, String msgTime) {
    }

    @Override
    public void onOffline() {
        showOfflineDialog(this);
    }

    /** 显示强制下线的对话框
     */
    public void showOfflineDialog(final Context context) {
        // No cancel listener is set here; the confirm button is the only handled action.
        DialogTips dialog = new DialogTips(this, "您的账号已在其他设备上登录!",
                "重新登录");
        // 设置成功事件
        dialog.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int userId) {
                // The session is cleared before LoginActivity starts. finish() then removes the
                // tabs so Back does not return to them.
                Session.getInstance().logout();
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onSuccess(int method, Object obj) {
        // Only the approval-status action is handled; other method codes are ignored.
        switch (method) {
            case HomeAPI.ACTION_GET_APPROVAL_STATUS:
                // Resetting gives a later series of failures its full three retries.
                retries = 0;
                Comment comment = (Comment) obj;
                String newLicenseCode = comment.getUserAuthCode();
                //dataStatus 为 300 时弹框提示
                if (comment.getDataStatus() == 300) {
                    DialogUtil.showDialog(HomeTabActivity.this);
                }
                // Net effect is that a non-empty new code replaces a different stored code, and an
                // empty new code never overwrites. For example, stored "A" with new "" keeps "A".
                if (!TextUtils.isEmpty(spfuUtil.getLicenseCode())) {
                    if (!spfuUtil.getLicenseCode().equals(newLicenseCode)) {
                        if (!TextUtils.isEmpty(newLicenseCode)) {
                            spfuUtil.setLicenseCode(newLicenseCode);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(newLicenseCode)) {
                        spfuUtil.setLicenseCode(newLicenseCode);
                    }
                }
                // Only the exact message "OK" marks the baby as bound. Each account is copied only
                // when non-empty, so earlier values survive blanks. Any other message leaves the
                // flag as it was and sends no new query.
                if ("OK".equals(comment.getUserMsg())) {
                    //审核通过
                    spfuUtil.setBindBaby("true");
                    if (!TextUtils.isEmpty(comment.getStaffAccount())) {
                        spfuUtil.setBabyAccount(comment.getStaffAccount());
                    }
                    if (!TextUtils.isEmpty(comment.getDepAccount())) {
                        spfuUtil.setClassAccount(comment.getDepAccount());
                    }
                    if (!TextUtils.isEmpty(comment.getOrgAccount())) {
                        spfuUtil.setGardenAccount(comment.getOrgAccount());
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int method, int statusCode) {
        // Connectivity decides the message: with a network present, the failure is blamed on the
        // server.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(HomeTabActivity.this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(HomeTabActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
        // While the baby is still unbound, a failed request sends the same approval query again,
        // up to three times in a row.
        if ("false".equals(spfuUtil.getBindBaby()) && retries++ < 3) {
            // The post-increment compares before adding, so counts 0, 1 and 2 pass. The fourth
            // consecutive failure sees 3 and stops, and retries keeps growing on later failures
            // until a success resets it.
            HomeAPI.getApprovalStatus(getApplicationContext(), this, spfuUtil.getLicenseCode(), spfuUtil.getBabyAccount());
        }
    }
}
