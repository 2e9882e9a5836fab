/*
 * Robolectric tests that drive the class tab of the home screen and the screens reached from it,
 * against the stub backend that AppTestBase starts fresh for each test. Most tests log a parent in
 * first, either through logIn (which hands back the intent login started) or through
 * loginDemoParent. They then reach a screen by tapping a tile or by starting the activity
 * directly, and use follow to check which screen the tapped view started next. The tests share
 * Robolectric's queue of started activities, the latest toast and the connectivity manager's
 * active network; tests change the network and reset the toast where their checks depend on it.
 * Failures are injected with backend.fail, and backend.calls bounds how often a failing request is
 * sent again.
 */
package com.solvavex.rkhomen_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvavex.rkhomen_parent.common.adapter.NewBabyAttendanceAdapter;
import com.solvavex.rkhomen_parent.common.utils.ImageUtils;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.json.bean.AttendanceData;
import com.solvavex.rkhomen_parent.ui.BabyAttendanceActivity;
import com.solvavex.rkhomen_parent.ui.BabyLeaveActivity;
import com.solvavex.rkhomen_parent.ui.BabyListActivity;
import com.solvavex.rkhomen_parent.ui.BabyListChangeActivity;
import com.solvavex.rkhomen_parent.ui.BindClass_New;
import com.solvavex.rkhomen_parent.ui.ClassActivity;
import com.solvavex.rkhomen_parent.ui.ClassAfterBindActivity;
import com.solvavex.rkhomen_parent.ui.ClassAlbumActivity;
import com.solvavex.rkhomen_parent.ui.ClassAlbumInsideActivity;
import com.solvavex.rkhomen_parent.ui.GardenDynamic1Activity;
import com.solvavex.rkhomen_parent.ui.GardenSearchActivity;
import com.solvavex.rkhomen_parent.ui.HomeTabActivity;
import com.solvavex.rkhomen_parent.ui.LoginActivity;
import com.solvavex.rkhomen_parent.ui.MyAttentionActivity;
import com.solvavex.rkhomen_parent.ui.PersonalActivity;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.ui.ViewPagerActivity;
import com.solvavex.rkhomen_parent.ui.WeekCourseActivity;
import com.solvavex.rkhomen_parent.ui.WeekRecipesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import stub.backend.Backend;

/** The class tab (tab 2 of the home screen) and the screens behind it. */
public class ClassTabTest extends AppTestBase {

	/** Logs this parent in through LoginActivity (password abc123); returns the intent of the screen it starts. */
	private static Intent logIn(String phone) {
		// Each call builds a new LoginActivity, so several log-ins in one test don't reuse old
		// field values.
		LoginActivity login = start(LoginActivity.class);
		// Drains the queue before the click. Without this, the waitFor below could return an
		// intent queued earlier, such as one from a previous log-in in the same test, instead of
		// the one this log-in starts.
		while (shadowOf(login).getNextStartedActivity() != null) {
			// screens started before (the queue is shared by all activities)
		}
		((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
		((EditText) login.findViewById(R.id.edit_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		Intent[] next = new Intent[1];
		// The intent is stored from inside the lambda through the one-element array, because a
		// lambda can only capture effectively final locals. The condition polls until login has
		// started something.
		waitFor("login", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		// The intent is returned without being started. classTabOf starts HomeTabActivity with it,
		// while tilesNeedABabyWhoseBindingIsApproved only checks which class it names.
		return next[0];
	}

	/** The class tab started on its own, as tab 2 of the home screen shows it again after a tile finished it. */
	private static ClassAfterBindActivity classTab() {
		// Each call starts a new instance. This lets a caller tap one tile per instance and read
		// only that tile's started intent.
		return start(ClassAfterBindActivity.class);
	}

	/** Logs this parent in and taps tab 2 of the home screen login opens. */
	private static ClassAfterBindActivity classTabOf(String phone) {
		// Works only when login opens HomeTabActivity. For a parent whose login opens another
		// screen, tab would be given a home screen started with that other screen's intent.
		return tab(start(HomeTabActivity.class, logIn(phone)), 2, ClassAfterBindActivity.class);
	}

	/**
	 * Throws a ClassCastException if the view isn't a TextView, and a NullPointerException if the
	 * id isn't in the activity's layout.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Names of the kindergartens the finder lists. */
	private static String names(ListView list) {
		StringBuilder s = new StringBuilder();
		// Passing null as convertView makes the adapter build a fresh row for each position, so
		// rows are read straight from the adapter without being laid out on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_class_name)).getText()).append(' ');
		}
		// With three kindergartens this gives "阳光幼儿园 彩虹幼儿园 小树苗幼儿园". trim drops the trailing space,
		// and an empty adapter gives "".
		return s.toString().trim();
	}

	@Test
	public void classTabAsksGuestsToLogInAndUnboundParentsToBind() {
		// A guest enters through btn_suibian with no phone or password. The class tab then offers
		// loginbtn, which leads back to LoginActivity.
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.btn_suibian).performClick();
		ClassAfterBindActivity tab = tab(follow(login, HomeTabActivity.class), 2, ClassAfterBindActivity.class);
		tab.findViewById(R.id.loginbtn).performClick();
		follow(tab, LoginActivity.class);

		// The 13800000006 account has no valid baby: the switch button only shows a toast, and
		// bindbtn opens the finder.
		tab = classTabOf("13800000006");
		tab.findViewById(R.id.btn_left).performClick();
		waitForToast("您还没有绑定有效宝宝哦~");
		tab.findViewById(R.id.bindbtn).performClick();
		ClassActivity finder = follow(tab, ClassActivity.class);
		// The finder opened from the class tab carries tag "3", the value the finder helper also
		// uses for this entry point.
		assertEquals("3", finder.getIntent().getStringExtra("tagbabyvalue"));
	}

	@Test
	public void classTabTilesOpenTheirScreensAndSwitchOpensTheBabyList() {
		ClassAfterBindActivity tab = tab(loginDemoParent(), 2, ClassAfterBindActivity.class);
		tab.findViewById(R.id.btn_left).performClick();
		follow(tab, BabyListChangeActivity.class);
		// tiles and screens are parallel arrays: index i pairs a tile with the screen it must
		// start.
		int[] tiles = { R.id.layout_1, R.id.layout_3, R.id.layout_4, R.id.layout_5, R.id.layout_9 };
		Class<?>[] screens = { GardenDynamic1Activity.class, WeekCourseActivity.class, ClassAlbumActivity.class,
				WeekRecipesActivity.class, BabyAttendanceActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			// A new class tab for each tile, so follow sees only the intent that this tile's click
			// started.
			tab = classTab();
			tab.findViewById(tiles[i]).performClick();
			follow(tab, screens[i].asSubclass(Activity.class));
		}
	}

	@Test
	public void tilesNeedABabyWhoseBindingIsApproved() {
		// Log-in of 13800000007 opens BabyListChangeActivity rather than the home screen. The test
		// then uses the class tab on its own, still with this parent's session.
		assertEquals(BabyListChangeActivity.class.getName(), logIn("13800000007").getComponent().getClassName());
		ClassAfterBindActivity tab = classTab();
		for (int tile : new int[] { R.id.layout_3, R.id.layout_4, R.id.layout_5, R.id.layout_9 }) {
			// Cleared before each tap, so the assertion reads this tile's toast and not one left
			// by the tile before.
			ShadowToast.reset();
			tab.findViewById(tile).performClick();
			assertEquals("您还没有绑定有效宝宝哦~", lastToast());
			// A null next intent means the tile started no screen.
			assertEquals(null, shadowOf(tab).getNextStartedActivity());
		}
	}

	@Test
	public void kindergartenFinderListsChangesSearchesFollowsAndBinds() {
		ClassAfterBindActivity tab = classTabOf("13800000006");
		tab.findViewById(R.id.bindbtn).performClick();
		ClassActivity finder = follow(tab, ClassActivity.class);
		ListView list = (ListView) finder.findViewById(R.id.listView_class);
		// The list fills from a background request, so both a missing adapter and a short count
		// mean the reply hasn't been handled yet.
		waitFor("the kindergartens", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("阳光幼儿园 彩虹幼儿园 小树苗幼儿园", names(list));

		// 更换 asks for a random page 0..99; past the last page the backend answers the last one
		finder.findViewById(R.id.text_class_replacement).performClick();
		// The list is emptied as soon as 更换 is tapped, before the new page arrives.
		assertEquals(0, list.getAdapter().getCount());
		waitFor("another page", () -> list.getAdapter().getCount() == 3);

		((EditText) finder.findViewById(R.id.edit_class_main_input)).setText("彩虹");
		finder.findViewById(R.id.btn_class_main_commit).performClick();
		waitFor("the search result", () -> list.getAdapter().getCount() == 1);
		assertEquals("彩虹幼儿园", names(list));
		// getView builds a fresh row for position 0. Its click listeners act on that item, which
		// is the one search result.
		list.getAdapter().getView(0, null, list).findViewById(R.id.text_class_attention).performClick();
		waitForToast("关注成功!");
		list.getAdapter().getView(0, null, list).findViewById(R.id.text_class_bind).performClick();
		// The 绑定 button of a row opens BindClass_New.
		follow(finder, BindClass_New.class);

		// From the class tab's finder (tag "3"), btn_left goes to HomeTabActivity. The back key on
		// the same tag goes elsewhere, as the next test shows.
		finder.findViewById(R.id.btn_left).performClick();
		follow(finder, HomeTabActivity.class);
	}

	@Test
	public void kindergartenFinderChecksItsSearchAndGoesBackWhereItWasOpenedFrom() {
		// Only the session matters here. The intent logIn returns is not used.
		logIn("13800000006");
		ClassActivity finder = finder("3");
		ListView list = (ListView) finder.findViewById(R.id.listView_class);
		waitFor("the kindergartens", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		finder.findViewById(R.id.btn_class_main_commit).performClick();
		// An empty search is refused at once with a toast, with no wait for a reply.
		assertEquals("请输入您要查找的园所", lastToast());
		((EditText) finder.findViewById(R.id.edit_class_main_input)).setText("月亮");
		finder.findViewById(R.id.btn_class_main_commit).performClick();
		waitForToast("抱歉，暂无此园所！");
		// A search with no match keeps the three kindergartens that were already listed.
		assertEquals(3, list.getAdapter().getCount());
		finder.findViewById(R.id.btn_class_main_erweima).performClick();
		assertEquals("暂未支持，敬请期待~", lastToast());
		// The featured button also empties the list before its reply refills it.
		finder.findViewById(R.id.image_main_class_special_garden).performClick();
		assertEquals(0, list.getAdapter().getCount());
		waitFor("the featured kindergartens", () -> list.getAdapter().getCount() == 3);

		// With tag "3", the back key leads to BabyListActivity carrying tag "0".
		finder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("0", follow(finder, BabyListActivity.class).getIntent().getStringExtra("tagbabyvalue"));
		// Tag "1" leads back to BabyListActivity with tag "0", and tag "2" leads to
		// MyAttentionActivity.
		finder = finder("1");
		finder.findViewById(R.id.btn_left).performClick();
		assertEquals("0", follow(finder, BabyListActivity.class).getIntent().getStringExtra("tagbabyvalue"));
		finder = finder("2");
		finder.findViewById(R.id.btn_left).performClick();
		follow(finder, MyAttentionActivity.class);
	}

	/** The kindergarten finder as BabyListActivity (1), MyAttentionActivity (2) and the class tab (3) open it. */
	private static ClassActivity finder(String tag) {
		// tagbabyvalue is put as a String, which is how the finder's checks above read it with
		// getStringExtra.
		return start(ClassActivity.class, new Intent(context(), ClassActivity.class).putExtra("tagbabyvalue", tag));
	}

	@Test
	public void gardenSearchFromMyAttentionListsAndSearches() {
		loginDemoParent();
		MyAttentionActivity attention = start(MyAttentionActivity.class);
		attention.findViewById(R.id.btn_search).performClick();
		GardenSearchActivity search = follow(attention, GardenSearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.listView_garden_search);
		// Reached from MyAttentionActivity through btn_search, this screen lists the same three
		// kindergartens once its reply is in.
		waitFor("the kindergartens", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

		search.findViewById(R.id.btn_garden_search_commit).performClick();
		assertEquals("请输入您要查找的园所", lastToast());
		((EditText) search.findViewById(R.id.edit_garden_search_input)).setText("小树");
		search.findViewById(R.id.btn_garden_search_commit).performClick();
		waitFor("the search result", () -> list.getAdapter().getCount() == 1);
		assertEquals("小树苗幼儿园", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.text_garden_search_item_garden_name)).getText().toString());
		// The replacement button after a search brings back the full list of three.
		search.findViewById(R.id.btn_garden_search_replacement).performClick();
		waitFor("all kindergartens again", () -> list.getAdapter().getCount() == 3);
		search.findViewById(R.id.btn_left).performClick();
		follow(search, MyAttentionActivity.class);
	}

	/** Waits until one of the pages the week screen's pager holds shows this text in view id; returns that page. */
	private static View page(ViewGroup pager, int id, String text) {
		View[] found = new View[1];
		// Polled, because pages fill from background replies. Only the pages the pager currently
		// holds as children are searched.
		waitFor("a page showing " + text, () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				// If several pages match, the last child checked wins. Every page must have a
				// TextView with this id, or the cast throws.
				if (text.equals(((TextView) pager.getChildAt(i).findViewById(id)).getText().toString())) {
					found[0] = pager.getChildAt(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The texts of these views of a page, joined by '|'. */
	private static String texts(View page, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			// A separator goes in only once something has been written. Leading empty texts
			// therefore add none: all-empty views give "", and the rebind checks rely on that.
			// Empty texts after a non-empty one still give a separator; Monday's two empty
			// afternoon slots end its string with "||".
			s.append(s.length() == 0 ? "" : "|").append(((TextView) page.findViewById(id)).getText());
		}
		return s.toString();
	}

	/**
	 * Four morning slots, then four afternoon slots. This is the order of the eight '|'-separated
	 * fields in the expected day strings.
	 */
	private static final int[] SLOTS = { R.id.shangwu1, R.id.shangwu2, R.id.shangwu3, R.id.shangwu4, R.id.xiawu1,
			R.id.xiawu2, R.id.xiawu3, R.id.xiawu4 };
	/**
	 * Breakfast, its extra, lunch, its extra, dinner, its extra: six fields per day.
	 */
	private static final int[] MEALS = { R.id.recipes_page1_zaocan_detail, R.id.recipes_page1_zaocan_jia_detail,
			R.id.recipes_page1_wucan_detail, R.id.recipes_page1_wucan_jia_detail, R.id.recipes_page1_wancan_detail,
			R.id.recipes_page1_wancan_jia_detail };

	@Test
	public void weekTimetableShowsEachDaysLessons() {
		ClassAfterBindActivity tab = tab(loginDemoParent(), 2, ClassAfterBindActivity.class);
		tab.findViewById(R.id.layout_3).performClick();
		WeekCourseActivity week = follow(tab, WeekCourseActivity.class);
		ViewGroup pager = (ViewGroup) week.findViewById(R.id.viewPager_week_course);
		// Monday's page is found by 晨练 in its third morning slot.
		assertEquals("语言|数学|晨练|点心|美术|户外||", texts(page(pager, R.id.shangwu3, "晨练"), SLOTS));
		int[] labels = { R.id.text_course_tuesday, R.id.text_course_wednesday, R.id.text_course_thursday,
				R.id.text_course_friday };
		String[] days = { "音乐|科学|||手工|阅读||", "英语|数学|律动||体育|||", "语言|科学|||舞蹈|游戏||",
				"社会|音乐|||自由活动|整理||" };
		for (int d = 0; d < 4; d++) {
			week.findViewById(labels[d]).performClick();
			// Field 4 of a day string is its first afternoon lesson, which identifies that day's
			// page. For Tuesday, "音乐|科学|||手工|阅读||".split gives 手工 at index 4. Trailing empty
			// fields are dropped by split but don't reach index 4.
			assertEquals(days[d], texts(page(pager, R.id.xiawu1, days[d].split("\\|")[4]), SLOTS));
			assertTrue(week.findViewById(labels[d]).isEnabled());
		}
		// After all four days are tapped, those four labels are enabled and Monday's label is not.
		assertTrue(!week.findViewById(R.id.text_course_monday).isEnabled());
		week.findViewById(R.id.btn_left).performClick();
		// Back from the timetable opens HomeTabActivity with id 2, the class tab's index.
		assertEquals(2, follow(week, HomeTabActivity.class).getIntent().getIntExtra("id", 0));
	}

	@Test
	public void weekMenuShowsSixMealsADayAndNoneWhenEmpty() {
		ClassAfterBindActivity tab = tab(loginDemoParent(), 2, ClassAfterBindActivity.class);
		tab.findViewById(R.id.layout_5).performClick();
		WeekRecipesActivity week = follow(tab, WeekRecipesActivity.class);
		ViewGroup pager = (ViewGroup) week.findViewById(R.id.viewPager_week_recipes);
		assertEquals("小米粥,鸡蛋|牛奶|米饭,红烧鱼,青菜|苹果|面条,番茄炒蛋|酸奶",
				texts(page(pager, R.id.recipes_page1_zaocan_detail, "小米粥,鸡蛋"), MEALS));
		week.findViewById(R.id.text_recipes_wednesday).performClick();
		// Wednesday's last meal reads 暂无, which the test name takes as the text for an empty meal.
		assertEquals("牛奶,面包|橙子|米饭,鸡腿,西兰花|梨|小米粥,花卷|暂无",
				texts(page(pager, R.id.recipes_page1_zaocan_detail, "牛奶,面包"), MEALS));
		week.findViewById(R.id.text_recipes_friday).performClick();
		assertEquals("豆浆,油条|饼干|炒饭,紫菜汤|西瓜|面条,青菜|牛奶",
				texts(page(pager, R.id.recipes_page1_zaocan_detail, "豆浆,油条"), MEALS));
	}

	@Test
	public void weekScreensWithoutNetworkShowRefreshUntilItIsBack() {
		loginDemoParent();
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is saved before it is cleared, so it can be restored later in the
		// test.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		WeekCourseActivity week = start(WeekCourseActivity.class);
		ViewGroup pager = (ViewGroup) week.findViewById(R.id.viewPager_week_course);
		// Without a network, the nonet view is shown in place of the pager.
		assertEquals(View.VISIBLE, week.findViewById(R.id.nonet).getVisibility());
		assertEquals(View.GONE, pager.getVisibility());
		week.findViewById(R.id.refresh).performClick();
		// Refresh while still offline keeps the no-network view.
		assertEquals(View.VISIBLE, week.findViewById(R.id.nonet).getVisibility());

		shadowOf(cm).setActiveNetworkInfo(network);
		week.findViewById(R.id.refresh).performClick();
		// With the network back, refresh hides nonet and the pager's pages load, Monday's
		// included.
		assertEquals(View.GONE, week.findViewById(R.id.nonet).getVisibility());
		page(pager, R.id.shangwu3, "晨练");
	}

	@Test
	public void weekMenuClosesItsDayPagesWhenItCloses() {
		loginDemoParent();
		// The controller is kept so the lifecycle can be driven past setup to destroy.
		ActivityController<WeekRecipesActivity> week = Robolectric.buildActivity(WeekRecipesActivity.class).setup();
		ViewGroup pager = (ViewGroup) week.get().findViewById(R.id.viewPager_week_recipes);
		View meal = page(pager, R.id.recipes_page1_zaocan_detail, "小米粥,鸡蛋").findViewById(R.id.recipes_page1_zaocan_detail);
		week.get().findViewById(R.id.btn_left).performClick();
		week.pause().stop().destroy();
		// The meal view's context is an Activity. The assertion holds only if that activity was
		// destroyed together with the week menu.
		assertTrue(((Activity) meal.getContext()).isDestroyed());
	}

	@Test
	public void failingClassAndTimetableRequestsAreRetriedAFewTimesOnly() {
		// true sets both endpoints to keep failing, so every attempt fails and only the number of
		// calls is left to check.
		backend.fail("OrgService/getorgarealist", true);
		backend.fail("DepService/getdepcurriculumt", true);
		// Both screens are started without a log-in. The failing requests are sent either way.
		finder("3");
		start(WeekCourseActivity.class);
		// Gives retries two seconds to happen on the main looper.
		idleFor(2000);
		// At most four calls in total for the kindergarten list.
		assertTrue(backend.calls("OrgService/getorgarealist") <= 4);
		// five day pages; three of them (Monday, Thursday, Friday) send it again on a failure
		assertTrue(backend.calls("DepService/getdepcurriculumt") <= 5 + 3 * 3);
	}

	/** Rows of a list without its header and footer views. */
	private static int rows(ListView list) {
		// The XListView adds a header and a footer. With one of each and five albums, the adapter
		// count of 7 gives 5. This is also why adapter position 1 is the first album.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Lets the 2 s delay of the album list's refresh and load-more pass. */
	private static void afterDelay() {
		// ShadowLooper.idleFor moves the looper's clock forward two seconds and runs the work
		// posted with that delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Pulls the list down from its top and lets go. */
	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		// All three events share down time t. The drag goes from y=10 to y=400 at one x, then the
		// finger lifts where it stopped.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private static ClassAlbumActivity albums() {
		// Goes through the class tab's album tile, so the caller must have logged in first.
		ClassAfterBindActivity tab = classTab();
		tab.findViewById(R.id.layout_4).performClick();
		return follow(tab, ClassAlbumActivity.class);
	}

	@Test
	public void classAlbumsLoadMoreRefreshAndOpenOne() {
		loginDemoParent();
		ClassAlbumActivity albums = albums();
		ListView list = (ListView) albums.findViewById(R.id.listView_class_album);
		waitFor("the first 5 albums", () -> list.getAdapter() != null && rows(list) == 5);
		// Position 1 skips the header row. first is a fresh row for the first album, reused later
		// as the clicked view.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("春游", ((TextView) first.findViewById(R.id.text_class_album_text)).getText().toString());
		assertEquals("共11张", ((TextView) first.findViewById(R.id.text_class_album_number)).getText().toString());

		// Tapping the footer asks for more; the reply is handled only after the 2 s delay.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		afterDelay();
		waitFor("the 6th album", () -> rows(list) == 6);
		pullDown(list);
		afterDelay();
		// A pull-down replaces the six albums with the first page of five again.
		waitFor("the first page again", () -> rows(list) == 5);

		list.performItemClick(first, 1, 1);
		ClassAlbumInsideActivity photos = follow(albums, ClassAlbumInsideActivity.class);
		// The album's code reaches ClassAlbumInsideActivity as TypeAccount, and its name reaches
		// the title bar.
		assertEquals("AL01", photos.getIntent().getStringExtra("TypeAccount"));
		assertEquals("春游", text(photos, R.id.topBar_title));
	}

	@Test
	public void classAlbumsOfflineRetryShowsThemResumeAddsNoCopyAndPullStops() {
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true); // a finger on the screen
		loginDemoParent();
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Cleared before the activity is built, so its first load already sees no network.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<ClassAlbumActivity> albums = Robolectric.buildActivity(ClassAlbumActivity.class).setup();
		ListView list = (ListView) albums.get().findViewById(R.id.listView_class_album);
		assertEquals(View.VISIBLE, albums.get().findViewById(R.id.nonet).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(network);
		albums.get().findViewById(R.id.refresh).performClick();
		// Refresh with the network back loads the first five albums.
		waitFor("the first 5 albums", () -> list.getAdapter() != null && rows(list) == 5);
		assertEquals(View.GONE, albums.get().findViewById(R.id.nonet).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());

		// offline again: the cached page (5 of 6 albums) is not added on each resume, a pull stops
		shadowOf(cm).setActiveNetworkInfo(null);
		albums.pause().resume().pause().resume();
		assertEquals(5, rows(list));
		pullDown(list);
		// A pull shows the loading hint at once. After the delay it falls back to 下拉刷新, so the
		// pull ends without a network.
		assertEquals("正在加载...", text(albums.get(), R.id.xlistview_header_hint_textview));
		afterDelay();
		assertEquals("下拉刷新", text(albums.get(), R.id.xlistview_header_hint_textview));
	}

	@Test
	public void albumPhotosLoadMoreUntilAllAreShownAndOpenOne() {
		loginDemoParent();
		ClassAlbumActivity albums = albums();
		ListView list = (ListView) albums.findViewById(R.id.listView_class_album);
		waitFor("the albums", () -> list.getAdapter() != null && rows(list) == 5);
		list.performItemClick(null, 1, 1);
		ClassAlbumInsideActivity photos = follow(albums, ClassAlbumInsideActivity.class);
		GridView grid = (GridView) photos.findViewById(R.id.gridView_class_album_inside);
		// A page holds nine photos. The album has eleven, so one 更多 tap shows all of them.
		waitFor("the first 9 photos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 9);
		photos.findViewById(R.id.more).performClick();
		waitFor("all 11 photos", () -> grid.getAdapter().getCount() == 11);
		photos.findViewById(R.id.more).performClick();
		// A further tap changes the more button to 已加载全部, and the count stays at eleven.
		waitFor("已加载全部", () -> "已加载全部".equals(text(photos, R.id.more)));
		assertEquals(11, grid.getAdapter().getCount());
		photos.findViewById(R.id.btn_right).performClick();
		// btn_right reloads from the first page of nine.
		waitFor("the first 9 photos again", () -> grid.getAdapter().getCount() == 9);

		grid.performItemClick(null, 2, 2);
		ViewPagerActivity viewer = follow(photos, ViewPagerActivity.class);
		// The viewer gets the tapped position as id and the full list of URLs. Index 2 is the
		// third photo, photo03.
		assertEquals(2, viewer.getIntent().getIntExtra("id", -1));
		assertEquals("http://img.kidsapp.example/img/photo03.png", viewer.getIntent().getStringArrayListExtra("ImageUrl").get(2));
	}

	/** Opens album row (1 = the first album) of the class albums, and then its photo. */
	private static ViewPagerActivity photo(int album, int photo) {
		ClassAlbumActivity albums = albums();
		ListView list = (ListView) albums.findViewById(R.id.listView_class_album);
		waitFor("the albums", () -> list.getAdapter() != null && rows(list) == 5);
		// album is an adapter position, header included: 1 is the first album and 3 the third.
		list.performItemClick(null, album, album);
		ClassAlbumInsideActivity photos = follow(albums, ClassAlbumInsideActivity.class);
		GridView grid = (GridView) photos.findViewById(R.id.gridView_class_album_inside);
		// Waits until the grid holds more than photo items, so the index clicked exists.
		waitFor("the photos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > photo);
		grid.performItemClick(null, photo, photo);
		return follow(photos, ViewPagerActivity.class);
	}

	private static String comments(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows(list); i++) {
			// Row positions are offset by the header count. Each row adds two fields, name then
			// text, so three comments give six '|'-separated fields.
			View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
			s.append(s.length() == 0 ? "" : "|").append(texts(row, R.id.text_approval_is_name, R.id.text_approval_is_name1));
		}
		return s.toString();
	}

	/** Opens the viewer's reply box and sends this comment. */
	private static void comment(ViewPagerActivity viewer, String text) {
		// Both comments in the viewer test wait for the same 评论成功 text. Without the reset, the
		// second wait would pass on the first comment's toast.
		ShadowToast.reset();
		viewer.findViewById(R.id.fabu).performClick();
		((EditText) viewer.findViewById(R.id.edit_garden_activities_detail_input)).setText(text);
		viewer.findViewById(R.id.btn_garden_activities_detail_commit).performClick();
		waitForToast("评论成功");
	}

	/** 保存 writes the picture on the screen: the backend's photo of this name. */
	private static void assertSaves(ViewPagerActivity viewer, String photo) {
		viewer.findViewById(R.id.image_right).performClick();
		assertTrue(lastToast(), lastToast().startsWith("成功存入相册,路径："));
		// listFiles returns null if the folder doesn't exist, and then length throws. Deleting the
		// file at the end keeps the count at one for the next call.
		File[] saved = new File(Utils.getSDPath() + "/rkhome_parent/screenShot").listFiles();
		assertEquals(1, saved.length);
		// The saved picture is compared at its top-left pixel with the backend image of that name.
		assertEquals(ImageUtils.returnBitMap(Backend.IMG + photo).getPixel(0, 0),
				BitmapFactory.decodeFile(saved[0].getPath()).getPixel(0, 0));
		saved[0].delete();
	}

	/**
	 * Native graphics mode gives bitmaps real pixel data, which the pixel comparison in
	 * assertSaves needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoViewerCommentsListsAndSavesThePhotoShown() {
		loginDemoParent();
		ViewPagerActivity viewer = photo(1, 0);
		ListView list = (ListView) viewer.findViewById(R.id.listView_pinglun_list);
		assertEquals("春游", text(viewer, R.id.text_album_name));
		comment(viewer, "宝宝们笑得好开心，谢谢老师！");
		// Two comments the backend already has, plus the one just sent.
		waitFor("the first photo's comments and the new one", () -> list.getAdapter() != null && rows(list) == 3);
		assertEquals("李娜|孩子们玩得真开心！|王老师|春游那天天气很好。|张小明爸爸|宝宝们笑得好开心，谢谢老师！", comments(list));
		assertSaves(viewer, "photo01.png");

		ViewPager pager = (ViewPager) viewer.findViewById(R.id.imageView_picture);
		// false switches without a smooth scroll. Idling runs the work the switch posted, which
		// empties the list for the second photo.
		pager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows(list));
		comment(viewer, "下次春游我们也想一起去看看油菜花田");
		waitFor("the second photo's only comment", () -> rows(list) == 1);
		assertEquals("张小明爸爸|下次春游我们也想一起去看看油菜花田", comments(list));
		assertSaves(viewer, "photo02.png");

		// Jumping to item 3 makes the pager drop pages it no longer keeps.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// the pages the pager keeps must stay drawable when it drops the others
			assertTrue(!((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap().isRecycled());
		}
		viewer.findViewById(R.id.image_left).performClick();
		follow(viewer, ClassAlbumInsideActivity.class);
	}

	@Test
	public void savingAPhotoThatDidNotLoadSaysSo() {
		loginDemoParent();
		// With the first photo's image failing to load, saving it gives 保存失败 rather than a file.
		backend.fail("img/photo01.png", true);
		ViewPagerActivity viewer = photo(1, 0);
		viewer.findViewById(R.id.image_right).performClick();
		assertEquals("保存失败", lastToast());
	}

	@Test
	public void commentOnAPhotoNeedsText() {
		loginDemoParent();
		ViewPagerActivity viewer = photo(3, 0); // 运动会: one photo
		viewer.findViewById(R.id.fabu).performClick();
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.layout_garden_activities_detail_reply).getVisibility());
		((EditText) viewer.findViewById(R.id.edit_garden_activities_detail_input)).setText("   ");
		viewer.findViewById(R.id.btn_garden_activities_detail_commit).performClick();
		assertEquals("评论不能为空呦！", lastToast());
	}

	/** Picks this day in the date picker the view opens. */
	private static void pickDay(View opener, LocalDate day) {
		opener.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at zero, while LocalDate's start at one: March, value 3,
		// becomes 2.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the date choice posted, such as the request for that day.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The attendance row of the picked day, once it is there. */
	private static View attendanceOf(BabyAttendanceActivity attendance, LocalDate day, int id, String text) {
		pickDay(attendance.findViewById(R.id.datetitle), day);
		ListView list = (ListView) attendance.findViewById(R.id.kaoqinlist);
		View[] row = new View[1];
		// row[0] is set inside the condition. Waiting stops once the list is visible and its first
		// row shows text in view id.
		waitFor("the attendance of " + day, () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
				&& text.equals(((TextView) (row[0] = list.getAdapter().getView(0, null, list)).findViewById(id)).getText().toString()));
		assertEquals(1, list.getAdapter().getCount());
		// getDayOfWeek runs from Monday=1 to Sunday=7, so index value-1 picks 一 for Monday and 天
		// for Sunday.
		assertEquals("星期" + "一二三四五六天".charAt(day.getDayOfWeek().getValue() - 1), text(attendance, R.id.xingqi));
		return row[0];
	}

	/** The attendance row, reused by the list for this record. */
	private static View rebind(BabyAttendanceActivity attendance, View row, String record) {
		// Gson's fromJson(String) reads leniently, so the single-quoted values and unquoted names
		// parse into an AttendanceData.
		List<AttendanceData> records = Collections.singletonList(new Gson().fromJson(record, AttendanceData.class));
		// Passing the old row as convertView has the adapter rebind that same view to the new
		// record, which is what the empty-text checks test.
		return new NewBabyAttendanceAdapter(attendance, attendance, records).getView(0, row, null);
	}

	@Test
	public void attendanceShowsClockInLeaveOrNothingForThePickedDay() {
		ClassAfterBindActivity tab = tab(loginDemoParent(), 2, ClassAfterBindActivity.class);
		tab.findViewById(R.id.layout_9).performClick();
		BabyAttendanceActivity attendance = follow(tab, BabyAttendanceActivity.class);

		LocalDate day = LocalDate.now().minusDays(2);
		// Two days back the backend has a clock-in record with temperature 36.8.
		View row = attendanceOf(attendance, day, R.id.tv_temperature, "36.8");
		assertEquals(View.VISIBLE, row.findViewById(R.id.daka_relativeLayout).getVisibility());
		assertEquals(day + " 08:25|36.8|流涕", texts(row, R.id.tv_punchtheclock_time, R.id.tv_temperature, R.id.tv_Physical_condition));
		// the row reused for a record without time and temperature and with a code it has no label for shows none of the old texts
		assertEquals("", texts(rebind(attendance, row, "{attendanceStatus:'1',health:'11'}"),
				R.id.tv_punchtheclock_time, R.id.tv_temperature, R.id.tv_Physical_condition));

		// Yesterday's record is a sick leave (病假).
		day = LocalDate.now().minusDays(1);
		row = attendanceOf(attendance, day, R.id.tv_reason, "病假");
		assertEquals(View.VISIBLE, row.findViewById(R.id.qingjia_relativeLayout).getVisibility());
		assertEquals("张小明|" + day + "|病假|发烧，在家休息", texts(row, R.id.tv_babyname_detail, R.id.tv_leavetime, R.id.tv_reason, R.id.tv_remarks));
		assertEquals("", texts(rebind(attendance, row, "{attendanceStatus:'2'}"),
				R.id.tv_babyname_detail, R.id.tv_leavetime, R.id.tv_reason, R.id.tv_remarks));

		pickDay(attendance.findViewById(R.id.datetitle), LocalDate.now().plusDays(30));
		// Thirty days ahead there is no record: the 未打卡 layout shows and the list is hidden.
		waitFor("未打卡", () -> attendance.findViewById(R.id.weidaka_relativeLayout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, attendance.findViewById(R.id.kaoqinlist).getVisibility());
	}

	@Test
	public void askForLeaveThenSeeItInTheAttendance() {
		loginDemoParent();
		BabyAttendanceActivity attendance = start(BabyAttendanceActivity.class);
		attendance.findViewById(R.id.btn_right).performClick();
		BabyLeaveActivity leave = follow(attendance, BabyLeaveActivity.class);
		LocalDate day = LocalDate.now().plusDays(3);
		// The day is picked through the ri view. nian, yue and ri then show year, month and day
		// without leading zeros; the 3rd of a month reads "3".
		pickDay(leave.findViewById(R.id.ri), day);
		assertEquals(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(),
				text(leave, R.id.nian) + "-" + text(leave, R.id.yue) + "-" + text(leave, R.id.ri));
		leave.findViewById(R.id.textView2).performClick(); // 事假
		((Spinner) leave.findViewById(R.id.time)).setSelection(1); // 下午
		((EditText) leave.findViewById(R.id.beizhu)).setText("家里有事");
		leave.findViewById(R.id.btn_right).performClick();
		// The submit button is disabled while the request runs and enabled again after the success
		// toast.
		assertTrue(!leave.findViewById(R.id.btn_right).isEnabled());
		waitForToast("请假成功！");
		assertTrue(leave.findViewById(R.id.btn_right).isEnabled());

		leave.findViewById(R.id.btn_left).performClick();
		attendance = follow(leave, BabyAttendanceActivity.class);
		// The day's row is found by the remark just entered, which shows the leave was stored.
		View row = attendanceOf(attendance, day, R.id.tv_remarks, "家里有事");
		assertEquals(day + " 下午|事假", texts(row, R.id.tv_leavetime, R.id.tv_reason));
	}

	@Test
	public void leaveCanBeAskedAgainAfterAFailure() {
		loginDemoParent();
		BabyLeaveActivity leave = start(BabyLeaveActivity.class);
		// Set after the screen starts, so the failure hits the submit request.
		backend.fail("DepService/addmyattendanceapp", true);
		leave.findViewById(R.id.btn_right).performClick();
		waitForToast("服务器断开，请稍后重试");
		// After the failure toast, the button is enabled again, so the parent can send the request
		// again.
		assertTrue(leave.findViewById(R.id.btn_right).isEnabled());
	}

	@Test
	public void kindergartenIntroductionShowsItsPageFromTheClassAndPersonalTabsAndDials() {
		ClassAfterBindActivity tab = tab(loginDemoParent(), 2, ClassAfterBindActivity.class);
		tab.findViewById(R.id.layout_1).performClick();
		GardenDynamic1Activity intro = follow(tab, GardenDynamic1Activity.class);
		WebView page = (WebView) intro.findViewById(R.id.webView_my_around);
		// Waits for the kindergarten's page, whose URL comes from a background reply.
		waitFor("the page of 阳光幼儿园", () -> "http://y.kinderapp.example/yangguang".equals(shadowOf(page).getLastLoadedUrl()));
		// A tel: link is handled by the WebViewClient, which returns true and starts ACTION_DIAL
		// with the same URI.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:010-65000001"));
		Intent dial = shadowOf(intro).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65000001", dial.getDataString());
		intro.findViewById(R.id.btn_left).performClick();
		// Back from the introduction opens HomeTabActivity with id 4, not 2.
		assertEquals(4, follow(intro, HomeTabActivity.class).getIntent().getIntExtra("id", 0));

		PersonalActivity personal = start(PersonalActivity.class);
		// The personal tab's layout_3 opens the same introduction screen, which loads the same
		// URL.
		personal.findViewById(R.id.layout_3).performClick();
		WebView again = (WebView) follow(personal, GardenDynamic1Activity.class).findViewById(R.id.webView_my_around);
		waitFor("the page again", () -> "http://y.kinderapp.example/yangguang".equals(shadowOf(again).getLastLoadedUrl()));
	}
}
