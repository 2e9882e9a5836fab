/*
 * Drives the account screens end to end under Robolectric with native graphics, talking to the
 * backend field and checking saved preferences, toasts, dialogs and started activities. Helpers
 * type into fields, log in a phone with password abc123, walk through the agreement and
 * registration screens, and read the centre colour of shown bitmaps. Tests follow the app's flow:
 * start-up and splash, login, guest mode, registration, password reset, binding and switching
 * babies, and the home tabs. Each phone number stands for an account in a given state, so a test's
 * expected screen follows from the number it logs in with.
 */
package com.solvavex.rkhomen_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvavex.rkhomen_parent.common.Constants;
import com.solvavex.rkhomen_parent.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_parent.common.vo.TimeButton;
import com.solvavex.rkhomen_parent.find.ui.FindMainActivity;
import com.solvavex.rkhomen_parent.ui.BabyListChangeActivity;
import com.solvavex.rkhomen_parent.ui.BindClass_New;
import com.solvavex.rkhomen_parent.ui.ChangePasswordActivity;
import com.solvavex.rkhomen_parent.ui.ClassAfterBindActivity;
import com.solvavex.rkhomen_parent.ui.GuideActivity;
import com.solvavex.rkhomen_parent.ui.HomeTabActivity;
import com.solvavex.rkhomen_parent.ui.LoginActivity;
import com.solvavex.rkhomen_parent.ui.PersonalActivity;
import com.solvavex.rkhomen_parent.ui.R;
import com.solvavex.rkhomen_parent.ui.RegisterActivity;
import com.solvavex.rkhomen_parent.ui.RegisterRuleActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** Start, log in, register, password, bind a baby, switch baby, home tabs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTestBase {

	/**
	 * A new helper on the same saveUserParent file the app writes, so each call reads what the
	 * screens last saved.
	 */
	private static SharePreferenceUtil prefs() {
		return new SharePreferenceUtil(context(), "saveUserParent");
	}

	/**
	 * Sets the field's text directly; the screens read it when their buttons are clicked.
	 */
	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/**
	 * Clearing the active network info makes the connectivity check report no network, which
	 * triggers the offline toasts.
	 */
	private static void offline() {
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static AlertDialog waitForDialog(String message) {
		// Only the latest alert dialog is checked: it must be showing and its message must match
		// exactly.
		waitFor("dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Logs this phone in with abc123 and returns the screen LoginActivity starts (not yet created). */
	private static Intent login(String phone) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edit_phone, phone);
		type(login, R.id.edit_password, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent, so the first non-null one is captured in
		// next[0] while waiting.
		waitFor("the screen after login", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Colour of the middle of a picture. */
	private static int middle(Bitmap b) {
		// Reads the centre pixel, for example (50, 25) in a 100x50 bitmap, so images are compared
		// by a single colour.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private static int shownColour(ImageView view) {
		// Requires the ImageView to hold a BitmapDrawable; any other drawable fails the cast.
		return middle(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs the handlers the click posted before the test checks
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Agreement and registration through the screens, from the login screen; returns BindClass_New. */
	private static BindClass_New register(String phone) {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.btn_register).performClick();
		RegisterRuleActivity rule = follow(login, RegisterRuleActivity.class);
		rule.findViewById(R.id.btn_sure).performClick();
		RegisterActivity register = follow(rule, RegisterActivity.class);
		type(register, R.id.edit_register_phone, phone);
		TimeButton send = (TimeButton) register.findViewById(R.id.btn_register_verification);
		send.performClick();
		waitForToast("发送成功！请注意查收短信。");
		// Right after a code is sent, the button is disabled and reads 60s; ten idle seconds later
		// it reads 50s, one step per second.
		assertFalse(send.isEnabled());
		assertEquals("60s", send.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("50s", send.getText().toString());
		// The verification code typed is the one backend.lastCode reports for this phone.
		type(register, R.id.edit_register_verification, backend.lastCode(phone));
		type(register, R.id.edit_register_password, "new123");
		type(register, R.id.edit_register_password_again, "new123");
		register.findViewById(R.id.btn_register_makesure).performClick();
		BindClass_New bind = follow(register, BindClass_New.class);
		assertEquals("恭喜您注册成功！", lastToast());
		return bind;
	}

	// ---------------------------------------------------------------- 1 start

	@Test
	public void startWithoutSavedLoginOpensLoginAtOnceAndWarnsOffline() {
		offline();
		GuideActivity guide = start(GuideActivity.class);
		// The next activity is read straight after start with no idling, so with no saved login
		// the switch to login and the finish happen during creation.
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertEquals("请检查网络连接！", lastToast());
	}

	@Test
	public void startWithSavedLoginShowsTheSplashForThreeSeconds() {
		// Deleting guide.png makes the splash fall back to the built-in img_start drawable, which
		// is compared by centre colour.
		new File(Constants.GUIDE_DIR, "guide.png").delete();
		prefs().setId("13800000000");
		prefs().setPasswd("abc123");
		GuideActivity guide = start(GuideActivity.class);
		Bitmap builtIn = BitmapFactory.decodeResource(guide.getResources(), R.drawable.img_start);
		assertEquals(middle(builtIn), shownColour((ImageView) guide.findViewById(R.id.image_guide)));
		// After 2900 ms there is no new screen and 100 ms later login starts, which pins the
		// splash time at three seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(guide).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- 9 splash image

	@Test
	public void homeScreenRefreshesTheSplashImageShownAtTheNextStart() throws Exception {
		File file = new File(Constants.GUIDE_DIR, "guide.png");
		file.delete();
		// the image is fetched off the main thread
		ProxySelector proxies = ProxySelector.getDefault();
		List<Thread> fetchers = new CopyOnWriteArrayList<Thread>();
		// Each URL connection consults the default ProxySelector, so this wrapper records which
		// thread opens the splash image while delegating to the original selector.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				if (uri.getPath().endsWith("/splash_yangguang.png")) fetchers.add(Thread.currentThread());
				return proxies.select(uri);
			}
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
		try {
			loginDemoParent(); // sends CHECK_UPGRADE; the manifest's receiver asks action 90 for kindergarten O01
			waitFor("the image fetched", () -> !fetchers.isEmpty());
			// The image fetch must not run on the main thread.
			assertNotSame(Looper.getMainLooper().getThread(), fetchers.get(0));
			// Waiting for the fetching thread to end as well as for the file to exist means the
			// file is complete before the splash reads it.
			waitFor("guide.png", () -> file.exists() && !fetchers.get(0).isAlive());
		} finally {
			// The original selector is restored even when a wait fails, so later tests are
			// unaffected.
			ProxySelector.setDefault(proxies);
		}
		// The served image's top-left pixel is the reference; the next splash must show that
		// colour at its centre.
		int served = ImageIO.read(new URL("http://img.kidsapp.example/img/splash_yangguang.png")).getRGB(0, 0);

		GuideActivity guide = start(GuideActivity.class);
		assertEquals(served, shownColour((ImageView) guide.findViewById(R.id.image_guide)));
	}

	// ---------------------------------------------------------------- 2 log in

	@Test
	public void loginOpensTheHomeTabsWithTheBoundBaby() {
		HomeTabActivity home = loginDemoParent();
		assertTrue(home.getCurrentActivity() instanceof FindMainActivity); // tab 1: first time in
		SharePreferenceUtil p = prefs();
		assertEquals("true", p.getLogin());
		assertEquals("true", p.getBindBaby());
		assertEquals("B01", p.getBabyAccount());
		assertEquals("D01", p.getClassAccount());
		assertEquals("O01", p.getGardenAccount());
		assertEquals("abc123", p.getPasswd()); // remembered: the next start fills the form
		LoginActivity again = start(LoginActivity.class);
		assertEquals("13800000000", ((TextView) again.findViewById(R.id.edit_phone)).getText().toString());
	}

	@Test
	public void loginWithoutABabyOpensTab1AndWithABindingUnderReviewTheBabyList() {
		// 13800000002 has no baby: login opens HomeTabActivity with extra id 1 and saves the bind
		// flag as false.
		Intent none = login("13800000002");
		assertEquals(HomeTabActivity.class.getName(), none.getComponent().getClassName());
		assertEquals(1, none.getIntExtra("id", 0));
		assertEquals("false", prefs().getBindBaby());

		// 13800000003 has a binding under review: login goes to the baby list with B04 saved, and
		// opening that list shows the not-yet-approved toast.
		Intent pending = login("13800000003");
		assertEquals(BabyListChangeActivity.class.getName(), pending.getComponent().getClassName());
		assertEquals("B04", prefs().getBabyAccount());
		start(BabyListChangeActivity.class, pending);
		assertEquals("当前绑定宝宝还未通过审核", lastToast());
	}

	@Test
	public void loginChecksThePasswordAndTheNetwork() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edit_phone, "13800000000");
		// 123456 begins with a digit, so local validation rejects it before any request is sent.
		type(login, R.id.edit_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("密码以字母开头，长度在6~18之间，只能包含字母、数字和下划线", lastToast());

		// A well-formed but wrong password reaches the server, which answers with a dialog and
		// starts no next screen.
		type(login, R.id.edit_password, "abc999");
		login.findViewById(R.id.btn_login).performClick();
		waitForDialog("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());

		// Offline, the same click stops at the connectivity toast.
		offline();
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请检查网络连接！", lastToast());
	}

	@Test
	public void loginScreenOffersANewerVersion() {
		backend.publishVersion(2, "0");
		// After backend.publishVersion, just opening the login screen shows the download dialog.
		start(LoginActivity.class);
		waitForDialog("有最新的软件包，请下载");
	}

	// ---------------------------------------------------------------- 3 guest

	@Test
	public void guestBrowsesTab1AndTheClassAndPersonalTabsAskToLogIn() {
		LoginActivity login = start(LoginActivity.class);
		// btn_suibian enters without an account: the login flag stays false and tab 1 opens.
		login.findViewById(R.id.btn_suibian).performClick();
		HomeTabActivity home = follow(login, HomeTabActivity.class);
		assertEquals("false", prefs().getLogin());
		assertTrue(home.getCurrentActivity() instanceof FindMainActivity);

		// As a guest, the class tab shows its login button and the personal tab's login button
		// leads back to LoginActivity.
		assertTrue(tab(home, 2, ClassAfterBindActivity.class).findViewById(R.id.loginbtn).isShown());
		PersonalActivity personal = tab(home, 4, PersonalActivity.class);
		personal.findViewById(R.id.loginbtn).performClick();
		follow(personal, LoginActivity.class);
	}

	// ---------------------------------------------------------------- 4 register

	@Test
	public void registerAfterTheAgreementLeadsToBindingABaby() {
		register("13700000001");
		// Registration saves the new phone as the stored id.
		assertEquals("13700000001", prefs().getId());
	}

	@Test
	public void registerChecksThePhoneAndTheFields() {
		RegisterActivity register = start(RegisterActivity.class);
		TimeButton send = (TimeButton) register.findViewById(R.id.btn_register_verification);
		// Ten digits fail the length check, and the send button stays enabled.
		type(register, R.id.edit_register_phone, "1380000000");
		send.performClick();
		assertEquals("手机号码应为11位数字！", lastToast());
		assertTrue(send.isEnabled());

		type(register, R.id.edit_register_phone, "13800000000");
		send.performClick();
		// A registered phone gets a dialog whose positive button offers password recovery; the
		// negative button dismisses it and leaves sending enabled.
		AlertDialog taken = waitForDialog("该手机号已注册");
		assertEquals("找回密码", taken.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		click(taken, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(send.isEnabled());

		View ok = register.findViewById(R.id.btn_register_makesure);
		// Confirm checks in order: empty fields, mismatched passwords, password format, then the
		// agreement box, which the click before the last attempt unticks.
		ok.performClick();
		assertEquals("不得有空选项，请输入！", lastToast());
		type(register, R.id.edit_register_verification, "1234");
		type(register, R.id.edit_register_password, "new123");
		type(register, R.id.edit_register_password_again, "new124");
		ok.performClick();
		assertEquals("两次密码输入不一致！", lastToast());
		// 123456 passes the match check but fails the format rule.
		type(register, R.id.edit_register_password, "123456");
		type(register, R.id.edit_register_password_again, "123456");
		ok.performClick();
		assertEquals("密码长度在6~18之间，只能包含字母、数字和下划线", lastToast());
		type(register, R.id.edit_register_password, "new123");
		type(register, R.id.edit_register_password_again, "new123");
		register.findViewById(R.id.btn_register_remember_rule).performClick();
		ok.performClick();
		assertEquals("请阅读并同意用户使用协议", lastToast());

		send.performClick();
		// The positive button opens ChangePasswordActivity with extra msg 1.
		click(waitForDialog("该手机号已注册"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, follow(register, ChangePasswordActivity.class).getIntent().getIntExtra("msg", 0));
	}

	/** checkuser, then addverification, answers 500: the send button is on again each time. */
	private static void codeRequestsFail(Activity screen, int phone, int sendId, String number) {
		type(screen, phone, number);
		View send = screen.findViewById(sendId);
		// Each request fails on its own: checkuser first, then addverification with checkuser
		// answering again, so the second click gets past the first step.
		for (String request : new String[] { "UserInfo/checkuser", "UserInfo/addverification" }) {
			backend.fail(request, true);
			// Resetting toasts means the wait matches the toast from this click rather than an
			// earlier one.
			ShadowToast.reset();
			send.performClick();
			waitForToast("服务器断开，请稍后重试");
			assertTrue(request, send.isEnabled());
			backend.fail(request, false);
		}
	}

	@Test
	public void aFailedCodeRequestLetsTheCodeBeAskedForAgain() {
		// The register and password screens use the same two-step code request and are checked
		// alike.
		codeRequestsFail(start(RegisterActivity.class), R.id.edit_register_phone, R.id.btn_register_verification, "13700000005");
		codeRequestsFail(start(ChangePasswordActivity.class), R.id.edit_change_password_through_phone_or_email,
				R.id.btn_change_password_verification, "13800000000");
	}

	// ---------------------------------------------------------------- 5 password

	@Test
	public void resetThePasswordFromTheLoginScreen() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.btn_miss).performClick();
		ChangePasswordActivity change = follow(login, ChangePasswordActivity.class);
		((RadioButton) change.findViewById(R.id.btn_change_password_through_email)).setChecked(true);
		assertEquals(View.GONE, change.findViewById(R.id.text_change_password_through_mobile).getVisibility());
		assertEquals(View.VISIBLE, change.findViewById(R.id.email).getVisibility());
		((RadioButton) change.findViewById(R.id.btn_change_password_through_mobile)).setChecked(true);
		assertEquals(View.VISIBLE, change.findViewById(R.id.text_change_password_through_mobile).getVisibility());

		// 13800000005 is registered, so a code is sent and its value is read from
		// backend.lastCode.
		type(change, R.id.edit_change_password_through_phone_or_email, "13800000005");
		change.findViewById(R.id.btn_change_password_verification).performClick();
		waitForToast("发送成功！请注意查收短信。");
		type(change, R.id.edit_change_password_verification, backend.lastCode("13800000005"));
		type(change, R.id.edit_change_password_new_phone, "new456");
		type(change, R.id.edit_change_password_new_phone_again, "new456");
		change.findViewById(R.id.btn_change_password_makesure).performClick();
		// A successful reset returns to LoginActivity.
		login = follow(change, LoginActivity.class);
		assertEquals("修改成功！", lastToast());

		// the form is filled with what was saved: the new password
		assertEquals("new456", ((TextView) login.findViewById(R.id.edit_password)).getText().toString());
		// Logging in with the saved new password reaches the home tabs.
		login.findViewById(R.id.btn_login).performClick();
		follow(login, HomeTabActivity.class);
	}

	@Test
	public void passwordScreenChecksAndGoesBackByItsCaller() {
		// msg 1 marks the login screen as the caller, so the left button returns to LoginActivity.
		Intent fromLogin = new Intent(context(), ChangePasswordActivity.class).putExtra("msg", 1);
		ChangePasswordActivity change = start(ChangePasswordActivity.class, fromLogin);
		View send = change.findViewById(R.id.btn_change_password_verification);
		type(change, R.id.edit_change_password_through_phone_or_email, "1380000000");
		send.performClick();
		assertEquals("手机号码应为11位数字！", lastToast());
		// An unregistered number gets a toast and no code.
		type(change, R.id.edit_change_password_through_phone_or_email, "13700000999");
		send.performClick();
		waitForToast("该手机号还没有注册哦~");

		View ok = change.findViewById(R.id.btn_change_password_makesure);
		ok.performClick();
		assertEquals("不得有空选择", lastToast());
		type(change, R.id.edit_change_password_verification, "1234");
		type(change, R.id.edit_change_password_new_phone, "new456");
		type(change, R.id.edit_change_password_new_phone_again, "new457");
		ok.performClick();
		assertEquals("两次输入的新密码不同", lastToast());
		type(change, R.id.edit_change_password_new_phone_again, "new456");
		ok.performClick();
		waitForToast("修改失败，请重新修改！"); // the backend refuses it: not registered

		change.findViewById(R.id.btn_left).performClick();
		follow(change, LoginActivity.class);
	}

	// ---------------------------------------------------------------- 6 bind a baby

	@Test
	public void bindABabyByClassNumberWaitsForReview() {
		BindClass_New bind = register("13700000002");
		Spinner relations = (Spinner) bind.findViewById(R.id.spinner_dialog_parent_name);
		// The relation spinner fills asynchronously with seven entries; selecting position 1 saves
		// relation 2.
		waitFor("the relations", () -> relations.getAdapter() != null && relations.getAdapter().getCount() == 7);
		relations.setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(2, prefs().getSelectRelation()); // 妈妈
		type(bind, R.id.edit_bind_babyname, "陈果果");
		// Class number 2001 binds the baby into class D03 pending review and opens the baby list
		// with one entry.
		type(bind, R.id.edit_bind_class_num, "2001");
		bind.findViewById(R.id.btn_bind_class).performClick();
		BabyListChangeActivity babies = follow(bind, BabyListChangeActivity.class);
		assertEquals("添加成功，待审核", lastToast());
		assertEquals("D03", prefs().getClassAccount());
		ListView list = (ListView) babies.findViewById(R.id.listView_baby_list);
		waitFor("the new baby", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertFalse(babies.isFinishing());
	}

	@Test
	public void bindChecksTheFieldsAndCanBeSkipped() {
		loginDemoParent();
		BindClass_New bind = start(BindClass_New.class);
		View ok = bind.findViewById(R.id.btn_bind_class);
		ok.performClick();
		assertEquals("姓名不能为空！", lastToast());
		type(bind, R.id.edit_bind_babyname, "张小明");
		ok.performClick();
		assertEquals("班级编号不能为空！", lastToast());
		// 9999 passes the local checks and is refused by the backend.
		type(bind, R.id.edit_bind_class_num, "9999");
		ok.performClick();
		waitForToast("班级编号不存在");

		// The right top-bar button skips binding and goes to LoginActivity.
		bind.findViewById(R.id.btn_right).performClick();
		follow(bind, LoginActivity.class);
	}

	@Test
	public void aRefusedOrFailedBindKeepsTheBindingThereWas() {
		loginDemoParent();
		BindClass_New bind = start(BindClass_New.class);
		type(bind, R.id.edit_bind_babyname, "张小明");
		type(bind, R.id.edit_bind_class_num, "9999");
		bind.findViewById(R.id.btn_bind_class).performClick();
		waitForToast("班级编号不存在");
		// After a refused class number and a failing addstaff call, the demo parent's bind flag,
		// class and kindergarten must stay as login saved them.
		backend.fail("StaffInfo/addstaff", true);
		bind.findViewById(R.id.btn_bind_class).performClick();
		waitFor("the failed bind", () -> backend.calls("StaffInfo/addstaff") == 2);
		// The extra idle time lets the failed reply be handled before the preferences are checked.
		idleFor(500);
		assertEquals("true", prefs().getBindBaby());
		assertEquals("D01", prefs().getClassAccount());
		assertEquals("O01", prefs().getGardenAccount());
	}

	// ---------------------------------------------------------------- 7 switch baby

	@Test
	public void switchToAnotherBabyFromTheClassTab() {
		ClassAfterBindActivity classTab = tab(loginDemoParent(), 2, ClassAfterBindActivity.class);
		classTab.findViewById(R.id.btn_left).performClick();
		BabyListChangeActivity babies = follow(classTab, BabyListChangeActivity.class);
		ListView list = (ListView) babies.findViewById(R.id.listView_baby_list);
		waitFor("two babies", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		// Item 0 is the current baby, so it only shows a toast; item 1 switches to B02 in class
		// D02 and the list stays open.
		list.performItemClick(null, 0, 0);
		assertEquals("已经是这个宝宝咯~", lastToast());
		list.performItemClick(null, 1, 1);
		waitForToast("切换宝宝成功");
		assertEquals("B02", prefs().getBabyAccount());
		assertEquals("D02", prefs().getClassAccount());
		assertFalse(babies.isFinishing());

		babies.findViewById(R.id.btn_left).performClick();
		// Back from the list opens the home tabs with extra id 2.
		assertEquals(2, shadowOf(babies).getNextStartedActivity().getIntExtra("id", 0));
	}

	@Test
	public void switchToABabyNotYetApproved() {
		BabyListChangeActivity babies = start(BabyListChangeActivity.class, login("13800000003"));
		ListView list = (ListView) babies.findViewById(R.id.listView_baby_list);
		waitFor("two babies", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Switching to this account's unapproved second baby saves B03 but leaves the bind flag
		// false.
		list.performItemClick(null, 1, 1);
		waitForToast("本宝宝的绑定，尚未通过老师的审核。");
		assertEquals("B03", prefs().getBabyAccount());
		assertEquals("false", prefs().getBindBaby());
	}

	@Test
	public void babySwitchListRetriesItsListAFewTimesAndNotAfterAFailedSwitch() {
		Intent intent = login("13800000003");
		// With getstaff failing, the list may ask at most four times in two seconds.
		backend.fail("StaffInfo/getstaff", true);
		int before = backend.calls("StaffInfo/getstaff");
		start(BabyListChangeActivity.class, intent);
		idleFor(2000);
		assertTrue(backend.calls("StaffInfo/getstaff") - before <= 4);

		backend.fail("StaffInfo/getstaff", false);
		ListView list = (ListView) start(BabyListChangeActivity.class, intent).findViewById(R.id.listView_baby_list);
		waitFor("two babies", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// After a switch whose status call fails, getstaff is not called again, so the list is not
		// reloaded.
		int lists = backend.calls("StaffInfo/getstaff"), asked = backend.calls("StaffInfo/getstaffstatus");
		backend.fail("StaffInfo/getstaffstatus", true);
		list.performItemClick(null, 1, 1);
		waitFor("the switch", () -> backend.calls("StaffInfo/getstaffstatus") > asked);
		idleFor(500);
		assertEquals(lists, backend.calls("StaffInfo/getstaff"));
	}

	// ---------------------------------------------------------------- 8 home tabs

	@Test
	public void homeHasFiveTabsAndOpensTheOneAskedFor() {
		HomeTabActivity home = loginDemoParent();
		// The home screen has five tabs, and tab 1 is current after login.
		assertEquals(5, home.getTabWidget().getTabCount());
		assertEquals(1, home.getTabHost().getCurrentTab()); // first time in after login

		PersonalActivity personal = tab(home, 4, PersonalActivity.class);
		personal.findViewById(R.id.layout_10).performClick();
		ChangePasswordActivity change = follow(personal, ChangePasswordActivity.class);
		change.findViewById(R.id.btn_left).performClick(); // msg 2: back to the personal tab
		home = follow(change, HomeTabActivity.class);
		assertTrue(home.getCurrentActivity() instanceof PersonalActivity);
	}

	@Test
	public void homePollsTheApprovalWhileTheBabyIsUnbound() {
		// 13800000004 starts unbound; once backend approves its bindings, the home tabs poll until
		// the bind flag becomes true with B04 and O01 saved.
		BabyListChangeActivity babies = start(BabyListChangeActivity.class, login("13800000004"));
		assertEquals("false", prefs().getBindBaby());
		backend.approveBindings("13800000004");
		babies.findViewById(R.id.btn_left).performClick();
		follow(babies, HomeTabActivity.class);
		waitFor("the approval", () -> "true".equals(prefs().getBindBaby()));
		assertEquals("B04", prefs().getBabyAccount());
		assertEquals("O01", prefs().getGardenAccount());
	}

	@Test
	public void homeStopsAskingTheApprovalAfterAFewFailures() {
		login("13800000004");
		// With getstaffstatus failing, the home screen may make at most four calls in two seconds.
		backend.fail("StaffInfo/getstaffstatus", true);
		int before = backend.calls("StaffInfo/getstaffstatus");
		start(HomeTabActivity.class);
		idleFor(2000);
		assertTrue(backend.calls("StaffInfo/getstaffstatus") - before <= 4);
	}
}
