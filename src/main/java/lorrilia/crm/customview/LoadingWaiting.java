/*
 * Dialog in the no_bg_dialog style whose constructor inflates load_waiting_parent and writes the
 * message into empty_msg_id; callers show and dismiss it.
 */
package lorrilia.crm.customview;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import lorrilia.crm.R;

/**
 * 加载等待框（进度条 + 提示文字）
 */
public class LoadingWaiting extends Dialog {

    public LoadingWaiting(Context context, String message) {
        super(context, R.style.no_bg_dialog);
        setContentView(R.layout.load_waiting_parent);
        ((TextView) findViewById(R.id.empty_msg_id)).setText(message);
    }
}
