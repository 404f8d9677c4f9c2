/*
 * Small view and drawing helpers: text measuring and rendering with a monospace anti-aliased
 * Paint, dp/px conversion rounded to the nearest pixel, a centred custom-layout toast, and
 * empty-state placeholders for list and grid views. Each public method works only on its
 * arguments; the one shared field is a touch listener.
 */
package lorrilia.crm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import lorrilia.crm.R;

public class UIUtil {
    /**
     * Sets the touched view's background alpha to 200 of 255 on press; returning false leaves the
     * event for the view's own handling, and the view must have a background.
     */
    private static final View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getBackground().setAlpha(200);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

            }
            return false;
        }
    };

    /**
     * Fills widths with each character's advance; the array needs at least text.length() slots or
     * Paint throws.
     */
    public static void getTextWidths(float[] widths, int fontsize, String text) {
        final Paint textPaint = new Paint();
        textPaint.setTextSize(fontsize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.getTextWidths(text, widths);
    }

    public static Bitmap getTextBitmap(int fontsize, int color, String text) {
        final Paint textPaint = new Paint();
        textPaint.setTextSize(fontsize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.MONOSPACE);
        // Width is the measured text advance; empty text gives 0, and createBitmap rejects a zero
        // width.
        int textW = (int) textPaint.measureText(text);
        Paint.FontMetrics fMetrics = textPaint.getFontMetrics();
        // Line height is descent minus top (top is negative), rounded up, plus 2 px: 13.4 becomes
        // 14 + 2 = 16.
        int textH = (int) Math.ceil(fMetrics.descent - fMetrics.top) + 2;
        // The bitmap is 20 line heights tall, 320 px for a 16 px line, and the text is drawn once
        // near its top.
        Bitmap out = Bitmap.createBitmap(textW, textH * 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        textPaint.setStrokeWidth(0);
        textPaint.setColor(color);
        // Baseline y is half the line height plus 4; for 16 px that is 8 + 4 = 12.
        canvas.drawText(text, 0, textH / 2 + 4, textPaint);
        return out;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by screen density and adds 0.5 before truncating, rounding to nearest: at
        // density 1.5, 7 dp gives 10.5 + 0.5 = 11 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: at density 1.5, 16 px gives 10.67 + 0.5,
        // truncated to 11 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 提示框
     */
    public static void showMessageDialog(Context context, LayoutInflater inflater, CharSequence message, int duration) {

        // Inflating with a null root means the layout's own root layout parameters are not
        // applied.
        View layout = inflater.inflate(R.layout.toast_message, null);
        TextView tv = (TextView) layout.findViewById(R.id.toast_messagecontent);
        tv.setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);// 设置toast的显示位置，垂直居中
        // duration goes straight to Toast, so callers pass Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);

        toast.setView(layout);

        toast.show();// 显示Toast
    }

    /**
     * Builds a placeholder from load_waiting_parent, adds it to the list's parent and registers it
     * as the empty view, so the list shows it while its adapter has no items; each call adds
     * another placeholder, and the parent must be a ViewGroup.
     */
    public static void setEmptyView(Context context, ListView lv, int emptyMessage, boolean showProgressBar) {

        LinearLayout emptyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.load_waiting_parent,
                null);

        // GONE removes the progress indicator from layout, leaving only the message.
        if (!showProgressBar) {
            emptyView.findViewById(R.id.progess_id).setVisibility(View.GONE);
        }

        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        emptyView.setGravity(Gravity.CENTER);

        TextView emptyMsg = (TextView) emptyView.findViewById(R.id.empty_msg_id);
        // emptyMessage is a string resource id, not text.
        emptyMsg.setText(emptyMessage);
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);

    }

    /**
     * Same steps as the ListView version, for a GridView.
     */
    public static void setEmptyView(Context context, GridView lv, int emptyMessage, boolean showProgressBar) {

        LinearLayout emptyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.load_waiting_parent,
                null);

        if (!showProgressBar) {
            emptyView.findViewById(R.id.progess_id).setVisibility(View.GONE);
        }

        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        emptyView.setGravity(Gravity.CENTER);

        TextView emptyMsg = (TextView) emptyView.findViewById(R.id.empty_msg_id);
        emptyMsg.setText(emptyMessage);
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);

    }
}
