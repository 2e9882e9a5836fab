/*
 * Shows the installed app's versionName, read from PackageManager, in a TextView under a top bar
 * whose left button goes back. Creating the screen also stores "no" through setIsFirstIn in the
 * "saveUserParent" preferences. The back button and the hardware back key take the same path: they
 * open HomeTabActivity with extra "id" set to 4 and finish this screen.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;

/**
 * 版本信息界面
 */
public class VersionInfoActivity extends Activity {

    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * Stays "" when the package lookup fails, so the TextView then shows empty text.
     */
    private String version = "";
    private TextView version_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);

        initTopBar();

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                backButtonClicked();
            }
        });

        version_id = (TextView) findViewById(R.id.version_id);

        sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
                "saveUserParent");
        sharePreferenceUtil.setIsFirstIn("no");

        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            // Flags 0 asks only for the basic PackageInfo, which is enough for versionName.
            PackageInfo pi = pm.getPackageInfo(getApplicationContext().getPackageName(),
                    0);

            version = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        version_id.setText(version);
    }

    private void initTopBar() {
        // Both views are made visible; the title comes from the banbenxinxi string and the back
        // icon from img_back.
        TopBar.createTopBar(this, new View[]{
                findViewById(R.id.topBar_title),
                findViewById(R.id.btn_left)
        }, new int[]{View.VISIBLE, View.VISIBLE}, getString(R.string.banbenxinxi),
                R.drawable.img_back, 0, 1, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; after starting HomeTabActivity and finishing, the
        // event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myIntent = new Intent();
            myIntent = new Intent(this,
                    HomeTabActivity.class);
            myIntent.putExtra("id", 4);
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
        myIntent.putExtra("id", 4);
        startActivity(myIntent);
        finish();
    }
}
