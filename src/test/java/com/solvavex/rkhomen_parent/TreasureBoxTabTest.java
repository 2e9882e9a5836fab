/*
 * Robolectric tests that walk through tab 3 of the home screen (the treasure box) and the screens
 * it leads to: the e-book catalogue, online and downloaded reading, the songs, stories and web
 * pages, and the info, album and picture screens. Most tests log the demo parent in, click a tile
 * or button, and turn the start request recorded on that activity into the next screen with follow
 * or next. Loads that run off the main thread are awaited with waitFor, and dialog clicks are
 * followed by idling the main looper. Static flags in Record and BmobConstants are shared with the
 * app, so tests that change them put them back in a finally block.
 */
package com.solvavex.rkhomen_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.BmobConstants;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.EbookDate;
import com.solvavex.rkhomen_parent.json.bean.EbookOutLine;
import com.solvavex.rkhomen_parent.story.ui.EnlighteningWisdomActivity;
import com.solvavex.rkhomen_parent.turnpage.Record;
import com.solvavex.rkhomen_parent.ui.AboutUsActivity;
import com.solvavex.rkhomen_parent.ui.AddBabyActivity;
import com.solvavex.rkhomen_parent.ui.BabyDataActivity;
import com.solvavex.rkhomen_parent.ui.BindMailActivity;
import com.solvavex.rkhomen_parent.ui.BindWeiboActivity;
import com.solvavex.rkhomen_parent.ui.ClassAfterBindActivity;
import com.solvavex.rkhomen_parent.ui.ClassAlbumActivity;
import com.solvavex.rkhomen_parent.ui.ClassAlbumInsideActivity;
import com.solvavex.rkhomen_parent.ui.ClassAlbumInsideDetailActivity;
import com.solvavex.rkhomen_parent.ui.DianduShuwuActivity;
import com.solvavex.rkhomen_parent.ui.GardenAgentActivity;
import com.solvavex.rkhomen_parent.ui.GardenSearchResultActivity;
import com.solvavex.rkhomen_parent.ui.HomeTabActivity;
import com.solvavex.rkhomen_parent.ui.IsNetWorkActivity;
import com.solvavex.rkhomen_parent.ui.ListenHistoryActivity;
import com.solvavex.rkhomen_parent.ui.ListenSongActivity;
import com.solvavex.rkhomen_parent.ui.MyAroundActivity;
import com.solvavex.rkhomen_parent.ui.OnlineHomeActivity;
import com.solvavex.rkhomen_parent.ui.PersonalDataActivity;
import com.solvavex.rkhomen_parent.ui.PictureShowActivity;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.ui.ScoreRuleActivity;
import com.solvavex.rkhomen_parent.ui.SearchGardenActivity;
import com.solvavex.rkhomen_parent.ui.ShowImageActivity;
import com.solvavex.rkhomen_parent.ui.TreasureBoxActivity;
import com.solvavex.rkhomen_parent.ui.VersionInfoActivity;
import com.solvavex.rkhomen_parent.ui.ViewPagerActivity;
import com.solvavex.rkhomen_parent.view.xlist.ViewPager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/** The treasure-box tab (tab 3 of the home screen), its e-books, stories and web pages, and the info and picture screens. */
public class TreasureBoxTabTest extends AppTestBase {

	/** Logs the demo parent in and opens tab 3 of the home screen. */
	private static TreasureBoxActivity box() {
		return tab(loginDemoParent(), 3, TreasureBoxActivity.class);
	}

	/** Opens a tile of the treasure box and returns the screen it starts. */
	private static <T extends Activity> T openTile(TreasureBoxActivity box, int tile, Class<T> screen) {
		// The click only records a start request on the treasure box, so follow is handed the box
		// as the activity whose request becomes the returned screen.
		box.findViewById(tile).performClick();
		return follow(box, screen);
	}

	/** Class name of the screen this activity started last, or null. */
	private static String next(Activity a) {
		// getNextStartedActivity removes the intent it returns, so a second call after a single
		// start gives null; the tests rely on that when they assert that nothing was started.
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String loaded(Activity a, int webView) {
		// Null when the web view never had a URL loaded, which the offline test asserts.
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	private static String bookName(GridView grid, int position) {
		// Items of the online grid are EbookDate rows, and getKeChengName gives the title that the
		// tests compare.
		return ((EbookDate) grid.getAdapter().getItem(position)).getKeChengName();
	}

	/** Taps the cover of a book in the online grid. */
	private static void tapCover(GridView books, int position) {
		// A fresh row is built through the adapter, so the tap does not depend on the grid having
		// laid out its children; the click goes to the cover image inside that row, not to the
		// grid item.
		books.getAdapter().getView(position, null, books).findViewById(R.id.image).performClick();
	}

	private static void clickLatestDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		// Runs the work the button posted, such as a dialog that follows this one, before the
		// caller looks for the next latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The e-book screen opened the book viewer from this source; swiped page by page, it shows the
	 * 3 pages of this book of the backend's.
	 */
	private static void assertReads(OnlineHomeActivity online, String source, String book) {
		PictureShowActivity show = follow(online, PictureShowActivity.class);
		assertEquals(source, show.getIntent().getStringExtra("sourceFrom"));
		ViewPager pager = show.findViewById(R.id.imageView_picture);
		// Lets the pager's adapter and first pages be set up before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager.getAdapter().getCount());
		for (int page = 1; page <= 3; page++) {
			// Pages are numbered from 1 in the image URLs but from 0 in the pager, so page 1 is
			// item 0; smooth scrolling is off so the page changes at once.
			pager.setCurrentItem(page - 1, false);
			shadowOf(Looper.getMainLooper()).idle();
			// The expected page is identified by the top-left pixel of the same image fetched
			// straight from its URL, rather than by bitmap identity.
			int colour = ImageUtils.returnBitMap("http://kecheng.kidsapp.example/ebook/" + book + "/image/" + page + ".png").getPixel(0, 0);
			boolean shown = false;
			// The pager can hold several pages as children, so every child is checked for that
			// colour and one match is enough.
			for (int i = 0; i < pager.getChildCount(); i++) {
				shown |= ((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap().getPixel(0, 0) == colour;
			}
			assertTrue("page " + page + " of " + book, shown);
		}
	}

	/** Taps, or long-presses, the card of this book on the 已下载 shelf. */
	private static void tapShelf(GridView shelf, String name, boolean longPress) {
		// Cards are found by book name, not by position, because the tests do not fix the order of
		// the shelf.
		for (int i = 0; i < shelf.getAdapter().getCount(); i++) {
			if (name.equals(((EbookOutLine) shelf.getAdapter().getItem(i)).getBookName())) {
				if (longPress) {
					// The long-click listener is called directly with a null view, and the
					// position doubles as the row id.
					shelf.getOnItemLongClickListener().onItemLongClick(shelf, null, i, i);
				} else {
					shelf.performItemClick(null, i, i);
				}
				return;
			}
		}
		// Reached only when no card has this name.
		fail(name + " is not on the shelf");
	}

	/** The e-book screen as tile 1 of the treasure box opens it, once its classes and first books are shown. */
	private static OnlineHomeActivity onlineHome() {
		OnlineHomeActivity online = openTile(box(), R.id.layout_1, OnlineHomeActivity.class);
		GridView books = online.findViewById(R.id.gridviewbook);
		// The first class lists three books, so a count of 3 shows that the classes and the first
		// class's books have arrived.
		waitFor("books", () -> books.getAdapter().getCount() == 3);
		return online;
	}

	@Test
	public void onlineHomeOpensOnlyWhileNoBookIsBeingUnzipped() {
		TreasureBoxActivity box = box();
		Record.canzip = false; // what ZipExtractorTask sets while it unzips a downloaded book
		// Record.canzip is static and shared with every later test, so it is restored even when an
		// assertion fails.
		try {
			box.findViewById(R.id.layout_1).performClick();
			assertEquals("正在解压缩，请稍后！", lastToast());
			// The refusal starts no screen and keeps the treasure box open.
			assertNull(next(box));
			assertFalse(box.isFinishing());
		} finally {
			Record.canzip = true;
		}
		// With the flag back to true the same tile now opens the e-book screen.
		openTile(box, R.id.layout_1, OnlineHomeActivity.class);
	}

	@Test
	public void onlineHomeListsClassesAndBooksAndSearches() {
		OnlineHomeActivity online = onlineHome();
		ListView classes = online.findViewById(R.id.onLine_ListView);
		GridView books = online.findViewById(R.id.gridviewbook);
		assertEquals(3, classes.getAdapter().getCount());
		assertEquals("绘本故事", classes.getAdapter().getItem(0));
		assertEquals("小兔子找妈妈", bookName(books, 0));

		// Choosing the second class reloads the grid with its two books.
		classes.performItemClick(null, 1, 1);
		waitFor("books of the second class", () -> books.getAdapter().getCount() == 2);
		assertEquals("两只老虎", bookName(books, 0));

		EditText input = online.findViewById(R.id.edit_read_input);
		input.setText("星星");
		online.findViewById(R.id.btn_read_Search).performClick();
		waitFor("search result", () -> books.getAdapter().getCount() == 1);
		assertEquals("小星星", bookName(books, 0));

		input.setText("恐龙");
		online.findViewById(R.id.btn_read_Search).performClick();
		// A search with no match leaves the grid empty and shows this toast.
		waitForToast("没有找到相关图书");
		assertEquals(0, books.getAdapter().getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bookIsReadOnlinePageByPage() {
		OnlineHomeActivity online = onlineHome();
		GridView books = online.findViewById(R.id.gridviewbook);
		// Position 2 is the third book of the first class.
		assertEquals("月亮晚安", bookName(books, 2));
		tapCover(books, 2);
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE); // 在线
		// "Url" is the source passed when a book is read online.
		assertReads(online, "Url", "K003");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void downloadedBooksOpenFromTheirCoverAndShelfCardAndOneIsDeleted() {
		OnlineHomeActivity online = onlineHome();
		GridView books = online.findViewById(R.id.gridviewbook);
		// Downloaded books go into a folder named by the logged-in phone under Record.infile.
		String dir = Record.infile + "13800000000/";
		// Downloads the first two books of the grid, K001 and K002, one at a time.
		for (int i = 0; i < 2; i++) {
			tapCover(books, i);
			clickLatestDialog(AlertDialog.BUTTON_NEGATIVE); // 下载
			clickLatestDialog(AlertDialog.BUTTON_POSITIVE); // 不是WIFI连接：继续
			String book = dir + "K00" + (i + 1);
			// Both static flags are back to true and the unzipped folder is listed only once the
			// download and the unzip have finished, so the next download starts from a quiet
			// state.
			waitFor("download and unzip", () -> Record.candown && Record.canzip && Record.outline_grid_list.contains(book));
		}
		// a book on the card opens without asking
		tapCover(books, 0);
		// A book already on the card is opened with the "Sd_Card" source.
		assertReads(online, "Sd_Card", "K001");

		// The download button shows the shelf layout with the books on the card.
		online.findViewById(R.id.xiazaibtn).performClick();
		GridView shelf = online.findViewById(R.id.grid_book);
		assertEquals(View.VISIBLE, online.findViewById(R.id.LayoutOutline).getVisibility());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < shelf.getAdapter().getCount(); i++) {
			View card = shelf.getAdapter().getView(i, null, shelf);
			names.add(((TextView) card.findViewById(R.id.title_book)).getText().toString());
			String cover = ((EbookOutLine) shelf.getAdapter().getItem(i)).getBookImage();
			assertTrue(new File(cover).exists());
			// the cover is shown at half its size
			int width = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.image_book)).getDrawable()).getBitmap().getWidth();
			// The card shows the cover decoded at half width, with integer division: for example a
			// 64 px cover gives 32 px.
			assertEquals(BitmapFactory.decodeFile(cover).getWidth() / 2, width);
		}
		// Names are sorted because only the set of books on the shelf is asserted, not their
		// order.
		Collections.sort(names);
		assertEquals(Arrays.asList("好饿的毛毛虫", "小兔子找妈妈"), names);
		tapShelf(shelf, "小兔子找妈妈", false);
		assertReads(online, "Sd_Card", "K001");

		// Long-pressing a card offers to delete that book; the positive button confirms.
		tapShelf(shelf, "小兔子找妈妈", true);
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE); // 删除
		// The card leaves the shelf at once, while the folder is removed later, which is why the
		// next line waits.
		assertEquals(1, shelf.getAdapter().getCount());
		waitFor("book deleted", () -> !Record.outline_grid_list.contains(dir + "K001"));
		assertFalse(new File(dir + "K001").exists());
		// Reopening the shelf builds it again and still shows only the one remaining book.
		online.findViewById(R.id.xiazaibtn).performClick();
		assertEquals(1, shelf.getAdapter().getCount());
		tapShelf(shelf, "好饿的毛毛虫", false);
		assertReads(online, "Sd_Card", "K002");
	}

	@Test
	public void bookChecksItsZipRightsAndDate() {
		OnlineHomeActivity online = onlineHome();
		ListView classes = online.findViewById(R.id.onLine_ListView);
		GridView books = online.findViewById(R.id.gridviewbook);
		// Position 2 is the third class, whose two books cover the missing-zip and expired-date
		// cases.
		classes.performItemClick(null, 2, 2);
		waitFor("books of the third class", () -> books.getAdapter().getCount() == 2);
		tapCover(books, 0); // no zip yet
		assertEquals("图书即将上线，敬请期待！", lastToast());
		tapCover(books, 1); // ended 2015-01-01
		// The negative button is 下载, as in the download test; the expired date is reported only
		// when a download is asked for.
		clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("您的使用期限已到期！", lastToast());

		classes.performItemClick(null, 1, 1);
		// The second class also has two books, so the wait checks a title instead of the count.
		waitFor("books of the second class", () -> "小星星".equals(bookName(books, 1)));
		tapCover(books, 1); // orgOpen "0"
		clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("没有权限下载", lastToast());
		// A refused download leaves Record.candown true, so later downloads are not blocked.
		assertTrue(Record.candown);
	}

	@Test
	public void wisdomOpensSongsAndStoriesEachBackToTheTreasureBox() {
		EnlighteningWisdomActivity wisdom = openTile(box(), R.id.layout_2, EnlighteningWisdomActivity.class);
		assertEquals("启蒙智趣屋", text(wisdom, R.id.topBar_title));
		wisdom.findViewById(R.id.Erge_btn).performClick();
		ListenSongActivity songs = follow(wisdom, ListenSongActivity.class);
		assertEquals("http://app1.example/webpage/index.html", loaded(songs, R.id.webView_listen_song));
		songs.findViewById(R.id.btn_left).performClick();
		// The back button of the song page goes to the home screen rather than back to the wisdom
		// screen.
		HomeTabActivity home = follow(songs, HomeTabActivity.class);

		// The home screen's current tab activity is the treasure box, so the second tile tap
		// starts from there.
		TreasureBoxActivity box = (TreasureBoxActivity) home.getCurrentActivity();
		wisdom = openTile(box, R.id.layout_2, EnlighteningWisdomActivity.class);
		wisdom.findViewById(R.id.Story_btn).performClick();
		ListenHistoryActivity stories = follow(wisdom, ListenHistoryActivity.class);
		assertEquals("http://app1.example/webpage/index.html", loaded(stories, R.id.webView_listen_history));
		stories.findViewById(R.id.btn_left).performClick();
		// The id extra 3 is the treasure-box tab, the same index that box() opens.
		assertEquals(3, follow(stories, HomeTabActivity.class).getIntent().getIntExtra("id", 0));
	}

	@Test
	public void myAroundOpensTheServiceProvidersPage() {
		MyAroundActivity around = openTile(box(), R.id.layout_3, MyAroundActivity.class);
		assertEquals("我的周边", text(around, R.id.topBar_title));
		around.findViewById(R.id.btn_right).performClick();
		GardenAgentActivity agent = follow(around, GardenAgentActivity.class);
		assertEquals("园所服务商", text(agent, R.id.topBar_title));
		assertEquals("http://app1.kinderapp.example/webpage/ysfw-zixun.html", loaded(agent, R.id.webView_garden_agent));
		agent.findViewById(R.id.btn_left).performClick();
		assertEquals(3, follow(agent, HomeTabActivity.class).getIntent().getIntExtra("id", 0));
	}

	@Test
	public void readingRoomLoadsItsPageAndGoesBackToTheTreasureBox() {
		// The screen needs the logged-in parent, but is started directly.
		loginDemoParent();
		// nothing in the app starts this screen
		DianduShuwuActivity room = start(DianduShuwuActivity.class);
		assertEquals("点读书屋", text(room, R.id.topBar_title));
		assertEquals("http://app1.example/webpage/dds.html", loaded(room, R.id.webView_diandu_shuwu));
		// The back key goes to the home screen on the treasure-box tab, like the back button of
		// the other pages.
		room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(3, follow(room, HomeTabActivity.class).getIntent().getIntExtra("id", 0));
	}

	@Test
	public void webPagesWithoutNetworkShowRefreshUntilItIsBack() {
		Class<?>[] screens = { DianduShuwuActivity.class, ListenSongActivity.class, ListenHistoryActivity.class };
		int[] pages = { R.id.webView_diandu_shuwu, R.id.webView_listen_song, R.id.webView_listen_history };
		String[] urls = { "dds.html", "index.html", "index.html" };
		// The real network info is kept so that each loop run can give the network back after
		// taking it away.
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		for (int i = 0; i < screens.length; i++) {
			// A null active network makes each screen show its no-network layout instead of
			// loading.
			shadowOf(cm).setActiveNetworkInfo(null);
			Activity screen = start(screens[i].asSubclass(Activity.class));
			assertEquals(View.VISIBLE, screen.findViewById(R.id.nonet).getVisibility());
			assertEquals(View.GONE, screen.findViewById(pages[i]).getVisibility());
			assertNull(loaded(screen, pages[i]));
			// Refresh while still offline keeps the no-network layout.
			screen.findViewById(R.id.refresh).performClick();
			assertEquals(View.VISIBLE, screen.findViewById(R.id.nonet).getVisibility());

			shadowOf(cm).setActiveNetworkInfo(network);
			// Once the network is back, refresh hides that layout and loads the page; the network
			// is left restored when the loop ends.
			screen.findViewById(R.id.refresh).performClick();
			assertEquals(View.GONE, screen.findViewById(R.id.nonet).getVisibility());
			assertEquals(View.VISIBLE, screen.findViewById(pages[i]).getVisibility());
			assertEquals("http://app1.example/webpage/" + urls[i], loaded(screen, pages[i]));
		}
	}

	@Test
	public void infoPagesShowVersionAndRulesAndGoBack() {
		// AboutUsActivity is reached from the personal tab (PersonalTabTest)
		AboutUsActivity about = start(AboutUsActivity.class);
		about.findViewById(R.id.layout_1).performClick();
		VersionInfoActivity version = follow(about, VersionInfoActivity.class);
		assertEquals("版本信息", text(version, R.id.topBar_title));
		assertEquals("1.0", text(version, R.id.version_id));
		version.findViewById(R.id.btn_left).performClick();
		// Id 4 sends the version page back to the personal tab, not to the treasure box.
		assertEquals(4, follow(version, HomeTabActivity.class).getIntent().getIntExtra("id", 0));

		about = start(AboutUsActivity.class);
		about.findViewById(R.id.layout_2).performClick();
		ScoreRuleActivity rules = follow(about, ScoreRuleActivity.class);
		assertEquals("积分规则", text(rules, R.id.topBar_title));
		rules.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(4, follow(rules, HomeTabActivity.class).getIntent().getIntExtra("id", 0));

		// nothing starts this page; a screen that opens it would name itself in returnActivity first
		BmobConstants.returnActivity = about;
		try {
			IsNetWorkActivity page = start(IsNetWorkActivity.class);
			assertEquals("关于我们", text(page, R.id.topBar_title));
			page.findViewById(R.id.btn_left).performClick();
			follow(page, AboutUsActivity.class);
		} finally {
			BmobConstants.returnActivity = null;
		}
	}

	@Test
	public void albumPictureIsShownAloneAndSaved() {
		HomeTabActivity home = loginDemoParent();
		ClassAfterBindActivity classTab = tab(home, 2, ClassAfterBindActivity.class);
		classTab.findViewById(R.id.layout_4).performClick();
		ClassAlbumActivity albums = follow(classTab, ClassAlbumActivity.class);
		ListView list = albums.findViewById(R.id.listView_class_album);
		waitFor("the albums", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// Position 1 is the second album; the waits above require more than one row so that it
		// exists.
		list.performItemClick(null, 1, 1);
		ClassAlbumInsideActivity photos = follow(albums, ClassAlbumInsideActivity.class);
		GridView grid = photos.findViewById(R.id.gridView_class_album_inside);
		waitFor("the photos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		// The click stores the address and starts the viewer, which next() confirms without
		// opening it.
		grid.performItemClick(null, 1, 1); // stores the picture's address, then opens the album viewer
		assertEquals(ViewPagerActivity.class.getName(), next(photos));

		// nothing starts these two screens
		ShowImageActivity shown = start(ShowImageActivity.class);
		ImageView image = shown.findViewById(R.id.image_shower);
		waitFor("the picture", () -> image.getDrawable() != null);
		// The latest dialog is the loading dialog of the picture screen, and two seconds of looper
		// time close it.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(loading.isShowing());
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN touch is enough to close the picture screen.
		shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(shown.isFinishing());

		ClassAlbumInsideDetailActivity detail = start(ClassAlbumInsideDetailActivity.class);
		assertEquals("春游", text(detail, R.id.text_album_name));
		detail.findViewById(R.id.image_right).performClick();
		// The right-hand image opens a popup menu whose first entry saves the picture.
		ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		assertEquals("保存", menu.getAdapter().getItem(0));
		menu.performItemClick(null, 0, 0);
		String[] saved = new File(Utils.getSDPath() + "/rkhome_parent/screenShot").list();
		// The screenshot folder holds exactly one file after a single save.
		assertEquals(1, saved.length);
		detail.findViewById(R.id.image_left).performClick();
		assertEquals(ClassAlbumInsideActivity.class.getName(), next(detail));
	}

	@Test
	public void pictureShowPagesPicturesFromTheNetOrTheCardAndClosesOnTap() throws Exception {
		String img = "http://img.kidsapp.example/img/";
		PictureShowActivity net = start(PictureShowActivity.class, new Intent(context(), PictureShowActivity.class)
				.putExtra("sourceFrom", "Url").putExtra("picture_name", img + "photo01.png," + img + "photo02.png"));
		assertPages(net, 2, 64); // the backend's pictures are 64 px wide

		File dir = new File(Utils.getSDPath(), "pictures");
		dir.mkdirs();
		for (String name : new String[] { "a.png", "b.png", "c.png" }) {
			// Three blank 12x9 PNGs give the card source files of a known width.
			ImageIO.write(new BufferedImage(12, 9, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
		}
		PictureShowActivity card = start(PictureShowActivity.class, new Intent(context(), PictureShowActivity.class)
				.putExtra("sourceFrom", "Sd_Card").putExtra("myJpgPath", dir + "/").putExtra("picture_name", "a.png,b.png,c.png"));
		assertPages(card, 3, 12);
		// A tap on the pager closes the viewer.
		card.findViewById(R.id.imageView_picture).performClick();
		assertTrue(card.isFinishing());
	}

	/** The viewer pages this many pictures, and the page shown has its picture (this wide). */
	private static void assertPages(PictureShowActivity show, int count, int width) {
		ViewPager pager = show.findViewById(R.id.imageView_picture);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count, pager.getAdapter().getCount());
		// Only the first child is measured, which is the first picture after the looper has been
		// idled.
		assertEquals(width, ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void screensNothingOpensDoWhatTheirCodeDoes() {
		AddBabyActivity addBaby = start(AddBabyActivity.class);
		addBaby.findViewById(R.id.btn_right).performClick();
		// The right button of the add-baby screen stores "true" as the bind-baby preference before
		// opening the baby data screen.
		assertEquals("true", new SharePreferenceUtil(context(), "saveUserParent").getBindBaby());
		assertEquals(BabyDataActivity.class.getName(), next(addBaby));

		BindMailActivity mail = start(BindMailActivity.class);
		mail.findViewById(R.id.btn_bind_mail_verification).performClick();
		// The verification button starts no screen, while commit goes to the personal data screen.
		assertNull(next(mail));
		mail.findViewById(R.id.btn_bind_mail_commit).performClick();
		assertEquals(PersonalDataActivity.class.getName(), next(mail));

		BindWeiboActivity weibo = start(BindWeiboActivity.class);
		weibo.findViewById(R.id.btn_bind_weibo_agree).performClick();
		weibo.findViewById(R.id.btn_bind_weibo_commit).performClick();
		assertNull(next(weibo));
		weibo.findViewById(R.id.btn_left).performClick();
		assertEquals(PersonalDataActivity.class.getName(), next(weibo));

		GardenSearchResultActivity result = start(GardenSearchResultActivity.class);
		assertEquals("搜索园所", text(result, R.id.topBar_title));
		// The search result list starts empty, and neither of its buttons starts a screen or opens
		// a dialog.
		assertEquals(0, ((ListView) result.findViewById(R.id.listView_garden_search_result)).getAdapter().getCount());
		result.findViewById(R.id.btn_garden_search_result_commit).performClick();
		result.findViewById(R.id.btn_garden_search_result_erweima).performClick();
		assertNull(next(result));
		assertNull(ShadowDialog.getLatestDialog());

		SearchGardenActivity search = start(SearchGardenActivity.class);
		assertEquals("搜索园所", text(search, R.id.topBar_title));
		search.findViewById(R.id.btn_left).performClick();
		// The left button of the search screen just finishes it.
		assertTrue(search.isFinishing());
	}
}
