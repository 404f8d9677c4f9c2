/*
 * Resets a user's password from a verification code and a new password typed twice. checkSubmit
 * validates the fields locally, and resetPwd then posts them with the user id taken from the
 * launching intent. The success callback passes the raw response to the handler, which reads the
 * Result and Msg keys. On success it sets result 10000 and closes; otherwise it shows the server's
 * Msg or a generic failure text.
 */
package lorrilia.crm.activity;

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

public class ResetPwdActivity extends ParentActivity implements BtnClickImpl {

	@ViewInject(R.id.check_code_id)
	EditText check_code_id;
	@ViewInject(R.id.new_pwd_id)
	EditText new_pwd_id;
	@ViewInject(R.id.new_pwd_agin_id)
	EditText new_pwd_agin_id;
	@ViewInject(R.id.dologin_btn_id)
	Button mLoginBtn;

	private LoadingWaiting mLoadUtil;

	/**
	 * Tag that marks reset responses for the handler.
	 */
	private final int RESETPWD = 1;

	/**
	 * Taken from the "userId" intent extra; null if the extra is absent, and sent as it is.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpwd_layout);
		ViewUtils.inject(this);
		userId = getIntent().getStringExtra("userId");
	}

	@OnClick(R.id.dologin_btn_id)
	public void resetPwd(View view) {
		if (checkSubmit()) {
			Map<String, String> parms = new HashMap<String, String>();
			parms.put("UserId", userId);
			parms.put("Verify", check_code_id.getText().toString().trim());
			parms.put("NewPass", new_pwd_id.getText().toString().trim());
			parms.put("NewPassAgain", new_pwd_agin_id.getText().toString()
					.trim());

			RequestUtil.getInstant(m_act.getApplicationContext())
					.requestOfPost(NetConfig.PASSRESET, parms,
							new RequestActionCallbackImpl() {
								@Override
								public void onSuccess(Object result) {
									String res = (String) result;
									Message msg = handler.obtainMessage();
									msg.what = RESETPWD;
									msg.obj = res;
									handler.sendMessage(msg);
								}

								@Override
								public void onStart() {

								}

								@Override
								public void onLoading(long total, long current,
										boolean isUploading) {
									Log.e(TAG, "正在执行请求");
								}

								@Override
								public void onFailure(Exception error,
										String msg) {
									Log.e(TAG, "请求结果失败：" + msg, error);
									// On a network failure the handler is never reached; only this
									// dialog is shown.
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
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The response is first parsed as a PackageVO just to check that it is valid; if that
			// fails, a new object holding only Msg is built, so Result is null and the else branch
			// shows the generic failure text.
			if (msg.what == RESETPWD) {
				String res = (String) msg.obj;
				JSONObject result = null;
				PackageVO vo = null;
				try {
					vo = JSON.parseObject(res, PackageVO.class);
				} catch (Exception e) {
					Log.e(TAG, "解析出错", e);
				} finally {
					// Valid responses are parsed again as a plain JSONObject so Result and Msg can
					// be read by key.
					result = vo == null ? new JSONObject().fluentPut("Msg", getString(R.string.actionfiald)) : JSON.parseObject(res);
					if (Constents.REQUESTSUCCESS.equals(result.getString("Result"))) {
						UIUtil.showMessageDialog(m_act, getLayoutInflater(),
								"密码修改成功", Toast.LENGTH_LONG);
						// Result code 10000 tells the calling screen the reset succeeded.
						setResult(10000);
						finish();
					} else {
						UIUtil.showMessageDialog(m_act, getLayoutInflater(),
								result.getString("Msg"), Toast.LENGTH_LONG);
					}
				}
			}
		};
	};

	@Override
	protected boolean checkSubmit() {
		String pwd = new_pwd_id.getText().toString().trim();
		String pwdAgin = new_pwd_agin_id.getText().toString().trim();
		boolean result = false;
		if (TextUtils.isEmpty(check_code_id.getText().toString().trim())) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), "请输入验证码",
					Toast.LENGTH_LONG);
		} else if (TextUtils.isEmpty(new_pwd_id.getText().toString().trim())) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), "请输入新密码",
					Toast.LENGTH_LONG);
		} else if (TextUtils.isEmpty(new_pwd_agin_id.getText().toString()
				.trim())) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), "再次输入新密码",
					Toast.LENGTH_LONG);
		} else if (!pwd.equals(pwdAgin)) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), "两次输入密码不一致",
					Toast.LENGTH_LONG);
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void btnOneClick(String value) {

	}

	@Override
	public void btnTwoClick(String value) {

	}

	@Override
	public void btnThreeClick(String value) {

	}

}
