/*
 * Shows the same fixed web page in a JavaScript-enabled WebView when online, or a no-network panel
 * with a refresh image when offline at creation. A refresh tap reloads the page only if the
 * network is now available, swapping the panel back for the WebView. The back key and the top-bar
 * back button both open HomeTabActivity with "id" 3 and finish this screen. Unlike the history
 * screen, it neither reloads on pause nor blanks the WebView before leaving.
 */
package com.solvavex.rkhomen_parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.TopBar;
import com.solvavex.rkhomen_parent.common.utils.Utils;

public class ListenSongActivity extends Activity{
	
	private WebView webView_listen_song;
	private RelativeLayout no_net;
	private ImageView refresh;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listen_song);
		initTopBar();
		webView_listen_song = (WebView) findViewById(R.id.webView_listen_song);
		WebSettings webSettings = webView_listen_song.getSettings();
		webSettings.setJavaScriptEnabled(true);
		no_net= (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (Utils.isNetworkAvailable(getApplicationContext())){
					// Runs only when the network is available; while offline the tap leaves the
					// panel in place.
					if (no_net.getVisibility() == View.VISIBLE) {
						no_net.setVisibility(View.GONE);
					}
					if (webView_listen_song.getVisibility() == View.GONE) {
						webView_listen_song.setVisibility(View.VISIBLE);
					}
					webView_listen_song.loadUrl("http://app1.example/webpage/index.html");
				}
			}
		});
		// The connectivity check happens once here; later changes are picked up only through the
		// refresh image.
		if (Utils.isNetworkAvailable(getApplicationContext())){
			webView_listen_song.loadUrl("http://app1.example/webpage/index.html");
		}else{
			// Offline start hides the WebView and shows the panel, so the refresh image is
			// reachable.
			if (no_net.getVisibility() == View.GONE) {
				no_net.setVisibility(View.VISIBLE);
			}
			if (webView_listen_song.getVisibility() == View.VISIBLE) {
				webView_listen_song.setVisibility(View.GONE);
			}
		}
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserParent");
		sharePreferenceUtil.setIsFirstIn("no");
    }
	
	private void initTopBar(){
		TopBar.createTopBar(ListenSongActivity.this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) },
				new int[2], getString(R.string.qimengzhiquwu), R.drawable.img_back,
				0, 1, 0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    Intent myIntent = new Intent();
		    myIntent = new Intent(this, HomeTabActivity.class);
    		// HomeTabActivity receives "id" 3, the same value the top-bar path sends.
    		myIntent.putExtra("id", 3);
    		startActivity(myIntent);
    		finish();
		}
		// The back key is still forwarded to the superclass after finish().
		return super.onKeyDown(keyCode, event);
	}
	//TopBar返回监听
	public void backButtonClicked() {
		Intent myIntent = new Intent();
		myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 3);
		startActivity(myIntent);
		finish();
	}
}
