package com.solvavex.rkhomen_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.json.bean.EbookDate;
import com.solvavex.rkhomen_parent.json.bean.EbookOutLine;
import com.solvavex.rkhomen_parent.story.ui.EnlighteningWisdomActivity;
import com.solvavex.rkhomen_parent.turnpage.Record;
import com.solvavex.rkhomen_parent.ui.GardenAgentActivity;
import com.solvavex.rkhomen_parent.ui.ListenHistoryActivity;
import com.solvavex.rkhomen_parent.ui.LoginActivity;
import com.solvavex.rkhomen_parent.ui.MyAroundActivity;
import com.solvavex.rkhomen_parent.ui.OnlineHomeActivity;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.ui.TreasureBoxActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class TreasureBoxTabTest extends AppTestBase {

	/** Opens a tile of the treasure box and returns the screen it starts. */
	private static <T extends Activity> T openTile(TreasureBoxActivity box, int tile, Class<T> screen) {
		box.findViewById(tile).performClick();
		return follow(box, screen);
	}

	/**
	 * Logs the demo parent in through LoginActivity, up to its start of the home tabs (HomeTabActivity does not
	 * start under Robolectric's TabHost shadow, so AppTestBase.loginDemoParent cannot be used yet).
	 */
	private static void logIn() {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.edit_phone)).setText("13800000000");
		((EditText) login.findViewById(R.id.edit_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		waitFor("login", () -> shadowOf(login).getNextStartedActivity() != null);
	}

	private static String bookName(GridView grid, int position) {
		return ((EbookDate) grid.getAdapter().getItem(position)).getKeChengName();
	}

	private static void clickLatestDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void onlineHomeListsClassesAndBooksAndSearches() {
		OnlineHomeActivity online = openTile(start(TreasureBoxActivity.class), R.id.layout_1, OnlineHomeActivity.class);
		ListView classes = online.findViewById(R.id.onLine_ListView);
		GridView books = online.findViewById(R.id.gridviewbook);
		waitFor("e-book classes", () -> classes.getAdapter() != null && classes.getAdapter().getCount() == 3);
		assertEquals("绘本故事", classes.getAdapter().getItem(0));
		waitFor("books of the first class", () -> books.getAdapter().getCount() == 3);
		assertEquals("小兔子找妈妈", bookName(books, 0));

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
		waitForToast("没有找到相关图书");
		assertEquals(0, books.getAdapter().getCount());
	}

	@Test
	public void downloadedBookIsListedAndDeleted() {
		OnlineHomeActivity online = openTile(start(TreasureBoxActivity.class), R.id.layout_1, OnlineHomeActivity.class);
		GridView books = online.findViewById(R.id.gridviewbook);
		waitFor("books", () -> books.getAdapter() != null && books.getAdapter().getCount() == 3);
		books.getAdapter().getView(0, null, books).findViewById(R.id.image).performClick();
		clickLatestDialog(AlertDialog.BUTTON_NEGATIVE); // 下载
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE); // 不是WIFI连接：继续
		waitFor("download and unzip", () -> Record.candown && Record.canzip && !Record.outline_grid_list.isEmpty());

		online.findViewById(R.id.xiazaibtn).performClick();
		GridView downloaded = online.findViewById(R.id.grid_book);
		assertEquals(View.VISIBLE, online.findViewById(R.id.LayoutOutline).getVisibility());
		assertEquals(1, downloaded.getAdapter().getCount());
		EbookOutLine book = (EbookOutLine) downloaded.getAdapter().getItem(0);
		assertEquals("K001", book.getBookName());
		assertTrue(new File(book.getBookImage()).exists());

		downloaded.getOnItemLongClickListener().onItemLongClick(downloaded, null, 0, 0);
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE); // 删除
		assertEquals(0, downloaded.getAdapter().getCount());
		waitFor("book deleted", () -> Record.outline_grid_list.isEmpty());
		online.findViewById(R.id.xiazaibtn).performClick();
		assertEquals(0, downloaded.getAdapter().getCount());
	}

	@Test
	public void myAroundLoadsItsPageAndOpensTheServiceProvider() {
		MyAroundActivity around = openTile(start(TreasureBoxActivity.class), R.id.layout_3, MyAroundActivity.class);
		WebView page = around.findViewById(R.id.webView_my_around);
		assertEquals("http://app1.example/webpage/wdzb.html", shadowOf(page).getLastLoadedUrl());
		around.findViewById(R.id.btn_right).performClick();
		follow(around, GardenAgentActivity.class);
	}

	@Test
	public void myAroundWithoutNetworkShowsRefresh() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MyAroundActivity around = openTile(start(TreasureBoxActivity.class), R.id.layout_3, MyAroundActivity.class);
		WebView page = around.findViewById(R.id.webView_my_around);
		assertEquals(View.VISIBLE, around.findViewById(R.id.nonet).getVisibility());
		assertNull(shadowOf(page).getLastLoadedUrl());

		shadowOf(cm).setActiveNetworkInfo(network);
		around.findViewById(R.id.refresh).performClick();
		assertEquals(View.GONE, around.findViewById(R.id.nonet).getVisibility());
		assertEquals("http://app1.example/webpage/wdzb.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void enlighteningWisdomListsStoriesAndPraisesOnce() {
		logIn();
		EnlighteningWisdomActivity wisdom = openTile(start(TreasureBoxActivity.class), R.id.layout_2,
				EnlighteningWisdomActivity.class);
		ListView stories = wisdom.findViewById(R.id.listView);
		waitFor("stories", () -> stories.getAdapter().getCount() == 3);
		ListAdapter rows = stories.getAdapter();
		View first = rows.getView(0, null, stories);
		assertEquals("三只小猪", ((TextView) first.findViewById(R.id.song_name)).getText().toString());
		assertEquals("3", ((TextView) first.findViewById(R.id.zanTxt)).getText().toString());

		first.findViewById(R.id.zanImg).performClick();
		waitForToast("点赞成功！");
		View again = rows.getView(0, null, stories);
		assertEquals("4", ((TextView) again.findViewById(R.id.zanTxt)).getText().toString());

		again.findViewById(R.id.zanImg).performClick();
		waitForToast("您已经赞过了");
		assertEquals("4", ((TextView) rows.getView(0, null, stories).findViewById(R.id.zanTxt)).getText().toString());

		wisdom.findViewById(R.id.Story_btn).performClick();
		follow(wisdom, ListenHistoryActivity.class);
	}
}
