/*
 * Shows one posted article above its comments. The article part is inflated as a non-selectable
 * header of the comment ListView. It is filled first from the opener's extras, then from the
 * article content reply. onCreate requests the article and, through initComments, the comments.
 * onSuccess handles the article action itself and hands every other action to ArticleComments,
 * then refreshes the reply count from the comment list status. Tapping a picture opens PictureShow
 * on the same semicolon-separated image string.
 */
package com.solvavex.rkhomen_parent.find.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.find.adapter.ArticleImageAdapter;
import com.solvavex.rkhomen_parent.find.json.bean.Article;
import com.solvavex.rkhomen_parent.find.json.bean.ArticleData;
import com.solvavex.rkhomen_parent.find.json.bean.CommentList;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.view.xlist.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文章详情：发布人、标题、内容、图片，评论列表，发表评论，举报
 * extras: ArticleId, comeActivity(打开本页的页面), Username, UserImage, huifushu(回复数)
 */
public class PhotoShowDetail extends ArticleComments implements AdapterView.OnItemClickListener {
	private TextView tv_title, tv_time, tv_content, tv_reply;
	private MyGridView gv_photo_gridview;
	private String imageString;//文章图片，以;分隔

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initComments, which looks up the top bar and input
		// views.
		setContentView(R.layout.activity_photoshow_detail);
		Intent intent = getIntent();
		// 文章部分作为评论列表的头
		View head = LayoutInflater.from(this).inflate(R.layout.activity_photoshow_detail_head, null);
		ImageView img_userphoto = (ImageView) head.findViewById(R.id.img_userphoto);
		// The opener's author name and avatar are shown at once, without waiting for the article
		// reply.
		ImageUtils.download(this, intent.getStringExtra("UserImage"), img_userphoto);
		((TextView) head.findViewById(R.id.tv_username)).setText(intent.getStringExtra("Username"));
		tv_title = (TextView) head.findViewById(R.id.tv_title);
		tv_time = (TextView) head.findViewById(R.id.tv_time);
		tv_content = (TextView) head.findViewById(R.id.tv_content);
		tv_reply = (TextView) head.findViewById(R.id.tv_reply);
		tv_reply.setText(intent.getStringExtra("huifushu"));
		gv_photo_gridview = (MyGridView) head.findViewById(R.id.gv_photo_gridview);
		gv_photo_gridview.setOnItemClickListener(this);

		ListView listView = (ListView) findViewById(R.id.lv_photo_listview);
		// With false the header can't be selected. It is added before initComments sets the
		// adapter.
		listView.addHeaderView(head, null, false);
		String articleId = intent.getStringExtra("ArticleId");
		HomeAPI.getArticleContent(this, this, articleId);
		initComments(articleId, getString(R.string.huati), listView);
	}

	/**
	 * 点图片全屏查看
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The full image string is passed along. The grid position goes as text and PictureShow
		// parses it back with Integer.parseInt.
		Intent it = new Intent(this, PictureShow.class);
		it.putExtra("imageString", imageString);
		it.putExtra("CurrentId", position + "");
		startActivity(it);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_ARTICLECONTENT://文章内容
			Article article = (Article) obj;
			updateLicenseCode(article.getMyStatus());
			// With no article row the header keeps only the values taken from the extras.
			if (article.getMyTable() == null || article.getMyTable().size() == 0) {
				return;
			}
			ArticleData data = article.getMyTable().get(0);
			tv_title.setText(data.getArticleTitle());
			tv_content.setText(data.getArticleContent());
			String time = data.getAddDate();
			// Keeps the characters between the first 6 and the last 7:
			// "/Date(1400000000000+0800)/" gives 1400000000000 milliseconds.
			tv_time.setText(Utils.formatDateTime(Long.valueOf(time.substring(6, time.length() - 7))));
			imageString = data.getArticleImages();
			if (!TextUtils.isEmpty(imageString)) {
				gv_photo_gridview.setVisibility(View.VISIBLE);
				// "\\;" is a regex for a plain semicolon: "a;b" gives two grid images.
				gv_photo_gridview.setAdapter(new ArticleImageAdapter(new ArrayList<String>(Arrays.asList(imageString.split("\\;"))), this));
			} else {
				gv_photo_gridview.setVisibility(View.GONE);
			}
			break;
		default:
			super.onSuccess(method, obj);
			// 评论数随评论列表更新
			if (method == HomeAPI.ACTION_GET_COMMENTLIST && ((CommentList) obj).getMyTable() != null) {
				// The server's record count replaces the count that the opener passed as huifushu.
				tv_reply.setText(((CommentList) obj).getMyStatus().getDataRecordCount() + "");
			}
		}
	}
}
