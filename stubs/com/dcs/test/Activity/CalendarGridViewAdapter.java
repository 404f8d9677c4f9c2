// Stand-in for the com.dcs.test.Activity calendar library's CalendarGridViewAdapter: the day cells of one
// month (blank cells before the 1st so that columns run Sunday..Saturday). Each day's date string is
// "yyyy-MM-dd"; setValus shows each value under the day whose date string is its key.
package com.dcs.test.Activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalendarGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mDates = new ArrayList<String>();
    private Map<String, String> mValues = new HashMap<String, String>();

    /** month: any day of the month to show */
    public CalendarGridViewAdapter(Context context, Calendar month) {
        mContext = context;
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++)
            mDates.add("");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < days; i++) {
            mDates.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** values: 日期("yyyy-MM-dd") -> 显示在该日下面的内容 */
    public void setValus(Map<String, String> values) {
        mValues = values;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDates.size();
    }

    /** 该格的日期 "yyyy-MM-dd"，月初前的空格为 "" */
    @Override
    public String getItem(int position) {
        return mDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(mContext);
            cell.setGravity(Gravity.CENTER);
            cell.setMinLines(2);
        }
        String date = mDates.get(position);
        String value = mValues.get(date);
        if (date.length() == 0)
            cell.setText("");
        else
            cell.setText(Integer.parseInt(date.substring(8)) + (value == null ? "" : "\n" + value));
        return cell;
    }
}
