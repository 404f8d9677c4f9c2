/*
 * Static helpers for dates, text and layout: current-time strings in fixed patterns, comparisons
 * of date strings with now or with each other, reformatting of date strings, a percentage
 * formatter, a money-amount check and ListView sizing. Much of the date work runs through
 * stringToDate, which picks a SimpleDateFormat pattern from the separators in the input and
 * returns null when parsing fails. getSimpleTimeThree and getSimpleDate return an empty string on
 * failure rather than throwing.
 */
package lorrilia.crm.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {


    public static String getCurrentTime(String format) {
        Date date = new Date();
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    public static String getCurrentTime() {
        // The pattern has two spaces between date and time.
        return (getCurrentTime("yyyy-MM-dd  HH:mm:ss"));
    }

    public static String getCurrentDate() {
        return (getCurrentTime("yyyy-MM-dd"));
    }

    /**
     * 比较指定时间和当前时间
     *
     * @param tagTime
     * @return
     */
    public static boolean compare_date(String tagTime) {
        // tagTime must be yyyy/MM/dd HH:mm; true is returned when it is not earlier than now or
        // cannot be parsed, false only when it lies in the past.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        boolean isLate = true;
        try {
            Date dt1 = df.parse(tagTime); // 开始时间
            Date dt2 = new Date();
            if (dt1.getTime() < dt2.getTime()) {//比较当前时间和指定时间
                isLate = false;
            }
        } catch (Exception e) {
        }
        return isLate;
    }

    /**
     * 比较开始和结束
     *
     * @param beginTime
     * @param endTime
     * @return
     */
    public static boolean compare_date(String beginTime, String endTime) {
        // Returns false only when begin is strictly earlier than end; equal times, a later begin
        // or a parse failure give true, since a null from stringToDate raises a
        // NullPointerException that is caught and logged.
        boolean isRight = true;//正常
        try {
            Date date_begin = stringToDate(beginTime);
            Date date_end = stringToDate(endTime);

            if (date_begin.getTime() < date_end.getTime()) {//比较开始时间和结束时间
                isRight = false;
            }
        } catch (Exception e) {
            Log.e("TAG", "比较出错：", e);
        }
        return isRight;
    }

    public static String getSimpleTime(String data) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // data must be in a form stringToDate parses; a null date makes format throw.
        return sdf.format(stringToDate(data));
    }

    public static String getSimpleTimeThree(String data) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm",
                Locale.getDefault());
        Date d;
        String result = "";
        try {
            // Parsing and formatting with the same pattern normalises the text, so single-digit
            // fields come back zero-padded and the default lenient parser rolls over out-of-range
            // fields; on failure the empty string is returned.
            d = sdf.parse(data);
            result = sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Throwable e) {

        }

        return result;
    }

    public static String getSimpleDate(String data) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        Date d;
        String result = "";
        try {
            // Same round trip as getSimpleTimeThree with a date-only pattern; parse ignores text
            // after the date, so a date-time string yields just its date.
            d = sdf.parse(data);
            result = sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Throwable e) {

        }

        return result;
    }

    public static String subTimeYMD_byTag(String data) {
        String result = "";

        if (!TextUtils.isEmpty(data)) {
            // Keeps the first 10 characters, the length of a yyyy-MM-dd date; null, empty or
            // shorter input gives the empty string.
            if (data.length() < 10) {
                return result;
            }
            result = data.substring(0, 10);
        }
        return result;
    }

    public static String getSimpleTime(Date data) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());

        return sdf.format(data);
    }

    public static String getSimpleTimeTwo(Date data) {
        // Uses the default locale; null gives an empty string.
        DateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String result;
        if (data == null) {
            result = "";
        } else {
            result = format.format(data);
        }
        return result;
    }

    public static String getNextDay(int nextCount) {
        Date date_first = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date_first);
        // nextCount may be negative to go back; Calendar handles month and year rollover.
        calendar.add(Calendar.DATE, nextCount);
        return getSimpleTime(calendar.getTime());
    }

    public static String getNowData() {
        // 获取当前时间
        Calendar now = Calendar.getInstance();
        System.out.println("年: " + now.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the + 1.
        System.out.println("月: " + (now.get(Calendar.MONTH) + 1));
        System.out.println("日: " + now.get(Calendar.DAY_OF_MONTH));
        DateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(now.getTime());
    }

    public static Date stringToDate(String time) {
        /**
         * G表示纪年
         */
        int tempPos = time.indexOf("AD");
        String s = time.trim();

        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy.MM.dd G 'at' hh:mm:ss z");

        if (tempPos > -1) {
            // Replaces the first AD with 公元 for the era field G of the default pattern.
            s = s.substring(0, tempPos) + "公元"
                    + s.substring(tempPos + "AD".length());
        }

        // Pattern is chosen by separator: '-' without a space gives yyyy-MM-dd, '/' without a
        // space yyyy/MM/dd, '/' with a space yyyy/MM/dd HH:mm, '-' with a space yyyy-MM-dd
        // HH:mm:ss; anything else keeps the era pattern above.
        if ((s.indexOf("-") > -1) && (s.indexOf(" ") < 0)) {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        } else if ((s.indexOf("/") > -1) && (s.indexOf(" ") == -1)) {
            formatter = new SimpleDateFormat("yyyy/MM/dd");
        } else if ((s.indexOf("/") > -1) && (s.indexOf(" ") > -1)) {
            formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        } else if ((s.indexOf("-") > -1) && (s.indexOf(" ") > -1)) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else if (((s.indexOf("/") > -1) && (s.indexOf("am") > -1)
                || (s.indexOf("pm") > -1))) {
            formatter = new SimpleDateFormat("yyyy-MM-dd KK:mm:ss a");
        } else if (((s.indexOf("-") > -1) && (s.indexOf("am") > -1)
                || (s.indexOf("pm") > -1))) {
            formatter = new SimpleDateFormat("yyyy-MM-dd KK:mm:ss a");
        }
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition form returns null instead of throwing on failure; a '-' value with a
        // space but no seconds fails its pattern and yields null.
        return formatter.parse(s, pos);
    }

    public static String getStringValueByTarg(String targ, String resultStr) {

        // Returns resultStr when targ is null or empty.
        return TextUtils.isEmpty(targ) ? resultStr : targ;
    }

    /**
     * 计算百分比
     *
     * @param total
     * @param current
     * @return
     */
    public static String getProportion(Long total, Long current) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        // 设置精确到小数点后2位
        numberFormat.setMaximumFractionDigits(2);
        // Computes current / total × 100 in float with at most two decimals and the default
        // locale's grouping: 1 of 3 gives 33.333334, formatted as 33.33; a total of 0 gives
        // infinity or NaN, and a null argument throws on unboxing.
        return numberFormat.format((float) current / (float) total * 100);
    }

    public static boolean isMoney(String str) {
        // The integer part is 0 or has no leading zero, optionally followed by a dot and up to two
        // digits: 12, 0.5 and 12. match, while 01, 1.234 and -1 do not.
        Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");// 判断小数点后2位的数字的正则表达式
        Matcher match = pattern.matcher(str);
        return match.matches();
    }

    /**
     * 根据子项高度设置ListView的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, ListAdapter mAdapter, Context context) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter != null) {

            int totalHeight = 0;
            // Rows are counted on listView's own adapter but built from mAdapter, so both must
            // hold the same items.
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = mAdapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
                listItem.measure(0, 0);
                // One divider height is added per row.
                totalHeight += (listItem.getMeasuredHeight() + listView
                        .getDividerHeight());
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // With no rows the height becomes 0.
            params.height = totalHeight;
            listView.setLayoutParams(params);
        }
    }

    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as UIUtil.dip2px.
        return (int) (dp * scale + 0.5f);
    }

}
