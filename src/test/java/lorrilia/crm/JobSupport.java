package lorrilia.crm;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import crmserver.CrmServer;
import java.util.concurrent.Callable;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.utils.Preferences;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up of the job tests: the stand-in server on a free local port, the network broadcast, the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobSupport {
	/**
	 * Shared by every test class in the JVM: started once by the first test and reset before each
	 * one after that.
	 */
	protected static CrmServer server;

	@Before
	public void startServer() {
		if (server == null) {
			// Port 0 lets the server take any free port. The property must point at it before any
			// screen builds a request.
			server = CrmServer.start(0);
			System.setProperty("lorrilia.server", "http://127.0.0.1:" + server.getPort() + "/");
		}
		// Runs before every test, including the first, so each test starts from the server's reset
		// state.
		server.reset();
		// Lets the network receiver record the current network before any screen starts. The idle
		// delivers the broadcast.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// Every screen started after this finds user id "1" in the preferences.
		Preferences.Save(RuntimeEnvironment.getApplication(), Constents.USERID, "1");
	}

	/** Starts the activity that answers the intent's action, as the system would. */
	protected static <T extends Activity> T start(Intent intent) {
		// Null when no manifest entry answers the action; the assert then names the action.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no activity answers " + intent.getAction(), info);
		try {
			@SuppressWarnings("unchecked")
			Class<T> cls = (Class<T>) Class.forName(info.activityInfo.name);
			// setup() takes the activity through create, start and resume. The idle then runs what
			// those steps posted.
			T act = Robolectric.buildActivity(cls, intent).setup().get();
			idle();
			return act;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T start(String action) {
		return start(new Intent(action));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (server answers arrive through it), 15 s at most. */
	protected static void waitFor(Callable<Boolean> cond) {
		// The condition is checked after each idle and before the deadline test, so a condition
		// that is already true returns without sleeping.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				idle();
				if (cond.call()) return;
				if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static Intent nextStarted(Activity act) {
		return shadowOf(act).getNextStartedActivity();
	}

	protected static void click(Activity act, int id) {
		act.findViewById(id).performClick();
		idle();
	}

	protected static void type(Activity act, int id, String text) {
		((TextView) act.findViewById(id)).setText(text);
	}

	protected static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** The text of the latest toast shown with UIUtil.showMessageDialog (a custom view toast). */
	protected static String toast() {
		// Null until some toast has been shown. The toast's view must hold toast_messagecontent.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_messagecontent)).getText().toString();
	}

	/** All texts shown under the view, joined: for checking what a screen or a row shows. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// Every TextView, buttons and edit fields included, adds its text and a '|', depth first.
		// Views "a" and "b" give "a|b|", and an empty text gives "|".
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** The check marks of the rows on show, top down: x checked, - not. */
	protected static String checks(ViewGroup rows) {
		StringBuilder sb = new StringBuilder();
		// Only rows on show are children, so rows scrolled off are not counted. Every row must
		// hold a CheckBox with checked_id.
		for (int i = 0; i < rows.getChildCount(); i++) sb.append(((CheckBox) rows.getChildAt(i).findViewById(R.id.checked_id)).isChecked() ? 'x' : '-');
		return sb.toString();
	}

	/** The list's own adapter, under the header and footer an AutoListView adds. */
	protected static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Indexes in this adapter leave out the header. Clicks through the ListView use wrapped
		// positions, where row 0 is position 1.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	protected static ListAdapter rows(Activity act, int listId) {
		return rows((ListView) act.findViewById(listId));
	}

	/** What row i of the list shows. */
	protected static String row(ListView lv, int i) {
		// Builds a fresh view with no recycled one, so rows off screen can be read too.
		return texts(rows(lv).getView(i, null, lv));
	}

	protected static String row(Activity act, int listId, int i) {
		return row((ListView) act.findViewById(listId), i);
	}
}
