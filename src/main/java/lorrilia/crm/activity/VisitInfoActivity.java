/*
 * Screen for viewing, creating or editing one visit record for a client. inintView reads the
 * launching intent: with a VisitId it posts a request for the stored record, and without one it
 * pre-fills the address and dates for a new entry. Requests go through getData (GET, no
 * parameters) or loadData (POST with a parameter map). Their success callbacks post the raw
 * response string to the handler, tagged with a request code. The handler parses a PackageVO and,
 * by that code, fills the form, opens a selector dialog or closes the screen after a submit.
 * Visit-way, conclusion and contact lists are kept in fields after the first successful fetch, and
 * a location lookup feeds candidate addresses into a selector whose choice comes back through this
 * class's own btnOneClick.
 */
package lorrilia.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.customview.ShowSelecterDialog;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.LocationChangeImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.DateTimePickDialogUtil;
import lorrilia.crm.utils.LocationUtils;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.utils.Utils;
import lorrilia.crm.vo.HangYeVO;
import lorrilia.crm.vo.PackageVO;
import lorrilia.crm.vo.VisitsVO;

/******************************************************************************  
 * 功能        ：访问记录
 ******************************************************************************/

public class VisitInfoActivity extends ParentActivity implements BtnClickImpl {

    /**
     * Values read from the launching intent in inintView. ClientId is sent with the record fetch,
     * the submit and the contact-list request, and an empty or missing VisitId puts the screen in
     * create mode instead of edit mode.
     */
    private String                   ClientId;
    private String                   VisitId;
    private String                   ClientName;
    private String                   ClientAddress;
    String                           mClientName;
    @ViewInject(R.id.the_title_left_btn)
    private ImageView                mLeftBtn;
    @ViewInject(R.id.the_title_txt_id)
    private TextView                 mTheTitleTxt;
    @ViewInject(R.id.the_title_right_btn)
    private TextView                 mRightBtn;
    @ViewInject(R.id.customer_name_id)
    private TextView                 mCustomer_name_id;
    @ViewInject(R.id.visit_time_day_id)
    private TextView                 mVisit_time_day_id;
    @ViewInject(R.id.visit_type_value)
    private TextView                 mVisit_type_value;
    @ViewInject(R.id.visit_tag_value_id)
    private TextView                 mVisit_tag_value_id;
    @ViewInject(R.id.visit_result_id)
    private TextView                 mVisit_result_id;
    @ViewInject(R.id.visit_remark_id)
    private EditText                 mVisit_remark_id;
    @ViewInject(R.id.next_visit_time_value_id)
    private TextView                 mNext_visit_time_value_id;
    @ViewInject(R.id.next_visit_theme_value_id)
    private EditText                 mNext_visit_theme_value_id;
    @ViewInject(R.id.submit_btn_id)
    private Button                   mSubmit_btn_id;
    private ImageButton              mVisit_phone_btn_id;
    @ViewInject(R.id.visit_title_id)
    private EditText                 mVisit_title_id;
    @ViewInject(R.id.visit_address_id)
    private EditText                 mVisit_address_id;
    /**
     * Record parsed from a GETINFO response; showInfo reads it to fill the form.
     */
    VisitsVO                         mVisitsVO;
    /**
     * Each list stays null until its first successful fetch, so the tap handlers request the
     * server only while it is null and afterwards build the dialog from the cached entries.
     */
    List<HangYeVO>                   visitWayList, visitResultList, visitConcastList;
    @ViewInject(R.id.get_location_btn_id)
    private ImageView                get_location_btn_id;
    @ViewInject(R.id.progressbar)
    private ProgressBar              progressbar;

    /**
     * Request codes carried in Message.what, so the single handler knows which request a response
     * string belongs to.
     */
    private final int                GETINFO        = 0;
    private final int                VISITWAY       = 1;
    private final int                VISITRESULT    = 2;
    private final int                VISITCONCAST   = 3;
    private final int                SUBMIT         = 4;
    /**
     * Created as a field initializer, so it binds to the thread that constructs the activity, the
     * UI thread. Views may therefore be updated here even though the responses arrive in network
     * callbacks.
     */
    private Handler                  handler        = new Handler() {

                                                        @Override
                                                        public void handleMessage(Message msg) {
                                                            // msg.obj is always the raw response string posted
                                                            // by the onSuccess callbacks of getData or loadData.
                                                            String res = (String) msg.obj;
                                                            PackageVO r = null;
                                                            // A parse exception is only logged and leaves r
                                                            // null; the dispatch below sits in the finally block
                                                            // and still runs in that case.
                                                            try {
                                                                r = JSON.parseObject(res, PackageVO.class);
                                                            } catch (Exception e1) {
                                                                Log.e(TAG, "解析出错", e1);
                                                            } finally {
                                                                // A null parse result or a failed result stops here
                                                                // with a generic failure dialog for every request
                                                                // code. The per-case else branches are therefore
                                                                // reached only when the result is neither the
                                                                // failure nor the success constant.
                                                                if (r == null || Constents.REQUESTFAILED.equals(r.getResult())) {
                                                                    UIUtil.showMessageDialog(m_act,
                                                                            getLayoutInflater(),
                                                                            getString(R.string.actionfiald), Toast.LENGTH_LONG);
                                                                    return;
                                                                }
                                                                switch (msg.what) {
                                                                    // 获取信息
                                                                    case GETINFO:
                                                                        // values holds the record itself as JSON; showInfo
                                                                        // must only be called after this assignment, because
                                                                        // it dereferences mVisitsVO.
                                                                        mVisitsVO = JSON.parseObject(r.getValues(), VisitsVO.class);
                                                                        showInfo();
                                                                        break;
                                                                    // 拜访方式
                                                                    case VISITWAY:
                                                                        if (Constents.REQUESTSUCCESS.equals(r.getResult())) {
                                                                            // The parsed list is cached before its names are
                                                                            // copied out. The dialog shows and returns only the
                                                                            // name strings, in the same order as the cached
                                                                            // entries.
                                                                            visitWayList = JSON.parseArray(r.getValues(), HangYeVO.class);
                                                                            List<String> wayList = new ArrayList<String>();
                                                                            for (HangYeVO obj : visitWayList) {
                                                                                wayList.add(obj.getName());
                                                                            }
                                                                            ShowSelecterDialog seleter = new ShowSelecterDialog(m_act, visitWaySelectorBtnCallBack, wayList, "选择拜访方式");
                                                                            seleter.show();
                                                                        } else {
                                                                            UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.try_agin_txt), Toast.LENGTH_LONG);
                                                                        }
                                                                        break;
                                                                    // 拜访结论
                                                                    case VISITRESULT:
                                                                        if (Constents.REQUESTSUCCESS.equals(r.getResult())) {
                                                                            visitResultList = JSON.parseArray(r.getValues(), HangYeVO.class);
                                                                            List<String> resultList = new ArrayList<String>();
                                                                            for (HangYeVO obj : visitResultList) {
                                                                                resultList.add(obj.getName());
                                                                            }
                                                                            ShowSelecterDialog seleter = new ShowSelecterDialog(m_act, visitResultSelectorBtnCallBack, resultList, "选择拜访结论");
                                                                            seleter.show();
                                                                        } else {
                                                                            UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.try_agin_txt), Toast.LENGTH_LONG);
                                                                        }
                                                                        break;
                                                                    // 拜访对象
                                                                    case VISITCONCAST:
                                                                        if (Constents.REQUESTSUCCESS.equals(r.getResult())) {
                                                                            visitConcastList = JSON.parseArray(r.getValues(), HangYeVO.class);
                                                                            List<String> contactList = new ArrayList<String>();
                                                                            for (HangYeVO obj : visitConcastList) {
                                                                                contactList.add(obj.getName());
                                                                            }
                                                                            ShowSelecterDialog seleter = new ShowSelecterDialog(m_act, visitConcastSelectorBtnCallBack, contactList, "选择联系人");
                                                                            seleter.show();
                                                                        } else {
                                                                            UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.try_agin_txt), Toast.LENGTH_LONG);
                                                                        }
                                                                        break;
                                                                    // 提交表单
                                                                    case SUBMIT:
                                                                        if (Constents.REQUESTSUCCESS.equals(r.getResult())) {
                                                                            UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.actionsuccess), Toast.LENGTH_LONG);
                                                                            // Result code 1010 tells the caller that the record
                                                                            // was saved; the screen then closes.
                                                                            setResult(1010);
                                                                            finish();
                                                                        } else {
                                                                            UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.actionfiald), Toast.LENGTH_LONG);
                                                                        }
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }
                                                            }
                                                        }

                                                    };
    /**
     * Loading dialog, created only for requests made with showWait true and dismissed in
     * closeActionWating.
     */
    LoadingWaiting                   mWating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before injection because ViewUtils.inject resolves each @ViewInject
        // field against the inflated views; inintView then relies on those fields being non-null.
        setContentView(R.layout.vistit_info_layout);
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        inintView();
    }

    @Override
    protected void inintView() {
        super.inintView();
        // All extras may be absent. A ReadOnly value of exactly "1" hides the submit button, and
        // any other value, including null, leaves it shown.
        ClientId = getIntent().getStringExtra("ClientId");
        VisitId = getIntent().getStringExtra("VisitId");
        ClientName = getIntent().getStringExtra("ClientName");
        ClientAddress = getIntent().getStringExtra("ClientAddress");
        String ReadOnly = getIntent().getStringExtra("ReadOnly");
        if ("1".equals(ReadOnly)) {
            mSubmit_btn_id.setVisibility(View.GONE);
        }
        mCustomer_name_id.setText(ClientName);
        mLeftBtn.setVisibility(View.VISIBLE);
        mTheTitleTxt.setText(getString(R.string.visit_info));
        // Edit mode: the conclusion field is disabled so its selector cannot open, the right title
        // button is shown, and the stored record is requested without a loading dialog. showInfo
        // later overwrites the client name set above.
        if (!TextUtils.isEmpty(VisitId)) {
            mVisit_result_id.setEnabled(false);
            mRightBtn.setVisibility(View.VISIBLE);
            Map<String, String> getjihuaparms = new HashMap<String, String>();
            getjihuaparms.put("UserId", Preferences.Get(m_act, Constents.USERID));
            getjihuaparms.put("Id", VisitId);
            getjihuaparms.put("ClientId", ClientId);
            loadData(GETINFO, NetConfig.GETVISITRECORD_OPERATE, getjihuaparms, false);
        } else {
            // Create mode: the address comes from the intent, and the visit date is the nextDate
            // extra when present, otherwise the current date. The next-visit field gets the value
            // of Utils.getNextDay(15).
            mVisit_address_id.setText(ClientAddress);
            String nextDate = getIntent().getStringExtra("nextDate");
            if (!TextUtils.isEmpty(nextDate)) {
                mVisit_time_day_id.setText(nextDate);
            } else {
                mVisit_time_day_id.setText(Utils.getCurrentDate());
            }
            mNext_visit_time_value_id.setText(Utils.getNextDay(15));
        }
    }

    /**
     * Copies every displayed value from mVisitsVO into the form. Both dates pass through
     * Utils.subTimeYMD_byTag before display, and the submit later sends the field text back as
     * shown.
     */
    private void showInfo() {
        mCustomer_name_id.setText(mVisitsVO.getClientName());
        mVisit_time_day_id.setText(Utils.subTimeYMD_byTag(mVisitsVO.getDate()));
        mVisit_type_value.setText(mVisitsVO.getWay());
        mVisit_tag_value_id.setText(mVisitsVO.getRespondent());
        mVisit_result_id.setText(mVisitsVO.getConclusion());
        mVisit_title_id.setText(mVisitsVO.getTheme());
        mVisit_remark_id.setText(mVisitsVO.getDetails());
        mVisit_address_id.setText(mVisitsVO.getClientAddress());
        mNext_visit_time_value_id.setText(Utils.subTimeYMD_byTag(mVisitsVO.getNextDate()));
        mNext_visit_theme_value_id.setText(mVisitsVO.getVisitNotes());
    }

    @OnClick(R.id.visit_time_day_id)
    public void selectTime(View v) {
        // The field text is parsed to a date and reformatted for the picker, which writes the
        // chosen value back into the same view.
        String dateText = Utils.getSimpleTimeTwo(Utils.stringToDate(mVisit_time_day_id.getText().toString()));
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, dateText, false, false, null);
        dateTimePicKDialog.dateTimePicKDialog(mVisit_time_day_id);
    }

    @OnClick(R.id.visit_cost_id)
    public void moneyList(View v) {
        // Opens the cost list by intent action. In create mode VisitId is null, so that extra
        // carries null.
        Intent i = new Intent(Constents.COSTLISTACTIVITY);
        i.putExtra("VisitId", VisitId);
        i.putExtra("ClientId", ClientId);
        startActivity(i);
    }

    @OnClick(R.id.next_visit_time_value_id)
    public void selectNextTime(View v) {
        String dateText = Utils.getSimpleTimeTwo(Utils.stringToDate(mNext_visit_time_value_id.getText().toString()));
        // Same as selectTime except that the third constructor argument is true, and the result
        // goes into the next-visit field.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, dateText, true, false, null);
        dateTimePicKDialog.dateTimePicKDialog(mNext_visit_time_value_id);
    }

    @OnClick(R.id.submit_btn_id)
    private void submitData(View v) {
        // Nothing is sent unless checkInput passes. The Id entry is added only in edit mode, so a
        // new record goes to the same insert/update endpoint without one.
        if (checkInput()) {
            Map<String, String> submitParms = new HashMap<String, String>();
            submitParms.put("ClientId", ClientId);
            submitParms.put("UserId", Preferences.Get(m_act, Constents.USERID));
            if (!TextUtils.isEmpty(VisitId))
                submitParms.put("Id", VisitId);
            // Every form value is taken from the view text as it stands, so unselected fields are
            // sent as empty strings or as the fallback text set by the selector callbacks.
            submitParms.put("Date", mVisit_time_day_id.getText().toString());
            submitParms.put("Address", mVisit_address_id.getText().toString());
            submitParms.put("Way", mVisit_type_value.getText().toString());
            submitParms.put("Theme", mVisit_title_id.getText().toString());
            submitParms.put("Respondent", mVisit_tag_value_id.getText().toString());
            submitParms.put("Details", mVisit_remark_id.getText().toString());
            submitParms.put("Conclusion", mVisit_result_id.getText().toString());
            submitParms.put("NextDate", mNext_visit_time_value_id.getText().toString());
            submitParms.put("VisitNotes", mNext_visit_theme_value_id.getText().toString());
            // The reply is handled under SUBMIT, where success closes the screen with result 1010.
            loadData(SUBMIT, NetConfig.INSERTUPDATEVISITRECORD, submitParms, true);
        }
    }

    /**
     * Checks in order the visit date, way, theme and next-visit date, and shows the message for
     * the first empty one only. For example, with both the way and the theme empty, only the way
     * prompt appears. Address, respondent, details, conclusion and notes are not checked.
     */
    private boolean checkInput() {
        boolean valid = false;
        if (TextUtils.isEmpty(mVisit_time_day_id.getText().toString())) {
            UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_input_data), Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(mVisit_type_value.getText().toString())) {
            UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_input_way), Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(mVisit_title_id.getText().toString())) {
            UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_input_theme), Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(mNext_visit_time_value_id.getText().toString())) {
            UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_input_nextdate), Toast.LENGTH_LONG);
        } else {
            valid = true;
        }
        return valid;
    }

    private void reloadData() {
        Map<String, String> getinfoparms = new HashMap<String, String>();
        getinfoparms.put("ClientId", ClientId);
        getinfoparms.put("UserId", Preferences.Get(m_act, Constents.USERID));
        loadData(GETINFO, NetConfig.GETCLIENTDETAILDATA, getinfoparms, true);
    }

    @OnClick(R.id.the_title_left_btn)
    public void leftBtnClick(View v) {
        finish();
    }

    LocationUtils mLocationUtils;

    /**
     * The location client exists only after the location button has been tapped, hence the null
     * check. It is stopped both here and in onStop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationUtils != null)
            mLocationUtils.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A request whose handler is still in the WAITING state is resumed when the screen returns
        // to the foreground.
        if (mRequestHandler != null && mRequestHandler.getState() == HttpHandler.State.WAITING) {
            mRequestHandler.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationUtils != null)
            mLocationUtils.stop();
    }

    /**
     * Sends a GET to requestURL and keeps its handle in mRequestHandler for onResume. Only the
     * handler touches the result, through a message tagged with msgwhat. A network failure shows
     * its own dialog and posts no message, so the handler never sees it.
     */
    public void getData(final int msgwhat, String requestURL, final boolean showWait) {
        mRequestHandler = RequestUtil.getInstant(m_act.getApplicationContext()).requestOfGet(requestURL, new RequestActionCallbackImpl() {
            @Override
            public void onSuccess(Object result) {
                String res = (String) result;
                Message msg = handler.obtainMessage();
                msg.what = msgwhat;
                msg.obj = res;
                handler.sendMessage(msg);
            }

            @Override
            public void onStart() {
                // The loading dialog is shown only when showWait is true. onCompletion closes it
                // through closeActionWating.
                if (showWait) {
                    mWating = new LoadingWaiting(m_act, getString(R.string.loading));
                    mWating.show();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Log.e(TAG, "正在执行请求");
            }

            @Override
            public void onFailure(Exception error, String msg) {
                Log.e(TAG, "请求结果失败：" + msg, error);
                UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_check_network), Toast.LENGTH_LONG);
            }

            @Override
            public void onCanceled() {
                Log.e(TAG, "取消了本次请求");
            }

            @Override
            public void onCompletion(int result) {
                closeActionWating();
            }

        });
    }

    /**
     * Same callback flow as getData, but sent as a POST carrying parms. Every request whose reply
     * is handled under GETINFO, VISITCONCAST or SUBMIT goes through here.
     */
    public void loadData(final int msgwhat, String requestURL, Map<String, String> parms, final boolean showWait) {
        mRequestHandler = RequestUtil.getInstant(m_act.getApplicationContext()).requestOfPost(requestURL, parms, new RequestActionCallbackImpl() {
            @Override
            public void onSuccess(Object result) {
                String res = (String) result;
                Message msg = handler.obtainMessage();
                msg.what = msgwhat;
                msg.obj = res;
                handler.sendMessage(msg);
            }

            @Override
            public void onStart() {
                if (showWait) {
                    mWating = new LoadingWaiting(m_act, getString(R.string.loading));
                    mWating.show();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Log.e(TAG, "正在执行请求");
            }

            @Override
            public void onFailure(Exception error, String msg) {
                Log.e(TAG, "请求结果失败：" + msg, error);
                UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_check_network), Toast.LENGTH_LONG);
            }

            @Override
            public void onCanceled() {
                Log.e(TAG, "取消了本次请求");
            }

            @Override
            public void onCompletion(int result) {
                closeActionWating();
            }

        });
    }

    /**
     * Runs the parent's cleanup and then dismisses this screen's own loading dialog, if one was
     * ever created.
     */
    @Override
    protected void closeActionWating() {
        super.closeActionWating();
        if (mWating != null)
            mWating.dismiss();
    }

    @Override
    public void btnOneClick(String value) {
        mVisit_address_id.setText(value);
    }

    @Override
    public void btnTwoClick(String value) {
    }

    @Override
    public void btnThreeClick(String value) {
    }

    /** 拜访方式 */
    @OnClick(R.id.visit_type_value)
    public void getVisitWayList(View v) {
        // The first tap fetches the list, and the handler opens the dialog when the reply arrives.
        // Later taps build the dialog from the cache. If the fetch fails the list stays null, so
        // the next tap tries the request again.
        if (visitWayList == null) {
            getData(VISITWAY, NetConfig.VISITWAY, true);
        } else {
            List<String> wayList = new ArrayList<String>();
            for (HangYeVO obj : visitWayList) {
                wayList.add(obj.getName());
            }
            ShowSelecterDialog seleter = new ShowSelecterDialog(m_act, visitWaySelectorBtnCallBack, wayList, "选择拜访方式");
            seleter.show();
        }
    }

    /** 拜访方式回调 */
    BtnClickImpl visitWaySelectorBtnCallBack = new BtnClickImpl() {

        @Override
        public void btnOneClick(String value) {
            // An empty selection puts the hagnyeleibie_txt string into the field instead of
            // leaving it blank. That text is not empty, so it passes the way check in checkInput.
            mVisit_type_value.setText(TextUtils.isEmpty(value) ? getString(R.string.hagnyeleibie_txt) : value);
        }

        @Override
        public void btnTwoClick(String value) {
        }

        @Override
        public void btnThreeClick(String value) {
        }
    };

    /** 拜访结论方式 */
    @OnClick(R.id.visit_result_id)
    public void getVisitResultList(View v) {
        if (visitResultList == null) {
            getData(VISITRESULT, NetConfig.VISITCONCLUSION, true);
        } else {
            List<String> resultList = new ArrayList<String>();
            for (HangYeVO obj : visitResultList) {
                resultList.add(obj.getName());
            }
            ShowSelecterDialog seleter = new ShowSelecterDialog(m_act, visitResultSelectorBtnCallBack, resultList, "选择拜访结论");
            seleter.show();
        }
    }

    /** 拜访结论方式回调 */
    BtnClickImpl visitResultSelectorBtnCallBack = new BtnClickImpl() {

        @Override
        public void btnOneClick(String value) {
            // An empty selection falls back to the same string resource as the visit-way field.
            mVisit_result_id.setText(TextUtils.isEmpty(value) ? getString(R.string.hagnyeleibie_txt) : value);
        }

        @Override
        public void btnTwoClick(String value) {
        }

        @Override
        public void btnThreeClick(String value) {
        }
    };

    /** 拜访对象方式 */
    @OnClick(R.id.visit_tag_value_id)
    public void getVisitConcastList(View v) {
        // Unlike the way and conclusion lists, contacts depend on the client, so this request is a
        // POST carrying UserId and ClientId. The reply is cached for the rest of this screen's
        // life.
        if (visitConcastList == null) {
            Map<String, String> parms = new HashMap<String, String>();
            parms.put("UserId", Preferences.Get(m_act, Constents.USERID));
            parms.put("ClientId", ClientId);
            loadData(VISITCONCAST, NetConfig.VISITCONCASTLIST, parms, true);
        } else {
            List<String> contactList = new ArrayList<String>();
            for (HangYeVO obj : visitConcastList) {
                contactList.add(obj.getName());
            }
            ShowSelecterDialog seleter = new ShowSelecterDialog(m_act, visitConcastSelectorBtnCallBack, contactList, "请选联系人");
            seleter.show();
        }
    }

    /** 拜访对象方式回调 */
    BtnClickImpl visitConcastSelectorBtnCallBack = new BtnClickImpl() {

        @Override
        public void btnOneClick(String value) {
            // The chosen contact name is shown in the respondent field and submitted from there;
            // an empty choice falls back to the shared string resource.
            mVisit_tag_value_id.setText(TextUtils.isEmpty(value) ? getString(R.string.hagnyeleibie_txt) : value);
        }

        @Override
        public void btnTwoClick(String value) {
        }

        @Override
        public void btnThreeClick(String value) {
        }
    };

    @OnClick(R.id.get_location_btn_id)
    public void getLocation(View v) {
        // The progress bar replaces the location button until locationAddress reports back. The
        // selector opens only when the lookup succeeded; on failure the button simply reappears.
        mLocationUtils = LocationUtils.instant(getApplicationContext());
        progressbar.setVisibility(View.VISIBLE);
        get_location_btn_id.setVisibility(View.INVISIBLE);

        mLocationUtils.getLocation(new LocationChangeImpl() {

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
            }

            @Override
            public void locationAddress(List<String> addressResult, boolean locationResult) {
                // The button and progress bar are restored whatever the outcome, so the user can
                // start another lookup.
                progressbar.setVisibility(View.INVISIBLE);
                get_location_btn_id.setVisibility(View.VISIBLE);
                if (locationResult) {
                    ShowSelecterDialog seleter = new ShowSelecterDialog(m_act, VisitInfoActivity.this, addressResult, "选择准确地址");
                    seleter.show();
                }
            }
        });

    }
}
