package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;

/**
 * 我的周边网页；右上角进入园所服务商
 */
public class MyAroundActivity extends Activity implements View.OnClickListener {
	private static final String URL = "http://app1.example/webpage/wdzb.html";
	private WebView webView_my_around;
	private RelativeLayout no_net;
	private ImageView refresh;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_around);
		initTopBar();
		webView_my_around = (WebView) findViewById(R.id.webView_my_around);
		webView_my_around.getSettings().setJavaScriptEnabled(true);
		webView_my_around.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		loadPage();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
	}

	/** 有网络时加载网页，没有时显示刷新 */
	private void loadPage() {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			no_net.setVisibility(View.GONE);
			webView_my_around.setVisibility(View.VISIBLE);
			webView_my_around.loadUrl(URL);
		} else {
			no_net.setVisibility(View.VISIBLE);
			webView_my_around.setVisibility(View.GONE);
		}
	}

	private void initTopBar() {
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
				new int[] { View.VISIBLE, View.VISIBLE, View.VISIBLE },
				getString(R.string.wodezhoubian), R.drawable.img_back,
				R.drawable.img_garden_agent, 1, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			loadPage();
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			// 园所服务商自己回到百宝箱
			startActivity(new Intent(this, GardenAgentActivity.class));
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView_my_around.canGoBack()) {
				webView_my_around.goBack();
			} else {
				backButtonClicked();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 回到百宝箱 */
	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 3);
		startActivity(myIntent);
		finish();
	}
}
