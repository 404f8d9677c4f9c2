/*
 * Stateless static input helpers: a precompiled mobile-number check and a guard that turns null
 * into an empty string.
 */
package lorrilia.crm.utils;

import java.util.regex.Pattern;

public class CheckUtils {

    /**
     * Anchored pattern: 13800000000 matches, 12800000000 fails on its second digit, and a 12-digit
     * string fails on length.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为手机号（11位，1[3-9]开头）
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 空值显示为""（既用于显示，也用于编辑页回填）
     */
    public static String checkIsEmpty(String value) {
        return value == null ? "" : value;
    }
}
