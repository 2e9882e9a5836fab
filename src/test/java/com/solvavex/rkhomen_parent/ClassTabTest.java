package com.solvavex.rkhomen_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.ui.BabyAttendanceActivity;
import com.solvavex.rkhomen_parent.ui.BabyListActivity;
import com.solvavex.rkhomen_parent.ui.BabyListChangeActivity;
import com.solvavex.rkhomen_parent.ui.BindClass_New;
import com.solvavex.rkhomen_parent.ui.ClassActivity;
import com.solvavex.rkhomen_parent.ui.ClassAfterBindActivity;
import com.solvavex.rkhomen_parent.ui.ClassAlbumActivity;
import com.solvavex.rkhomen_parent.ui.GardenDynamic1Activity;
import com.solvavex.rkhomen_parent.ui.HomeTabActivity;
import com.solvavex.rkhomen_parent.ui.LoginActivity;
import com.solvavex.rkhomen_parent.ui.MyAttentionActivity;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.ui.WeekCourseActivity;
import com.solvavex.rkhomen_parent.ui.WeekRecipesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The class tab (tab 2 of the home screen) and the screens behind it. */
public class ClassTabTest extends AppTestBase {

	/** Logs this parent in through LoginActivity (password abc123) and waits for the screen it starts. */
	private static void logIn(String phone) {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
		((EditText) login.findViewById(R.id.edit_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		waitFor("login", () -> shadowOf(login).getNextStartedActivity() != null);
	}

	/** Tab 2 of the home screen (Robolectric's TabHost does not start tab contents itself). */
	private static ClassAfterBindActivity classTab() {
		return start(ClassAfterBindActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Names of the kindergartens the finder lists. */
	private static String names(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_class_name)).getText()).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void classTabAsksGuestsToLogInAndUnboundParentsToBind() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.btn_suibian).performClick();
		ClassAfterBindActivity tab = classTab();
		assertNotNull(tab.findViewById(R.id.loginbtn));
		tab.findViewById(R.id.loginbtn).performClick();
		follow(tab, LoginActivity.class);

		logIn("13800000006");
		tab = classTab();
		tab.findViewById(R.id.btn_left).performClick();
		waitForToast("您还没有绑定有效宝宝哦~");
		tab.findViewById(R.id.bindbtn).performClick();
		ClassActivity finder = follow(tab, ClassActivity.class);
		assertEquals("3", finder.getIntent().getStringExtra("tagbabyvalue"));
	}

	@Test
	public void classTabTilesOpenTheirScreensAndSwitchOpensTheBabyList() {
		loginDemoParent();
		int[] tiles = { R.id.layout_1, R.id.layout_3, R.id.layout_4, R.id.layout_5, R.id.layout_9 };
		Class<?>[] screens = { GardenDynamic1Activity.class, WeekCourseActivity.class, ClassAlbumActivity.class,
				WeekRecipesActivity.class, BabyAttendanceActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			ClassAfterBindActivity tab = classTab();
			tab.findViewById(tiles[i]).performClick();
			follow(tab, screens[i].asSubclass(Activity.class));
		}
		ClassAfterBindActivity tab = classTab();
		tab.findViewById(R.id.btn_left).performClick();
		follow(tab, BabyListChangeActivity.class);
	}

	@Test
	public void tilesNeedABabyWhoseBindingIsApproved() {
		logIn("13800000007");
		ClassAfterBindActivity tab = classTab();
		for (int tile : new int[] { R.id.layout_3, R.id.layout_4, R.id.layout_5, R.id.layout_9 }) {
			ShadowToast.reset();
			tab.findViewById(tile).performClick();
			assertEquals("您还没有绑定有效宝宝哦~", lastToast());
			assertEquals(null, shadowOf(tab).getNextStartedActivity());
		}
	}

	@Test
	public void kindergartenFinderListsChangesSearchesFollowsAndBinds() {
		logIn("13800000006");
		ClassAfterBindActivity tab = classTab();
		tab.findViewById(R.id.bindbtn).performClick();
		ClassActivity finder = follow(tab, ClassActivity.class);
		ListView list = (ListView) finder.findViewById(R.id.listView_class);
		waitFor("the kindergartens", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("阳光幼儿园 彩虹幼儿园 小树苗幼儿园", names(list));

		finder.findViewById(R.id.text_class_replacement).performClick();
		assertEquals(0, list.getAdapter().getCount());
		waitFor("another page", () -> list.getAdapter().getCount() == 3);

		((EditText) finder.findViewById(R.id.edit_class_main_input)).setText("彩虹");
		finder.findViewById(R.id.btn_class_main_commit).performClick();
		waitFor("the search result", () -> list.getAdapter().getCount() == 1);
		assertEquals("彩虹幼儿园", names(list));
		list.getAdapter().getView(0, null, list).findViewById(R.id.text_class_attention).performClick();
		waitForToast("关注成功!");
		list.getAdapter().getView(0, null, list).findViewById(R.id.text_class_bind).performClick();
		follow(finder, BindClass_New.class);

		finder.findViewById(R.id.btn_left).performClick();
		follow(finder, HomeTabActivity.class);
	}
}
