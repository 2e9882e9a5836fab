package com.solvavex.rkhomen_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.solvavex.rkhomen_parent.ui.HomeTabActivity;
import com.solvavex.rkhomen_parent.ui.LoginActivity;
import com.solvavex.rkhomen_parent.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stub.backend.Backend;

/**
 * Base of the app's tests: the app runs in Robolectric against the backend replacement, which
 * the JVM's proxy setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static Backend backend;

	/** A fresh backend for each test, so no test sees what another one wrote. */
	@Before
	public void startBackend() {
		backend = Backend.start();
	}

	/** The replies on their way are handled before the backend stops, so that none reaches the next test. */
	@After
	public void stopBackend() {
		waitForRequests();
		// a reply may send the next request (a retry, the next list)
		for (int round = 0; round < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); round++) {
			waitForRequests();
		}
		backend.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (background requests post their results there). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper for this long: for what must not happen, or must stop happening. */
	protected static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor("the time to pass", () -> System.currentTimeMillis() > end);
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(context(), screen));
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits until the activity starts another screen, and starts that one. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		final Intent[] next = new Intent[1];
		waitFor(expected.getSimpleName() + " to be started", () -> {
			next[0] = shadowOf(from).getNextStartedActivity();
			return next[0] != null;
		});
		assertNotNull(next[0].getComponent());
		if (!next[0].getComponent().getClassName().equals(expected.getName())) {
			fail("started " + next[0].getComponent().getClassName() + " instead of " + expected.getName());
		}
		return start(expected, next[0]);
	}

	/** Logs the demo parent (13800000000 / abc123) in through LoginActivity; returns the HomeTabActivity it starts. */
	protected static HomeTabActivity loginDemoParent() {
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.edit_phone)).setText("13800000000");
		((EditText) login.findViewById(R.id.edit_password)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		return follow(login, HomeTabActivity.class);
	}

	/** Waits until the requests sent so far have ended: the app's requests run one after another. */
	private static void waitForRequests() {
		shadowOf(Looper.getMainLooper()).idle();
		AtomicBoolean reached = new AtomicBoolean();
		AsyncTask.execute(() -> reached.set(true));
		waitFor("the requests on their way", reached::get);
	}

	/**
	 * Makes the stored session code one the server does not know, once the replies on their way are in
	 * (the splash image's reply after a log-in stores the code too).
	 */
	protected static void expireSession() {
		waitForRequests();
		shadowOf(Looper.getMainLooper()).idle();
		context().getSharedPreferences("saveUserParent", 0).edit().putString("licenseCode", "EXPIRED").commit();
	}

	/** Taps a tab of the home screen and returns the screen it shows. */
	protected static <T extends Activity> T tab(HomeTabActivity home, int index, Class<T> screen) {
		home.getTabHost().getTabWidget().getChildTabViewAt(index).performClick();
		waitFor("tab " + index, () -> screen.isInstance(home.getCurrentActivity()));
		return screen.cast(home.getCurrentActivity());
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(lastToast()));
	}
}
