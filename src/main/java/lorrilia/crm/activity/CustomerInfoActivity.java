/*
 * Shows one customer's summary, contact list and visit records, loading the summary and the visits
 * with two POST requests keyed by the ClientId extra and the stored UserId. loadData routes each
 * raw response string through the main-thread handler, tagged with GETINFO or GETGENTJIN. The
 * handler parses it and fills the views and adapters, and each list is then stretched to fit all
 * its rows. Contact row buttons report a row index back to this activity, contact dialogs report
 * through updateOrDelContactsCallBack, and child screens return result codes 1001 or 1010, which
 * trigger a reload.
 */
package lorrilia.crm.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.adapter.ContactsListAdapter;
import lorrilia.crm.adapter.VisitListAdapter;
import lorrilia.crm.customview.ContactsInfoDialog;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.impl.BaseAdapterImpl;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.CheckUtils;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.vo.ContactsVO;
import lorrilia.crm.vo.CustomerInfoVO;
import lorrilia.crm.vo.PackageVO;
import lorrilia.crm.vo.VisitsVO;

/**
 * 客户信息概要页面
 */
public class CustomerInfoActivity extends ParentActivity implements BtnClickImpl {

	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before injection so that ViewUtils.inject can find the views for the
		// @ViewInject fields.
		setContentView(R.layout.customerinfo_layout);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inintView();
	}

	@ViewInject(R.id.the_title_left_btn)
	private ImageView mLeftBtn;
	@ViewInject(R.id.the_title_right_btn)
	private ImageView mRightBtn;// 右侧按钮
	@ViewInject(R.id.the_title_txt_id)
	private TextView mTheTitleTxt;
	String mClientName;
	private CustomerInfoVO mCustomerInfoVO;
	/**
	 * Comes from the launching intent and is sent with every request and passed on to every child
	 * screen and dialog.
	 */
	private String ClientId;

	// 概要信息页面
	@ViewInject(R.id.customer_name_id)
	private TextView mCustomer_name_id; // 客户名称
	@ViewInject(R.id.customer_lables_id)
	private TextView mCustomer_lables_id; // 客户标签
	@ViewInject(R.id.customer_status_id)
	private TextView mCustomer_status_id; // 客户状态
	@ViewInject(R.id.customer_hangye_id)
	private TextView mCustomer_hangye_id; // 客户行业
	@ViewInject(R.id.customer_qudao_id)
	private TextView mCustomer_qudao_id; // 客户渠道
	@ViewInject(R.id.customer_address_id)
	private TextView mCustomer_address_id; // 客户地址

	// 联系人
	@ViewInject(R.id.lianxiren_list_id)
	private ListView mConcastList;
	private List<ContactsVO> mContactsList;
	ContactsListAdapter mContactsAdapter;

	// 拜访计划
	@ViewInject(R.id.baifangjihua_list_id)
	private ListView mBaifangJihuaList;
	private List<VisitsVO> mVisitsList;
	VisitListAdapter mVisitListAdapter;

	@Override
	protected void inintView() {
		super.inintView();
		ClientId = getIntent().getStringExtra("ClientId");

		mLeftBtn.setVisibility(View.VISIBLE);
		mRightBtn.setVisibility(View.VISIBLE);
		mClientName = getIntent().getStringExtra("ClientName");

		mTheTitleTxt.setText(getString(R.string.customerinfo));
		mCustomer_name_id.setText(getString(R.string.customername, mClientName));
		mRightBtn.setImageResource(R.drawable.update_info_seletor);
		// Both requests are fired before the adapters below exist. This works because the results
		// reach the views only through handler messages, and those run after this method returns
		// on the main thread.
		reloadData();
		loadVisit();
		// 初始化适配器
		mContactsAdapter = new ContactsListAdapter(m_act, this);
		mConcastList.setAdapter(mContactsAdapter);
		mVisitListAdapter = new VisitListAdapter(m_act, this);
		mBaifangJihuaList.setAdapter(mVisitListAdapter);
	}

	private void loadVisit() {
		Map<String, String> getjihuaparms = new HashMap<String, String>();
		getjihuaparms.put("UserId", Preferences.Get(m_act, Constents.USERID));
		getjihuaparms.put("ClientId", ClientId);
		// Passes false, so no waiting dialog is shown for the visit list.
		loadData(GETGENTJIN, NetConfig.GETVISITRECORD, getjihuaparms, false);
	}

	/**
	 * 刷新客户信息
	 */
	private void reloadData() {
		Map<String, String> getinfoparms = new HashMap<String, String>();
		getinfoparms.put("ClientId", ClientId);
		getinfoparms.put("UserId", Preferences.Get(m_act, Constents.USERID));
		// Passes true, so a LoadingWaiting dialog covers the screen until the request completes.
		loadData(GETINFO, NetConfig.GETCLIENTDETAILDATA, getinfoparms, true);
	}

	/**
	 * 顶部左侧按钮
	 * 
	 * @param v
	 */
	@OnClick(R.id.the_title_left_btn)
	public void leftBtnClick(View v) {
		finish();
	}

	/**
	 * 顶部右侧按钮
	 * 
	 * @param v
	 */
	@OnClick(R.id.the_title_right_btn)
	public void rightBtnClick(View v) {
		Intent i = new Intent(Constents.CUSTOMERUPDATEACTIVITY);
		i.putExtra("ClientId", ClientId);
		i.putExtra("ClientName", mClientName);
		// The update screen is expected to return result code 1001, which onActivityResult turns
		// into a reload of the summary.
		startActivityForResult(i, 1001);
	}

	boolean activityResult = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityResult) {
			setResult(1001);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mRequestHandler holds only the most recent request, because each loadData call
		// overwrites it, so only that request can be resumed here.
		if (mRequestHandler != null
				&& mRequestHandler.getState() == HttpHandler.State.WAITING) {
			mRequestHandler.resume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * These are message codes that tell the handler which parser and view refresh to apply to a
	 * response.
	 */
	private final int GETINFO = 0;
	private final int GETGENTJIN = 1;

	public void loadData(final int msgwhat, String requestURL,
			Map<String, String> parms, final boolean showWait) {
		// The callback never touches the views directly. Success forwards the raw string to
		// handler, and completion closes the waiting dialog, whatever the outcome.
		mRequestHandler = RequestUtil.getInstant(m_act).requestOfPost(
				requestURL, parms, new RequestActionCallbackImpl() {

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
							mWating = new LoadingWaiting(m_act,
									getString(R.string.loading));
							mWating.show();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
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
						closeActionWating();
					}
				});
	}

	@Override
	protected void closeActionWating() {
		super.closeActionWating();
		// mWating is created only for requests that pass showWait, so it stays null until the
		// first such request.
		if (mWating != null) {
			mWating.dismiss();
		}
	}

	LoadingWaiting mWating;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String res = (String) msg.obj;
			PackageVO r = null;
			try {
				// If parsing throws, r stays null, so the finally block falls through to the error
				// dialog.
				r = JSON.parseObject(res, PackageVO.class);
			} catch (Exception e) {
				Log.e(TAG, "解析出错", e);
			} finally {
				// A missing package and a REQUESTFAILED result are treated alike, and both request
				// types show the same customer-info error message.
				if (r != null && !Constents.REQUESTFAILED.equals(r.getResult())) {
					switch (msg.what) {
					case GETINFO:
						// The same values string is parsed twice: once as a generic object to pull
						// out the nested ContactsList array, and once into CustomerInfoVO.
						JSONObject obj = JSON.parseObject(r.getValues());
						mCustomerInfoVO = JSON.parseObject(r.getValues(),
								CustomerInfoVO.class);
						mContactsList = JSON.parseArray(
								obj.getString("ContactsList"),
								ContactsVO.class);
						showCustomerInfo();
						break;
					case GETGENTJIN:
						mVisitsList = JSON.parseArray(r.getValues(),
								VisitsVO.class);
						showVisitsInfo();
						break;
					}
				} else {
					UIUtil.showMessageDialog(m_act, getLayoutInflater(),
							getString(R.string.getcustomerinfoerror),
							Toast.LENGTH_LONG);
				}
			}
		}
	};

	private BtnClickImpl updateOrDelContactsCallBack = new BtnClickImpl() {
		@Override
		public void btnTwoClick(String value) {
			// Only a REQUESTSUCCESS report from the contact dialog reloads the summary and its
			// contact list, and any other value leaves the screen unchanged.
			if (Constents.REQUESTSUCCESS.equals(value)) {
				// 刷新客户信息
				reloadData();
			}
		}

		@Override
		public void btnOneClick(String value) {
			if (Constents.REQUESTSUCCESS.equals(value)) {
				// 刷新客户信息
				Map<String, String> getinfoparms = new HashMap<String, String>();
				getinfoparms.put("ClientId", ClientId);
				getinfoparms.put("UserId",
						Preferences.Get(m_act, Constents.USERID));
				loadData(GETINFO, NetConfig.GETCLIENTDETAILDATA, getinfoparms, true);
			}
		}

		@Override
		public void btnThreeClick(String value) {
		}
	};

	@Override
	public void btnOneClick(String value) {
		// value is the row position as a decimal string, for example "2" for the third contact. A
		// non-numeric string makes Integer.valueOf throw NumberFormatException.
		ContactsVO obj = (ContactsVO) mContactsAdapter.getItem(Integer
				.valueOf(value));
		// The dialer opens only when CheckUtils.isMobileNO accepts the number. Otherwise the
		// phone-error dialog is shown.
		if (CheckUtils.isMobileNO(obj.getMobile())) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ obj.getMobile()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(),
					getString(R.string.phone_error),
					Toast.LENGTH_LONG);
		}
	}

	@Override
	public void btnTwoClick(String value) {
		ContactsVO obj = (ContactsVO) mContactsAdapter.getItem(Integer
				.valueOf(value));
		if (CheckUtils.isMobileNO(obj.getMobile())) {
			Uri smsToUri = Uri.parse("smsto:" + obj.getMobile());
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			// Opens the SMS composer for the contact's number with an empty body.
			intent.putExtra("sms_body", "");
			startActivity(intent);
		} else {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(),
					getString(R.string.phone_error),
					Toast.LENGTH_LONG);
		}
	}

	@Override
	public void btnThreeClick(String value) {
		ContactsVO obj = (ContactsVO) mContactsAdapter.getItem(Integer
				.valueOf(value));
		// Opens the dialog on an existing contact. After an update or delete it reports back
		// through updateOrDelContactsCallBack, which reloads the contacts.
		ContactsInfoDialog infoDialog = new ContactsInfoDialog(m_act,
				updateOrDelContactsCallBack, obj, ClientId);
		infoDialog.show();
	}

	@OnClick(R.id.add_new_konghu)
	public void addContactClick(View v) {
		// Uses the constructor overload without a ContactsVO and shares the same reload callback.
		ContactsInfoDialog infoDialog = new ContactsInfoDialog(m_act,
				updateOrDelContactsCallBack, ClientId);
		infoDialog.show();
	}

	/**
	 * 点击添加拜访信息
	 * 
	 * @param v
	 */
	@OnClick(R.id.baifangjihua_linear)
	public void addVisitInfo(View v) {
		Intent i = new Intent(Constents.VISITINFOACTIVITY);
		i.putExtra("ClientId", ClientId);
		i.putExtra("ClientName", mClientName);
		// The address is added only once the summary has loaded. Before that, mCustomerInfoVO is
		// null and the extra is omitted.
		if (mCustomerInfoVO != null) {
			i.putExtra("ClientAddress", mCustomerInfoVO.getClientAddress());
		}
		startActivityForResult(i, 1010);
	}

	private void showVisitsInfo() {
		// A null list, for example when values is an empty array string that parses to null,
		// leaves the visit list as it was.
		if (mVisitsList != null) {
			mVisitListAdapter.refreshData(mVisitsList);
			mVisitListAdapter.notifyDataSetChanged();
			changeHeight(mBaifangJihuaList, mVisitListAdapter);
		}
	}

	/**
	 * 点击项目拜访项回访
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@OnItemClick(R.id.baifangjihua_list_id)
	public void visitsListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent i = new Intent(Constents.VISITINFOACTIVITY);
		// Opens an existing visit by its id, under the same request code 1010 as adding a new one.
		i.putExtra("VisitId", ((VisitsVO) mVisitListAdapter.getItem(position))
				.getId());
		i.putExtra("ClientId", ClientId);
		startActivityForResult(i, 1010);
	}

	/**
	 * 显示客户信息到页面
	 */
	private void showCustomerInfo() {
		if (mCustomerInfoVO != null) {
			mCustomer_name_id.setText(getString(R.string.customername,
					mCustomerInfoVO.getClientName()));
			mCustomer_lables_id.setText(getString(R.string.customerlabls_txt,
					mCustomerInfoVO.getClientTag()));
			mCustomer_status_id.setText(getString(R.string.customerstatus_txt,
					mCustomerInfoVO.getClientStatus()));
			mCustomer_hangye_id.setText(getString(R.string.customerleibie_txt,
					mCustomerInfoVO.getClientIndustryType()));
			mCustomer_qudao_id
					.setText(getString(R.string.customerqudao_txt,
							mCustomerInfoVO.getClientSalesChannels()));
			mCustomer_address_id.setText(getString(R.string.customeraddress_txt,
					mCustomerInfoVO.getClientAddress()));
			
			// A null contact list is replaced by an empty one, so the adapter is cleared and
			// changeHeight sets the list height to 0.
			if (mContactsList == null) {
				mContactsList = new ArrayList<ContactsVO>();
			}
			mContactsAdapter.refreshData(mContactsList);
			mContactsAdapter.notifyDataSetChanged();
			changeHeight(mConcastList, mContactsAdapter);
		}
	}

	/**
	 * 更改高度
	 * 
	 * @param listView
	 * @param adapter
	 *            :提供每个item的高度
	 */
	private void changeHeight(ListView listView, BaseAdapterImpl adapter) {
		int listViewHeight = 0;// listView高度
		// The count comes from the ListView's own adapter, and the passed adapter is used only for
		// the per-row height in dp.
		int adaptCount = listView.getAdapter().getCount();
		int itemheight = adapter.getItemHeight();
		for (int i = 0; i < adaptCount; i++) {
			// Every row is given the same height. For example, 3 rows at 60dp on a density-2
			// screen give 3 × 120 = 360 px. Rows that are actually taller than that are not
			// accounted for.
			listViewHeight += UIUtil.dip2px(m_act, itemheight);
		}
		android.view.ViewGroup.LayoutParams layoutParams = listView
				.getLayoutParams();
		layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		// A fixed height equal to all rows lets the list show every item without scrolling itself.
		layoutParams.height = listViewHeight;
		listView.setLayoutParams(layoutParams);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch depends on the result code, not the request code: 1001 reloads the summary
		// and 1010 reloads the visits. Both pass 1001 up to this screen's caller, and any other
		// code is ignored.
		if (resultCode == 1001) {
			reloadData();
			setResult(1001);
		} else if (resultCode == 1010) {
			loadVisit();
			setResult(1001);
		}
	}

}
