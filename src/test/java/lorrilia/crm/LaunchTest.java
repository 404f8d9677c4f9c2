package lorrilia.crm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import lorrilia.crm.activity.DemoActivity;
import org.junit.Test;

public class LaunchTest extends JobSupport {
	@Test
	public void launcherOpensLogin() {
		DemoActivity act = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("lorrilia.crm"));
		click(act, R.id.get_data_id);
		assertEquals("lorrilia.loginactivitys", nextStarted(act).getAction());
	}
}
