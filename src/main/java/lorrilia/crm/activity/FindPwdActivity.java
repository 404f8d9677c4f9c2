/*
 * First step of password recovery: the user enters a mobile number or user id, findPwd posts it to
 * PASSBACK, and the raw response reaches handler under FINDCHECKEDCODE. On a successful Result the
 * handler opens the reset screen with the returned UserId and waits for its result under request
 * code 1001. onActivityResult closes this screen when that result code is 10000. Failures show
 * either the server's Values text or a fixed failure string.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.vo.PackageVO;

/**
 * 找回密码第一步
 *
 */
public class FindPwdActivity extends ParentActivity implements BtnClickImpl {

    @ViewInject(R.id.phonenum_id)
    EditText mUname;
    @ViewInject(R.id.pwd_id)
    EditText mPwd;
    @ViewInject(R.id.dologin_btn_id)
    Button mLoginBtn;


    private LoadingWaiting mLoadUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpwd_layout);
        ViewUtils.inject(this);

    }



    @OnClick(R.id.dologin_btn_id)
    public void findPwd(View view){
        // checkSubmit shows its own message, so a rejected submit simply returns without sending a
        // request.
        if (!checkSubmit()) return;
        Map<String, String> parms = new HashMap<String, String>();
        // Only the trimmed account field is sent, under the MobileOrUserId key.
        parms.put("MobileOrUserId", mUname.getText().toString().trim());
        RequestUtil.getInstant(m_act.getApplicationContext()).requestOfPost(NetConfig.PASSBACK, parms, new RequestActionCallbackImpl() {
            @Override
            public void onStart() {


            }

            @Override
            public void onSuccess(Object result) {
                String res = (String) result;
                Message msg = handler.obtainMessage();
                msg.what = FINDCHECKEDCODE;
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
                // A transport failure shows the network prompt; onCompletion still closes the
                // waiting indicator.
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

    @Override
    protected boolean checkSubmit() {
        // Only the account field is checked, after trimming, so a value of only spaces is
        // rejected.
        boolean result = true;
        if(TextUtils.isEmpty(mUname.getText().toString().trim())){
            result = false;
            UIUtil.showMessageDialog(m_act, getLayoutInflater(),getString(R.string.please_input_uname_phone),Toast.LENGTH_LONG);
        }

        return result;
    }
    @Override
    public void btnThreeClick(String value) {

    }

    @Override
    public void btnOneClick(String value) {

    }

    @Override
    public void btnTwoClick(String value) {

    }

    /**
     * Message code that links the request callback to handler; any other code is ignored.
     */
    private final int FINDCHECKEDCODE = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case FINDCHECKEDCODE:
                    String res = (String) msg.obj;

                    PackageVO vo = null;
                    try {
                        vo =JSON.parseObject(res, PackageVO.class);
                    } catch (Exception e) {
                        Log.e(TAG, "解析出错", e);
                    }finally{
                        // If PackageVO parsing failed, a fallback object with only Values set to
                        // the generic failure string is used; it has no Result, so the else branch
                        // shows that string. Otherwise the raw response is parsed again as a
                        // JSONObject.
                        JSONObject tags = vo == null ? new JSONObject().fluentPut("Values", getString(R.string.actionfiald)) : JSON.parseObject(res);
                        if(Constents.REQUESTSUCCESS.equals(tags.getString("Result"))){
                            UIUtil.showMessageDialog(m_act, getLayoutInflater(),"验证码已发送",Toast.LENGTH_LONG);
                            // On success Values is read as an object holding UserId, which the
                            // reset screen receives as the userId extra.
                            String userId = tags.getJSONObject("Values").getString("UserId");
                            Intent i = new Intent(Constents.RESETPWDACTIVITY);
                            i.putExtra("userId",userId);
                            startActivityForResult(i, 1001);
                        }else{
                            UIUtil.showMessageDialog(m_act, getLayoutInflater(),tags.getString("Values"),Toast.LENGTH_LONG);
                        }

                    }
                    break;
                default:
                    break;
            }

        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10000 closes this screen, and requestCode is not checked; any other
        // result leaves the user here to try again.
        if(resultCode == 10000){
            finish();
        }


    }
}
