/*
 * Calls HomeAPI's request methods directly, as the screens do, with a Reply listener, then blocks
 * until that listener gets a callback. The tests check the parsed beans and the backend's record
 * of calls, including whether a call came in over plain HTTP.
 */
package com.solvavex.rkhomen_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.solvavex.rkhomen_parent.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_parent.common.net.HomeAPI;
import com.solvavex.rkhomen_parent.json.bean.BabyData;
import com.solvavex.rkhomen_parent.json.bean.Comment;
import com.solvavex.rkhomen_parent.json.bean.Login;

import org.junit.Test;

/** The network core as the screens call it: HomeAPI → ApiAsyncTask → the backend replacement. */
public class HomeApiTest extends AppTestBase {

	/** Collects the one callback a request gets. */
	static class Reply implements ApiAsyncTask.ApiRequestListener {
		Object result;
		/**
		 * -1 means no error yet. onError stores the method code rather than the status, and any
		 * error ends await with a null result.
		 */
		int errorAction = -1;

		@Override
		public void onSuccess(int method, Object obj) {
			result = obj;
		}

		@Override
		public void onError(int method, int statusCode) {
			errorAction = method;
		}

		Object await() {
			// Either callback ends the wait.
			waitFor("a reply", () -> result != null || errorAction != -1);
			return result;
		}
	}

	private static Login login(String phone, String password) {
		Reply reply = new Reply();
		HomeAPI.login(context(), reply, phone, password, null);
		return (Login) reply.await();
	}

	@Test
	public void loginWithTheRegisteredPasswordGivesTheAccounts() {
		Login login = login("13800000000", "abc123");
		assertEquals("OK", login.getUserMsg());
		assertEquals(200, login.getDataStatus());
		assertEquals(0, login.getUserStatus());
		assertFalse(login.getUserAuthCode().isEmpty());
		assertEquals("B01", login.getStaffAccount());

		Login wrong = login("13800000000", "abc999");
		assertNotEquals("OK", wrong.getUserMsg());
		assertTrue(wrong.getUserAuthCode() == null || wrong.getUserAuthCode().isEmpty());
	}

	@Test
	public void registerThenLogInWithTheNewAccount() {
		Reply code = new Reply();
		HomeAPI.sendVerificationCode(context(), code, "13900000009");
		assertEquals("OK", ((Comment) code.await()).getUserMsg());

		Reply register = new Reply();
		// The backend keeps the last code it sent to each phone, which stands in for reading the
		// SMS.
		HomeAPI.register(context(), register, "13900000009", "new123", backend.lastCode("13900000009"));
		assertEquals(200, ((Comment) register.await()).getDataStatus());

		Login login = login("13900000009", "new123");
		assertEquals("OK", login.getUserMsg());
		// A fresh account reports dataStatus 100, while the registered account above reports 200.
		assertEquals(100, login.getDataStatus());
		// the password, the code and the authcode go over https only
		for (String call : new String[] {"UserInfo/addverification", "UserInfo/reguser", "UserInfo/login"}) {
			// Each call must be made exactly once, and never in plain HTTP.
			assertEquals(call, 1, backend.calls(call));
			assertFalse(call, backend.cameInPlain(call));
		}
	}

	@Test
	public void aCallWithAnUnknownAuthcodeGets300() {
		Reply reply = new Reply();
		HomeAPI.getBabyData(context(), reply, "no-such-code", "B01");
		// An unknown authcode is answered with status 300, inside the bean's nested status.
		assertEquals(300, ((BabyData) reply.await()).getMyStatus().getDataStatus());
	}
}
