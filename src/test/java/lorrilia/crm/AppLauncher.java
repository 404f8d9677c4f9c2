package lorrilia.crm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app on this host: Robolectric plays the device. Starts the MAIN/LAUNCHER activity, prints what the
 * screen shows, then plays the user's steps from -Dlorrilia.steps ("type:account_id=zhangsan;click:dologin_btn_id;..."),
 * following each screen the app opens. The server is the one -Dlorrilia.server names (the local stand-in on 9013 by default).
 * Run: mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dlorrilia.server=http://127.0.0.1:9013/
 */
public class AppLauncher extends JobSupport {

	@Override
	@Before
	public void startServer() {
		// The default applies only when the property is unset, so a -Dlorrilia.server value always
		// wins.
		if (System.getProperty("lorrilia.server") == null) System.setProperty("lorrilia.server", "http://127.0.0.1:9013/");
		// Announces a connectivity change before any screen starts, then idles so any receivers
		// have run by the time the first activity starts.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	@Test
	public void launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("lorrilia.crm");
		Activity act = start(main);
		show(act);
		// With no steps given, only the launch screen is printed.
		String steps = System.getProperty("lorrilia.steps", "");
		for (String step : steps.split(";")) {
			if (step.trim().isEmpty()) continue;
			// A step is "verb:viewName[=text]". The limit of 2 keeps later ':' and '=' inside
			// typed text. A step without ':' or a type step without '=' throws. Any verb other
			// than "type" is treated as a click.
			String[] kv = step.trim().split(":", 2);
			String[] arg = kv[1].split("=", 2);
			// getIdentifier returns 0 for an unknown view name, so a typo reaches type or click as
			// id 0.
			int id = act.getResources().getIdentifier(arg[0], "id", "lorrilia.crm");
			if (kv[0].equals("type")) {
				type(act, id, arg[1]);
			} else {
				click(act, id);
			}
			// The pause gives background requests time to answer before the main looper is
			// drained.
			Thread.sleep(1500);
			idle();
			// Only one newly started screen is followed per step.
			Intent next = nextStarted(act);
			if (next != null) {
				act = start(next);
				Thread.sleep(1500);
				idle();
			}
			System.out.println("== after " + step.trim());
			show(act);
		}
	}

	private static void show(Activity act) {
		System.out.println("== screen " + act.getClass().getSimpleName() + ": " + texts(act.getWindow().getDecorView()));
		if (toast() != null) System.out.println("== message: " + toast());
	}
}
