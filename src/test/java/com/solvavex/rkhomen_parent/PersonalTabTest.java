/*
 * Robolectric tests cover the personal tab (tab 4) and the screens behind it: the parent's
 * profile, its name and head editors, the baby list, baby data and its completion form,
 * kindergarten recommendation, about-us, cache clearing and log-out, plus the class members and
 * followed-kindergarten screens reached from tab 0. Helpers chain the steps: personalTab and
 * newsRow log in and open a tab, answer waits for a dialog with a given message and presses a
 * button, and babyList, babies, babyData and completeBabyData each wait until their screen has
 * data. online keeps the connected NetworkInfo in a static field when going offline and restores
 * it when going online, so every online(false) must be followed by online(true), and tests that go
 * offline end by going online. The nested Gallery provider answers any picked picture with the
 * file path in its static field, which pickedPictureBecomesTheHeadImage sets before registering
 * it.
 */
package com.solvavex.rkhomen_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.utils.ACache;
import com.solvavex.rkhomen_parent.common.utils.PictureUtil;
import com.solvavex.rkhomen_parent.common.utils.Utils;
import com.solvavex.rkhomen_parent.ui.AboutUsActivity;
import com.solvavex.rkhomen_parent.ui.BabyDataActivity;
import com.solvavex.rkhomen_parent.ui.BabyListActivity;
import com.solvavex.rkhomen_parent.ui.BindClass_New;
import com.solvavex.rkhomen_parent.ui.ChangePasswordActivity;
import com.solvavex.rkhomen_parent.ui.ClassActivity;
import com.solvavex.rkhomen_parent.ui.ClassMembersActivity;
import com.solvavex.rkhomen_parent.ui.CompleteBabyDataActivity;
import com.solvavex.rkhomen_parent.ui.GardenDynamic1Activity;
import com.solvavex.rkhomen_parent.ui.HomeTabActivity;
import com.solvavex.rkhomen_parent.ui.LoginActivity;
import com.solvavex.rkhomen_parent.ui.MyAttentionActivity;
import com.solvavex.rkhomen_parent.ui.NewsActivity;
import com.solvavex.rkhomen_parent.ui.PersonalActivity;
import com.solvavex.rkhomen_parent.ui.PersonalDataActivity;
import com.solvavex.rkhomen_parent.ui.PersonalDataHeadActivity;
import com.solvavex.rkhomen_parent.ui.PersonalDataNameActivity;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.ui.RecommendGardenActivity;
import com.solvavex.rkhomen_parent.ui.ScoreRuleActivity;
import com.solvavex.rkhomen_parent.ui.VersionInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;

import stub.backend.Backend;

/** The personal tab (tab 4) and the screens behind it; class members and followed kindergartens (tab 0). */
public class PersonalTabTest extends AppTestBase {

	/** Logs in and taps tab 4 of the home screen. */
	private static PersonalActivity personalTab() {
		// Every call logs in anew and returns the PersonalActivity shown in tab 4.
		return tab(loginDemoParent(), 4, PersonalActivity.class);
	}

	/** Logs in and taps a row of tab 0. */
	private static <T extends Activity> T newsRow(int row, Class<T> screen) {
		// Tab 0 holds the rows for class members and followed kindergartens.
		NewsActivity news = tab(loginDemoParent(), 0, NewsActivity.class);
		news.findViewById(row).performClick();
		return follow(news, screen);
	}

	private static HomeTabActivity login(String phone) {
		// Logs in through the form with the given phone and the fixed password abc123.
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
		((EditText) login.findViewById(R.id.edit_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		return follow(login, HomeTabActivity.class);
	}

	private static SharedPreferences prefs() {
		return context().getSharedPreferences("saveUserParent", 0);
	}

	/**
	 * Filled by online(false) and read by online(true).
	 */
	private static NetworkInfo network;

	/** Takes the network away, or gives it back. */
	private static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected info is saved only when going offline; calling online(false) twice in a
		// row would save null, and online(true) would then restore no network.
		if (!on) network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Text of a row of a list, as its adapter draws it. */
	private static String rowText(ListView list, int position, int id) {
		// getView(position, null, list) builds a fresh row view, so rows that were never laid out
		// can still be read.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Answers the dialog with this message. */
	private static void answer(String message, int button) {
		// The dialog must be showing and carry the message, because an earlier or unrelated dialog
		// may still be the latest.
		waitFor("dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs the work the button click queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void personalTabShowsTheParentAndItsRowsOpenTheirScreens() {
		PersonalActivity personal = personalTab();
		waitFor("the parent's name", () -> "张伟".equals(text(personal, R.id.username)));
		// The head image view carries its image URL as its tag.
		assertEquals(Backend.IMG + "parent_zhangwei.png", personal.findViewById(R.id.headimage).getTag());
		personal.findViewById(R.id.layout_1).performClick();
		follow(personal, PersonalDataActivity.class);

		// screens[i] is the screen expected behind rows[i].
		int[] rows = { R.id.layout_2, R.id.layout_3, R.id.layout_5, R.id.layout_10 };
		Class<?>[] screens = { BabyListActivity.class, GardenDynamic1Activity.class, RecommendGardenActivity.class,
				ChangePasswordActivity.class };
		Activity opened = null;
		for (int i = 0; i < rows.length; i++) {
			// Each row is tapped on a freshly started PersonalActivity, not on the one the
			// previous row left.
			PersonalActivity again = start(PersonalActivity.class);
			again.findViewById(rows[i]).performClick();
			opened = follow(again, screens[i].asSubclass(Activity.class));
		}
		// Only the last opened screen, ChangePasswordActivity, is checked for its msg extra of 2.
		assertEquals(2, opened.getIntent().getIntExtra("msg", 0));

		PersonalActivity last = start(PersonalActivity.class);
		last.findViewById(R.id.layout_9).performClick();
		answer("确定退出吗？", DialogInterface.BUTTON_POSITIVE);
		follow(last, LoginActivity.class);
	}

	@Test
	public void personalTabForAGuestANamelessParentWithoutBabyAndAnExpiredSession() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.btn_suibian).performClick();
		// btn_suibian enters as a guest, whose personal tab offers the log-in button.
		PersonalActivity guest = tab(follow(login, HomeTabActivity.class), 4, PersonalActivity.class);
		guest.findViewById(R.id.loginbtn).performClick();
		follow(guest, LoginActivity.class);

		// This phone belongs to a parent with no name and no bound baby.
		PersonalActivity nameless = tab(login("13800000002"), 4, PersonalActivity.class);
		waitFor("暂无", () -> "暂无".equals(text(nameless, R.id.username)));
		nameless.findViewById(R.id.layout_3).performClick();
		// Without a valid baby, the 幼儿园动态 row gives a toast and opens nothing.
		assertEquals("您还没有绑定有效宝宝哦~", lastToast());

		// the log-in dialog shows inside the tab host
		HomeTabActivity home = loginDemoParent();
		expireSession();
		PersonalActivity expired = tab(home, 4, PersonalActivity.class);
		// The log-in dialog carries the AuthCode string resource as its message.
		answer(context().getString(R.string.AuthCode), DialogInterface.BUTTON_POSITIVE);
		follow(expired, LoginActivity.class);
	}

	@Test
	public void aboutUsOpensVersionInfoAndScoreRules() {
		PersonalActivity personal = personalTab();
		personal.findViewById(R.id.layout_7).performClick();
		AboutUsActivity about = follow(personal, AboutUsActivity.class);
		about.findViewById(R.id.layout_1).performClick();
		follow(about, VersionInfoActivity.class);

		about = start(AboutUsActivity.class);
		about.findViewById(R.id.layout_2).performClick();
		follow(about, ScoreRuleActivity.class);
	}

	/** Tab 4, row 家长资料, once the parent's data has come. */
	private static PersonalDataActivity personalData() {
		PersonalActivity personal = personalTab();
		personal.findViewById(R.id.layout_1).performClick();
		PersonalDataActivity data = follow(personal, PersonalDataActivity.class);
		// The screen fills in after it opens, so the name is waited for.
		waitFor("the parent's data", () -> "张伟".equals(text(data, R.id.text_personal_data_name)));
		return data;
	}

	@Test
	public void parentProfileShowsTheParentKeepsAnOfflineCopyAndGoesBackToTab4() {
		PersonalDataActivity data = personalData();
		assertEquals("13800000000", text(data, R.id.text_personal_data_phone));
		assertEquals("爸爸", text(data, R.id.text_personal_data_is_who));
		assertEquals(Backend.IMG + "parent_zhangwei.png", data.findViewById(R.id.image_personal_data_head).getTag());
		data.findViewById(R.id.btn_left).performClick();
		HomeTabActivity home = follow(data, HomeTabActivity.class);
		// Going back switches the tab host to tab 4.
		waitFor("tab 4", () -> home.getCurrentActivity() instanceof PersonalActivity);

		// offline the last answer is shown, until the cache is cleared
		online(false);
		// Offline, a newly started profile screen shows the last answer without the no-network
		// panel.
		PersonalDataActivity copy = start(PersonalDataActivity.class);
		assertEquals("张伟", text(copy, R.id.text_personal_data_name));
		assertEquals("爸爸", text(copy, R.id.text_personal_data_is_who));
		assertEquals(View.GONE, copy.findViewById(R.id.nonet).getVisibility());
		// Row layout_8 of the personal tab clears the cache after the confirmation dialog.
		home.getCurrentActivity().findViewById(R.id.layout_8).performClick();
		answer("确定清除缓存吗？", DialogInterface.BUTTON_POSITIVE);
		assertEquals("缓存已清除", lastToast());
		// After clearing, an offline profile screen has no copy left and shows the no-network
		// panel.
		assertEquals(View.VISIBLE, start(PersonalDataActivity.class).findViewById(R.id.nonet).getVisibility());
		online(true);
	}

	@Test
	public void editingTheNameNeedsAChangeAndTheProfileShowsTheNewName() {
		PersonalDataActivity data = personalData();
		data.findViewById(R.id.data_name).performClick();
		PersonalDataNameActivity edit = follow(data, PersonalDataNameActivity.class);
		EditText input = (EditText) edit.findViewById(R.id.input_name);
		assertEquals("张伟", input.getText().toString());
		// Surrounding spaces do not count as a change: " 张伟 " against 张伟 gives the no-change
		// toast.
		input.setText(" 张伟 ");
		edit.findViewById(R.id.btn_right).performClick();
		assertEquals("此次内容没有修改", lastToast());
		input.setText("张大伟");
		edit.findViewById(R.id.btn_right).performClick();
		waitForToast("修改成功");
		// After saving, the name editor leads back to the profile screen, which shows the new
		// name.
		PersonalDataActivity renamed = follow(edit, PersonalDataActivity.class);
		waitFor("the new name", () -> "张大伟".equals(text(renamed, R.id.text_personal_data_name)));

		// the server refuses a change from an expired session
		expireSession();
		// The session was expired just before, so this change is refused.
		renamed.findViewById(R.id.data_name).performClick();
		edit = follow(renamed, PersonalDataNameActivity.class);
		((EditText) edit.findViewById(R.id.input_name)).setText("张三");
		edit.findViewById(R.id.btn_right).performClick();
		waitForToast("抱歉，修改失败");
	}

	/** The gallery: answers a picked picture's MediaStore DATA column with a file path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static and returned for every query, whatever the URI.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// One DATA column and one row; projection, selection, arguments and sort order are
			// ignored.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports a PNG image type.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pickedPictureBecomesTheHeadImage() throws Exception {
		// A 32×32 PNG in a new temporary directory is what the gallery will answer with.
		File picture = new File(Files.createTempDirectory("gallery").toFile(), "me.png");
		ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", picture);
		Gallery.path = picture.getAbsolutePath();
		// The provider is registered under test.gallery, the authority of the URI the pick returns
		// at 825.
		Robolectric.buildContentProvider(Gallery.class).create("test.gallery");

		PersonalDataActivity data = personalData();
		data.findViewById(R.id.image_personal_data_head).performClick();
		PersonalDataHeadActivity head = follow(data, PersonalDataHeadActivity.class);
		// The head editor receives the current head URL as its head extra.
		assertEquals("http://img.kidsapp.example/img/parent_zhangwei.png", head.getIntent().getStringExtra("head"));
		head.findViewById(R.id.btn_right).performClick();
		// Saving without picking a picture counts as no change.
		assertEquals("此次内容没有修改", lastToast());

		head.findViewById(R.id.xiangce).performClick();
		Intent pick = shadowOf(head).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
		head.findViewById(R.id.btn_right).performClick();
		waitForToast("修改成功");
		// After the upload, the preferences hold the new head URL under the upload path.
		String stored = prefs().getString("personHeadImage", "");
		assertTrue(stored, stored.startsWith("http://img.kidsapp.example/img/upload/"));

		// the server now gives the new head: the personal data screen hands it on
		data = follow(head, PersonalDataActivity.class);
		// data is reassigned and so cannot be captured by the lambda; the final name2 view is
		// captured instead.
		TextView name2 = (TextView) data.findViewById(R.id.text_personal_data_name);
		waitFor("the parent's data", () -> "张伟".equals(name2.getText().toString()));
		data.findViewById(R.id.image_personal_data_head).performClick();
		// The profile now passes the new, stored URL on to the head editor.
		assertEquals(stored, follow(data, PersonalDataHeadActivity.class).getIntent().getStringExtra("head"));
	}

	@Test
	public void classMembersListsTheClassAndOwnRowOpensPersonalData() {
		ClassMembersActivity members = newsRow(R.id.layout_5, ClassMembersActivity.class);
		ListView list = (ListView) members.findViewById(R.id.listview_class_members);
		// Class D01 has five members.
		waitFor("the members of class D01", () -> list.getAdapter().getCount() == 5);
		assertEquals("王老师", rowText(list, 0, R.id.text_class_members_name));
		assertEquals("13900000001", rowText(list, 0, R.id.text_class_members_phone));

		((TextView) members.findViewById(R.id.edit_class_members_input)).setText("老师");
		members.findViewById(R.id.btn_class_members_commit).performClick();
		// Searching for 老师 leaves the two teachers.
		waitFor("the teachers only", () -> list.getAdapter().getCount() == 2);

		((TextView) members.findViewById(R.id.edit_class_members_input)).setText("");
		members.findViewById(R.id.btn_class_members_commit).performClick();
		// An empty search restores all members.
		waitFor("all members again", () -> list.getAdapter().getCount() == 5);
		// a teacher's row opens nothing: the personal data screen shows only the parent's own data
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Tapping a teacher's row starts no screen at all.
		assertNull(shadowOf(members).getNextStartedActivity());
		int own = -1;
		// The parent's own row is found by its phone, so the row order is not assumed; own stays
		// -1 if no row matches.
		for (int i = 0; i < 5; i++) {
			if ("13800000000".equals(rowText(list, i, R.id.text_class_members_phone))) own = i;
		}
		assertEquals("张小明", rowText(list, own, R.id.text_class_members_name));
		// The parent's own row opens the personal data screen, whose back button returns to the
		// member list.
		list.performItemClick(list.getAdapter().getView(own, null, list), own, own);
		PersonalDataActivity data = follow(members, PersonalDataActivity.class);
		data.findViewById(R.id.btn_left).performClick();
		follow(data, ClassMembersActivity.class);
	}

	@Test
	public void myAttentionRowOpensTheKindergartensPage() {
		MyAttentionActivity attention = newsRow(R.id.layout_6, MyAttentionActivity.class);
		ListView list = (ListView) attention.findViewById(R.id.listView_my_attention);
		waitFor("the followed kindergarten", () -> list.getAdapter().getCount() == 1);
		assertEquals("彩虹幼儿园", rowText(list, 0, R.id.text_my_attention_garden_name));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		GardenDynamic1Activity garden = follow(attention, GardenDynamic1Activity.class);
		// The kindergarten screen receives the followed kindergarten's account as OrgAccount.
		assertEquals("O02", garden.getIntent().getStringExtra("OrgAccount"));
		WebView page = (WebView) garden.findViewById(R.id.webView_my_around);
		// The page loads after the screen opens, so the last URL the WebView loaded is polled.
		waitFor("the page of 彩虹幼儿园", () -> "http://y.kinderapp.example/caihong".equals(shadowOf(page).getLastLoadedUrl()));

		// the personal tab's 幼儿园动态 shows the baby's own kindergarten again
		PersonalActivity personal = start(PersonalActivity.class);
		// Row layout_3 opens the same screen for the baby's own kindergarten.
		personal.findViewById(R.id.layout_3).performClick();
		WebView own = (WebView) follow(personal, GardenDynamic1Activity.class).findViewById(R.id.webView_my_around);
		waitFor("the page of 阳光幼儿园", () -> "http://y.kinderapp.example/yangguang".equals(shadowOf(own).getLastLoadedUrl()));
	}

	@Test
	public void followAnotherKindergartenThenUnfollowItRemovesItsRow() {
		MyAttentionActivity attention = newsRow(R.id.layout_6, MyAttentionActivity.class);
		ListView list = (ListView) attention.findViewById(R.id.listView_my_attention);
		waitFor("the followed kindergarten", () -> list.getAdapter().getCount() == 1);

		attention.findViewById(R.id.btn_add).performClick();
		ClassActivity gardens = follow(attention, ClassActivity.class);
		ListView gardenList = (ListView) gardens.findViewById(R.id.listView_class);
		// gardenList is the screen's list of kindergarten accounts; its index of O03 is used as
		// the row, so the list must keep the adapter's order.
		waitFor("the kindergartens", () -> gardenList.getAdapter() != null && gardens.gardenList.contains("O03"));
		int row = gardens.gardenList.indexOf("O03");
		// Tapping the follow text in a fresh row view works only because the adapter sets the
		// click listener in getView.
		gardenList.getAdapter().getView(row, null, gardenList).findViewById(R.id.text_class_attention).performClick();
		waitForToast("关注成功!");
		gardens.findViewById(R.id.btn_left).performClick();

		MyAttentionActivity again = follow(gardens, MyAttentionActivity.class);
		ListView rows = (ListView) again.findViewById(R.id.listView_my_attention);
		waitFor("two followed kindergartens", () -> rows.getAdapter().getCount() == 2);
		// The order of the two followed kindergartens is not fixed, so the row is chosen by name.
		int o03 = "小树苗幼儿园".equals(rowText(rows, 0, R.id.text_my_attention_garden_name)) ? 0 : 1;
		rows.getAdapter().getView(o03, null, rows).findViewById(R.id.btn_my_attention_delete).performClick();
		// Deleting the row removes it from the list once the server has answered.
		waitFor("the row to go", () -> rows.getAdapter().getCount() == 1);
		assertEquals("彩虹幼儿园", rowText(rows, 0, R.id.text_my_attention_garden_name));
	}

	/** Tab 4, row 宝宝管理, once the babies have come. */
	private static BabyListActivity babyList() {
		PersonalActivity personal = personalTab();
		personal.findViewById(R.id.layout_2).performClick();
		return babies(follow(personal, BabyListActivity.class));
	}

	private static BabyListActivity babies(BabyListActivity babies) {
		ListView list = (ListView) babies.findViewById(R.id.listView_baby_list);
		// Waits only for an adapter, not for a count of rows.
		waitFor("the babies", () -> list.getAdapter() != null);
		return babies;
	}

	/** Opens a baby of the list and waits for its kindergarten. */
	private static BabyDataActivity babyData(BabyListActivity babies, int row) {
		ListView list = (ListView) babies.findViewById(R.id.listView_baby_list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		BabyDataActivity data = follow(babies, BabyDataActivity.class);
		// The baby screen is ready once its kindergarten name is non-empty.
		waitFor("the baby's kindergarten", () -> text(data, R.id.text_baby_data_garden_name).length() > 0);
		return data;
	}

	@Test
	public void babyListCountsTheBabiesOpensOneAndBindsAnother() {
		BabyListActivity babies = babyList();
		// The heading counts the two bound babies.
		assertEquals("我管理的宝宝（2）", text(babies, R.id.class_number));
		ListView list = (ListView) babies.findViewById(R.id.listView_baby_list);
		assertEquals("张小明", rowText(list, 0, R.id.text_baby_list_is_name));
		assertEquals("张小红", rowText(list, 1, R.id.text_baby_list_is_name));
		BabyDataActivity data = babyData(babies, 1);
		assertEquals("张小红", text(data, R.id.text_baby_data_baby_name2));

		data.findViewById(R.id.btn_left).performClick();
		// Going back from the baby data screen leads to a new baby list screen, which is waited
		// for again.
		babies = babies(follow(data, BabyListActivity.class));
		babies.findViewById(R.id.btn_right).performClick();
		ClassActivity gardens = follow(babies, ClassActivity.class);
		ListView gardenList = (ListView) gardens.findViewById(R.id.listView_class);
		waitFor("the kindergartens", () -> gardenList.getAdapter() != null);
		// The bind text of the first kindergarten opens BindClass_New.
		gardenList.getAdapter().getView(0, null, gardenList).findViewById(R.id.text_class_bind).performClick();
		follow(gardens, BindClass_New.class);
		// The kindergarten screen's own back button returns to the baby list.
		gardens.findViewById(R.id.btn_left).performClick();
		follow(gardens, BabyListActivity.class);
	}

	@Test
	public void babyListOfflineShowsTheLastListOrTheNoNetworkPanel() {
		// The tagbabyvalue extra "0" is reused for every direct start of the list.
		Intent intent = new Intent(context(), BabyListActivity.class).putExtra("tagbabyvalue", "0");
		HomeTabActivity home = loginDemoParent();
		online(false);
		// Offline before any list was loaded there is no copy, so the no-network panel shows.
		assertEquals(View.VISIBLE, start(BabyListActivity.class, intent).findViewById(R.id.nonet).getVisibility());
		online(true);
		PersonalActivity personal = tab(home, 4, PersonalActivity.class);
		personal.findViewById(R.id.layout_2).performClick();
		babies(follow(personal, BabyListActivity.class));
		online(false);
		// After one online load, an offline start shows the cached list without the panel.
		BabyListActivity copy = start(BabyListActivity.class, intent);
		assertEquals(View.GONE, copy.findViewById(R.id.nonet).getVisibility());
		assertEquals("张小红", rowText((ListView) copy.findViewById(R.id.listView_baby_list), 1, R.id.text_baby_list_is_name));
		online(true);
	}

	@Test
	public void babyListRefreshFromTheNoNetworkPanelShowsTheListAndFailuresStopRetrying() {
		loginDemoParent();
		online(false);
		BabyListActivity babies = start(BabyListActivity.class, new Intent(context(), BabyListActivity.class).putExtra("tagbabyvalue", "0"));
		online(true);
		// Refreshing from the no-network panel loads the list and swaps the panel for it.
		babies.findViewById(R.id.refresh).performClick();
		babies(babies);
		assertEquals(View.GONE, babies.findViewById(R.id.nonet).getVisibility());
		assertEquals(View.VISIBLE, babies.findViewById(R.id.listView_baby_list).getVisibility());

		backend.fail("StaffInfo/getstaff", true);
		int before = backend.calls("StaffInfo/getstaff");
		babies.findViewById(R.id.refresh).performClick();
		idleFor(2000);
		// A failing staff service may be called at most 4 times in 2 seconds after one refresh.
		assertTrue(backend.calls("StaffInfo/getstaff") - before <= 4);
	}

	@Test
	public void babyListOfflineShowsTheCachedRowsOfAReplyThatCountsMore() {
		babyList();
		// The cache directory is keyed by the parent's phone and the screen, the same place the
		// baby list writes to.
		ACache cache = ACache.get(Utils.getDiskCacheDir(context(), "13800000000/BabyListActivity/babyList"), 1000 * 1000, Integer.MAX_VALUE);
		String reply = cache.getAsString("ACTION_GET_BABY_DATA");
		assertTrue(reply.contains("\"dataRecordCount\":2"));
		// The cached reply is changed to claim 3 records while it still holds only 2.
		cache.put("ACTION_GET_BABY_DATA", reply.replace("\"dataRecordCount\":2", "\"dataRecordCount\":3"));
		online(false);
		BabyListActivity copy = start(BabyListActivity.class, new Intent(context(), BabyListActivity.class).putExtra("tagbabyvalue", "0"));
		// The offline list shows the 2 rows it has, not the claimed count of 3.
		assertEquals(2, ((ListView) copy.findViewById(R.id.listView_baby_list)).getAdapter().getCount());
		online(true);
	}

	@Test
	public void babyProfileShowsTheBabyItsClassRowLeadsToTheKindergartensAndUnbindAsksFirst() {
		BabyDataActivity data = babyData(babyList(), 0);
		assertEquals("张小明", text(data, R.id.text_baby_data_baby_name2));
		assertEquals("男", text(data, R.id.text_baby_data_baby_sex2));
		// The expected birthday is formatted in the JVM's default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1262275200000L)), text(data, R.id.text_baby_data_birthday_time));
		assertEquals("北京市朝阳区幸福路8号", text(data, R.id.text_baby_data_address_name));
		assertEquals("阳光幼儿园", text(data, R.id.text_baby_data_garden_name));
		assertEquals("大一班", text(data, R.id.text_baby_data_class_name));
		assertEquals(Backend.IMG + "baby_xiaoming.png", data.findViewById(R.id.image_baby_data_head).getTag());

		// the class row: the kindergartens to bind with, whose back leads to the baby list
		data.findViewById(R.id.linearLayout6).performClick();
		// The class row leads to the kindergarten list, whose back button leads to the baby list,
		// not to the baby data screen.
		ClassActivity gardens = follow(data, ClassActivity.class);
		gardens.findViewById(R.id.btn_left).performClick();
		data = babyData(babies(follow(gardens, BabyListActivity.class)), 0);

		// The valid license code is kept so that the second unbind can succeed.
		String code = prefs().getString("licenseCode", "");
		expireSession();
		data.findViewById(R.id.btn_baby_data_cancle_bind).performClick();
		answer("确定取消绑定宝宝吗？", DialogInterface.BUTTON_POSITIVE);
		// With the session expired, the unbind fails and the baby stays.
		waitForToast("解绑失败");
		// Restoring the code makes the same button work again.
		prefs().edit().putString("licenseCode", code).commit();
		data.findViewById(R.id.btn_baby_data_cancle_bind).performClick();
		answer("确定取消绑定宝宝吗？", DialogInterface.BUTTON_POSITIVE);
		waitForToast("解绑成功！");
		BabyListActivity left = babies(follow(data, BabyListActivity.class));
		// After unbinding 张小明, the list counts one baby, 张小红.
		assertEquals("我管理的宝宝（1）", text(left, R.id.class_number));
		assertEquals("张小红", rowText((ListView) left.findViewById(R.id.listView_baby_list), 0, R.id.text_baby_list_is_name));
	}

	/** Baby 张小明's data, row 完善宝宝资料, once the form is filled from the server. */
	private static CompleteBabyDataActivity completeBabyData() {
		BabyDataActivity data = babyData(babyList(), 0);
		data.findViewById(R.id.linearLayout5).performClick();
		CompleteBabyDataActivity complete = follow(data, CompleteBabyDataActivity.class);
		// The form is ready once both the name and the birthday are filled.
		waitFor("the baby's data", () -> "张小明".equals(text(complete, R.id.text_complete_baby_baby_name2))
				&& text(complete, R.id.edit_complete_baby_data_birthday).length() > 0);
		return complete;
	}

	private static void pickBirthday(CompleteBabyDataActivity complete, int year, int month, int day) {
		complete.findViewById(R.id.edit_complete_baby_data_birthday).performClick();
		// The tap on the birthday field opens a DatePickerDialog, which is the latest dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from 0, so pickBirthday(complete, 2012, 5, 1) sets June and the field then
		// reads 2012-06-01.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the head, picks a picture from the gallery and crops it. */
	private static void pickHead(CompleteBabyDataActivity complete) {
		// The crop reply carries a 160×130 bitmap in its data extra.
		pickHead(complete, new Intent().putExtra("data", Bitmap.createBitmap(160, 130, Bitmap.Config.ARGB_8888)));
	}

	/** The same, with this reply of the crop. */
	private static void pickHead(CompleteBabyDataActivity complete, Intent cropReply) {
		complete.findViewById(R.id.image_complete_baby_data_head).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(complete).getNextStartedActivityForResult();
		// The head tap asks the gallery for a picture; its answer is a media URI.
		shadowOf(complete).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(complete).getNextStartedActivityForResult();
		// The picked picture is passed on to a crop request.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(complete).receiveResult(crop.intent, Activity.RESULT_OK, cropReply);
	}

	/** With a head the form goes once the upload has answered. */
	private static BabyDataActivity submitWithHead(CompleteBabyDataActivity complete) {
		complete.findViewById(R.id.btn_right).performClick();
		waitForToast("提交成功！");
		BabyDataActivity data = follow(complete, BabyDataActivity.class);
		// The form is sent only after the head upload; the baby's head tag then holds a URL under
		// the upload path.
		waitFor("the new head", () -> String.valueOf(data.findViewById(R.id.image_baby_data_head).getTag())
				.startsWith(Backend.IMG + "upload/"));
		return data;
	}

	@Test
	public void completingTheBabyDataSavesSexBirthdayAddressAndHead() {
		CompleteBabyDataActivity complete = completeBabyData();
		// The form opens with the baby's current sex checked.
		assertTrue(((RadioButton) complete.findViewById(R.id.btn_complete_baby_data_sex_man)).isChecked());
		waitFor("the kindergarten", () -> "阳光幼儿园".equals(text(complete, R.id.text_complete_baby_data_garden_name)));
		((RadioButton) complete.findViewById(R.id.btn_complete_baby_data_sex_woman)).setChecked(true);
		pickBirthday(complete, 2012, 5, 1);
		assertEquals("2012-06-01", text(complete, R.id.edit_complete_baby_data_birthday));
		((EditText) complete.findViewById(R.id.edit_complete_baby_data_adress)).setText("北京市海淀区彩虹路2号");
		pickHead(complete);

		BabyDataActivity data = submitWithHead(complete);
		// The sex, birthday and address saved by the form show on the baby data screen.
		waitFor("the new data", () -> "女".equals(text(data, R.id.text_baby_data_baby_sex2)));
		assertEquals("2012-06-01", text(data, R.id.text_baby_data_birthday_time));
		assertEquals("北京市海淀区彩虹路2号", text(data, R.id.text_baby_data_address_name));
		// the authcode and the photo go over https only
		assertFalse(backend.cameInPlain("UpLoadImageService/updateimage"));
	}

	@Test
	public void completeBabyDataRefusesAFutureBirthdayAndSendsAHeadWithoutBirthday() {
		CompleteBabyDataActivity complete = completeBabyData();
		Calendar next = Calendar.getInstance();
		// One year after today is in the future whatever day the test runs.
		next.add(Calendar.YEAR, 1);
		pickBirthday(complete, next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
		complete.findViewById(R.id.btn_right).performClick();
		assertEquals("日期不能超过今天哟！", lastToast());

		((EditText) complete.findViewById(R.id.edit_complete_baby_data_birthday)).setText("");
		// With the birthday emptied, the form still goes with only the head.
		pickHead(complete);
		submitWithHead(complete);
	}

	/** The backend answers the head upload only after 2 s: the form still goes once it has. */
	private static void submitWithSlowHead(String birthday) {
		CompleteBabyDataActivity complete = completeBabyData();
		((EditText) complete.findViewById(R.id.edit_complete_baby_data_birthday)).setText(birthday);
		pickHead(complete);
		synchronized (backend) { // the backend answers nothing meanwhile
			complete.findViewById(R.id.btn_right).performClick();
			// idleFor advances the main looper by 2 seconds while the backend is held, so the head
			// upload answers only after that time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
		waitForToast("提交成功！");
		follow(complete, BabyDataActivity.class);
	}

	@Test
	public void aHeadUploadSlowerThanASecondStillSendsTheFormWithoutBirthday() {
		submitWithSlowHead("");
	}

	@Test
	public void aHeadUploadSlowerThanASecondStillSendsTheFormWithABirthday() {
		submitWithSlowHead("2012-06-01");
	}

	@Test
	public void aCropThatOnlyWritesItsOutputFileGivesTheHead() throws Exception {
		CompleteBabyDataActivity complete = completeBabyData();
		// Writes a PNG to the file the crop is asked to write; pickHead then passes a null reply,
		// so the head must come from that file.
		ImageIO.write(new BufferedImage(160, 130, BufferedImage.TYPE_INT_RGB), "png", new File(PictureUtil.getImageCaiUri().getPath()));
		pickHead(complete, null);
		submitWithHead(complete);
	}

	@Test
	public void recommendingAKindergartenChecksPhoneAndBlanksThenSendsTheChosenDistrict() {
		PersonalActivity personal = personalTab();
		personal.findViewById(R.id.layout_5).performClick();
		RecommendGardenActivity recommend = follow(personal, RecommendGardenActivity.class);
		Spinner district = (Spinner) recommend.findViewById(R.id.spinner_recommend_row);
		// The province spinner starts on 北京市, whose first district is 朝阳区.
		waitFor("the districts of 北京市", () -> "朝阳区".equals(district.getSelectedItem()));
		((Spinner) recommend.findViewById(R.id.spinner_recommend_province)).setSelection(1);
		// Choosing province 1 reloads the districts with those of 广州市.
		waitFor("the districts of 广州市", () -> "天河区".equals(district.getSelectedItem()));

		((EditText) recommend.findViewById(R.id.edit_recommend_garden_contact)).setText("王芳");
		((EditText) recommend.findViewById(R.id.edit_recommend_garden_adress)).setText("广州市天河区体育路5号");
		EditText phone = (EditText) recommend.findViewById(R.id.edit_recommend_garden_phone);
		// Ten digits, one fewer than a phone number needs.
		phone.setText("1390000000");
		recommend.findViewById(R.id.btn_recommend_garden_commit).performClick();
		assertEquals("手机号码为11位数字！", lastToast());
		phone.setText("13900000000");
		recommend.findViewById(R.id.btn_recommend_garden_commit).performClick();
		// With a valid phone, the empty garden name still blocks sending.
		assertEquals("除备注外不能有空项！", lastToast());
		((EditText) recommend.findViewById(R.id.edit_recommend_garden_name)).setText("小太阳幼儿园");
		recommend.findViewById(R.id.btn_recommend_garden_commit).performClick();
		waitForToast("推荐成功！");
		// After a successful recommendation the home screen is started with extra id 4.
		assertEquals(4, follow(recommend, HomeTabActivity.class).getIntent().getIntExtra("id", 0));
	}
}
