package com.solvavex.rkhomen_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.find.ui.PictureShow;
import com.solvavex.rkhomen_parent.ui.ClassAfficheActivity;
import com.solvavex.rkhomen_parent.ui.ClassAfficheRecordActivity;
import com.solvavex.rkhomen_parent.ui.CommitHomeworkActivity;
import com.solvavex.rkhomen_parent.ui.GardenAfficheActivity;
import com.solvavex.rkhomen_parent.ui.GardenAfficheRecordActivity;
import com.solvavex.rkhomen_parent.ui.HomeTabActivity;
import com.solvavex.rkhomen_parent.ui.HomeworkActivity;
import com.solvavex.rkhomen_parent.ui.HomeworkDetailActivity;
import com.solvavex.rkhomen_parent.ui.HomeworkRecordActivity;
import com.solvavex.rkhomen_parent.ui.LoginActivity;
import com.solvavex.rkhomen_parent.ui.NewsActivity;
import com.solvavex.rkhomen_parent.ui.PublicJournalActivity;
import com.solvavex.rkhomen_parent.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/** The news tab (tab 0 of the home screen) and the notice, homework and journal screens. */
public class NewsTabTest extends AppTestBase {

	@Test
	public void newsTabTilesOpenNoticesHomeworkAndJournal() {
		// One home screen serves all four tiles; openTile switches back to tab 0 before each tap.
		HomeTabActivity home = loginDemoParent();
		int[] tiles = { R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4 };
		// screens[i] is the screen expected behind tiles[i], so both arrays must keep the same
		// length and order.
		Class<?>[] screens = { GardenAfficheRecordActivity.class, ClassAfficheRecordActivity.class,
				HomeworkRecordActivity.class, PublicJournalActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			// asSubclass turns the Class<?> entry into a Class of an Activity subtype, so
			// openTile's type parameter fits; it throws ClassCastException for an entry that is
			// not an Activity.
			openTile(home, tiles[i], screens[i].asSubclass(Activity.class));
		}
	}

	@Test
	public void newsTabAsksGuestsToLogIn() {
		LoginActivity login = start(LoginActivity.class);
		// btn_suibian enters the app without credentials, giving the guest path.
		login.findViewById(R.id.btn_suibian).performClick();
		NewsActivity news = tab(follow(login, HomeTabActivity.class), 0, NewsActivity.class);
		assertTrue(news.findViewById(R.id.loginbtn).isShown());
		// A null result shows the guest layout does not contain tile layout_2 at all, not merely
		// that the tile is hidden.
		assertEquals(null, news.findViewById(R.id.layout_2));
		news.findViewById(R.id.loginbtn).performClick();
		follow(news, LoginActivity.class);
	}

	/** Logs in, opens tab 0 of the home screen and taps one of its tiles. */
	private static <T extends Activity> T newsTile(int tile, Class<T> screen) {
		// Each call logs in anew, so every screen reached this way starts from a fresh home
		// screen.
		return openTile(loginDemoParent(), tile, screen);
	}

	private static <T extends Activity> T openTile(HomeTabActivity home, int tile, Class<T> screen) {
		// tab is called even when home already shows tab 0, so the NewsActivity used is always the
		// current child of this home.
		NewsActivity news = tab(home, 0, NewsActivity.class);
		news.findViewById(tile).performClick();
		return follow(news, screen);
	}

	/** The back button of a news screen leads to the home screen again. */
	private static HomeTabActivity back(Activity screen) {
		// btn_left is the top bar's back button on these screens.
		screen.findViewById(R.id.btn_left).performClick();
		return follow(screen, HomeTabActivity.class);
	}

	/** Waits for a list of n rows and returns the texts of one view of each row. */
	private static List<String> rows(AdapterView<?> list, int id, int n) {
		// The adapter is checked for null first because a list can lack one until its first reply
		// arrives. Waiting for an exact count also waits out a list that is still growing, for
		// example 2 answers becoming 3 after a hand-in.
		waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			// getView(i, null, list) builds a fresh row view instead of reading laid-out children,
			// so rows outside the visible area and lists that were never laid out still give their
			// text. The id must name a TextView inside the row layout.
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static <T extends Activity> T tap(Activity screen, AdapterView<?> list, int position, Class<T> next) {
		// The row view, position and id are all passed as position, and performItemClick hands
		// them to the list's OnItemClickListener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return follow(screen, next);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The day the screens show for a "/Date(ms+0800)/" value. */
	private static String day(long ms) {
		// SimpleDateFormat uses the JVM's default time zone, so the expected day follows the zone
		// the tests run in and not a fixed one.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	/** A notice or homework detail: title, publisher, day, text, and its picture loaded or hidden. */
	private static void assertDetail(Activity detail, String title, String user, long ms, String content, boolean picture) {
		assertEquals(title, text(detail, R.id.tv_agent_title));
		assertEquals(user, text(detail, R.id.tv_agent_notice_user));
		assertEquals(day(ms), text(detail, R.id.tv_agent_notice_time));
		assertEquals(content, text(detail, R.id.tv_agent_notice_detail_content));
		// The picture is loaded after the screen opens, so a expected picture is waited for before
		// its visibility is checked.
		ImageView photo = (ImageView) detail.findViewById(R.id.iv_agent_notice_detail_photo);
		if (picture) {
			waitFor("the picture", () -> photo.getDrawable() != null);
		}
		// A missing picture must be GONE, not INVISIBLE, for this check to pass.
		assertEquals(picture ? View.VISIBLE : View.GONE, photo.getVisibility());
	}

	private static ConnectivityManager network() {
		// The cast is needed because getSystemService returns Object; Robolectric's shadow of this
		// manager is what the tests switch on and off.
		return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** The phone's gallery: content://news.gallery/n is the PNG file picture<n>.png. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static and shared by every query; open() fills it, and it has to run before any query
		 * because query writes its files into it.
		 */
		static File dir;

		static void open() throws Exception {
			dir = Files.createTempDirectory("gallery").toFile();
			// Registers a new instance under the authority news.gallery, so content resolvers in
			// the app reach it. Each call makes a new temporary directory.
			Robolectric.buildContentProvider(Gallery.class).create("news.gallery");
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			File picture = new File(dir, "picture" + uri.getLastPathSegment() + ".png");
			try {
				// A fresh 40×30 RGB PNG is written on every query, so the file exists whenever the
				// app reads the returned path; a repeated query overwrites it.
				ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			// One DATA column and one row holding the absolute path. Projection, selection,
			// arguments and sort order are ignored.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picture.getAbsolutePath() });
			return cursor;
		}

		/**
		 * The provider only answers queries; getType, insert, delete and update report nothing.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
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

	/** Taps the add tile of a photo grid and takes a photo (picture 0: 拍照) or picks picture n of the gallery (相册). */
	private static void addPhoto(Activity screen, GridView grid, int picture) throws Exception {
		// The add tile is child 0 of the grid, and it exists only after layout, hence the wait.
		waitFor("the grid laid out", () -> grid.getChildAt(0) != null);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The tap opens the photo source menu as a PopupWindow, which the application shadow
		// records as its latest.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.listView);
		int source = picture == 0 ? 0 : 1;
		items.performItemClick(null, source, source);
		// getNextStartedActivityForResult consumes the request, so the next call sees only a later
		// one.
		Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
		Intent answer = null;
		if (source == 0) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
			// The app passes its own output URI to the camera; the PNG is written to that path
			// here, so the camera result carries no intent and answer stays null.
			Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
		} else {
			assertEquals(Intent.ACTION_PICK, asked.getAction());
			// This data URI is what Gallery.query resolves to a file path.
			answer = new Intent().setData(Uri.parse("content://news.gallery/" + picture));
		}
		// back from the camera or gallery: the result, then onResume
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, answer);
		// onResume is called directly through Instrumentation because the result alone does not
		// resume the screen.
		new Instrumentation().callActivityOnResume(screen);
	}

	@Test
	public void classNoticesListAndOpenANotice() {
		ClassAfficheRecordActivity notices = newsTile(R.id.layout_2, ClassAfficheRecordActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.lv_agentnotice);
		// The topics must come in this order.
		assertEquals(Arrays.asList("周五家长会", "带一本绘本", "天气转凉"), rows(list, R.id.text_class_affiche_topic, 3));
		ClassAfficheActivity detail = tap(notices, list, 0, ClassAfficheActivity.class);
		assertEquals("班级公告", text(detail, R.id.topBar_title));
		// The long values are epoch milliseconds; assertDetail compares them through day().
		assertDetail(detail, "周五家长会", "王老师", 1425945600000L, "本周五下午四点在大一班教室召开家长会。", true);
		assertDetail(tap(notices, list, 1, ClassAfficheActivity.class), "带一本绘本", "王老师", 1425513600000L,
				"下周一请每位小朋友带一本喜欢的绘本。", false);

		// the demo parent's second baby is in 小二班, which has no notices
		context().getSharedPreferences("saveUserParent", 0).edit().putString("babyAccount", "B02").commit();
		// The commit is synchronous, so the reopened list already asks for baby B02.
		notices = openTile(back(notices), R.id.layout_2, ClassAfficheRecordActivity.class);
		// The empty notice list reports itself with this toast.
		waitForToast("没有公告~");
	}

	@Test
	public void gardenNoticeOpensUnderItsOwnHeading() {
		GardenAfficheRecordActivity notices = newsTile(R.id.layout_1, GardenAfficheRecordActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.lv_agentnotice);
		assertEquals(Arrays.asList("清明节放假通知", "春季体检安排", "开学通知"), rows(list, R.id.text_class_affiche_topic, 3));
		// Row 0 of the garden list opens the garden notice screen, whose heading differs from the
		// class notice screen's.
		GardenAfficheActivity detail = tap(notices, list, 0, GardenAfficheActivity.class);
		assertEquals("园所公告", text(detail, R.id.topBar_title));
		assertDetail(detail, "清明节放假通知", "园长办公室", 1426032000000L, "4月5日至4月6日放假两天，4月7日正常入园。", true);
	}

	@Test
	public void noticesAndHomeworkKeepTheirOwnOfflineCopies() {
		// Keeps the connected NetworkInfo so the same object can be set again after each offline
		// step.
		NetworkInfo online = network().getActiveNetworkInfo();
		HomeTabActivity home = loginDemoParent();
		// offline with no copy yet: the refresh panel; refreshing online loads the list and hides the panel
		int[] tiles = { R.id.layout_2, R.id.layout_1, R.id.layout_3 };
		// screens.get(i) is the list screen behind tiles[i].
		List<Class<? extends Activity>> screens = Arrays.asList(ClassAfficheRecordActivity.class, GardenAfficheRecordActivity.class,
				HomeworkRecordActivity.class);
		for (int i = 0; i < tiles.length; i++) {
			// A null active NetworkInfo is how each screen sees no connection.
			shadowOf(network()).setActiveNetworkInfo(null);
			Activity screen = openTile(home, tiles[i], screens.get(i));
			assertEquals(View.VISIBLE, screen.findViewById(R.id.nonet).getVisibility());
			shadowOf(network()).setActiveNetworkInfo(online);
			screen.findViewById(R.id.refresh).performClick();
			// The homework list (i == 2) has 2 rows and each notice list has 3.
			rows((ListView) screen.findViewById(R.id.lv_agentnotice), R.id.text_class_affiche_topic, i == 2 ? 2 : 3);
			assertEquals(View.GONE, screen.findViewById(R.id.nonet).getVisibility());
			// Going back yields the home screen that the next openTile starts from.
			home = back(screen);
		}

		// offline: each list shows its own copy
		shadowOf(network()).setActiveNetworkInfo(null);
		// Offline again: each list must come from its own cached copy, and the different first
		// titles would show if two screens shared one copy.
		ClassAfficheRecordActivity classNotices = openTile(home, R.id.layout_2, ClassAfficheRecordActivity.class);
		assertEquals("周五家长会", rows((ListView) classNotices.findViewById(R.id.lv_agentnotice), R.id.text_class_affiche_topic, 3).get(0));
		GardenAfficheRecordActivity gardenNotices = openTile(back(classNotices), R.id.layout_1, GardenAfficheRecordActivity.class);
		assertEquals("清明节放假通知", rows((ListView) gardenNotices.findViewById(R.id.lv_agentnotice), R.id.text_class_affiche_topic, 3).get(0));
		HomeworkRecordActivity homework = openTile(back(gardenNotices), R.id.layout_3, HomeworkRecordActivity.class);
		ListView list = (ListView) homework.findViewById(R.id.lv_agentnotice);
		assertEquals(Arrays.asList("画一画春天", "讲一个故事"), rows(list, R.id.text_class_affiche_topic, 2));
		// A row of the cached homework list still opens its detail screen.
		assertEquals("讲一个故事", text(tap(homework, list, 1, HomeworkActivity.class), R.id.tv_agent_title));
	}

	@Test
	public void homeworkShowsItsAnswersAndAnAnswerWithItsPictures() {
		HomeworkRecordActivity record = newsTile(R.id.layout_3, HomeworkRecordActivity.class);
		ListView list = (ListView) record.findViewById(R.id.lv_agentnotice);
		assertEquals(Arrays.asList("画一画春天", "讲一个故事"), rows(list, R.id.text_class_affiche_topic, 2));

		// nobody has answered 讲一个故事 yet
		HomeworkActivity homework = tap(record, list, 1, HomeworkActivity.class);
		// Opening the replies of a homework nobody answered gives a toast instead of a list.
		homework.findViewById(R.id.btn_qinzizuoye_open_reply).performClick();
		waitForToast("还没有宝宝提交作业哦~");
		// The answer list stays hidden when there are no answers.
		assertEquals(View.GONE, homework.findViewById(R.id.listView_qinzizuoye).getVisibility());

		homework = tap(record, list, 0, HomeworkActivity.class);
		assertDetail(homework, "画一画春天", "王老师", 1425686400000L, "请和爸爸妈妈一起画一幅春天的画，拍照上传。", true);
		homework.findViewById(R.id.btn_qinzizuoye_open_reply).performClick();
		ListView answers = (ListView) homework.findViewById(R.id.listView_qinzizuoye);
		// The answers list the babies by name in this order.
		assertEquals(Arrays.asList("李乐乐", "王可可"), rows(answers, R.id.text_who_commit_name, 2));
		assertEquals(View.VISIBLE, answers.getVisibility());

		HomeworkDetailActivity answer = tap(homework, answers, 0, HomeworkDetailActivity.class);
		// The answer screen fills in after it opens, so its name is waited for before the other
		// fields are read.
		waitFor("the answer", () -> "李乐乐".equals(text(answer, R.id.text_item_qinzizuoye_name)));
		assertEquals(day(1425772800000L), text(answer, R.id.text_item_qinzizuoye_time));
		assertEquals("我的春天", text(answer, R.id.text_item_qinzizuoye_title));
		assertEquals("画了小草和太阳。", text(answer, R.id.text_item_qinzizuoye_content));
		GridView pictures = (GridView) answer.findViewById(R.id.gridView_item_qinzizuoye_pictures);
		// This answer carries two pictures.
		assertEquals(2, pictures.getAdapter().getCount());
		// Tapping picture 1 opens PictureShow with every picture URL joined by ';' and the tapped
		// index as the string "1".
		pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
		PictureShow show = follow(answer, PictureShow.class);
		assertEquals("http://img.kidsapp.example/img/reply_lele1.png;http://img.kidsapp.example/img/reply_lele2.png",
				show.getIntent().getStringExtra("imageString"));
		assertEquals("1", show.getIntent().getStringExtra("CurrentId"));

		// Closing the replies hides the list again.
		homework.findViewById(R.id.btn_qinzizuoye_close_reply).performClick();
		assertEquals(View.GONE, answers.getVisibility());
	}

	@Test
	public void handInHomeworkWithPhotosShowsTheNewAnswer() throws Exception {
		HomeworkRecordActivity record = newsTile(R.id.layout_3, HomeworkRecordActivity.class);
		ListView list = (ListView) record.findViewById(R.id.lv_agentnotice);
		// The row texts are not needed; rows is called so the adapter exists before tap uses it.
		rows(list, R.id.text_class_affiche_topic, 2);
		HomeworkActivity homework = tap(record, list, 0, HomeworkActivity.class);
		homework.findViewById(R.id.btn_qinzizuoye_open_reply).performClick();
		ListView answers = (ListView) homework.findViewById(R.id.listView_qinzizuoye);
		// Waiting for the two existing answers makes the later count of 3 proof of the new one.
		rows(answers, R.id.text_who_commit_name, 2);

		// btn_right on the homework screen opens the hand-in form.
		homework.findViewById(R.id.btn_right).performClick();
		CommitHomeworkActivity commit = follow(homework, CommitHomeworkActivity.class);
		// The empty-field toast is read at once with lastToast, so this check runs before any
		// request.
		commit.findViewById(R.id.btn_right).performClick();
		assertEquals("标题或内容不能为空哦~", lastToast());
		((EditText) commit.findViewById(R.id.edit_commit_homework_title)).setText("我们的春天");
		((EditText) commit.findViewById(R.id.edit_commit_homework_content)).setText("画了桃花和燕子。");
		// The add tile stays at position 0 of this grid.
		GridView photos = (GridView) commit.findViewById(R.id.gridView_commit_homework_pictures);
		// a photo, then four pictures of the gallery
		Gallery.open();
		// i = 0 takes a photo and i = 1 to 4 pick gallery pictures 1 to 4, five pictures in all.
		for (int i = 0; i < 5; i++) {
			addPhoto(commit, photos, i);
		}
		// Five pictures plus the add tile make 6 grid items.
		assertEquals(6, photos.getAdapter().getCount());
		// With five pictures, tapping the add tile gives the full toast instead of the source
		// menu.
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		assertEquals("图片数5张已满", lastToast());

		commit.findViewById(R.id.btn_right).performClick();
		// not necessarily the last toast: HomeworkActivity screens of earlier tests, never destroyed
		// here, still listen for "commitHomework" and reload their own answers too
		waitFor("toast 提交成功", () -> ShadowToast.showedToast("提交成功"));
		// Submitting leads back to a HomeworkActivity.
		assertEquals(HomeworkActivity.class.getName(), shadowOf(commit).getNextStartedActivity().getComponent().getClassName());
		// the homework screen the user returns to shows the new answer, with the five uploaded photos
		assertEquals("我们的春天", rows(answers, R.id.text_who_commit_content, 3).get(2));
		HomeworkDetailActivity answer = tap(homework, answers, 2, HomeworkDetailActivity.class);
		waitFor("the answer", () -> "我们的春天".equals(text(answer, R.id.text_item_qinzizuoye_title)));
		GridView pictures = (GridView) answer.findViewById(R.id.gridView_item_qinzizuoye_pictures);
		assertEquals(5, pictures.getAdapter().getCount());
		// getItem returns the picture URL string; an uploaded picture's URL lies under the upload
		// path.
		assertTrue(((String) pictures.getAdapter().getItem(4)).startsWith("http://img.kidsapp.example/img/upload/"));
	}

	@Test
	public void publishAPrivateJournalWithAPhoto() throws Exception {
		// The provider must exist before a gallery picture is picked.
		Gallery.open();
		PublicJournalActivity journal = newsTile(R.id.layout_4, PublicJournalActivity.class);
		((EditText) journal.findViewById(R.id.edit_publish_journal_title)).setText("公园里的花");
		((EditText) journal.findViewById(R.id.edit_publish_journal_content)).setText("周末和宝宝去公园看花。");
		// The private button records status "3" in the saveUserParent preferences.
		journal.findViewById(R.id.btn_publish_journal_private).performClick();
		assertEquals("3", context().getSharedPreferences("saveUserParent", 0).getString("status", ""));
		GridView photos = (GridView) journal.findViewById(R.id.gridView_publish_journal_pictures);
		addPhoto(journal, photos, 1);
		// One picture plus the add tile.
		assertEquals(2, photos.getAdapter().getCount());

		journal.findViewById(R.id.btn_right).performClick();
		waitForToast("发布成功");
		// After publishing, the journal screen starts HomeTabActivity with extra id 0.
		Intent home = shadowOf(journal).getNextStartedActivity();
		assertEquals(HomeTabActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(0, home.getIntExtra("id", -1));
	}

	@Test
	public void journalChecksTitleTextAndPhotoCount() throws Exception {
		Gallery.open();
		PublicJournalActivity journal = newsTile(R.id.layout_4, PublicJournalActivity.class);
		EditText title = (EditText) journal.findViewById(R.id.edit_publish_journal_title);
		EditText content = (EditText) journal.findViewById(R.id.edit_publish_journal_content);
		journal.findViewById(R.id.btn_right).performClick();
		assertEquals("标题或内容不能为空哦~", lastToast());
		// 21 characters, one more than the title limit.
		title.setText("一二三四五六七八九十一二三四五六七八九十多");
		content.setText("今天");
		journal.findViewById(R.id.btn_right).performClick();
		assertEquals("标题不能超过20个字哦~", lastToast());
		// Exactly 20 characters passes the title check, so the content check is reached next.
		title.setText("一二三四五六七八九十一二三四五六七八九十");
		// new char[201] is 201 '\0' characters; replace turns them into 201 copies of 字, one more
		// than the content limit.
		content.setText(new String(new char[201]).replace('\0', '字'));
		journal.findViewById(R.id.btn_right).performClick();
		assertEquals("内容不能超过200个字哦~", lastToast());

		GridView photos = (GridView) journal.findViewById(R.id.gridView_publish_journal_pictures);
		// Pictures 1 to 5 fill the grid to its limit of five.
		for (int i = 1; i <= 5; i++) {
			addPhoto(journal, photos, i);
		}
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		assertEquals("图片数5张已满", lastToast());
		// tapping a photo offers to take it out
		photos.performItemClick(photos.getChildAt(3), 3, 3);
		// Tapping a picture, not the add tile, asks in an AlertDialog whether to remove it.
		AlertDialog remove = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认移除已添加图片吗？", shadowOf(remove).getMessage().toString());
		remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is run so the work queued by the dialog's button finishes before the
		// counts are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Four pictures plus the add tile make 5 grid items, while pathList holds only the 4
		// picture paths.
		assertEquals(5, photos.getAdapter().getCount());
		assertEquals(4, journal.pathList.size());
	}

	@Test
	public void homeworkListWithAnExpiredSessionAsksToLogInAgain() {
		HomeTabActivity home = loginDemoParent();
		// The session is expired before the list is opened, so its first request is refused.
		expireSession();
		openTile(home, R.id.layout_3, HomeworkRecordActivity.class);
		// (the discover tab's "正在加载数据..." ProgressDialog is an AlertDialog too, so wait for the message)
		String logIn = context().getString(R.string.AuthCode);
		// The latest dialog is read on each poll because another dialog may be the latest for a
		// while.
		waitFor("the log-in dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& logIn.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// the server's message, then the empty list's own
		assertTrue(ShadowToast.showedToast("无效"));
		// The empty-list toast comes after the server's message.
		assertEquals("没有公告~", lastToast());
	}

	@Test
	public void homeworkScreensStopRetryingAndForgetClosedScreens() {
		HomeworkRecordActivity record = newsTile(R.id.layout_3, HomeworkRecordActivity.class);
		ListView list = (ListView) record.findViewById(R.id.lv_agentnotice);
		rows(list, R.id.text_class_affiche_topic, 2);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The homework screen is built by hand from the started intent so that its controller is
		// kept and screen.destroy() can close it later.
		ActivityController<HomeworkActivity> screen = Robolectric.buildActivity(HomeworkActivity.class,
				shadowOf(record).getNextStartedActivity()).setup();
		HomeworkActivity homework = screen.get();
		homework.findViewById(R.id.btn_qinzizuoye_open_reply).performClick();
		ListView answers = (ListView) homework.findViewById(R.id.listView_qinzizuoye);
		rows(answers, R.id.text_who_commit_name, 2);

		// the server fails: an answer's screen and the answer list try a few times, then stop
		String replies = "CommentService/getcommenthomework", homeworks = "DepService/gethomework";
		// Both the replies service and the homework service fail from here on.
		backend.fail(replies, true);
		backend.fail(homeworks, true);
		tap(homework, answers, 0, HomeworkDetailActivity.class);
		idleFor(2000);
		// Counts accumulate over the whole test; within 2 seconds of idling the replies service
		// may be called at most 6 times.
		int calls = backend.calls(replies);
		assertTrue(calls + " calls", calls <= 1 + 5);
		// The sum of both counters becomes the baseline for the second phase.
		calls += backend.calls(homeworks);
		homework.findViewById(R.id.btn_qinzizuoye_close_reply).performClick();
		homework.findViewById(R.id.btn_qinzizuoye_open_reply).performClick();
		idleFor(2000);
		// Only the calls made since the baseline count toward the limit of 4.
		calls = backend.calls(replies) + backend.calls(homeworks) - calls;
		assertTrue(calls + " calls", calls <= 4);

		// a closed homework screen no longer reloads its answers when one is handed in elsewhere
		backend.fail(replies, false);
		backend.fail(homeworks, false);
		// The first homework screen is destroyed before another one is opened.
		screen.destroy();
		HomeworkActivity other = tap(record, list, 1, HomeworkActivity.class);
		other.findViewById(R.id.btn_right).performClick();
		// btn_left leaves the hand-in form without sending anything.
		follow(other, CommitHomeworkActivity.class).findViewById(R.id.btn_left).performClick();
		idleFor(1500);
		// The destroyed screen's answer list must stay hidden after 1.5 seconds.
		assertEquals(View.GONE, answers.getVisibility());
	}

	@Test
	public void handInHomeworkLetsTheUserTryAgainAfterAFailedUpload() throws Exception {
		HomeworkRecordActivity record = newsTile(R.id.layout_3, HomeworkRecordActivity.class);
		ListView list = (ListView) record.findViewById(R.id.lv_agentnotice);
		rows(list, R.id.text_class_affiche_topic, 2);
		HomeworkActivity homework = tap(record, list, 0, HomeworkActivity.class);
		homework.findViewById(R.id.btn_right).performClick();
		CommitHomeworkActivity commit = follow(homework, CommitHomeworkActivity.class);
		((EditText) commit.findViewById(R.id.edit_commit_homework_title)).setText("我们的春天");
		((EditText) commit.findViewById(R.id.edit_commit_homework_content)).setText("画了桃花和燕子。");
		Gallery.open();
		addPhoto(commit, (GridView) commit.findViewById(R.id.gridView_commit_homework_pictures), 1);
		View submit = commit.findViewById(R.id.btn_right);

		// the upload server refuses the picture (an expired session): its message, and the button again
		SharedPreferences prefs = context().getSharedPreferences("saveUserParent", 0);
		// The valid license code is kept so the session can be restored after the expired-session
		// checks.
		String code = prefs.getString("licenseCode", "");
		expireSession();
		submit.performClick();
		// The button is disabled while the upload runs and enabled again once the refusal arrives.
		waitFor("the button again", submit::isEnabled);
		assertEquals("无效", lastToast());
		// a reply that is no XML
		submit.performClick();
		// onSuccess is called directly with mismatched tags; the screen must enable the button and
		// show the server-error toast.
		commit.onSuccess(commit, "<a></b>");
		assertTrue(submit.isEnabled());
		assertEquals("服务器断开，请稍后重试", lastToast());
		// The click before the malformed reply still has its own request in flight, whose refusal
		// toasts later.
		waitForToast("无效");

		// the upload server is down: a few tries, then the button again
		prefs.edit().putString("licenseCode", code).commit();
		// The name of the image upload endpoint as the backend counts it.
		String upload = "UpLoadImageService/updateimage";
		backend.fail(upload, true);
		int calls = backend.calls(upload);
		submit.performClick();
		idleFor(2000);
		// A failing upload may be tried at most 4 times per click.
		assertTrue(backend.calls(upload) - calls <= 4);
		assertTrue(submit.isEnabled());
		assertEquals("服务器断开，请稍后重试", lastToast());
		backend.fail(upload, false);
		submit.performClick();
		// Once the endpoint works again, the same button sends the answer.
		waitFor("toast 提交成功", () -> ShadowToast.showedToast("提交成功"));
	}

	@Test
	public void journalSubmitsOnceAndCanBeSentAgainAfterAFailure() throws Exception {
		Gallery.open();
		PublicJournalActivity journal = newsTile(R.id.layout_4, PublicJournalActivity.class);
		((EditText) journal.findViewById(R.id.edit_publish_journal_title)).setText("公园里的花");
		((EditText) journal.findViewById(R.id.edit_publish_journal_content)).setText("周末和宝宝去公园看花。");
		addPhoto(journal, (GridView) journal.findViewById(R.id.gridView_publish_journal_pictures), 1);
		View submit = journal.findViewById(R.id.btn_right);
		String upload = "UpLoadImageService/updateimage";
		// The upload fails from the very first click.
		backend.fail(upload, true);
		submit.performClick();
		// no second round of uploads while the first one runs
		assertFalse(submit.isEnabled());
		// The button comes back only after the failed round ends.
		waitFor("the button again", submit::isEnabled);
		assertEquals("服务器断开，请稍后重试", lastToast());
		backend.fail(upload, false);
		submit.performClick();
		waitForToast("发布成功");
		// Exactly two upload calls in all, one for the failed round and one for the successful
		// one.
		assertEquals(2, backend.calls(upload));
	}
}
