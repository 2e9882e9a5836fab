/*
 * Robolectric tests that drive the discover tab as a user would. Most tests enter through the
 * log-in screen, as a guest or as a logged-in parent, and follow each started activity to the home
 * screen and its tab 1. From there they tap views and check texts, toasts, dialogs and started
 * intents against what the backend answers. Requests run on AsyncTask's serial executor. The
 * helpers keep in step with them by queuing a task of their own behind the requests
 * (afterRequests) or ahead of them (holdRequests), and they advance the main looper's clock for
 * timed work such as the banner. The row helpers build each adapter view afresh, so they read rows
 * whether or not those rows are on screen.
 */
package com.solvavex.rkhomen_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.find.ui.FindMainActivity;
import com.solvavex.rkhomen_parent.find.ui.PhotoShow;
import com.solvavex.rkhomen_parent.find.ui.PhotoShowDetail;
import com.solvavex.rkhomen_parent.find.ui.PictureShow;
import com.solvavex.rkhomen_parent.find.ui.Qinzihuati;
import com.solvavex.rkhomen_parent.find.ui.RkRead;
import com.solvavex.rkhomen_parent.find.ui.TeacherSpeak;
import com.solvavex.rkhomen_parent.find.ui.webviewinList;
import com.solvavex.rkhomen_parent.ui.BabyListChangeActivity;
import com.solvavex.rkhomen_parent.ui.HomeTabActivity;
import com.solvavex.rkhomen_parent.ui.LoginActivity;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.view.xlist.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

/** The discover tab (tab 1 of the home screen): its feed, its topic screens and the article screens behind them. */
public class DiscoverTabTest extends AppTestBase {

	/** Browses as a guest (LoginActivity's 随便看看): the home screen it opens, on tab 1. */
	private static HomeTabActivity guest() {
		LoginActivity login = start(LoginActivity.class);
		// Tapping the guest button starts the home screen from the log-in screen, and follow picks
		// up that started activity.
		login.findViewById(R.id.btn_suibian).performClick();
		return follow(login, HomeTabActivity.class);
	}

	/**
	 * Logs in with a fixed password, so the phone number alone chooses which backend account is
	 * used.
	 */
	private static HomeTabActivity logIn(String phone) {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
		((EditText) login.findViewById(R.id.edit_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		return follow(login, HomeTabActivity.class);
	}

	/** Opens a topic screen with its button on the discover tab (the tab screen starts it through the home screen). */
	private static <T extends Activity> T openFromFind(HomeTabActivity home, int button, Class<T> screen) {
		// The topic screen is started through the home screen rather than the tab's own activity,
		// so it is followed from home.
		tab(home, 1, FindMainActivity.class).findViewById(button).performClick();
		return follow(home, screen);
	}

	/** The discover tab's article list, once its first page is shown. */
	private static ListView feed(FindMainActivity find) {
		ListView list = (ListView) find.findViewById(R.id.listview1);
		// Waits for exactly 10 rows, the feed's first page; a longer or shorter list keeps it
		// waiting.
		waitForRows(list, R.id.articleTitle, 10);
		return list;
	}

	private static void idle(long ms) {
		// Moves the main looper's clock forward and runs every message due within that span, such
		// as the banner's 3-second switch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits until the requests sent so far have come back (they run one after another on AsyncTask's serial executor). */
	private static void afterRequests() {
		AtomicBoolean done = new AtomicBoolean();
		// The executor is serial, so this marker runs only after every request queued before it
		// has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitFor("the requests", done::get);
		// The replies are posted back to the main thread, so they are delivered only when the main
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Holds back the requests sent from now on until the latch it returns is opened (15 s at most). */
	private static CountDownLatch holdRequests() {
		CountDownLatch latch = new CountDownLatch(1);
		// While this task blocks, the serial executor runs nothing else, so every request queued
		// after it waits for the latch.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				// The 15-second timeout frees the executor even when a test never opens the latch.
				latch.await(15, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		return latch;
	}

	/** Drags a finger slowly over the list from one height to another (no fling). */
	private static void drag(ListView list, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// fromY and toY must differ by a multiple of 10, as in every call here, or the loop never
		// reaches toY + step. For example, 100→600 gives 50 moves, at 110, 120 … 600.
		int step = toY > fromY ? 10 : -10;
		for (int y = fromY + step; y != toY + step; y += step) {
			// Each 10-pixel step comes 100 ms after the last, a slow 100 px/s.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// A last move at the same point 500 ms later leaves no speed at release, so ACTION_UP
		// starts no fling.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t += 500, MotionEvent.ACTION_MOVE, 100, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the list's own "查看更多" footer. */
	private static void loadMore(ListView list) {
		// The footer must be the adapter's last position; its view is built anew and its content
		// view clicked as a tap would.
		list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void clickLatestDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
	}

	private static String latestDialogMessage() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Gives null when no dialog exists or it was dismissed, so comparisons made inside waitFor
		// just keep waiting.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Texts of one view of every row (headers and footers skipped), as the rows show them. */
	private static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<>();
		// Headers sit at the front and footers at the end, so this range covers only the data
		// rows.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			// Passing a null convertView binds a fresh view for each position, independent of
			// scrolling.
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	private static List<String> waitForRows(ListView list, int id, int count) {
		// Waits for equality, not at-least: the list must settle on exactly count rows.
		waitFor(count + " rows", () -> rows(list, id).size() == count);
		return rows(list, id);
	}

	/** Taps the article row showing this title. */
	private static void tapArticle(ListView list, String title) {
		// The title must be shown: a missing one gives indexOf -1, which lands on the last header.
		int i = list.getHeaderViewsCount() + rows(list, R.id.articleTitle).indexOf(title);
		// Goes through the list's item-click listener with the row's position and id, as a tap
		// does.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
	}

	// ---------------------------------------------------------------- 1 the discover feed

	@Test
	public void feedShowsTheBannerAndArticlesLoadsMoreAndRefreshes() {
		// The feed loads on its own when tab 1 opens; feed waits for its first 10 rows.
		FindMainActivity find = tab(guest(), 1, FindMainActivity.class);
		ListView list = feed(find);
		assertEquals("春季亲子运动会", rows(list, R.id.articleTitle).get(0));

		// the banner: its first title and dot, then every 3 seconds the next one
		LinearLayout dots = (LinearLayout) find.findViewById(R.id.point_group);
		// One dot per banner; two dots mean both banners have arrived.
		waitFor("the banner", () -> dots.getChildCount() == 2);
		assertEquals("春季亲子运动会报名中", text(find, R.id.image_desc));
		// The enabled dot marks the banner being shown.
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		// After 3 s of clock time the banner moves on to the second title and the dots swap.
		idle(3000);
		assertEquals("绘本阅读月", text(find, R.id.image_desc));
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());

		// load more: the second and last page
		loadMore(list);
		// Advances the clock 2 s so that any timed work posted by the tap runs.
		idle(2000);
		// 10 rows plus the second page's 2 make 12; the 12th, at index 11, is the last article.
		assertEquals("宝宝说话晚怎么办", waitForRows(list, R.id.articleTitle, 12).get(11));
		assertEquals("已是全部内容!", lastToast());
		// again: the last page comes once more and is not added twice
		loadMore(list);
		idle(2000);
		// The repeated request must have answered before the rows are counted, or a 12 here would
		// prove nothing.
		afterRequests();
		assertEquals(12, rows(list, R.id.articleTitle).size());

		// pull down to refresh: the first page replaces the list
		drag(list, 100, 600);
		assertEquals("正在加载...", text(find, R.id.xlistview_header_hint_textview));
		idle(2000);
		waitForRows(list, R.id.articleTitle, 10);
	}

	@Test
	public void feedOpensArticlesAndComesBackToTheSamePlace() {
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true); // a finger on the screen
		HomeTabActivity home = guest();
		ListView list = feed(tab(home, 1, FindMainActivity.class));
		// Dragging up 350 px scrolls past the refresh header and the banner row, so the first
		// visible position is above 1.
		drag(list, 350, 0);
		int place = list.getFirstVisiblePosition();
		assertTrue(place > 1);
		// the pull-refresh header and the banner row open nothing
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 0);
		assertEquals(null, shadowOf((Activity) home).getNextStartedActivity());

		// an article of a parent: the article screen, with who wrote it
		tapArticle(list, "睡前故事怎么讲");
		PhotoShowDetail detail = follow(home, PhotoShowDetail.class);
		// The article screen gets the row's article through the ArticleId extra.
		assertEquals("A07", detail.getIntent().getStringExtra("ArticleId"));
		assertEquals("张伟", text(detail, R.id.tv_username));
		waitFor("the article", () -> text(detail, R.id.tv_title).equals("睡前故事怎么讲"));
		// a guest's comment: the server does not know them, so the log-in prompt
		((EditText) detail.findViewById(R.id.edit_huifu)).setText("好文章");
		detail.findViewById(R.id.btn_huifu_commit).performClick();
		// The log-in prompt is recognised by the AuthCode string being its message.
		waitFor("the log-in prompt", () -> context().getString(R.string.AuthCode).equals(latestDialogMessage()));
		// The negative button dismisses the prompt and leaves the article screen open.
		clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);

		// back: the discover tab, at the same place in the list. The home screen resizes its tab bar
		// after its first frame, and a resize forgets a setSelection made before it
		// (AbsListView.onSizeChanged); on a phone the feed comes well after that, so here it is held
		// until the screen is laid out, not let in during the first frame.
		CountDownLatch held = holdRequests();
		// Requests are held before going back, so the new tab's feed request waits until it is let
		// through.
		detail.findViewById(R.id.btn_left).performClick();
		home = follow(detail, HomeTabActivity.class);
		View screen = home.getWindow().getDecorView();
		// The latch is opened only once no layout is pending, so the restored position can't be
		// lost to a later resize.
		waitFor("the home screen laid out", () -> !screen.isLayoutRequested());
		held.countDown();
		// Going back builds a new home screen, and its current activity is a new discover tab with
		// a new list.
		FindMainActivity find = (FindMainActivity) home.getCurrentActivity();
		list = feed(find);
		ListView shown = list;
		waitFor("the same place", () -> shown.getFirstVisiblePosition() == place);

		// a web article: its page
		tapArticle(list, "春季亲子运动会");
		webviewinList page = follow(home, webviewinList.class);
		// A web article opens its URL in the page's WebView and shows its title in the top bar.
		assertEquals("http://app1.kidsapp.example/article/A01.html", shadowOf((WebView) page.findViewById(R.id.baiduwebview)).getLastLoadedUrl());
		assertEquals("春季亲子运动会", text(page, R.id.topBar_title));
	}

	@Test
	public void feedWithoutArticlesOrBannersLetsTheScreenBeUsed() {
		// With both lists empty, the tab must still finish loading and hide its loading dialog.
		backend.clear("banners");
		backend.clear("articles");
		FindMainActivity find = tab(guest(), 1, FindMainActivity.class);
		afterRequests();
		assertEquals(0, ((LinearLayout) find.findViewById(R.id.point_group)).getChildCount());
		// The latest dialog is the loading dialog, which must be dismissed once the empty replies
		// arrive.
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // 正在加载数据...
	}

	@Test
	public void bannerPicturesLoadWithoutHoldingUpTheScreen() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.btn_suibian).performClick();
		// Holding the requests while the tab opens queues the feed's requests behind the latch.
		CountDownLatch held = holdRequests();
		FindMainActivity find = tab(follow(login, HomeTabActivity.class), 1, FindMainActivity.class);
		held.countDown();
		AtomicBoolean back = new AtomicBoolean();
		// Polls with sleep rather than waitFor so the main looper is not idled and the feed's
		// replies stay queued on it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> back.set(true));
		while (!back.get()) {
			Thread.sleep(10);
		}
		// the feed's replies wait on the main looper; the picture server then answers nothing for 3 s
		CountDownLatch slow = new CountDownLatch(1);
		new Thread(() -> {
			// Holds the backend's monitor for 3 s, stalling the picture server.
			synchronized (backend) {
				slow.countDown();
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
			}
		}).start();
		// Ensures the lock is taken before the timing starts.
		slow.await();
		long start = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idle();
		// The queued replies must be handled in under 1 s although pictures stall for 3 s, so
		// picture loading must not run on the main thread.
		assertTrue(System.currentTimeMillis() - start < 1000);
		ViewGroup pager = (ViewGroup) find.findViewById(R.id.viewpager);
		// The picture becomes the pager child's background once the lock is released.
		waitFor("the banner's picture", () -> pager.getChildCount() > 0 && pager.getChildAt(0).getBackground() != null);
	}

	@Test
	public void switchBabyOpensTheBabyList() {
		HomeTabActivity home = loginDemoParent();
		tab(home, 1, FindMainActivity.class).findViewById(R.id.btn_left).performClick();
		follow(home, BabyListChangeActivity.class);
		// After the tap, the saveUserParent preferences hold tab type 2.
		assertEquals(2, new SharePreferenceUtil(context(), "saveUserParent").getTabType());
	}

	@Test
	public void switchBabyIsHiddenForGuestsAndNeedsABabyAndAValidLogin() {
		// Guests never see the switch-baby button.
		assertEquals(View.GONE, tab(guest(), 1, FindMainActivity.class).findViewById(R.id.btn_left).getVisibility());

		HomeTabActivity home = logIn("13800000006"); // no baby bound
		FindMainActivity find = tab(home, 1, FindMainActivity.class);
		find.findViewById(R.id.btn_left).performClick();
		waitForToast("您还没有绑定有效宝宝哦~");

		// logged in elsewhere meanwhile (the stored code is no longer valid): the log-in prompt
		new SharePreferenceUtil(context(), "saveUserParent").setLicenseCode("0000");
		find.findViewById(R.id.btn_left).performClick();
		waitFor("the log-in prompt", () -> context().getString(R.string.AuthCode).equals(latestDialogMessage()));
		// The positive button leads back to the log-in screen, started from home.
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		follow(home, LoginActivity.class);
	}

	@Test
	public void feedTellsAServerFailureFromNoNetwork() {
		FindMainActivity find = tab(guest(), 1, FindMainActivity.class);
		ListView list = feed(find);
		// With the server stopped but the network up, the toast must name the server.
		backend.stop();
		loadMore(list);
		idle(2000);
		waitForToast("服务器断开，请稍后重试");
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app reports a network failure instead, before any request.
		shadowOf(cm).setActiveNetworkInfo(null);
		drag(list, 100, 600);
		idle(2000);
		waitForToast("网络连接失败");
	}

	// ---------------------------------------------------------------- 3 the topic screens, 2 the article screens

	@Test
	public void qinzihuatiListsParentChildTopicsAndOpensOne() {
		Qinzihuati screen = openFromFind(guest(), R.id.btn_qinzi, Qinzihuati.class);
		ListView list = (ListView) screen.findViewById(R.id.qinzi_listview);
		assertEquals(Arrays.asList("宝宝挑食怎么办", "入园焦虑的应对", "亲子游戏推荐", "周末去哪儿玩", "宝宝说话晚怎么办"),
				waitForRows(list, R.id.articleTitle, 5));
		// All 5 topics fit one page, so load more shows its toast straight away, with no wait.
		loadMore(list);
		assertEquals("已是全部内容!", lastToast());
		tapArticle(list, "入园焦虑的应对");
		PhotoShowDetail detail = follow(screen, PhotoShowDetail.class);
		assertEquals("A04", detail.getIntent().getStringExtra("ArticleId"));
		// back from the article: the topic screen is still there
		detail.findViewById(R.id.btn_left).performClick();
		// Back finishes the article screen and starts nothing, which uncovers the topic screen
		// below it.
		assertTrue(detail.isFinishing());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
		// back from the topic screen: the discover tab
		screen.findViewById(R.id.btn_left).performClick();
		// Back from a topic screen starts the home screen again, on the discover tab.
		assertTrue(follow(screen, HomeTabActivity.class).getCurrentActivity() instanceof FindMainActivity);
	}

	@Test
	public void rkReadListsReadingArticles() {
		RkRead screen = openFromFind(guest(), R.id.btn_rkread, RkRead.class);
		assertEquals(Arrays.asList("春季亲子运动会", "如何培养阅读习惯", "睡前故事怎么讲"),
				waitForRows((ListView) screen.findViewById(R.id.read_listview), R.id.articleTitle, 3));
	}

	@Test
	public void teacherSpeakListsTeacherArticles() {
		TeacherSpeak screen = openFromFind(guest(), R.id.teachershow, TeacherSpeak.class);
		assertEquals(Arrays.asList("春季常见病预防", "怎样和老师沟通"),
				waitForRows((ListView) screen.findViewById(R.id.teacher_listview), R.id.articleTitle, 2));
	}

	@Test
	public void webArticleShowsItsPageTakesACommentAndAReport() {
		// Commenting and reporting are done as the logged-in demo parent.
		RkRead read = openFromFind(loginDemoParent(), R.id.btn_rkread, RkRead.class);
		ListView articles = (ListView) read.findViewById(R.id.read_listview);
		waitForRows(articles, R.id.articleTitle, 3);
		tapArticle(articles, "春季亲子运动会");
		webviewinList page = follow(read, webviewinList.class);
		assertEquals("http://app1.kidsapp.example/article/A01.html", shadowOf((WebView) page.findViewById(R.id.baiduwebview)).getLastLoadedUrl());

		page.findViewById(R.id.btn_huifu_commit).performClick();
		// An empty comment is refused on the device with a toast, before any request.
		assertEquals("评论内容不能为空哦~", lastToast());
		((EditText) page.findViewById(R.id.edit_huifu)).setText("运动会我们一定参加");
		page.findViewById(R.id.btn_huifu_commit).performClick();
		// The posted comment becomes the only row of the page's comment list.
		assertEquals(Arrays.asList("运动会我们一定参加"), waitForRows((ListView) page.findViewById(R.id.listviewforweb), R.id.tv_content, 1));

		page.findViewById(R.id.btn_right).performClick();
		// The report button opens a confirm dialog; its positive button sends the report.
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		waitForToast("举报成功");
	}

	@Test
	public void articleDetailShowsCommentsTakesOneAndAReport() {
		Qinzihuati topics = openFromFind(loginDemoParent(), R.id.btn_qinzi, Qinzihuati.class);
		ListView articles = (ListView) topics.findViewById(R.id.qinzi_listview);
		waitForRows(articles, R.id.articleTitle, 5);
		tapArticle(articles, "宝宝挑食怎么办");
		PhotoShowDetail detail = follow(topics, PhotoShowDetail.class);
		waitFor("the article", () -> ((TextView) detail.findViewById(R.id.tv_title)).getText().toString().equals("宝宝挑食怎么办"));
		// The article has one photo in its grid.
		assertEquals(1, ((GridView) detail.findViewById(R.id.gv_photo_gridview)).getAdapter().getCount());
		ListView comments = (ListView) detail.findViewById(R.id.lv_photo_listview);
		assertEquals(Arrays.asList("我家也是这样，谢谢分享！", "可以试试把蔬菜做成小动物的样子。"), waitForRows(comments, R.id.tv_content, 2));

		detail.findViewById(R.id.btn_huifu_commit).performClick();
		assertEquals("评论内容不能为空哦~", lastToast());
		((EditText) detail.findViewById(R.id.edit_huifu)).setText("谢谢，试试看");
		detail.findViewById(R.id.btn_huifu_commit).performClick();
		assertEquals("谢谢，试试看", waitForRows(comments, R.id.tv_content, 3).get(2));
		// The reply counter follows the list: 2 comments plus the new one give "3".
		assertEquals("3", ((TextView) detail.findViewById(R.id.tv_reply)).getText().toString());

		detail.findViewById(R.id.btn_right).performClick();
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		waitForToast("举报成功");
	}

	@Test
	public void photoShowSharesAnArticleWithPhotos() throws Exception {
		PhotoShow screen = openFromFind(loginDemoParent(), R.id.btn_photo, PhotoShow.class);
		ListView articles = (ListView) screen.findViewById(R.id.lv_photo_listview);
		waitForRows(articles, R.id.articleTitle, 2);

		screen.findViewById(R.id.btn_right).performClick();
		// Publishing with an empty title is refused first.
		assertEquals("标题不能为空哦~", lastToast());

		((EditText) screen.findViewById(R.id.edit_commit_homework_title)).setText("宝宝的沙画");
		((EditText) screen.findViewById(R.id.edit_commit_homework_content)).setText("周末在家做的");
		File photo = File.createTempFile("sand", ".png");
		// An 8×8 black PNG on disk serves as the picked photo.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
		for (int i = 0; i < 3; i++) {
			screen.findViewById(R.id.faxian_addphoto).performClick();
			// Each add-photo tap starts an ACTION_PICK for a result, which is answered with the
			// file's Uri.
			Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		}
		assertEquals(3, ((GridView) screen.findViewById(R.id.faxian_gv_addphoto)).getAdapter().getCount());
		screen.findViewById(R.id.faxian_addphoto).performClick();
		// The grid holds at most 3 photos, so a fourth tap only shows a toast.
		assertEquals("最多只能添加3张照片哦~", lastToast());

		screen.findViewById(R.id.btn_right).performClick();
		waitForToast("发布成功");
		// The new article comes first, making 3 rows out of the earlier 2.
		assertEquals("宝宝的沙画", waitForRows(articles, R.id.articleTitle, 3).get(0));

		// the shared article carries the uploaded photos
		tapArticle(articles, "宝宝的沙画");
		PhotoShowDetail detail = follow(screen, PhotoShowDetail.class);
		GridView images = (GridView) detail.findViewById(R.id.gv_photo_gridview);
		waitFor("the article's photo", () -> images.getAdapter() != null);
		assertEquals(3, images.getAdapter().getCount());
		// The third photo's URL lies under the image server's upload path, so the photos were
		// uploaded, not kept as local files.
		assertTrue(((String) images.getAdapter().getItem(2)).startsWith("http://img.kidsapp.example/img/upload/"));
	}

	@Test
	public void pictureShowOpensAtTheGivenPictureAndClosesOnTap() {
		// imageString holds the URLs separated by semicolons, three here; CurrentId "1" chooses
		// the second.
		Intent intent = new Intent(context(), PictureShow.class)
				.putExtra("imageString", "http://img.kidsapp.example/img/a.png;http://img.kidsapp.example/img/b.png;http://img.kidsapp.example/img/c.png")
				.putExtra("CurrentId", "1");
		PictureShow show = start(PictureShow.class, intent);
		ViewPager pager = (ViewPager) show.findViewById(R.id.pagerview);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// A tap on the pager closes the screen.
		pager.performClick();
		assertTrue(show.isFinishing());
	}
}
