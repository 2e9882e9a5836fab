/*
 * Shows a fixed web page with JavaScript enabled in a WebView, under a top bar that has a title
 * and a back button. The back button and the hardware back key both go to HomeTabActivity with
 * extra id 3 and close this screen, without stepping through the WebView's history.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;

/**
 * 园所服务商咨询网页
 *
 */
public class GardenAgentActivity extends Activity  {
    private WebView webView_garden_agent;
    private SharePreferenceUtil sharePreferenceUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garden_agent);
        initTopBar();
        // The page loads once in onCreate; there is no connectivity check or retry here.
        webView_garden_agent=(WebView) findViewById(R.id.webView_garden_agent);
        webView_garden_agent.getSettings().setJavaScriptEnabled(true);
        webView_garden_agent.loadUrl("http://app1.kinderapp.example/webpage/ysfw-zixun.html");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonClicked();
            }
        });

        sharePreferenceUtil = new SharePreferenceUtil(
                getApplicationContext(), "saveUserParent");
        // Marks the "saveUserParent" preferences as no longer first-in each time this screen
        // opens.
        sharePreferenceUtil.setIsFirstIn("no");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化顶部标题栏
     */
    private void initTopBar() {
        // Only the title and back button are passed in, and 0 is given in place of a right-button
        // drawable.
        TopBar.createTopBar(this,
                new View[]{findViewById(R.id.topBar_title),
                        findViewById(R.id.btn_left)},
                new int[]{View.VISIBLE, View.VISIBLE},
                getString(R.string.yuansuofuwushang), R.drawable.img_back, 0,
                1, 0);
    }

    /**
     * 当前类的退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Navigates to tab 3 of the home screen and then lets the superclass handle the key as
        // well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent myIntent = new Intent();
            myIntent = new Intent(GardenAgentActivity.this,HomeTabActivity.class);
            myIntent.putExtra("id", 3);
            startActivity(myIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    public void backButtonClicked() {
        Intent myIntent = new Intent();
        myIntent = new Intent(GardenAgentActivity.this,HomeTabActivity.class);
        myIntent.putExtra("id", 3);
        startActivity(myIntent);
        finish();
    }
}
