/*
 * Checks that the app's network flag, Constents.NETCONNECTION_STATE, follows connectivity
 * broadcasts, and that the add-cost screen fetches its cost types only while that flag is up.
 * network() puts a chosen NetworkInfo into Robolectric's ConnectivityManager, broadcasts
 * CONNECTIVITY_ACTION and idles, so every assertion after it sees the new state. wifi() builds
 * that info for a link that is up or down. Other test classes reuse both helpers to cut the
 * network and bring it back.
 */
package lorrilia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import lorrilia.crm.activity.AddCostActivity;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.customview.ShowSelecterDialog;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** NetReceiver records the network state on each connectivity broadcast; GET lists load only while it is up. */
public class NetworkStateTest extends JobSupport {

	/**
	 * Sets the active network first and broadcasts after it, so whatever handles the broadcast
	 * sees the new network. idle() then runs the queued work before the caller reads the flag. A
	 * null info means no active network at all.
	 */
	static void network(NetworkInfo info) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	/**
	 * Only the two states change with up. The type stays TYPE_WIFI, the subtype stays 0 and
	 * isAvailable stays true, so "down" is a known Wi-Fi link that is disconnected, not a missing
	 * one.
	 */
	static NetworkInfo wifi(boolean up) {
		return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void costTypesLoadOnlyWhileNetworkIsUp() {
		AddCostActivity act = start(new Intent(Constents.ADDCOSTACTIVITY).putExtra("VisitId", "9001").putExtra("ClientId", "101"));
		// Both ways of being offline are tried: no active network at all, then a disconnected
		// Wi-Fi link. Each must leave the flag false.
		network(null);
		assertFalse(Constents.NETCONNECTION_STATE);
		network(wifi(false));
		assertFalse(Constents.NETCONNECTION_STATE);
		// While offline the tap only toasts. No dialog opens, not even a loading one, so
		// getLatestDialog stays null.
		click(act, R.id.get_location_btn_id);
		assertEquals(act.getString(R.string.please_check_network), toast());
		assertNull(ShadowDialog.getLatestDialog());

		network(wifi(true));
		assertTrue(Constents.NETCONNECTION_STATE);
		click(act, R.id.get_location_btn_id);
		// Online, the list arrives only after the server answers, so the test polls until the
		// selector dialog is the latest one shown.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowSelecterDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.theselecter_list);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("交通费", list.getAdapter().getItem(0));
		assertEquals(2, ShadowDialog.getShownDialogs().size()); // the loading dialog and the list: nothing loaded while down
	}
}
