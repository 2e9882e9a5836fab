/*
 * Loads a garden introduction: onCreate asks HomeAPI.gardenDynamic for garden data, and onSuccess
 * stores the garden account and license code and keeps the garden's user name as phone. setHtml
 * then loads a web page whose path is that phone value. The account requested depends on the
 * stored garden type: for "1" it is the intent's OrgAccount, saved as the selected garden,
 * otherwise the user's own garden account. Back navigation walks the WebView history before
 * returning to HomeTabActivity with id 4.
 */
package com.solvavex.rkhomen_parent.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.DialogUtil;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.json.bean.GardenDynamic;

/**
 * 园所介绍之网页展示
 *
 */
@SuppressLint("NewApi")
public class GardenDynamic1Activity extends Activity implements ApiAsyncTask.ApiRequestListener {
	private WebView webView_my_around;
	private SharePreferenceUtil sharePreferenceUtil = null;
	private RelativeLayout no_net;
	private ImageView refresh;
	/**
	 * Read from the intent extra "OrgAccount" only when the stored garden type is "1".
	 */
	private String OrgAccount;
	/**
	 * Set in onSuccess before setHtml runs, because the page URL is built from it.
	 */
	private String phone;
	private LinearLayout LinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_dynamic1);
		initTopBar();
		webView_my_around = (WebView) findViewById(R.id.webView_my_around);
		webView_my_around.setDownloadListener(new MyWebViewDownLoadListener());
		LinearLayout = (LinearLayout)findViewById(R.id.LinearLayout);
		no_net = (RelativeLayout) findViewById(R.id.nonet);

		refresh = (ImageView) findViewById(R.id.refresh);
		// The listener runs only on a click, after onCreate has assigned sharePreferenceUtil
		// further down, and it repeats onCreate's request logic.
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(sharePreferenceUtil.getGardenDaType())) {
					// 得到intent对象
					Intent intent = getIntent();

					// 将数据从intent中取出
					OrgAccount = intent.getStringExtra("OrgAccount");
					sharePreferenceUtil.setSelectGarden(OrgAccount);
					if (!TextUtils.isEmpty(OrgAccount)) {
						HomeAPI.gardenDynamic(getApplicationContext(),
								GardenDynamic1Activity.this,
								sharePreferenceUtil.getLicenseCode(), null, sharePreferenceUtil.getSelectGarden());
					}
				} else {
					HomeAPI.gardenDynamic(getApplicationContext(),
							GardenDynamic1Activity.this, sharePreferenceUtil.getLicenseCode(), null, sharePreferenceUtil.getGardenAccount());
				}

			}
		});
		 findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                backButtonClicked();
	            }
	        });
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
		// With type "1" and an empty or missing OrgAccount, no request is sent at all, so the page
		// never loads.
		if("1".equals(sharePreferenceUtil.getGardenDaType())) {
			// 得到intent对象
			Intent intent = getIntent();

			// 将数据从intent中取出
			OrgAccount = intent.getStringExtra("OrgAccount");
			sharePreferenceUtil.setSelectGarden(OrgAccount);
			if (!TextUtils.isEmpty(OrgAccount)) {
				HomeAPI.gardenDynamic(getApplicationContext(),
						GardenDynamic1Activity.this,
						sharePreferenceUtil.getLicenseCode(), null, sharePreferenceUtil.getSelectGarden());
			}
		}else{
			HomeAPI.gardenDynamic(getApplicationContext(),
					GardenDynamic1Activity.this, sharePreferenceUtil.getLicenseCode(), null, sharePreferenceUtil.getGardenAccount());
		}
	}

	/**
	 * When offline, shows the no-network layout and hides the content; when online, does the
	 * reverse and loads the page.
	 */
	private void setHtml() {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}if (LinearLayout.getVisibility() == View.GONE) {
				LinearLayout.setVisibility(View.VISIBLE);
			}
			webView_my_around.getSettings().setJavaScriptEnabled(true);
			webView_my_around.loadUrl("http://y.kinderapp.example/"+phone);

			webView_my_around.setWebViewClient(new WebViewClient() {

				// Links with the "tel" scheme, compared case-insensitively, open the dialer with
				// that number. Any other link loads in this same WebView, and returning true stops
				// the WebView from handling it a second time.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					String p="tel";
					Uri uri = Uri.parse(url);
					if (!p.equalsIgnoreCase(uri.getScheme())) {

						//加载URL
						view.loadUrl(url);
					}else{
						Intent intent=new Intent(Intent.ACTION_DIAL,uri);
						startActivity(intent);
					}
					return true;
				}

			});
		} else {
			if (no_net.getVisibility() == View.GONE) {
				no_net.setVisibility(View.VISIBLE);
			}
			if (LinearLayout.getVisibility() == View.VISIBLE) {
				LinearLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化顶部标题栏
	 */
	private void initTopBar() {
		// The title text is passed as a literal rather than a string resource.
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),findViewById(R.id.btn_left)},
				new int[] { View.VISIBLE,View.VISIBLE},
				"园所介绍", R.drawable.img_back, 0,
				1, 5);
	}

	/**
	 * 当前类的退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed while the WebView has history, so back first steps through visited
		// pages.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			if (webView_my_around.canGoBack()) {
				webView_my_around.goBack();
				return true;
			} else {
				myIntent = new Intent(GardenDynamic1Activity.this,HomeTabActivity.class);
				myIntent.putExtra("id", 4);
				startActivity(myIntent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	public void backButtonClicked() {
		Intent myIntent = new Intent();
		if (webView_my_around.canGoBack()) {
			webView_my_around.goBack();
		} else {
			myIntent = new Intent(GardenDynamic1Activity.this,HomeTabActivity.class);
			myIntent.putExtra("id", 4);
			startActivity(myIntent);
			finish();
		}
	}
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
			// 园所动态
			case HomeAPI.ACTION_GARDEN_DYNAMIC: {
				GardenDynamic gardenDynamic = (GardenDynamic) obj;
				Gson gson = new Gson();
				String data = gson.toJson(obj);
				// A data status of 300 opens DialogUtil's dialog, and processing of the response
				// goes on.
				if (gardenDynamic.getMyStatus().getDataStatus() == 300) {
					DialogUtil.showDialog(GardenDynamic1Activity.this);
				}
				// Everything below, including the page load, happens only when the response
				// carries garden contact data.
				if (gardenDynamic.getGardenContact() != null) {
					String licenseCode = gardenDynamic.getMyStatus().getUserAuthCode();
					String GardenAccount = gardenDynamic.getGarden().getOrgAccount();
					phone=gardenDynamic.getGarden().getUserName();
					sharePreferenceUtil.setSelectGarden(GardenAccount);
					// Same rule as in the notice list: the stored code changes only to a
					// differing, non-empty server code.
					if (!TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())) {
						if (!sharePreferenceUtil.getLicenseCode()
								.equals(licenseCode)) {
							if (!TextUtils.isEmpty(licenseCode)) {
								sharePreferenceUtil.setLicenseCode(licenseCode);
							}
						}
					} else {
						if (!TextUtils.isEmpty(licenseCode)) {
							sharePreferenceUtil.setLicenseCode(licenseCode);
						}
					}
					setHtml();
				}
				break;
			}
			// 关注
			case HomeAPI.ACTION_ADD_MY_ATTENTION: {
				Comment mComment = (Comment) obj;
				String licenseCode = mComment.getUserAuthCode();
				if (mComment.getDataStatus() == 300) {
					DialogUtil.showDialog(GardenDynamic1Activity.this);
				}
				// Unlike the garden branch, this branch writes the server's code whenever it
				// differs from the stored one, even if that code is empty.
				if (sharePreferenceUtil.getLicenseCode().isEmpty()) {
					sharePreferenceUtil.setLicenseCode(licenseCode);
				} else {
					if (!sharePreferenceUtil.getLicenseCode().equals(licenseCode)) {
						sharePreferenceUtil.setLicenseCode(licenseCode);
					}
				}
				// The reply "OK" shows a fixed success toast; any other reply is shown to the user
				// as it came from the server.
				if ("OK".equals(mComment.getUserMsg())) {

					Toast.makeText(getApplicationContext(), "关注成功!",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), mComment.getUserMsg().toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;

		}
	}
	@Override
	public void onError(int method, int statusCode) {
		// The message is chosen by current connectivity, so a server failure and an offline device
		// show different toasts.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(GardenDynamic1Activity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(GardenDynamic1Activity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Hands each download URL to an ACTION_VIEW intent so another app opens it; the user agent,
	 * MIME type and length are ignored.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
