/*
 * Sets up app-wide services when the process starts: it turns off JPush debug mode and initialises
 * JPush, keeps itself in a static field for getInstance, and registers a NetReceiver for
 * connectivity-change broadcasts. It also keeps a static list of activities that callers add to
 * and read back.
 */
package lorrilia.crm.activity;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import lorrilia.crm.impl.NetReceiver;

public class LorriliaApplication extends Application {
	private static LorriliaApplication mContext;

	/**
	 * Returns null until onCreate has stored the instance.
	 */
	public static LorriliaApplication getInstance() {
		return mContext;
	}

	private static List<Activity> m_oomList = new ArrayList<Activity>();
	@Override
	public void onCreate() {
		super.onCreate();

		// 关闭 JPush 调试模式
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

		// 网络监听器
		IntentFilter mFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		NetReceiver receiver = new NetReceiver();

		mContext = this;

		this.registerReceiver(receiver, mFilter);
	}
	
	
	
	public static void addOomActivity(Activity act) {
		m_oomList.add(act);
	}
	
	public static List<Activity> getOomActivity(){
		return m_oomList;
	}
	
}
