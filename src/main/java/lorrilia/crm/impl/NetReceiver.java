/*
 * Updates the process-wide static Constents.NETCONNECTION_STATE on every broadcast it receives;
 * when there is no active network the info is null and the flag becomes false, and it is also
 * false for a network that is not yet connected.
 */
package lorrilia.crm.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lorrilia.crm.constent.Constents;

/**
 * 网络状态监听，记录当前是否有可用网络
 */
public class NetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		Constents.NETCONNECTION_STATE = info != null && info.isConnected();
	}
}
