/*
 * A small popup menu placed to the left of a tag view, offering call, message and edit actions for
 * the entry identified by mSelectIndex. onCreate sizes the window from the screen width, positions
 * it from the tag view's window coordinates, then binds the three text views. Each click dismisses
 * the dialog and forwards the same mSelectIndex to btnOneClick, btnTwoClick or btnThreeClick.
 */
package lorrilia.crm.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorrilia.crm.R;
import lorrilia.crm.impl.BtnClickImpl;

/**
 * 联系人信息
 */
public class ContactsToolDialog extends Dialog implements android.view.View.OnClickListener {

    public ContactsToolDialog(Context context, BtnClickImpl btnClickImpl, ImageView tagView, String selectIndex) {
        super(context, R.style.no_bg_dialog);
        mContext = context;
        mTagView = tagView;
        mBtnClickImpl = btnClickImpl;
        mSelectIndex = selectIndex;
    }

    private Context mContext;
    private BtnClickImpl mBtnClickImpl;
    private String mSelectIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.contactstools_dialog,null);
        setContentView(view);
        DisplayMetrics metric = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
        int width = metric.widthPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Both sizes derive from the screen width: on a 1080-px-wide screen the popup is 270 px
        // wide and 324 px high.
        params.width = (int) (width * 0.25);
        params.height = (int) (width * 0.3);
        int[] location = new int[2] ;
        // Gives correct coordinates only once the tag view has been laid out in its window.
        mTagView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        // With LEFT|TOP gravity, x puts the popup's right edge at the tag's left edge; a tag at
        // (900, 600) with height 60 gives x = 630 and y = 600 − 162 − 30 = 408.
        params.x = location[0] - params.width;
        params.y = location[1] - params.height/2 - mTagView.getHeight()/2;
        setCanceledOnTouchOutside(true);
        getWindow().setAttributes(params);
        inintView();
    }

    TextView call_phone_id,send_msg_id,edittext_id;
    private ImageView mTagView;

    private void inintView(){
        call_phone_id = (TextView)findViewById(R.id.call_phone_id); //拨号
        send_msg_id = (TextView)findViewById(R.id.send_msg_id);     //短信
        edittext_id = (TextView)findViewById(R.id.edittext_id);     //修改

        call_phone_id.setOnClickListener(this);
        send_msg_id.setOnClickListener(this);
        edittext_id.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.call_phone_id){
            // Only the chosen callback differs between branches; the dialog is dismissed in each,
            // before the callback for call and edit and after it for message.
            this.dismiss();
            mBtnClickImpl.btnOneClick(mSelectIndex);
        }else if(v.getId() == R.id.send_msg_id){
            mBtnClickImpl.btnTwoClick(mSelectIndex);
            this.dismiss();
        }else if(v.getId() == R.id.edittext_id){
            this.dismiss();
            mBtnClickImpl.btnThreeClick(mSelectIndex);
        }
    }
}
