// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): a plain push-service stand-in.
// No push service is reachable here, so the four calls the app makes do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
