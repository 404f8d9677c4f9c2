/*
 * Opens a date-only picker seeded from initDateTime or from today. On confirmation it writes the
 * chosen date as yyyy/MM/dd into the given TextView and passes the same text to btnOneClick.
 * dateTimePicKDialog shows the dialog itself and also returns it.
 */
package lorrilia.crm.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import lorrilia.crm.impl.BtnClickImpl;

/**
 * 日期选择：选中的日期以 yyyy/MM/dd 写入TextView（Utils.stringToDate可解析）
 */
public class DateTimePickDialogUtil {
    private Activity activity;
    private String initDateTime;// 初始时间，格式为 yyyy年MM月dd日 HH:mm（Utils.getSimpleTimeTwo），为空时取当天
    private BtnClickImpl mClickImpl;// 选中后回调 btnOneClick(日期)，可为null

    /** flag（及flagTwo）：调用方传入的标记，选择日期时不区分 */
    public DateTimePickDialogUtil(Activity activity, String initDateTime, boolean flag, BtnClickImpl clickImpl) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        this.mClickImpl = clickImpl;
    }

    public DateTimePickDialogUtil(Activity activity, String initDateTime, boolean flag, boolean flagTwo, BtnClickImpl clickImpl) {
        this(activity, initDateTime, flag, clickImpl);
    }

    public DatePickerDialog dateTimePicKDialog(final TextView inputDate) {
        Calendar calendar = Calendar.getInstance();
        try {
            if (initDateTime != null) {
                // Only an exact match parses; text in this class's own yyyy/MM/dd output, for
                // example, throws ParseException and today is kept. Hours and minutes are parsed,
                // but the picker shows only the day.
                calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(initDateTime));
            }
        } catch (ParseException e) {
            // 无初始时间，使用当天
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so it is passed unchanged, and
                // the MM pattern then prints it one-based.
                picked.set(year, monthOfYear, dayOfMonth);
                String date = new SimpleDateFormat("yyyy/MM/dd").format(picked.getTime());
                inputDate.setText(date);
                if (mClickImpl != null) {
                    mClickImpl.btnOneClick(date);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        return dialog;
    }
}
