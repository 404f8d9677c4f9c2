/*
 * Tests launch, login, the main menu, and finding and resetting a password against the test
 * server. login() clears the "lorrilia_crm" preferences and the toasts, so each attempt starts
 * with no stored user and no earlier message, then types both fields and taps login. openReset()
 * goes from login to find-password to reset with a known phone number, checks that a code was
 * issued, and returns the reset screen. The launch test catches System.exit through a
 * SecurityManager, so the exit can be observed.
 */
package lorrilia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import java.security.Permission;
import lorrilia.crm.activity.*;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.utils.Preferences;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launch, log in, main screen, find and reset the password. */
public class StartJobsTest extends JobSupport {
	/**
	 * The package restricts the launcher intent to this app's launcher activity.
	 */
	private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("lorrilia.crm");

	private static String userId() {
		return Preferences.Get(RuntimeEnvironment.getApplication(), Constents.USERID);
	}

	/** Logs in through the login screen; returns it (finishing when the login succeeded). */
	private static LoginActivity login(String account, String pwd) {
		// With the preferences cleared, the stored user id reads "" unless this login stores one.
		RuntimeEnvironment.getApplication().getSharedPreferences("lorrilia_crm", Context.MODE_PRIVATE).edit().clear().commit();
		ShadowToast.reset();
		LoginActivity act = start(Constents.LOGINACTIVITY);
		type(act, R.id.account_id, account);
		type(act, R.id.pwd_id, pwd);
		click(act, R.id.dologin_btn_id);
		return act;
	}

	/** Login screen, its find-password link, a known mobile: the reset screen the app opens. */
	private static ResetPwdActivity openReset() {
		LoginActivity login = start(Constents.LOGINACTIVITY);
		click(login, R.id.findpwd_link_id);
		FindPwdActivity find = start(nextStarted(login));
		type(find, R.id.phonenum_id, "13800138000");
		click(find, R.id.dologin_btn_id);
		Intent[] next = new Intent[1];
		// The reset screen opens only after the server answers. The array lets the lambda keep the
		// intent it found.
		waitFor(() -> (next[0] = nextStarted(find)) != null);
		assertEquals(Constents.RESETPWDACTIVITY, next[0].getAction());
		assertEquals("1", next[0].getStringExtra("userId"));
		assertEquals("验证码已发送", toast());
		// The issued code is read from the server, so the reset test can type it.
		assertNotNull(server.lastCode());
		return start(next[0]);
	}

	@Test
	public void launchOpensLoginAndBackTwiceWithin2sExits() throws Exception {
		DemoActivity demo = start(LAUNCHER);
		click(demo, R.id.get_data_id);
		Intent next = nextStarted(demo);
		assertEquals(Constents.LOGINACTIVITY, next.getAction());
		LoginActivity login = start(next);
		DemoActivity page = start(LAUNCHER);
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// After the 2 s window the second press only warns again, and neither screen finishes.
		Thread.sleep(2300); // the 2 s window passes: the next press only warns again
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(page.isFinishing() || login.isFinishing());
		// checkPermission allows everything else, including removing the manager in finally.
		// checkExit throws with the status, so the exit becomes a catchable exception.
		System.setSecurityManager(new SecurityManager() { // the app ends with System.exit(0): keep the test JVM
			@Override public void checkPermission(Permission perm) { }
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Reached only if the third press did not call System.exit.
			throw new AssertionError("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// Before exiting, the app finished both its demo and login screens.
		assertTrue(page.isFinishing() && login.isFinishing());
	}

	@Test
	public void loginStoresUserIdAndOpensMain() {
		LoginActivity act = login("zhangsan", "123456");
		waitFor(act::isFinishing);
		assertEquals("1", userId());
		assertTrue(start(nextStarted(act)) instanceof MainActivity);
	}

	@Test
	public void loginRejectsEmptyFieldOrWrongPassword() {
		// An empty account and a password of a single space are both treated as missing.
		String[][] empty = { { "", "123456" }, { "zhangsan", " " } };
		for (String[] in : empty) {
			LoginActivity act = login(in[0], in[1]);
			assertEquals("请输入账号和密码", toast());
			assertNull(nextStarted(act));
		}
		LoginActivity act = login("zhangsan", "654321");
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertFalse(act.isFinishing());
		assertNull(nextStarted(act));
		// A failed login stores no user id.
		assertEquals("", userId());
	}

	@Test
	public void mainScreenOpensEveryModule() {
		MainActivity main = start(Constents.MAINACTIVITY);
		// The three arrays run in parallel and share one index, so their lengths and orders must
		// match.
		int[] ids = { R.id.main_customer_id, R.id.main_visit_id, R.id.main_appointment_id, R.id.main_package_id,
				R.id.main_examination_id, R.id.main_receivables_id, R.id.main_usercenter_id, R.id.main_statistics_id };
		String[] actions = { Constents.CUSTOMERLISTACTIVITY, Constents.VISITLISTACTIVITY, Constents.APPOINTMENTLISTACTIVITY,
				Constents.PACKAGELISTACTIVITY, Constents.EXAMINATIONLISTACTIVITY, Constents.RECEIVABLESLISTACTIVITY,
				Constents.USERCENTERACTIVITY, Constents.STATISTICSINFOACTIVITY };
		Class<?>[] screens = { CustomerListActivity.class, VisitListActivity.class, AppointmentListActivity.class,
				PackageListActivity.class, ExaminationListActivity.class, ReceivablesListActivity.class,
				UserCenterActivity.class, StatisticsInfoActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			Intent next = nextStarted(main);
			assertEquals(actions[i], next.getAction());
			Activity screen = start(next);
			assertEquals(screens[i], screen.getClass());
		}
	}

	@Test
	public void findPwdIssuesCodeAndOpensReset() {
		assertTrue(openReset() instanceof ResetPwdActivity);
	}

	@Test
	public void findPwdChecksEmptyAndUnknownInput() {
		FindPwdActivity find = start(Constents.FINDPWDACTIVITY);
		click(find, R.id.dologin_btn_id);
		assertEquals("请输入用户名或手机号", toast());
		type(find, R.id.phonenum_id, "13900000000");
		click(find, R.id.dologin_btn_id);
		waitFor(() -> "该用户不存在".equals(toast()));
		assertNull(server.lastCode());
		assertNull(nextStarted(find));
		server.breakNext("user/PassBack", "");
		type(find, R.id.phonenum_id, "13800138000");
		click(find, R.id.dologin_btn_id);
		// With an empty body from user/PassBack, the screen shows the generic failure string and
		// opens nothing.
		waitFor(() -> find.getString(R.string.actionfiald).equals(toast()));
		assertNull(nextStarted(find));
	}

	@Test
	public void resetPwdChangesPasswordForLogin() {
		ResetPwdActivity reset = openReset();
		type(reset, R.id.check_code_id, server.lastCode());
		type(reset, R.id.new_pwd_id, "654321");
		type(reset, R.id.new_pwd_agin_id, "654321");
		click(reset, R.id.dologin_btn_id);
		waitFor(reset::isFinishing);
		assertEquals("密码修改成功", toast());
		// A successful reset finishes the screen with result code 10000. The new password then
		// logs in.
		assertEquals(10000, shadowOf(reset).getResultCode());
		LoginActivity act = login("zhangsan", "654321");
		waitFor(act::isFinishing);
		assertEquals(Constents.MAINACTIVITY, nextStarted(act).getAction());
	}

	@Test
	public void resetPwdRejectsMismatchAndWrongCode() {
		ResetPwdActivity reset = openReset();
		String code = server.lastCode();
		type(reset, R.id.check_code_id, code);
		type(reset, R.id.new_pwd_id, "654321");
		type(reset, R.id.new_pwd_agin_id, "654322");
		click(reset, R.id.dologin_btn_id);
		assertEquals("两次输入密码不一致", toast());
		// Chooses a code that cannot equal the issued one: "111111" if the issued code is
		// "000000", and "000000" otherwise.
		type(reset, R.id.check_code_id, code.equals("000000") ? "111111" : "000000");
		type(reset, R.id.new_pwd_agin_id, "654321");
		click(reset, R.id.dologin_btn_id);
		waitFor(() -> "验证码错误".equals(toast()));
		// An HTML error page in place of the expected response gives the failure toast, and the
		// reset screen stays open.
		server.breakNext("user/PassReset", "<html>502 Bad Gateway</html>");
		click(reset, R.id.dologin_btn_id);
		waitFor(() -> reset.getString(R.string.actionfiald).equals(toast()));
		assertFalse(reset.isFinishing());
	}
}
