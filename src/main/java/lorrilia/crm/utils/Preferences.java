/*
 * Reads and writes String values in one private SharedPreferences file named by NAME.
 */
package lorrilia.crm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的SharedPreferences读写（账户信息等，key见Constents）
 */
public class Preferences {
    private static final String NAME = "lorrilia_crm";

    private static SharedPreferences get(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取，未保存过时返回""
     */
    public static String Get(Context ctx, String key) {
        return get(ctx).getString(key, "");
    }

    /**
     * commit writes synchronously on the calling thread, so the value is stored before Save
     * returns.
     */
    public static void Save(Context ctx, String key, String value) {
        get(ctx).edit().putString(key, value).commit();
    }
}
