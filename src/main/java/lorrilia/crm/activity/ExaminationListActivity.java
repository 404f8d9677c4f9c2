/*
 * Shows a paged list of examination records filtered by client name and a begin/end date range.
 * The initial setup, every filter change and a pull-to-refresh reset pageIndex to 1, rebuild
 * mParms through inintParms and call loadData(0). Scrolling to the end instead increments
 * pageIndex and calls loadData(1). loadData posts mParms to GETEXAMDATA_LIST and forwards the raw
 * response string to handler, whose message code decides whether the rows go to the adapter
 * through refreshData or setData. The handler may also replace mBeginDate and mEndDate from the
 * response and writes them back into the two date labels.
 */
package lorrilia.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.adapter.ExamiationRecordAdapter;
import lorrilia.crm.customview.AutoListView;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.DateTimePickDialogUtil;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.utils.Utils;
import lorrilia.crm.vo.ExaminationVO;
import lorrilia.crm.vo.PackageVO;

/**
 * 考察记录列表
 *
 */
public class ExaminationListActivity extends ParentActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    @ViewInject(R.id.list_view_id)
    private AutoListView mListView;
    @ViewInject(R.id.the_title_left_btn)
    private ImageView mLeftBtn;
    @ViewInject(R.id.the_title_txt_id)
    protected TextView mTitle;
    @ViewInject(R.id.customer_name_id)
    private EditText mCustomer_name_id;
    @ViewInject(R.id.begin_time_day_id)
    private TextView mBegin_time_day_id;
    @ViewInject(R.id.end_time_day_id)
    private TextView mEnd_time_day_id;
    private ExamiationRecordAdapter mAdapter;
    /**
     * 1-based page number sent as pageIndex; reset to 1 by every filter change and refresh, and
     * advanced only by onLoad.
     */
    private int pageIndex = 1;
    /**
     * Request parameters read by loadData; inintParms rebuilds the whole map, so it must run after
     * any filter or page change and before loadData.
     */
    private Map<String, String> mParms;
    /**
     * Null until set by a picker callback or taken from a server response, which the handler
     * stores in the yyyy/MM/dd pattern.
     */
    private String mBeginDate,mEndDate;
    private String mClientName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.examinationrecord_layout);
        ViewUtils.inject(this);
        inintView();
    }

    @Override
    protected void inintView(){
        super.inintView();
        mTitle.setText(R.string.examination_txt);
        mLeftBtn.setVisibility(View.VISIBLE);
        mAdapter = new ExamiationRecordAdapter(m_act);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        // 客户名称
        mCustomer_name_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each text change starts a new first-page request with the current text as
                // ClientName, so typing three characters issues three requests.
                mClientName = s.toString();
                pageIndex = 1;
                inintParms();
                loadData(0);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Initial load: all three filters are still null here, so the request carries null
        // BeginDate, EndDate and ClientName, and the response may fill in the dates.
        inintParms();
        loadData(0);
    }

    @OnClick(R.id.begin_time_day_id)
    public void selectBeginTime(View v){
        // The label text is parsed and re-formatted through Utils before being handed to the
        // picker as its starting value; the picker is given the label and the beginTime callback.
        String timeText = Utils.getSimpleTimeTwo(Utils.stringToDate(mBegin_time_day_id.getText().toString()));
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, timeText,false,beginTime);
        dateTimePicKDialog.dateTimePicKDialog(mBegin_time_day_id);
    }
    @OnClick(R.id.end_time_day_id)
    public void selectEndTime(View v){
        String timeText = Utils.getSimpleTimeTwo(Utils.stringToDate(mEnd_time_day_id.getText().toString()));
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this,timeText,false,endTime);
        dateTimePicKDialog.dateTimePicKDialog(mEnd_time_day_id);
    }
    /**
     * Picker callback for the begin date; only btnOneClick does anything.
     */
    private BtnClickImpl beginTime = new BtnClickImpl() {

        @Override
        public void btnThreeClick(String value) {

        }

        @Override
        public void btnOneClick(String value) {
            // The pick is accepted when compare_date(value, current end label) is false; otherwise
            // the label is restored to the last accepted mBeginDate and no request is sent.
            if(!Utils.compare_date(value,mEnd_time_day_id.getText().toString())){
                mBeginDate = value;
                pageIndex = 1;
                inintParms();
                loadData(0);
            }else{
                UIUtil.showMessageDialog(m_act,getLayoutInflater(),"起始时间必须早于结束时间",Toast.LENGTH_LONG);
                mBegin_time_day_id.setText(mBeginDate);
            }
        }

        @Override
        public void btnTwoClick(String value) {

        }
    };
    private BtnClickImpl endTime = new BtnClickImpl() {

        @Override
        public void btnThreeClick(String value) {


        }

        @Override
        public void btnOneClick(String value) {
            // The end pick is accepted only when compare_date(value, begin label) is true;
            // otherwise the label reverts to the last accepted mEndDate.
            if(Utils.compare_date(value, mBegin_time_day_id.getText().toString())){
                mEndDate = value;
                pageIndex = 1;
                inintParms();
                loadData(0);
            }else {
                UIUtil.showMessageDialog(m_act,getLayoutInflater(),"截止时间必须早于起始时间",Toast.LENGTH_LONG);
                mEnd_time_day_id.setText(mEndDate);
            }
        }
        @Override
        public void btnTwoClick(String value) {

        }
    };
    /**
     * Copies pageIndex, the user id stored in Preferences and the three filters into a fresh map;
     * null filters are put in as null values.
     */
    private void inintParms() {
        mParms = new HashMap<String, String>();
        mParms.put("pageIndex", String.valueOf(pageIndex));
        mParms.put("UserId",	Preferences.Get(m_act, Constents.USERID));
        mParms.put("BeginDate", mBeginDate);
        mParms.put("EndDate", mEndDate);
        mParms.put("ClientName", mClientName);

    }

    @OnClick(R.id.the_title_left_btn)
    public void leftBtnClick(View v){
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A request left in WAITING state while the screen was paused is resumed here.
        if(mRequestHandler!=null&&mRequestHandler.getState() == HttpHandler.State.WAITING){

            mRequestHandler.resume();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * msgwhat is passed unchanged to handler: 0 for first-page loads, 1 for paging. The returned
     * handle is kept in mRequestHandler so onResume can check its state.
     */
    public void loadData(final int msgwhat) {
        mRequestHandler= RequestUtil.getInstant(m_act.getApplicationContext()).requestOfPost(NetConfig.GETEXAMDATA_LIST, mParms, new RequestActionCallbackImpl() {
            @Override
            public void onStart() {


            }

            @Override
            public void onSuccess(Object result) {
                String res = (String) result;
                // The response string is posted to handler so that the list and label updates run
                // in handleMessage.
                Message msg = handler.obtainMessage();
                msg.what = msgwhat;
                msg.obj = res;
                handler.sendMessage(msg);

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Log.e(TAG, "正在执行请求");
            }

            @Override
            public void onFailure(Exception error, String msg) {
                Log.e(TAG, "请求结果失败：" + msg, error);
            }

            @Override
            public void onCanceled() {
                Log.e(TAG, "取消了本次请求");
            }

            @Override
            public void onCompletion(int result) {
                // Both the refresh and the load indicators are cleared whatever the outcome, since
                // this callback does not know which gesture started the request.
                if (mListView != null) {
                    mListView.onRefreshComplete();
                    mListView.onLoadComplete();
                }
                closeActionWating();

            }
        });
    }
    @Override
    public void onLoad() {
        // Waits one second on a new thread, then moves to the next page; for example, after page 2
        // it requests pageIndex 3 with msgwhat 1.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    pageIndex += 1;
                    inintParms();
                    loadData(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @OnItemClick(R.id.list_view_id)
    public void listItemClick(AdapterView<?>parent, View view, int position, long id){
        // List positions are offset by one from adapter indices, so position 1 reads adapter item
        // 0.
        ExaminationVO vo = (ExaminationVO) mAdapter.getItem(position-1);
        // The detail screen receives the current date filters, the record's company id and the
        // whole record as a serializable extra.
        Intent i= new Intent(Constents.EXAMINATIONINFOACTIVITY);
        i.putExtra("BeginDate", mBeginDate);
        i.putExtra("EndDate", mEndDate);
        i.putExtra("CompanyId", vo.getCompanyId());
        Bundle b = new Bundle();
        b.putSerializable("ExaminationVO", vo);
        i.putExtras(b);
        startActivity(i);



    }
    @Override
    public void onRefresh() {
        // Same as the initial load after a one-second pause on a new thread: page 1 and msgwhat 0.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    pageIndex = 1;
                    inintParms();
                    loadData(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            String res = (String) msg.obj;

            List<ExaminationVO> mResultData = null;
            try {

                // The body is parsed twice: as PackageVO for the Values array of records, and as a
                // plain JSONObject for the optional BeginDate and EndDate fields.
                PackageVO vo =JSON.parseObject(res, PackageVO.class);
                JSONObject obj = JSON.parseObject(res);
                // A non-empty date from the server overrides the local filter and is normalized to
                // the yyyy/MM/dd pattern.
                if(!TextUtils.isEmpty(obj.getString("BeginDate"))){
                    mBeginDate = sdf.format(Utils.stringToDate(obj.getString("BeginDate")));
                }
                if(!TextUtils.isEmpty(obj.getString("EndDate"))){
                    mEndDate = sdf.format(Utils.stringToDate(obj.getString("EndDate")));
                }
                mResultData=JSON.parseArray(vo.getValues(), ExaminationVO.class);
            } catch (Exception e) {
                Log.e(TAG, "解析出错", e);
            }finally{
                // Any parse error leaves mResultData null; it is replaced by an empty list so the
                // adapter calls below and setResultSize still run, with a size of 0.
                if(mResultData == null){
                    mResultData = new ArrayList<ExaminationVO>();
                }

                // Code 0 hands the rows to refreshData and code 1 hands them to setData; any other
                // code only triggers notifyDataSetChanged.
                switch (msg.what) {
                    case 0:
                        mListView.onRefreshComplete();
                        mAdapter.refreshData(mResultData);
                        break;
                    case 1:
                        mAdapter.setData(mResultData);
                        mListView.onLoadComplete();
                        break;

                    default:
                        break;
                }
                mAdapter.notifyDataSetChanged();
            }
            mListView.setResultSize(mResultData == null ? 0:mResultData.size());
            mListView.onRefreshComplete();
            mListView.onLoadComplete();
            // The stored dates are parsed and re-formatted with the same yyyy/MM/dd pattern before
            // being shown; a value that fails to parse leaves the label unchanged.
            if(!TextUtils.isEmpty(mBeginDate)){
                try {
                    Date d = sdf.parse(mBeginDate);
                    mBegin_time_day_id.setText(sdf.format(d));
                } catch (ParseException e) {

                }
            }
            if(!TextUtils.isEmpty(mEndDate)){
                try {
                    Date d = sdf.parse(mEndDate);
                    mEnd_time_day_id.setText(sdf.format(d));
                } catch (ParseException e) {

                }
            }


        }
    };
}
