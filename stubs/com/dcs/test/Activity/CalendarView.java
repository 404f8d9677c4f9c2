// Stand-in for the com.dcs.test.Activity calendar library's CalendarView: one month's days in a grid,
// with buttons for the previous and next month, built in code. Whenever the shown month changes (and
// first in inin) it reports the month's CalendarGridViewAdapter and the month as "yyyy-MM" to OnSelectChanged.
package com.dcs.test.Activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private Calendar mMonth = Calendar.getInstance();
    private OnSelectChanged mSelectChanged;
    private TextView mTitle;
    private GridView mGrid;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout head = new LinearLayout(context);
        Button prev = new Button(context);
        prev.setText("<");
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        head.addView(prev);
        head.addView(mTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        head.addView(next);
        addView(head);
        LinearLayout week = new LinearLayout(context);
        for (String w : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            week.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week);
        mGrid = new GridView(context);
        mGrid.setNumColumns(7);
        addView(mGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonth.add(Calendar.MONTH, -1);
                showMonth();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonth.add(Calendar.MONTH, 1);
                showMonth();
            }
        });
    }

    public void setSelectChanged(OnSelectChanged selectChanged) {
        mSelectChanged = selectChanged;
    }

    /** 显示当月，并通知 OnSelectChanged */
    public void inin(Activity activity) {
        mMonth = Calendar.getInstance();
        showMonth();
    }

    private void showMonth() {
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mTitle.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(mMonth.getTime()));
        CalendarGridViewAdapter adapter = new CalendarGridViewAdapter(getContext(), mMonth);
        mGrid.setAdapter(adapter);
        mSelectChanged.changeed(adapter, new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(mMonth.getTime()));
    }

    public interface OnSelectChanged {
        /** selectDates: 显示的月份 "yyyy-MM" */
        void changeed(CalendarGridViewAdapter adapter, String selectDates);
    }
}
