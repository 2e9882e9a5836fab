/*
 * Shows a web article in a WebView above the shared comment list. onCreate sets the layout, loads
 * articleUrl, and calls initComments with the id and title from the extras. Comments, reporting
 * and back handling all come from ArticleComments.
 */
package com.solvavex.rkhomen_parent.find.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.solvavex.rkhomen_parent.ui.R;

/**
 * 网页文章：文章网页、评论列表、发表评论、举报
 * extras: articleId, articleUrl, articleTitle, comeActivity(打开本页的页面)
 */
public class webviewinList extends ArticleComments {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewinlist);
		Intent intent = getIntent();
		WebView webView = (WebView) findViewById(R.id.baiduwebview);
		// 文章里的链接也在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(intent.getStringExtra("articleUrl"));
		initComments(intent.getStringExtra("articleId"), intent.getStringExtra("articleTitle"),
				(ListView) findViewById(R.id.listviewforweb));
	}
}
