/*
 * Shows the parent's list of bound babies and lets the user switch the current one. onCreate posts
 * a baby-data request through the Handler when the network is up, and onSuccess fills
 * babyAccountList in the server's row order and binds the adapter. Tapping a row asks the server
 * for that baby's approval status. The reply writes the baby, class and garden accounts into the
 * shared "saveUserParent" preferences and moves the adapter highlight. Both back paths open
 * HomeTabActivity with the stored tab type minus one.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavex.rkhomen_parent.common.adapter.BabyListChangeAdapter;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.BabyData;
import com.solvavex.rkhomen_parent.json.bean.BabyDataOne;
import com.solvavex.rkhomen_parent.json.bean.Comment;

import java.util.ArrayList;
import java.util.List;

/** 家长端    宝宝列表
 */
public class BabyListChangeActivity extends Activity implements ApiAsyncTask.ApiRequestListener,
        AdapterView.OnItemClickListener {

    private Handler mhandler;
    private SharePreferenceUtil sharePreferenceUtil;
    private ListView lv;
    /**
     * Accounts of the listed babies, in the same order as the adapter rows, so a click position
     * maps straight to an account; only a baby-data reply fills it.
     */
    public ArrayList<String> babyAccountList = new ArrayList<String>();
    private BabyListChangeAdapter adapter;

    /**
     * Holds the last row table from the server; each baby-data reply replaces it whole.
     */
    private List<BabyDataOne> list = new ArrayList<BabyDataOne>();
    /**
     * Counts consecutive failed baby-data requests; a successful baby-data reply sets it back to
     * zero.
     */
    private int retries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_list);

        sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
        initTopBar();
        lv = (ListView) findViewById(R.id.listView_baby_list);
        lv.setOnItemClickListener(this);
        mhandler = new Handler();

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                backButtonClicked();

            }
        });
        if (Utils.isNetworkAvailable(getApplicationContext())) {

            // The request is posted rather than sent inline, so it runs after onCreate returns.
            // Without a network nothing is requested and the list stays empty.
            mhandler.post(new Runnable() {
                public void run() {
                    // 家长端 宝宝信息
                    HomeAPI.getBabyData(getApplicationContext(),
                            BabyListChangeActivity.this,
                            sharePreferenceUtil.getLicenseCode(), null);
                }
            });

        }
        // 绑定还未通过审核
        if (sharePreferenceUtil.getBindType() == 1) {
            // A bind type of 1 shows this notice once and is then set back to 0, so later visits
            // stay silent.
            Toast.makeText(this, "当前绑定宝宝还未通过审核", Toast.LENGTH_SHORT).show();
            sharePreferenceUtil.setBindType(0);
        }

    }

    @Override
    protected void onDestroy() {
        // Example: with no stored baby account and loaded accounts [A, B], A becomes the stored
        // account; a non-empty stored account is never overwritten here.
        if (TextUtils.isEmpty(sharePreferenceUtil.getBabyAccount()) && babyAccountList.size() > 0) {
            // 如果当前未绑定 则将宝宝账号设置为数组里的第一个宝宝的账号
            sharePreferenceUtil.setBabyAccount(babyAccountList.get(0));
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The highlight is pinned to the stored baby before any request, so the tapped row is only
        // marked once the approval reply updates the stored account.
        adapter.selectIndex = sharePreferenceUtil.getBabyAccount();
        adapter.notifyDataSetChanged();
        // Position indexes babyAccountList, which lines up with the adapter rows because both come
        // from the same reply table.
        if (sharePreferenceUtil.getBabyAccount().equals(babyAccountList.get(position))) {
            // 点的是同一个宝宝
            Toast.makeText(getApplicationContext(), "已经是这个宝宝咯~", Toast.LENGTH_SHORT).show();
        } else {
            if (Utils.isNetworkAvailable(getApplicationContext())) {
                // 查询宝宝审核状态
                HomeAPI.getApprovalStatus(getApplicationContext(),
                        this, sharePreferenceUtil.getLicenseCode(), babyAccountList.get(position));
            } else {
                Toast.makeText(getApplicationContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * 初始化 顶部标题栏
     */
    private void initTopBar() {
        TopBar.createTopBar(this, new View[]{
                        this.findViewById(R.id.topBar_title), this.findViewById(R.id.btn_left)},
                new int[2],
                getString(R.string.baobaoliebiao),
                R.drawable.img_back,
                0, 1, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 当监听到keyCode为后退键的时候做相应的处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myIntent = new Intent(this, HomeTabActivity.class);
            // The tab index sent is one less than the stored tab type; the tab type of 2 set by
            // the bind screen opens tab 1.
            myIntent.putExtra("id", sharePreferenceUtil.getTabType() - 1);
            startActivity(myIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void backButtonClicked() {
        Intent myIntent = new Intent(this, HomeTabActivity.class);
        myIntent.putExtra("id", sharePreferenceUtil.getTabType() - 1);
        startActivity(myIntent);
        finish();
    }

    @Override
    public void onSuccess(int method, Object obj) {

        switch (method) {

            case HomeAPI.ACTION_GET_BABY_DATA: {

                //家长端宝宝信息获取(包含宝宝班级的基本信息)

                retries = 0;
                BabyData myBabyData = (BabyData) obj;

                // The reply's auth code replaces the stored one when none is stored or the two
                // differ, but an empty code never clears the stored one.
                String licenseCode = myBabyData.getMyStatus().getUserAuthCode();

                if (myBabyData.getMyStatus().getUserMsg().equals(getString(R.string.wuxiao))) {
                    Toast.makeText(this, R.string.againlogin, Toast.LENGTH_SHORT).show();
                }
                if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) ||
                        !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) &&
                        !TextUtils.isEmpty(licenseCode)) {

                    sharePreferenceUtil.setLicenseCode(licenseCode);
                }

                // Data status 300 opens the shared dialog from DialogUtil, and the rest of the
                // reply is still processed.
                if (myBabyData.getMyStatus().getDataStatus() == 300) {
                    DialogUtil.showDialog(this);
                }

                // A null or empty table leaves the list and the stored baby count as they were.
                if (myBabyData.getMyTable() != null && myBabyData.getMyTable().size() != 0) {

                    int babyNum = myBabyData.getMyTable().size();
                    sharePreferenceUtil.setBabyNum(babyNum);
                    if (babyNum == 0) {
                        backButtonClicked();
                    } else {
                        // Accounts are appended in table order, which keeps index t here equal to
                        // row t in the adapter.
                        for (int t = 0; t < babyNum; t++) {
                            babyAccountList.add(myBabyData.getMyTable().get(t).getStaffAccount());
                        }
                        // The adapter is given the stored baby account as its selection, so the
                        // current baby is marked as soon as the list appears.
                        list = myBabyData.getMyTable();
                        // 宝宝列表适配器
                        adapter = new BabyListChangeAdapter(
                                getApplicationContext(), this, myBabyData.getMyTable(), sharePreferenceUtil.getBabyAccount());
                        lv.setAdapter(adapter);
                    }
                }
                break;
            }

            case HomeAPI.ACTION_GET_APPROVAL_STATUS: {

                Comment myComment = (Comment) obj;
                String licenseCode = myComment.getUserAuthCode();
                if (myComment.getDataStatus() == 300) {
                    DialogUtil.showDialog(this);
                }
                if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) ||
                        !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) &&
                        !TextUtils.isEmpty(licenseCode)) {

                    sharePreferenceUtil.setLicenseCode(licenseCode);
                }

                // Only the exact message "OK" counts as a switch. Data status 2 means the bind is
                // not yet approved, and any other reply just shows the server's message and leaves
                // the preferences untouched.
                if ("OK".equals(myComment.getUserMsg())) {
                    // 切换宝宝成功
                    Toast.makeText(getApplicationContext(),
                            "切换宝宝成功", Toast.LENGTH_SHORT).show();
                    sharePreferenceUtil.setBindBaby("true");
                    // Each account is copied only when non-empty, so a missing field keeps the
                    // previous baby, class or garden account.
                    if (!TextUtils.isEmpty(myComment.getStaffAccount())) {
                        sharePreferenceUtil
                                .setBabyAccount(myComment.getStaffAccount());
                    }
                    if (!TextUtils.isEmpty(myComment.getDepAccount())) {
                        sharePreferenceUtil
                                .setClassAccount(myComment.getDepAccount());
                    }
                    if (!TextUtils.isEmpty(myComment.getOrgAccount())) {
                        sharePreferenceUtil
                                .setGardenAccount(myComment.getOrgAccount());
                    }

                    // Moving the highlight after the accounts are saved marks whichever baby
                    // account the reply left stored.
                    adapter.selectIndex = sharePreferenceUtil.getBabyAccount();
                    adapter.notifyDataSetChanged();

                } else if (myComment.getDataStatus() == 2) {
                    // 绑定未审核状态
                    Toast.makeText(getApplicationContext(),
                            "本宝宝的绑定，尚未通过老师的审核。", Toast.LENGTH_SHORT).show();
                    // The switch still takes effect here, but the bind flag is stored as "false"
                    // instead of "true".
                    sharePreferenceUtil.setBindBaby("false");
                    if (!TextUtils.isEmpty(myComment.getStaffAccount())) {
                        sharePreferenceUtil
                                .setBabyAccount(myComment.getStaffAccount());
                    }
                    if (!TextUtils.isEmpty(myComment.getDepAccount())) {
                        sharePreferenceUtil
                                .setClassAccount(myComment.getDepAccount());
                    }
                    if (!TextUtils.isEmpty(myComment.getOrgAccount())) {
                        sharePreferenceUtil
                                .setGardenAccount(myComment.getOrgAccount());
                    }

                    adapter.selectIndex = sharePreferenceUtil.getBabyAccount();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(),
                            myComment.getUserMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            }

            default:
                break;
        }

    }

    @Override
    public void onError(int method, int statusCode) {
        // The toast shows for any failed request, approval checks included, but only baby-data
        // requests are retried.
        Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
        // A failed baby list is requested again, up to three times in a row.
        if (method == HomeAPI.ACTION_GET_BABY_DATA && retries++ < 3)
            HomeAPI.getBabyData(getApplicationContext(), BabyListChangeActivity.this, sharePreferenceUtil.getLicenseCode(), null);
    }

}
