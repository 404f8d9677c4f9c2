/*
 * Screen for adding a new customer or editing an existing one, chosen by whether the launching
 * intent carries a non-empty "ClientId" extra. Every network call, whether a lazy GET for the
 * industry, tag and channel pick lists, the POST that loads an existing record, or the final
 * insert/update POST, posts its raw response string to the shared handler, tagged with one of the
 * request codes. The handler parses the JSON and switches on that code. Pick-list results are
 * cached in fields, so each list is fetched at most once per screen. Submission runs checkInput
 * first, and a successful save returns result code 1001 and closes the screen.
 */
package lorrilia.crm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import lorrilia.crm.customview.LablesSelectorDialog;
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
import lorrilia.crm.vo.ClientLablesVO;
import lorrilia.crm.vo.ContactsVO;
import lorrilia.crm.vo.CustomerInfoVO;
import lorrilia.crm.vo.HangYeVO;
import lorrilia.crm.vo.PackageVO;

/**
 * Implements BtnClickImpl so the activity itself can be the callback of the location address
 * dialog; of its three methods only btnOneClick does anything.
 */
public class CustomerUpdateActivity extends ParentActivity implements BtnClickImpl {

	@ViewInject(R.id.the_title_left_btn)
	private ImageView mLeftBtn;
	@ViewInject(R.id.the_title_txt_id)
	private TextView mTheTitleTxt;
	@ViewInject(R.id.customer_name_value_id)
	private EditText mCustomer_name_value_id;
	@ViewInject(R.id.customer_qudao_values_id)
	private TextView mCustomer_qudao_values_id;
	@ViewInject(R.id.customer_hangye_value_id)
	private TextView mCustomer_hangye_value_id;
	@ViewInject(R.id.customer_lables_values_id)
	private TextView mCustomer_lables_values_id;
	@ViewInject(R.id.customer_address_value_id)
	private EditText mCustomer_address_value_id;
	@ViewInject(R.id.customer_concats_name_value_id)
	private EditText mCustomer_concats_name_value_id;
	@ViewInject(R.id.customer_concats_phone_value_id)
	private EditText mCustomer_concats_phone_value_id;
	@ViewInject(R.id.customer_concats_age_value_id)
	private TextView mAge_id;
	@ViewInject(R.id.get_location_btn_id)
	private ImageView get_location_btn_id;
	@ViewInject(R.id.progressbar)
	private ProgressBar progressbar;
	@ViewInject(R.id.submit_btn_id)
	private Button submit_btn_id;
	@ViewInject(R.id.sex_man_id)
	private CheckBox mSex_man_id;
	@ViewInject(R.id.sex_worman_id)
	private CheckBox mSex_worman_id;

	/**
	 * Created lazily on the first location tap; onStop and onDestroy stop it only if it exists.
	 */
	LocationUtils mLocationUtils;
	/**
	 * Holds the most recent loading dialog; each request's onStart replaces it and
	 * closeActionWating dismisses whichever one is current.
	 */
	LoadingWaiting mWating;
	private CustomerInfoVO mCustomerInfoVO;
	/**
	 * Request codes that travel as Message.what, so handleMessage knows which response it got;
	 * they must stay distinct.
	 */
	private final int GETTAG = 1;
	private final int GETHANGYE = 2;
	private final int GETQUDAO = 3;
	private final int SUBMITDATA = 4;
	private final int GETINFODATA = 5;
	private final int UPDATEINFODATA = 6;

	/**
	 * Null until the matching GET succeeds; a click handler uses null to decide between fetching
	 * and showing the cached list.
	 */
	List<HangYeVO> mHangYeListData;
	List<ClientLablesVO> mLableListData;
	List<HangYeVO> mQuDaoListData;
	/**
	 * Empty or null means the screen is in add mode; otherwise it drives the initial fetch and the
	 * update request code.
	 */
	private String ClientId;
	/**
	 * 性别选择
	 */

	View.OnClickListener selectSex = new View.OnClickListener() {

		// Makes the two sex checkboxes mutually exclusive: checking one unchecks the other, but
		// unchecking leaves both clear, which checkInput then rejects.
		@Override
		public void onClick(View v) {
			CheckBox theCheck = (CheckBox) v;
			if (v.getId() == R.id.sex_man_id) {
				if (theCheck.isChecked()) {
					mSex_worman_id.setChecked(false);
				}
			} else if (v.getId() == R.id.sex_worman_id) {
				if (theCheck.isChecked()) {
					mSex_man_id.setChecked(false);
				}
			}
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and ViewUtils.inject binds the @ViewInject
		// fields and @OnClick methods; inintView reads those fields, so it must run after the
		// injection.
		setContentView(R.layout.customerinfoupdate_layout);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inintView();
	}

	@Override
	protected void inintView() {
		super.inintView();
		submit_btn_id.setText(getString(R.string.submit_btn));
		// The intent extras decide the mode: with no ClientId the title falls back to the
		// add-customer string; otherwise it shows the passed ClientName and the record is loaded.
		ClientId = getIntent().getStringExtra("ClientId");
		mLeftBtn.setVisibility(View.VISIBLE);
		String ClientName = getIntent().getStringExtra("ClientName");
		if (TextUtils.isEmpty(ClientId)) {
			ClientName = getString(R.string.add_customerinfo);
		} else {
			Map<String, String> getinfoparms = new HashMap<String, String>();
			getinfoparms.put("ClientId", ClientId);
			getinfoparms.put("UserId", Preferences.Get(m_act, Constents.USERID));
			// Loads the existing record by POST under GETINFODATA; the handler later fills the
			// form fields from the response.
			submitData(GETINFODATA, NetConfig.GETCLIENT_OPERATE, getinfoparms, true);
		}

		mTheTitleTxt.setText(ClientName);
		mSex_worman_id.setOnClickListener(selectSex);
		mSex_man_id.setOnClickListener(selectSex);

	}

	@OnClick(R.id.customer_concats_age_value_id)
	public void selectTime(View v) {
		// Converts the current birthday text into a date and formats it as the picker's starting
		// value; the picker then writes the chosen date back into mAge_id.
		String dateText = Utils.getSimpleTimeTwo(Utils.stringToDate(mAge_id.getText().toString()));
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, dateText, false, false, null);
		dateTimePicKDialog.dateTimePicKDialog(mAge_id);
	}

	@OnClick(R.id.the_title_left_btn)
	public void leftBtnClick(View v) {
		finish();
	}

	@OnClick(R.id.the_title_right_btn)
	public void rightBtnClick(View v) {

	}

	@OnClick(R.id.get_location_btn_id)
	public void getLocation(View v) {
		// Swaps the locate button for the progress bar until locationAddress fires, which restores
		// both whatever the outcome.
		mLocationUtils = LocationUtils.instant(getApplicationContext());
		progressbar.setVisibility(View.VISIBLE);
		get_location_btn_id.setVisibility(View.INVISIBLE);
		mLocationUtils.getLocation(new LocationChangeImpl() {

			@Override
			public void onReceiveLocation(BDLocation bdLocation) {

			}

			@Override
			public void locationAddress(List<String> addressResult, boolean locationResult) {
				progressbar.setVisibility(View.INVISIBLE);
				get_location_btn_id.setVisibility(View.VISIBLE);
				// Only a successful lookup shows the address chooser; passing this activity as its
				// callback routes the chosen line to btnOneClick, which fills the address field.
				if (locationResult) {
					ShowSelecterDialog seleter = new ShowSelecterDialog(m_act, CustomerUpdateActivity.this, addressResult, "选择准确地址");
					seleter.show();
				}

			}
		});

	}

	@OnClick(R.id.customer_hangye_id)
	public void getHangYeList(View v) {
		// The first tap only starts the fetch; the handler's GETHANGYE branch caches the list and
		// opens the dialog, and later taps reuse the cache.
		if (mHangYeListData == null) {
			loadData(GETHANGYE, NetConfig.INDUSTRYTYPE, true);
		} else {
			List<String> hangyeList = new ArrayList<String>();
			for (HangYeVO obj : mHangYeListData) {
				hangyeList.add(obj.getName());
			}
			ShowSelecterDialog seleter = new ShowSelecterDialog(m_act, hangYeSelectorBtnCallBack, hangyeList, "请选择行业");
			seleter.show();
		}
	}

	@OnClick(R.id.customer_lables_id)
	public void getTagsList(View v) {
		// The dialog receives the current label text as well as the list, so it can start from
		// what is already shown.
		if (mLableListData == null) {
			loadData(GETTAG, NetConfig.LABELTATUS, true);
		} else {
			LablesSelectorDialog lablesSelectorDialog = new LablesSelectorDialog(m_act, lablesSelectorBtnCallBack, mLableListData, mCustomer_lables_values_id.getText().toString());
			lablesSelectorDialog.show();
		}
	}

	@OnClick(R.id.customer_qudao_id)
	public void getQuDaoList(View v) {
		if (mQuDaoListData == null) {
			loadData(GETQUDAO, NetConfig.SALESCHANNELS, true);
		} else {
			List<String> qudaoList = new ArrayList<String>();
			for (HangYeVO obj : mQuDaoListData) {
				qudaoList.add(obj.getName());
			}
			ShowSelecterDialog seleter = new ShowSelecterDialog(m_act, qudaoSelectorBtnCallBack, qudaoList, "请选择渠道");
			seleter.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The locator is stopped in both onStop and onDestroy, and only when a location was ever
		// requested.
		if (mLocationUtils != null) {
			mLocationUtils.stop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A request left in the WAITING state is resumed when the screen comes back to the
		// foreground.
		if (mRequestHandler != null && mRequestHandler.getState() == HttpHandler.State.WAITING) {
			mRequestHandler.resume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mLocationUtils != null) {
			mLocationUtils.stop();
		}
	}

	// GET 请求，结果交给 handler 按 msgwhat 处理
	public void loadData(final int msgwhat, String requestURL, final boolean showWait) {
		// The returned handle overwrites mRequestHandler, so only the latest request is tracked
		// for onResume.
		mRequestHandler = RequestUtil.getInstant(m_act.getApplicationContext()).requestOfGet(requestURL, new RequestActionCallbackImpl() {

			@Override
			public void onSuccess(Object result) {
				String res = (String) result;
				// The callback does not handle the body itself; it forwards the string with
				// msgwhat so all parsing happens in the one handler.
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
				// Runs once the request finishes, so the loading dialog from onStart is closed.
				closeActionWating();
			}
		});

	}

	@Override
	protected void closeActionWating() {
		super.closeActionWating();
		// mWating stays null until some request with showWait true has started, so the null check
		// covers screens that never showed one.
		if (mWating != null) {
			mWating.dismiss();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Each branch expects msg.obj to be the raw JSON string sent by loadData or
			// submitData.
			String res = (String) msg.obj;
			PackageVO packageVo = null;
			try {
				packageVo = JSON.parseObject(res, PackageVO.class);
			} catch (Exception e) {
				Log.e(TAG, "解析出错", e);
			} finally {
				// The finally block means dispatch always happens. If the response did not parse
				// as PackageVO, tags is an empty object, so its "Result" never equals
				// REQUESTSUCCESS: the list and submit branches show their failure dialog and
				// GETINFODATA does nothing.
				JSONObject tags = packageVo == null ? new JSONObject() : JSON.parseObject(res);
				switch (msg.what) {

				case GETTAG:
					if (Constents.REQUESTSUCCESS.equals(tags.getString("Result"))) {
						// The cache is filled here, so the next tag tap skips the network and
						// opens the dialog directly.
						mLableListData = JSON.parseArray(tags.getString("Values"), ClientLablesVO.class);
						LablesSelectorDialog lablesSelectorDialog = new LablesSelectorDialog(m_act, lablesSelectorBtnCallBack, mLableListData, mCustomer_lables_values_id.getText()
								.toString());
						lablesSelectorDialog.show();
					} else {
						UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.try_agin_txt), Toast.LENGTH_LONG);
					}

					break;
				case GETHANGYE:
					if (Constents.REQUESTSUCCESS.equals(tags.getString("Result"))) {
						mHangYeListData = JSON.parseArray(tags.getString("Values"), HangYeVO.class);
						List<String> hangyeList = new ArrayList<String>();
						for (HangYeVO obj : mHangYeListData) {
							hangyeList.add(obj.getName());
						}
						ShowSelecterDialog seleter = new ShowSelecterDialog(m_act, hangYeSelectorBtnCallBack, hangyeList, "请选择行业");
						seleter.show();
					} else {
						UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.try_agin_txt), Toast.LENGTH_LONG);
					}
					break;
				case GETQUDAO:
					if (Constents.REQUESTSUCCESS.equals(tags.getString("Result"))) {
						mQuDaoListData = JSON.parseArray(tags.getString("Values"), HangYeVO.class);
						List<String> qudaoList = new ArrayList<String>();
						for (HangYeVO obj : mQuDaoListData) {
							qudaoList.add(obj.getName());
						}
						ShowSelecterDialog seleter = new ShowSelecterDialog(m_act, qudaoSelectorBtnCallBack, qudaoList, "请选择渠道");
						seleter.show();
					} else {
						UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.try_agin_txt), Toast.LENGTH_LONG);
					}
					break;
				case SUBMITDATA:
					if (Constents.REQUESTSUCCESS.equals(tags.getString("Result"))) {
						UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.actionsuccess), Toast.LENGTH_LONG);
						// Result code 1001 tells the calling screen that a save succeeded before
						// this one closes.
						setResult(1001);
						finish();
					} else {
						UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.actionfiald), Toast.LENGTH_LONG);
					}
					break;
				case GETINFODATA:
					if (Constents.REQUESTSUCCESS.equals(tags.getString("Result"))) {
						CustomerInfoVO obj = JSON.parseObject(tags.getString("Values"), CustomerInfoVO.class);
						// Besides the "Result" field, the parsed PackageVO result must not equal
						// REQUESTFAILED; otherwise an error dialog is shown and the form stays
						// unfilled.
						if (packageVo == null || Constents.REQUESTFAILED.equals(packageVo.getResult())) {
							UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.getcustomerinfoerror), Toast.LENGTH_LONG);
							return;
						}
						if (obj != null) {
							// The contact is nested under "MainContactsModel" inside "Values", so
							// "Values" is parsed a second time to reach it.
							ContactsVO contactsVO = JSON.parseObject(JSON.parseObject(tags.getString("Values")).getString("MainContactsModel"), ContactsVO.class);
							mCustomer_name_value_id.setText(obj.getClientName());
							mCustomer_hangye_value_id.setText(obj.getClientIndustryType());
							mCustomer_lables_values_id.setText(obj.getClientTag());
							mCustomer_qudao_values_id.setText(obj.getClientSalesChannels());
							mCustomer_address_value_id.setText(obj.getClientAddress());
							if (contactsVO != null) {
								mAge_id.setText(contactsVO.getBirthday());
								mCustomer_concats_name_value_id.setText(contactsVO.getName());
								mCustomer_concats_phone_value_id.setText(contactsVO.getMobile());
								// Only the exact strings "女" and "男" check a box; any other value
								// leaves both clear, and checkInput will ask the user to choose.
								if ("女".equals(contactsVO.getSex())) {
									mSex_worman_id.setChecked(true);
								} else if ("男".equals(contactsVO.getSex())) {
									mSex_man_id.setChecked(true);
								}
							}
						}
					}
					break;
				case UPDATEINFODATA:
					if (Constents.REQUESTSUCCESS.equals(tags.getString("Result"))) {
						UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.actionsuccess), Toast.LENGTH_LONG);
						setResult(1001);
						finish();
					} else {
						UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.actionfiald), Toast.LENGTH_LONG);
					}
					break;
				}
			}
		};
	};

	@Override
	public void btnOneClick(String value) {
		// Gets the address line picked in the location dialog and writes it into the editable
		// address field.
		mCustomer_address_value_id.setText(value);

	}

	@Override
	public void btnTwoClick(String value) {

	}

	@Override
	public void btnThreeClick(String value) {

	}

	private void showCustomerInfo() {
		if (mCustomerInfoVO == null) {
		}
	}

	BtnClickImpl qudaoSelectorBtnCallBack = new BtnClickImpl() {

		@Override
		public void btnOneClick(String value) {
			// An empty choice restores the placeholder text, which checkInput treats the same as
			// no selection.
			mCustomer_qudao_values_id.setText(TextUtils.isEmpty(value) ? getString(R.string.select_qudao_txt) : value);
		}

		@Override
		public void btnTwoClick(String value) {
		}

		@Override
		public void btnThreeClick(String value) {
		}
	};

	BtnClickImpl lablesSelectorBtnCallBack = new BtnClickImpl() {

		@Override
		public void btnOneClick(String value) {
			// As with channels, an empty result restores the tag placeholder so that validation
			// fails until a real tag is chosen.
			mCustomer_lables_values_id.setText(TextUtils.isEmpty(value) ? getString(R.string.select_tag_txt) : value);
		}

		@Override
		public void btnTwoClick(String value) {
		}

		@Override
		public void btnThreeClick(String value) {
		}
	};

	BtnClickImpl hangYeSelectorBtnCallBack = new BtnClickImpl() {

		@Override
		public void btnOneClick(String value) {
			Log.e(TAG, "1111===" + value);
			// An empty pick shows the industry placeholder again, and checkInput compares the
			// field against that placeholder.
			mCustomer_hangye_value_id.setText(TextUtils.isEmpty(value) ? getString(R.string.hagnyeleibie_txt) : value);
		}

		@Override
		public void btnTwoClick(String value) {
		}

		@Override
		public void btnThreeClick(String value) {
		}
	};

	// 信息提交代码

	@OnClick(R.id.submit_btn_id)
	public void submitData(View v) {
		// Nothing is sent unless every check passes; checkInput has already shown the first
		// failing message.
		if (checkInput()) {
			Map<String, String> submitParms = new HashMap<String, String>();
			submitParms.put("UserId", Preferences.Get(m_act, Constents.USERID));
			// In add mode an empty ClientId is sent; the request code below also tracks the mode,
			// SUBMITDATA for a new record and UPDATEINFODATA for an edit.
			submitParms.put("ClientId", TextUtils.isEmpty(ClientId) ? "" : ClientId);
			submitParms.put("ClientName", mCustomer_name_value_id.getText().toString().trim());
			submitParms.put("ClientTag", mCustomer_lables_values_id.getText().toString());
			submitParms.put("ClientIndustryType", mCustomer_hangye_value_id.getText().toString());
			submitParms.put("ClientSalesChannels", mCustomer_qudao_values_id.getText().toString());
			submitParms.put("ClientAddress", mCustomer_address_value_id.getText().toString().trim());
			submitParms.put("ContactsName", mCustomer_concats_name_value_id.getText().toString().trim());
			// checkInput guarantees one box is checked, so an unchecked man box here means the
			// woman box is checked.
			submitParms.put("ContactsSex", mSex_man_id.isChecked() ? "男" : "女");
			submitParms.put("ContactsMobile", mCustomer_concats_phone_value_id.getText().toString().trim());
			submitParms.put("ContactsBirthday", mAge_id.getText().toString().trim());
			submitData(TextUtils.isEmpty(ClientId) ? SUBMITDATA : UPDATEINFODATA, NetConfig.INSERTUPDATECLIENT, submitParms, true);
		}

	}

	public void submitData(final int msgwhat, String requestURL, Map<String, String> parms, final boolean showWait) {
		// Same flow as loadData but as a POST with form parameters, and the loading dialog uses
		// the doactioning text.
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
					mWating = new LoadingWaiting(m_act, getString(R.string.doactioning));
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

	// 检查输入内容
	private boolean checkInput() {
		// Checks run in form order and stop at the first failure, so the user sees one message at
		// a time.
		if (TextUtils.isEmpty(mCustomer_name_value_id.getText().toString().trim())) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_input_customer_name), Toast.LENGTH_LONG);
			return false;
		} else if (getString(R.string.hagnyeleibie_txt).equals(mCustomer_hangye_value_id.getText().toString().trim()) || TextUtils.isEmpty(mCustomer_hangye_value_id.getText().toString().trim())) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_select_customer_hangye), Toast.LENGTH_LONG);
			return false;
		} else if (getString(R.string.select_tag_txt).equals(mCustomer_lables_values_id.getText().toString().trim()) || TextUtils.isEmpty(mCustomer_lables_values_id.getText().toString().trim())) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_select_customer_tag), Toast.LENGTH_LONG);
			return false;
		} else if (getString(R.string.select_qudao_txt).equals(mCustomer_qudao_values_id.getText().toString().trim()) || TextUtils.isEmpty(mCustomer_qudao_values_id.getText().toString().trim())) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_select_qudao_tag), Toast.LENGTH_LONG);
			return false;
		} else if (getString(R.string.input_address_txt).equals(mCustomer_address_value_id.getText().toString().trim()) || TextUtils.isEmpty(mCustomer_address_value_id.getText().toString().trim())) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_input_customer_address), Toast.LENGTH_LONG);
			return false;
		} else if (TextUtils.isEmpty(mCustomer_concats_name_value_id.getText().toString().trim())) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_input_concats_name), Toast.LENGTH_LONG);
			return false;
		} else if (!mSex_worman_id.isChecked() && !mSex_man_id.isChecked()) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_select_sex), Toast.LENGTH_LONG);
			return false;
		} else if (TextUtils.isEmpty(mCustomer_concats_phone_value_id.getText().toString().trim())) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_input_concats_phone), Toast.LENGTH_LONG);
			return false;
		} else if (mAge_id.getText().toString().length() > 0 && "0".equals(mAge_id.getText().toString().substring(0, 1))) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), "年龄必须大于0", Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}
}
