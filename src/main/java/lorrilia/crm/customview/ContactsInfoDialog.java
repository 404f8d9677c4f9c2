/*
 * A dialog for adding, editing or deleting one contact of a client: it shows name, phone and
 * birthday fields, prefilled from a ContactsVO when one is given, and posts an insert/update or a
 * delete request through RequestUtil. loadData's callbacks show a loading indicator on start and
 * close it on completion. A successful response goes through the Handler, which parses the
 * PackageVO, reports the result code to BtnClickImpl (btnOneClick for save, btnTwoClick for
 * delete) and then dismisses the dialog. A failed request reports REQUESTFAILED through the same
 * pair of callbacks and also dismisses the dialog.
 */
package lorrilia.crm.customview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.DateTimePickDialogUtil;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.vo.ContactsVO;
import lorrilia.crm.vo.PackageVO;

/**
 * 联系人信息
 */
public class ContactsInfoDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * ADD and DELETE serve both as Message.what codes and as the msgwhat argument of loadData, and
     * they choose which BtnClickImpl callback receives the outcome.
     */
    private final int ADD = 0;
    private final int DELETE = 1;

    private Activity mContext;
    private BtnClickImpl mBtnClickImpl;
    private ContactsVO mContactsVO;
    private String mClientId;

    /**
     * Add mode: mContactsVO stays null, so inintView hides the delete button and a save sends Id
     * "0".
     */
    public ContactsInfoDialog(Activity context, BtnClickImpl btnClickImpl, String clientId) {
        super(context, R.style.no_bg_dialog);
        mContext = context;
        mBtnClickImpl = btnClickImpl;
        mClientId = clientId;
    }
    /**
     * Created anew in each onStart of loadData and dismissed by closeActionWating when the request
     * completes.
     */
    private LoadingWaiting mWating;
    /**
     * Receives the raw response string posted by loadData's onSuccess, so parsing and UI work run
     * on the thread whose looper this Handler was created with. The switch sits in finally, so the
     * outcome is still reported and the dialog dismissed when JSON parsing throws.
     */
    private Handler handler = new Handler() {
        /* 子类必须重写此方法,接受数据 */
        @Override
        public void handleMessage(android.os.Message msg) {
            // 此处可以更新UI
            String res = (String) msg.obj;
            PackageVO packageVO = null;
            // Stays false when parsing throws or returns null; that case is handled exactly like a
            // REQUESTFAILED result.
            boolean isVo = false;
            try {
                packageVO = JSON.parseObject(res, PackageVO.class);
                isVo = packageVO != null;
            } catch (Exception ex) {
                Log.e("TAG", "解析出错", ex);
            } finally {
                switch (msg.what) {
                    case ADD: {
                        // Short-circuit evaluation keeps packageVO.getResult() from being called
                        // when packageVO is null.
                        if (isVo == false || Constents.REQUESTFAILED.equals(packageVO.getResult())) {
                            UIUtil.showMessageDialog(mContext, getLayoutInflater(), mContext.getString(R.string.actionfiald), Toast.LENGTH_LONG);
                            mBtnClickImpl.btnOneClick(Constents.REQUESTFAILED);
                            break;
                        }
                        // A result code that is neither REQUESTFAILED nor REQUESTSUCCESS reports
                        // nothing to the callback, but the dialog is still dismissed after the
                        // switch.
                        if (Constents.REQUESTSUCCESS.equals(packageVO.getResult())) {
                            UIUtil.showMessageDialog(mContext, getLayoutInflater(),
                                    mContext.getString(R.string.actionsuccess), Toast.LENGTH_LONG);
                            mBtnClickImpl.btnOneClick(Constents.REQUESTSUCCESS);
                        }

                        break;
                    }
                    case DELETE: {

                        if (isVo == false || Constents.REQUESTFAILED.equals(packageVO.getResult())) {
                            UIUtil.showMessageDialog(mContext, getLayoutInflater(), mContext.getString(R.string.actionfiald), Toast.LENGTH_LONG);
                            mBtnClickImpl.btnTwoClick(Constents.REQUESTFAILED);
                            break;
                        }
                        if (Constents.REQUESTSUCCESS.equals(packageVO.getResult())) {
                            UIUtil.showMessageDialog(mContext, getLayoutInflater(), mContext.getString(R.string.actionsuccess), Toast.LENGTH_LONG);
                            mBtnClickImpl.btnTwoClick(Constents.REQUESTSUCCESS);
                        }

                        break;
                    }
                    default:
                        break;
                }
                // Runs after every message, including an unknown what value.
                ContactsInfoDialog.this.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addcontactstools_dialog);
        DisplayMetrics metric = new DisplayMetrics();
        // Both window dimensions derive from the screen width: on a 1080-px-wide screen the dialog
        // is 756 px wide and 648 px high.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        int width = metric.widthPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (width * 0.7);
        params.height = (int) (width * 0.6);
        setCanceledOnTouchOutside(true);
        getWindow().setAttributes(params);
        // Must follow setContentView, because inintView looks up views in the inflated layout.
        inintView();
    }

    /**
     * 联系人信息
     */
    public ContactsInfoDialog(Activity context, BtnClickImpl btnClickImpl, ContactsVO contactsVO, String clientId) {
        super(context, R.style.no_bg_dialog);
        mContext = context;
        mBtnClickImpl = btnClickImpl;
        // A non-null contactsVO puts the dialog in edit mode: fields are prefilled and the delete
        // button is shown.
        mContactsVO = contactsVO;
        mClientId = clientId;
    }

    /**
     * Binds the views and routes all four clicks to this dialog's onClick; the mode is chosen by
     * whether mContactsVO is null.
     */
    private void inintView() {
        mClose_btn_id = (ImageView) findViewById(R.id.close_btn_id);
        the_save_btn_id = (Button) findViewById(R.id.the_save_btn_id);
        the_del_btn_id = (Button) findViewById(R.id.the_del_btn_id);

        customer_name_value_id = (EditText) findViewById(R.id.customer_name_value_id);
        customer_phone_value_id = (EditText) findViewById(R.id.customer_phone_value_id);
        customer_age_value_id = (TextView) findViewById(R.id.customer_age_value_id);

        customer_age_value_id.setOnClickListener(this);
        the_save_btn_id.setOnClickListener(this);
        the_del_btn_id.setOnClickListener(this);
        mClose_btn_id.setOnClickListener(this);

        if (mContactsVO == null) {
            the_del_btn_id.setVisibility(View.GONE);
        } else {
            the_del_btn_id.setVisibility(View.VISIBLE);
            // String.valueOf turns a null mobile or name into the text "null", while the birthday
            // is set as is.
            customer_phone_value_id.setText(String.valueOf(mContactsVO.getMobile()));
            customer_name_value_id.setText(String.valueOf(mContactsVO.getName()));
            customer_age_value_id.setText(mContactsVO.getBirthday());
        }
    }

    /**
     * The name is checked before the phone, so only the first empty field is reported; the
     * birthday is never required.
     */
    private boolean checkInput() {
        boolean flag = false;
        String name = customer_name_value_id.getText().toString().trim();
        String phone = customer_phone_value_id.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UIUtil.showMessageDialog(mContext, getLayoutInflater(), "请输入联系人名称", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(phone)) {
            UIUtil.showMessageDialog(mContext, getLayoutInflater(), "请输入联系人电话", Toast.LENGTH_LONG);
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.the_del_btn_id) {
            Map<String, String> parms = new HashMap<>();
            // The delete button is visible only when mContactsVO is non-null, which this getId
            // call relies on.
            parms.put("Id", mContactsVO.getId());
            parms.put("UserId", Preferences.Get(mContext, Constents.USERID));
            parms.put("ClientId", mClientId);
            loadData(parms, NetConfig.DELCONTACTS, DELETE);

        } else if (v.getId() == R.id.the_save_btn_id) {
            if (checkInput()) {
                Map<String, String> parms = new HashMap<>();
                // Adding and updating use the same URL; the server is told apart only by Id, "0"
                // for a new contact, otherwise the existing id.
                parms.put("Id", mContactsVO == null ? "0" : mContactsVO.getId());
                parms.put("ContactsName", customer_name_value_id.getText().toString().trim());
                parms.put("ContactsMobile", customer_phone_value_id.getText().toString().trim());
                // Whatever the date picker last wrote into the TextView; may be empty.
                parms.put("ContactsBirthday", customer_age_value_id.getText().toString().trim());
                parms.put("UserId", Preferences.Get(mContext, Constents.USERID));
                parms.put("ClientId", mClientId);

                loadData(parms, NetConfig.INSERTUPDATECONTACTS, ADD);
            }
        } else if (v.getId() == R.id.close_btn_id) {
            this.dismiss();
        } else if (R.id.customer_age_value_id == v.getId()) {
            DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                    mContext, "", false, false, null);
            // The picker writes the chosen date straight into the birthday TextView, which is
            // later read by the save branch.
            dateTimePicKDialog.dateTimePicKDialog(customer_age_value_id);
        }
    }

    private ImageView mClose_btn_id;
    private Button the_save_btn_id, the_del_btn_id;
    private EditText customer_name_value_id, customer_phone_value_id;
    private TextView customer_age_value_id;


    /**
     * msgwhat routes the outcome: on success it becomes Message.what for the Handler, on failure
     * it selects btnTwoClick for DELETE and btnOneClick otherwise.
     */
    public void loadData(Map<String, String> parms, String requestURL, final int msgwhat) {
        RequestUtil.getInstant(mContext).requestOfPost(requestURL, parms, new RequestActionCallbackImpl() {
            @Override
            public void onSuccess(Object result) {
                String res = (String) result;
                // Hands the response to the Handler rather than acting here, so the result is
                // processed on the Handler's thread.
                android.os.Message msg = handler.obtainMessage();
                msg.what = msgwhat;
                msg.obj = res;
                handler.sendMessage(msg);
            }

            @Override
            public void onStart() {
                mWating = new LoadingWaiting(mContext, mContext.getString(R.string.doactioning));
                mWating.show();

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Exception error, String msg) {
                // Failure is reported directly, without the Handler, and the dialog closes just as
                // it does after a handled response.
                UIUtil.showMessageDialog(mContext, getLayoutInflater(), mContext.getString(R.string.actionfiald), Toast.LENGTH_LONG);
                if (msgwhat == DELETE) {
                    mBtnClickImpl.btnTwoClick(Constents.REQUESTFAILED);
                } else {
                    mBtnClickImpl.btnOneClick(Constents.REQUESTFAILED);
                }
                ContactsInfoDialog.this.dismiss();
            }

            @Override
            public void onCanceled() {
                Log.e("TAG", "取消了本次请求");
            }

            @Override
            public void onCompletion(int result) {
                // closeActionWating checks for null, so completion without a preceding onStart
                // does not fail.
                closeActionWating();
            }
        });
    }

    private void closeActionWating() {
        if (mWating != null) {
            mWating.dismiss();
        }
    }

}
