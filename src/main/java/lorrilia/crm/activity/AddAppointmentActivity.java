/*
 * Creates or edits one appointment record and manages the pictures attached to it. When the
 * starting intent carries an ExamReservationVO, its client, remark and ids fill the form, the
 * upload button is shown and the picture list is fetched. Otherwise the client is picked through a
 * search dialog. Every server call goes through loadData, which posts the parameters and hands the
 * raw reply to the handler, tagged with a message code that selects how the reply is handled. The
 * fields mClientId, mProjectId and mId are shared by every request, and mId only becomes set for a
 * new record once a save succeeds.
 */
package lorrilia.crm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.adapter.AppointmentPicAdapter;
import lorrilia.crm.adapter.ClientSerachLablesAdapter;
import lorrilia.crm.customview.ClientNameSerachDialog;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.vo.AppointmentVO;
import lorrilia.crm.vo.AppointmetnPicVO;
import lorrilia.crm.vo.ClientVO;
import lorrilia.crm.vo.ExamReservationVO;
import lorrilia.crm.vo.PackageVO;

/**
 * The picture adapter is built with this activity as its callback, and btnOneClick reads its value
 * as a position in datas.
 */
public class AddAppointmentActivity extends ParentActivity implements BtnClickImpl {

	@ViewInject(R.id.the_title_left_btn)
	private ImageView mLeftBtn;

	@ViewInject(R.id.the_title_right_btn)
	private ImageView mRightBtn;

	@ViewInject(R.id.the_title_txt_id)
	private TextView mTheTitleTxt;

	@ViewInject(R.id.client_name_value_id)
	private TextView mclient_name_value_id;

	@ViewInject(R.id.remark_id)
	private EditText mRemark_id;

	@ViewInject(R.id.submit_btn_id)
	public Button msubmit_btn_id;

	@ViewInject(R.id.uploadpic_btn_id)
	public Button muploadpic_btn_id;

	private AppointmentPicAdapter aAdapter;

	LoadingWaiting mWating;

	/**
	 * SUBMITDATA, GETPICLIST and DELFILE are the msg.what codes that loadData stamps on each reply
	 * so the handler can pick the matching branch.
	 */
	private final int SUBMITDATA = 1;

	private final int GETPICLIST = 2;

	private final int DELFILE = 3;

	ExamReservationVO mExamReservationVO;

	/**
	 * These stay empty until they are filled from the passed record or from the client search
	 * dialog, and they are sent as-is in every request.
	 */
	String mClientId = "";
	String mProjectId = "";

	/**
	 * Result code set after a successful save, so the calling screen receives it when this one
	 * finishes.
	 */
	private final int RELOADDATATAG = 1010;

	/**
	 * This is null for a new record until a save returns an id. Until then, "Id" and "AppId" are
	 * sent as null map values.
	 */
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.add_appointment_info_layout);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inintView();
	}

	@Override
	protected void inintView() {
		super.inintView();
		mExamReservationVO = (ExamReservationVO) this.getIntent()
				.getSerializableExtra("ExamReservationVO");
		aAdapter = new AppointmentPicAdapter(m_act, this);
		grid.setAdapter(aAdapter);
		// A passed record means edit mode: the client is fixed and its existing pictures are
		// loaded right away.
		if (mExamReservationVO != null) {
			mclient_name_value_id.setText(mExamReservationVO.getClientName());
			mId = mExamReservationVO.getId();
			mRemark_id.setText(mExamReservationVO.getRemark());
			muploadpic_btn_id.setVisibility(View.VISIBLE);
			mClientId = mExamReservationVO.getClientId();
			mProjectId = mExamReservationVO.getProjectId();
			loadData(GETPICLIST,
					NetConfig.GETAPPEXAMRESERVATIONRECORD_OPERATE,
					inintSerachPamrams());
		} else {
			// The client can be chosen only for a new record; in edit mode no click listener is
			// attached.
			mclient_name_value_id.setOnClickListener(getClientList);
		}

		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setImageResource(R.drawable.schedule_btn_selector);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setImageResource(R.drawable.back_btn_seletor);
		mTheTitleTxt.setText(getString(R.string.add_appointment));
	}

	@OnClick(R.id.uploadpic_btn_id)
	public void uploadPic(View v) {
		Intent intent = new Intent(Constents.UPLOADREPORTPICACTIVITY);
		intent.putExtra("Id", mId);
		startActivityForResult(intent, UPLOADIMG);
	}

	/**
	 * Request code for the upload screen.
	 */
	private final int UPLOADIMG = 1002;

	@OnClick(R.id.the_title_right_btn)
	public void showInfo(View v) {
		Intent intent = new Intent(Constents.SCHEDULEACTIVITY);
		startActivity(intent);
	}

	/**
	 * Requires a chosen client name and a non-empty remark. It shows a message dialog for the
	 * first field that is missing and stops there.
	 */
	private boolean check() {

		if (TextUtils.isEmpty(mclient_name_value_id.getText().toString())) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), "请选择所属客户",
					Toast.LENGTH_LONG);
			return false;
		}
		if (TextUtils.isEmpty(mRemark_id.getText().toString())) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), "请输入基本描述",
					Toast.LENGTH_LONG);
			return false;
		}
		return true;

	}

	@OnClick(R.id.the_title_left_btn)
	public void leftBtnClick(View v) {
		finish();
	}

	@OnClick(R.id.submit_btn_id)
	public void submit(View v) {
		if (check()) {
			loadData(SUBMITDATA,
					NetConfig.INSERTUPDATEAPPEXAMRESERVATIONRECORD,
					inintSerachPamrams());
		}
	}

	/**
	 * The msgwhat value is carried through the callback into the handler message. Only onSuccess
	 * posts a message, so a failed or cancelled request just logs and closes the waiting dialog in
	 * onCompletion.
	 */
	public void loadData(final int msgwhat, String requestUrl,
			Map<String, String> mSerachParms) {
		mRequestHandler = RequestUtil.getInstant(m_act.getApplicationContext())
				.requestOfPost(requestUrl, mSerachParms,
						new RequestActionCallbackImpl() {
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
								// A new waiting dialog is created on each start and replaces the
								// previous reference, which closeActionWating dismisses.
								mWating = new LoadingWaiting(m_act,
										getString(R.string.loading));
								mWating.show();
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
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
								closeActionWating();
							}
						});
	}

	@Override
	protected void closeActionWating() {
		super.closeActionWating();
		if (mWating != null) {
			mWating.dismiss();
		}
	}

	/**
	 * The same parameter set is used both for saving and for fetching the picture list. Remark is
	 * read from the text box at call time, so it holds whatever is typed now.
	 */
	private Map<String, String> inintSerachPamrams() {
		Map<String, String> mSerachParms = new HashMap<String, String>();
		mSerachParms.put("UserId", Preferences.Get(m_act, Constents.USERID));
		mSerachParms.put("ClientId", mClientId);
		mSerachParms.put("ProjectId", mProjectId);
		mSerachParms.put("Id", mId);
		mSerachParms.put("Remark", mRemark_id.getText().toString());
		return mSerachParms;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply is expected to be a PackageVO whose values string holds an AppointmentVO.
			// If pkg parses but values does not, result stays null while pkg is kept.
			String res = (String) msg.obj;

			PackageVO pkg = null;
			AppointmentVO result = null;
			try {
				pkg = JSON.parseObject(res, PackageVO.class);
				result = JSON.parseObject(pkg.getValues(),
						AppointmentVO.class);
			} catch (Exception e) {
				Log.e(TAG, "解析出错", e);
				return;
			} finally {
				// runs after a parse error too, so the failure message is still shown
				switch (msg.what) {
				case SUBMITDATA:
					// A save counts as successful only if both the values parsed and the package
					// result equals REQUESTSUCCESS.
					if (result != null && Constents.REQUESTSUCCESS.equals(pkg.getResult())) {
						// Storing the returned id makes later uploads, picture reloads and submits
						// refer to this saved record.
						mId = result.getId();
						UIUtil.showMessageDialog(m_act, getLayoutInflater(),
								"保存成功！", Toast.LENGTH_LONG);
						muploadpic_btn_id.setVisibility(View.VISIBLE);
						AddAppointmentActivity.this.setResult(RELOADDATATAG,
								new Intent());
					} else {
						UIUtil.showMessageDialog(m_act, getLayoutInflater(),
								"保存失败，请重试！", Toast.LENGTH_LONG);
					}
					break;
				case GETPICLIST:
					try {
						// The picture list is read from the AppAttList key inside values. If pkg
						// is null or the key is missing, the exception is caught here and the
						// adapter keeps its old data.
						JSONObject list = JSON.parseObject(pkg.getValues());
						// datas is replaced by the parsed list and given to the adapter, so the
						// positions that btnOneClick receives match this list.
						datas = JSON.parseArray(list.getString("AppAttList"),
								AppointmetnPicVO.class);
						aAdapter.refreshData(datas);
						aAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						Log.e(TAG, "解析出错", e);
					}
					break;

				case DELFILE:
					// On a successful delete, the picture list is fetched again so the grid drops
					// the removed item.
					if (pkg != null && Constents.REQUESTSUCCESS.equals(pkg.getResult())) {
						UIUtil.showMessageDialog(m_act, getLayoutInflater(),
								"操作成功！", Toast.LENGTH_LONG);
						loadData(
								GETPICLIST,
								NetConfig.GETAPPEXAMRESERVATIONRECORD_OPERATE,
								inintSerachPamrams());
					} else {
						UIUtil.showMessageDialog(m_act, getLayoutInflater(),
								"操作失败，请重试！", Toast.LENGTH_LONG);
					}
					break;
				default:
					break;
				}
			}
		}
	};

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
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch tests resultCode against UPLOADIMG and then reads the uploadSuccess extra,
		// defaulting to false. The list is reloaded only when that extra is true.
		switch (resultCode) {
		case UPLOADIMG:
			boolean uploadSuccess = data.getBooleanExtra("uploadSuccess", false);
			if (uploadSuccess) {
				Log.e(TAG, "上传成功了");
				loadData(GETPICLIST,
						NetConfig.GETAPPEXAMRESERVATIONRECORD_OPERATE,
						inintSerachPamrams());
			}
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@ViewInject(R.id.grid)
	private GridView grid;

	ClientNameSerachDialog dialog;

	View.OnClickListener getClientList = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog = new ClientNameSerachDialog(m_act,
					new ClientSerachLablesAdapter.BtnClickImpl() {
						@Override
						public void btnOneClick(Object value) {
							ClientVO client = (ClientVO) value;
							mClientId = client.getClientId();
							mProjectId = client.getProjectId();
							mclient_name_value_id.setText(client
									.getClientName());
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	};

	/**
	 * Holds the pictures from the latest GETPICLIST reply and starts empty.
	 */
	private List<AppointmetnPicVO> datas = new ArrayList<AppointmetnPicVO>();

	@Override
	public void btnOneClick(String value) {

		Map<String, String> parms = new HashMap<String, String>();
		// The value must be a decimal index within datas. Otherwise Integer.valueOf or get throws.
		// For example, "0" selects the first picture and sends its Id together with the record's
		// id as AppId.
		AppointmetnPicVO select = datas.get(Integer.valueOf(value));
		parms.put("UserId", Preferences.Get(m_act, Constents.USERID));
		parms.put("ClientId", mClientId);
		parms.put("ProjectId", mProjectId);
		parms.put("AppId", mId);
		parms.put("Id", select.getId());
		loadData(DELFILE,
				NetConfig.DELAPPEXAMRESERVATIONRECORDATTACHMENT,
				parms);
	}

	@Override
	public void btnTwoClick(String value) {
	}

	@Override
	public void btnThreeClick(String value) {
	}

}
