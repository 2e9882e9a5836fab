/*
 * Shows a web page in a WebView with JavaScript on, or a no-network layout when the device is
 * offline. A refresh image retries the load and swaps the two views back once the network is
 * available. Links open inside the same WebView. Back first steps through page history, and leaves
 * for HomeTabActivity only when there is none.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvavex.rkhomen_parent.R;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;

public class DianduShuwuActivity extends Activity {
	private WebView webView_diandu_shuwu; // 网页控件
	private SharePreferenceUtil sharePreferenceUtil;
	private RelativeLayout no_net;
	private ImageView refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diandu_shuwu);
		initTopBar();
		webView_diandu_shuwu = (WebView) findViewById(R.id.webView_diandu_shuwu); // 获取WebView对象
		WebSettings settings = webView_diandu_shuwu.getSettings(); // 获取设置
		settings.setJavaScriptEnabled(true); // 启用JavaScript
		
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);

		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isNetworkAvailable(getApplicationContext())){
					// 如果网络连接有 加载网页
					if (no_net.getVisibility() == View.VISIBLE) {
						no_net.setVisibility(View.GONE);
					}
					if (webView_diandu_shuwu.getVisibility() == View.GONE) {
						webView_diandu_shuwu.setVisibility(View.VISIBLE);
					}
					webView_diandu_shuwu.loadUrl("http://app1.example/webpage/dds.html");
					// Handling each URL in this WebView keeps the user inside the screen, instead
					// of handing links to an outside browser.
					webView_diandu_shuwu.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(
								WebView view, String url) {
							view.loadUrl(url);
							return true;
						}
					});
				}
			}
		});

		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// 如果网络连接有 加载网页
			webView_diandu_shuwu.loadUrl("http://app1.example/webpage/dds.html");
			webView_diandu_shuwu.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
		} else {
			// Offline at start: the web view is hidden, and the no-network layout with its refresh
			// image is shown instead.
			if (no_net.getVisibility() == View.GONE) {
				no_net.setVisibility(View.VISIBLE);
			}
			if (webView_diandu_shuwu.getVisibility() == View.VISIBLE) {
				webView_diandu_shuwu.setVisibility(View.GONE);
			}
		}

		// 返回按钮
		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backButtonClicked();
					}
				});
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserParent");
		// Records in preferences that this screen has been entered.
		sharePreferenceUtil.setIsFirstIn("no"); // 标记已进入过点读书屋
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化标题栏的view和layout
	 */
	private void initTopBar() {
		TopBar.createTopBar(
				this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) }, new int[2],
				getString(R.string.diandushuwu), R.drawable.img_back,
				0, 1, 0);

	}
	
	/**
	 * 按返回键 回到主界面Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through the page history first, and the key is consumed while history
			// remains.
			if (webView_diandu_shuwu.canGoBack()) {
				// 如果浏览器可以后退
				webView_diandu_shuwu.goBack();
				return true;
			} else {
					Intent myIntent = new Intent();
					myIntent = new Intent(this, HomeTabActivity.class);
					// The "id" extra of 3 is passed to HomeTabActivity on both exits from this
					// screen.
					myIntent.putExtra("id",3);
					startActivity(myIntent);
					finish();
				}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回上层界面
	 */
	public void backButtonClicked() {
					Intent myIntent = new Intent();
					myIntent = new Intent(this, HomeTabActivity.class);
					myIntent.putExtra("id", 3);
					startActivity(myIntent);
					finish();
	}

}
