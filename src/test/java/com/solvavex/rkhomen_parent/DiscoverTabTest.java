package com.solvavex.rkhomen_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.find.ui.FindMainActivity;
import com.solvavex.rkhomen_parent.find.ui.PhotoShow;
import com.solvavex.rkhomen_parent.find.ui.PhotoShowDetail;
import com.solvavex.rkhomen_parent.find.ui.PictureShow;
import com.solvavex.rkhomen_parent.find.ui.Qinzihuati;
import com.solvavex.rkhomen_parent.find.ui.RkRead;
import com.solvavex.rkhomen_parent.find.ui.TeacherSpeak;
import com.solvavex.rkhomen_parent.find.ui.webviewinList;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.view.xlist.ViewPager;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The discover tab: its topic screens and the article screens behind them. */
public class DiscoverTabTest extends AppTestBase {

	/** Opens a topic screen with its button on the discover page. */
	private static <T extends Activity> T openFromFind(int button, Class<T> screen) {
		FindMainActivity find = start(FindMainActivity.class);
		find.findViewById(button).performClick();
		return follow(find, screen);
	}

	/** Texts of one view of every row (headers and footers skipped), as the rows show them. */
	private static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	private static List<String> waitForRows(ListView list, int id, int count) {
		waitFor(count + " rows", () -> rows(list, id).size() == count);
		return rows(list, id);
	}

	/** Taps the article row showing this title. */
	private static void tapArticle(ListView list, String title) {
		int i = list.getHeaderViewsCount() + rows(list, R.id.articleTitle).indexOf(title);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
	}

	@Test
	public void qinzihuatiListsParentChildTopicsAndOpensOne() {
		Qinzihuati screen = openFromFind(R.id.btn_qinzi, Qinzihuati.class);
		ListView list = (ListView) screen.findViewById(R.id.qinzi_listview);
		assertEquals(Arrays.asList("宝宝挑食怎么办", "入园焦虑的应对", "亲子游戏推荐", "周末去哪儿玩", "宝宝说话晚怎么办"),
				waitForRows(list, R.id.articleTitle, 5));
		tapArticle(list, "入园焦虑的应对");
		PhotoShowDetail detail = follow(screen, PhotoShowDetail.class);
		assertEquals("A04", detail.getIntent().getStringExtra("ArticleId"));
	}

	@Test
	public void rkReadListsReadingArticles() {
		RkRead screen = openFromFind(R.id.btn_rkread, RkRead.class);
		assertEquals(Arrays.asList("春季亲子运动会", "如何培养阅读习惯", "睡前故事怎么讲"),
				waitForRows((ListView) screen.findViewById(R.id.read_listview), R.id.articleTitle, 3));
	}

	@Test
	public void teacherSpeakListsTeacherArticles() {
		TeacherSpeak screen = openFromFind(R.id.teachershow, TeacherSpeak.class);
		assertEquals(Arrays.asList("春季常见病预防", "怎样和老师沟通"),
				waitForRows((ListView) screen.findViewById(R.id.teacher_listview), R.id.articleTitle, 2));
	}

	@Test
	public void webArticleShowsItsPageAndTakesAComment() {
		loginDemoParent();
		RkRead read = openFromFind(R.id.btn_rkread, RkRead.class);
		ListView articles = (ListView) read.findViewById(R.id.read_listview);
		waitForRows(articles, R.id.articleTitle, 3);
		tapArticle(articles, "春季亲子运动会");
		webviewinList page = follow(read, webviewinList.class);
		assertEquals("http://app1.kidsapp.example/article/A01.html", shadowOf((WebView) page.findViewById(R.id.baiduwebview)).getLastLoadedUrl());

		page.findViewById(R.id.btn_huifu_commit).performClick();
		assertEquals("评论内容不能为空哦~", lastToast());
		((EditText) page.findViewById(R.id.edit_huifu)).setText("运动会我们一定参加");
		page.findViewById(R.id.btn_huifu_commit).performClick();
		assertEquals(Arrays.asList("运动会我们一定参加"), waitForRows((ListView) page.findViewById(R.id.listviewforweb), R.id.tv_content, 1));
	}

	@Test
	public void articleDetailShowsCommentsAndTakesOne() {
		loginDemoParent();
		Qinzihuati topics = openFromFind(R.id.btn_qinzi, Qinzihuati.class);
		ListView articles = (ListView) topics.findViewById(R.id.qinzi_listview);
		waitForRows(articles, R.id.articleTitle, 5);
		tapArticle(articles, "宝宝挑食怎么办");
		PhotoShowDetail detail = follow(topics, PhotoShowDetail.class);
		waitFor("the article", () -> ((TextView) detail.findViewById(R.id.tv_title)).getText().toString().equals("宝宝挑食怎么办"));
		assertEquals(1, ((GridView) detail.findViewById(R.id.gv_photo_gridview)).getAdapter().getCount());
		ListView comments = (ListView) detail.findViewById(R.id.lv_photo_listview);
		assertEquals(Arrays.asList("我家也是这样，谢谢分享！", "可以试试把蔬菜做成小动物的样子。"), waitForRows(comments, R.id.tv_content, 2));

		detail.findViewById(R.id.btn_huifu_commit).performClick();
		assertEquals("评论内容不能为空哦~", lastToast());
		((EditText) detail.findViewById(R.id.edit_huifu)).setText("谢谢，试试看");
		detail.findViewById(R.id.btn_huifu_commit).performClick();
		assertEquals("谢谢，试试看", waitForRows(comments, R.id.tv_content, 3).get(2));
		assertEquals("3", ((TextView) detail.findViewById(R.id.tv_reply)).getText().toString());
	}

	@Test
	public void photoShowSharesAnArticleWithAPhoto() throws Exception {
		loginDemoParent();
		PhotoShow screen = openFromFind(R.id.btn_photo, PhotoShow.class);
		ListView articles = (ListView) screen.findViewById(R.id.lv_photo_listview);
		waitForRows(articles, R.id.articleTitle, 2);

		screen.findViewById(R.id.btn_right).performClick();
		assertEquals("标题不能为空哦~", lastToast());

		((EditText) screen.findViewById(R.id.edit_commit_homework_title)).setText("宝宝的沙画");
		((EditText) screen.findViewById(R.id.edit_commit_homework_content)).setText("周末在家做的");
		screen.findViewById(R.id.faxian_addphoto).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = File.createTempFile("sand", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(1, ((GridView) screen.findViewById(R.id.faxian_gv_addphoto)).getAdapter().getCount());

		screen.findViewById(R.id.btn_right).performClick();
		waitForToast("发布成功");
		assertEquals("宝宝的沙画", waitForRows(articles, R.id.articleTitle, 3).get(0));

		// the shared article carries the uploaded photo
		tapArticle(articles, "宝宝的沙画");
		PhotoShowDetail detail = follow(screen, PhotoShowDetail.class);
		GridView images = (GridView) detail.findViewById(R.id.gv_photo_gridview);
		waitFor("the article's photo", () -> images.getAdapter() != null);
		assertEquals(1, images.getAdapter().getCount());
		assertTrue(((String) images.getAdapter().getItem(0)).startsWith("http://img.kidsapp.example/img/upload/"));
	}

	@Test
	public void pictureShowOpensAtTheGivenPictureAndClosesOnTap() {
		Intent intent = new Intent(context(), PictureShow.class)
				.putExtra("imageString", "http://img.kidsapp.example/img/a.png;http://img.kidsapp.example/img/b.png;http://img.kidsapp.example/img/c.png")
				.putExtra("CurrentId", "1");
		PictureShow show = start(PictureShow.class, intent);
		ViewPager pager = (ViewPager) show.findViewById(R.id.pagerview);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		pager.performClick();
		assertTrue(show.isFinishing());
	}
}
