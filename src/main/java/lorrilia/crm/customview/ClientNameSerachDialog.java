/*
 * Pops up a dialog that searches the user's clients by name and lists the matches. Opening it, and
 * every later edit of the name field, posts the user id and the current text to GETCLIENT_APPLIST.
 * The success callback drops answers whose name no longer matches the field and passes the rest
 * through resultHandler, which parses the reply and installs a new adapter carrying the caller's
 * click callback. The window is sized from the screen and pinned near the top-left corner.
 */
package lorrilia.crm.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.adapter.ClientSerachLablesAdapter;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.vo.ClientVO;

/**
 * 按客户名称搜索客户的弹框
 */
public class ClientNameSerachDialog extends Dialog implements View.OnClickListener {

    /**
     * Message code for a client-list answer; it travels from getClientListData into msg.what so
     * that the handler picks the parsing branch.
     */
    private final int GETCLIENTLIST=0;
    private ListView tag_list_id;
    private EditText mCustomerName;
    Button askSureBtn,askCancelBtn;
    List<ClientVO> clients;
    Map<String,String> theParms;
    private Context mContext;
    /**
     * Given to every adapter the handler creates, so item clicks reach whoever opened the dialog.
     */
    private ClientSerachLablesAdapter.BtnClickImpl mBtnClickImpl;
    //调用获取客户列表接口后回调handler
    private Handler resultHandler = new Handler() {
        // A no-argument Handler binds to the looper of the thread that constructs the dialog, so
        // the parsing and the adapter swap run there rather than on the network callback thread. A
        // reply whose Result is not Success leaves the current list in place.
        public void handleMessage(Message msg) {
            //获取消息的内容
            String res = (String) msg.obj;

            switch (msg.what) {
                case GETCLIENTLIST:
                    JSONObject tags= JSON.parseObject(res);
                    if (Constents.REQUESTSUCCESS.equals(tags.getString("Result"))) {
                        clients=JSON.parseArray(tags.getString("Values"),ClientVO.class);

                        // A fresh adapter for each answer replaces the whole list rather than
                        // merging rows into it.
                        ClientSerachLablesAdapter adapter=new ClientSerachLablesAdapter(mContext,mBtnClickImpl);
                        adapter.setData(clients);
                        tag_list_id.setAdapter(adapter);

                    }

                    break;
                default:
                    break;

            }

        }
    };


    public ClientNameSerachDialog(Context context, ClientSerachLablesAdapter.BtnClickImpl btnClickImpl) {
        super(context, R.style.no_bg_dialog);
        mContext=context;
        mBtnClickImpl=btnClickImpl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //指定自定义的view为dialog的主体

        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.clientserach_dialog, null);
        setContentView(view);
        ViewUtils.inject(view);

        //需要设置宽高，否则宽度和屏幕一样宽，高度自适应当前view的大小
        //设置宽高
        DisplayMetrics metric=new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width=metric.widthPixels;
        int height=metric.heightPixels;
        WindowManager.LayoutParams p=getWindow().getAttributes();//获得窗口的属性
        p.width=(int)(width*0.6);//宽度为屏幕的0.6
        // Example: on a 1080 x 1920 screen the dialog is (int)(1080*0.6)=648 px wide and
        // (int)(1920*0.8)=1536 px tall, placed 50 dp below the top edge because the gravity is
        // LEFT|TOP.
        p.height=(int)(height*0.8);
        p.y= UIUtil.dip2px(mContext, 50);

        //点击外部dismiss
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.LEFT|Gravity.TOP);
        getWindow().setAttributes(p);

        // The views must be looked up before the first request, because the callback reads the
        // name field; that first request sends an empty name.
        inintView();
        getClientListData(GETCLIENTLIST);
    }

    private void inintView() {
        tag_list_id=(ListView)findViewById(R.id.tag_list_id);
        mCustomerName=(EditText)findViewById(R.id.customer_name_id);

        mCustomerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke with no delay, so typing a name sends one request per
                // change; stale answers are filtered out in onSuccess.
                getClientListData(GETCLIENTLIST);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void dismiss() {

        super.dismiss();

    }

    /**
     * Both buttons only dismiss the dialog; no selection is passed back from here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.ask_sure_btn_id){
            dismiss();
        }else if (v.getId()==R.id.ask_cancel_btn_id){
            dismiss();
        }
    }

    /**
     * 初始化查询参数
     */
    private void inintSerachParms() {

        // A new map for each request, holding the stored user id under userId and the field's
        // current text under ClientName.
        theParms=new HashMap<String,String>();

        theParms.put("userId", Preferences.Get(mContext,Constents.USERID));
        theParms.put("ClientName",mCustomerName.getText().toString());

    }

    /**
     * 按客户名称获取客户列表
     */
    public void getClientListData(final int msgwhat) {

        inintSerachParms();
        // The name is captured when the request is sent. Example: typing ab and then abc sends two
        // requests; if the answer for ab arrives while the field shows abc, it is discarded.
        final String clientName=theParms.get("ClientName");

        RequestUtil.getInstant(mContext)
                .requestOfPost(NetConfig.GETCLIENT_APPLIST, theParms, new RequestActionCallbackImpl() {

                    @Override
                    public void onSuccess(Object result) {
                        //只显示当前输入的结果，早先输入的迟到结果丢弃
                        if (!clientName.equals(mCustomerName.getText().toString())){
                            return;
                        }
                        // Only the raw string is forwarded; parsing happens in the handler.
                        String res=(String)result;
                        //将数据返回给handler单元
                        Message msg = resultHandler.obtainMessage();
                        //将服务器返回的结果存放到Message中
                        msg.what = msgwhat;
                        msg.obj = res;
                        resultHandler.sendMessage(msg);

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {

                    }

                    @Override
                    public void onFailure(Exception error, String msg) {
                        // A failed request is only logged; the list keeps its previous contents.
                        Log.e("TAG","失败"+msg,error);
                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onCompletion(int result) {

                    }
                });
    }
}
