/*
 * Login screen: it checks that account and password are non-empty, POSTs them to
 * NetConfig.LOGINURL, and on a success result stores the returned user id in Preferences, opens
 * the main screen and closes itself. A server rejection shows the message the server returned, and
 * a failed request shows a network hint. xUtils annotations bind the views and the click handlers,
 * so the injected fields can be used only after onCreate has run ViewUtils.inject.
 */
package lorrilia.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.utils.UIUtil;

/**
 * 登录
 *
 */
public class LoginActivity extends ParentActivity {

    @ViewInject(R.id.account_id)
    EditText mUname;
    @ViewInject(R.id.pwd_id)
    EditText mPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        // Injection must follow setContentView, because the annotated ids are looked up in the
        // inflated layout; without it mUname and mPwd stay null and no click reaches doLogin.
        ViewUtils.inject(this);
    }

    @OnClick(R.id.dologin_btn_id)
    public void doLogin(View view) {
        // checkSubmit shows its own dialog, so an invalid form simply stops here without sending a
        // request.
        if (!checkSubmit()) return;
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("UserName", mUname.getText().toString().trim());
        parms.put("PassWord", mPwd.getText().toString().trim());
        mRequestHandler = RequestUtil.getInstant(m_act.getApplicationContext()).requestOfPost(NetConfig.LOGINURL, parms, new RequestActionCallbackImpl() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                // The body is read as a JSON string: Result picks the branch, and Values is an
                // object carrying UserId on success but plain message text otherwise.
                JSONObject tags = JSON.parseObject((String) result);
                if (Constents.REQUESTSUCCESS.equals(tags.getString("Result"))) {
                    Preferences.Save(m_act, Constents.USERID, tags.getJSONObject("Values").getString("UserId"));
                    startActivity(new Intent(Constents.MAINACTIVITY));
                    // Finishing removes login from the back stack, so pressing Back on the main
                    // screen does not return here.
                    finish();
                } else {
                    UIUtil.showMessageDialog(m_act, getLayoutInflater(), tags.getString("Values"), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(Exception error, String msg) {
                UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_check_network), Toast.LENGTH_LONG);
            }

            @Override
            public void onCanceled() {
            }

            @Override
            public void onCompletion(int result) {
            }
        });
    }

    @OnClick(R.id.findpwd_link_id)
    public void findPwd(View view) {
        startActivity(new Intent(Constents.FINDPWDACTIVITY));
    }

    @Override
    protected boolean checkSubmit() {
        if (TextUtils.isEmpty(mUname.getText().toString().trim()) || TextUtils.isEmpty(mPwd.getText().toString().trim())) {
            UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_input_account_pwd), Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }
}
