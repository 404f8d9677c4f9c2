/*
 * Shows the customer list and lets the user search, add, open, call or text customers. Every
 * search change goes through refresh, which gives the list view the request URL and a parameter
 * map rebuilt from the three search fields, then asks it to reload. The search dialog reports back
 * through this activity's own BtnClickImpl methods, one per field. A separate BtnClickImpl
 * instance given to the adapter handles dialing and texting from rows. Returning from the add or
 * detail screen with result code 1001 reloads the list.
 */
package lorrilia.crm.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.adapter.CustomerListAdapter2;
import lorrilia.crm.customview.AppointmentListView;
import lorrilia.crm.customview.CustomerSerachDialog;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.utils.CheckUtils;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.vo.PackageChildVO;
import lorrilia.crm.vo.PackageVO;

public class CustomerListActivity extends ParentActivity implements
		BtnClickImpl {

	@ViewInject(R.id.list_view_id)
	private AppointmentListView mListView;
	@ViewInject(R.id.the_title_txt_id)
	protected TextView mTitle;
	@ViewInject(R.id.the_title_left_btn)
	private ImageView mLeftBtn;
	@ViewInject(R.id.the_title_right_btn)
	private ImageView mRightBtn;
	private CustomerListAdapter2 mAdapter;
	/**
	 * Starts as null, unlike the tag and status fields, so the first request carries a null
	 * ClientName until a name is entered or the search is cleared.
	 */
	private String serachCustomerName;// 查询使用的客户名
	private String serachLables = "";// 查询使用的 客户标签
	private String serachStatus = "";// 查询使用的 客户状态
	private int mPageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when ParentActivity's
		// setup runs; injection afterwards needs the inflated views.
		setContentView(R.layout.customer_list_layout);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inintView();
	}

	@Override
	protected void inintView() {
		super.inintView();
		// Only the title is null-checked; the other injected views are used directly and must
		// exist in the layout.
		if (mTitle != null) {
			mTitle.setText(R.string.customermanager);// 标题
		}
		mRightBtn.setImageResource(R.drawable.add_btn_selector);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setImageResource(R.drawable.serach_btn_selector);
		mRightBtn.setVisibility(View.VISIBLE);
		// The adapter gets mCallPhoneImpl, not this activity, so row buttons dial or text instead
		// of changing the search fields.
		mAdapter = new CustomerListAdapter2(m_act, mCallPhoneImpl);
		mListView.setAdapter(mAdapter);
		refresh();// 执行刷新
	}

	/**
	 * The URL and parameters are set again on every call, so any change to the three search fields
	 * takes effect on the next reload.
	 */
	private void refresh() {
		// url
		mListView.setRequestURl(NetConfig.GETCLIENTDATA);
		// 封装参数
		mListView.initialSerachParms(inintSerachPamrams());
		// 刷新
		mListView.refreshData();
	}

	@OnClick(R.id.the_title_left_btn)
	public void leftBtnClick(View v) {
		// 进行搜索部分
		final CustomerSerachDialog serachDialog = new CustomerSerachDialog(
				m_act, this, serachCustomerName, serachLables, serachStatus,new ClearSerac() {
					
					@Override
					public void clear() {
						//remove serach parms
						mPageIndex = 1;
						serachCustomerName="";
						serachLables="";
						serachStatus="";
						refresh();
					}
				});
		inintSerach();
		serachDialog.show();
	}

	@OnClick(R.id.the_title_right_btn)
	public void rightBtnClick(View v) {// 新增客户
		Intent i = new Intent(Constents.CUSTOMERUPDATEACTIVITY);
		startActivityForResult(i, 1001);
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
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@OnItemClick(R.id.list_view_id)
	public void customerListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent i = new Intent(Constents.CUSTOMERINFOACTIVITY);// 跳转到客户详情页面
		// 查询客户信息
		PackageChildVO obj = (PackageChildVO) mAdapter.getItem(position - 1);
		i.putExtra("ClientId", obj.getClientId());
		i.putExtra("ClientName", obj.getClientName());
		startActivityForResult(i, 1001);// 等待返回刷新页面
	}

	/**
	 * The dialog's three buttons map to tags, status and name in that order; each stores its value
	 * and reloads at once.
	 */
	@Override
	public void btnOneClick(String value) {
		//选择的标签
		serachLables = value;
		refresh();// 进行查询
	}

	@Override
	public void btnTwoClick(String value) {
		//选择的状态
		serachStatus = value;
		Log.e(TAG, "选择的是"+serachStatus);
		refresh();// 进行查询
	}

	@Override
	public void btnThreeClick(String value) {
		//输入的名字
		serachCustomerName = value;
		refresh();// 进行查询
	}

	/** 封装搜索参数 */
	private Map<String, String> inintSerachPamrams() {
		// A new map is built on each refresh, so the request always carries the current field
		// values under its three key names.
		Map<String, String> mSerachParms = new HashMap<String, String>();
		mSerachParms.put("ClientName", serachCustomerName);
		mSerachParms.put("ClientStatus", serachStatus);
		mSerachParms.put("ClientTags", serachLables);
		return mSerachParms;
	}

	private void inintSerach() {
		mPageIndex = 1;
	}

	/** 接口回调用户后刷新 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result code is checked, not the request code, so the list reloads only when the
		// launched screen returns 1001.
		if (resultCode == 1001) {
			refresh();
		}

	}
	/**
	 * btnOneClick dials the number, btnTwoClick opens an SMS compose screen with an empty body
	 * only when CheckUtils accepts the value as a mobile number, and btnThreeClick does nothing.
	 */
	BtnClickImpl mCallPhoneImpl = new BtnClickImpl() {
		
		@Override
		public void btnTwoClick(String value) {
		if (CheckUtils.isMobileNO(value)) {
			Uri smsToUri = Uri.parse("smsto:"+value);
			Intent i = new Intent(Intent.ACTION_SENDTO,smsToUri);
			i.putExtra("sms_body", "");  
			startActivity(i);
		} else {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(),
					getString(R.string.phone_error), Toast.LENGTH_LONG);
		}
	}
		
		@Override
		public void btnOneClick(String value) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			
		}
		@Override
		public void btnThreeClick(String value) {
			
		}
	};
	/**
	 * msg.obj must be the JSON response string; its values field is parsed a second time as a
	 * PackageChildVO array. If parsing fails, the error is logged and a null list is still passed
	 * on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String res = (String) msg.obj;
			List<PackageChildVO> mResultData = null;
			try {
				PackageVO obj = JSON.parseObject(res, PackageVO.class);
				mResultData = JSON.parseArray(obj.getValues(),
						PackageChildVO.class);
			} catch (Exception e) {
				Log.e(TAG, "解析出错", e);
			} finally {
				// what 0 ends the pull-to-refresh and passes the list to refreshData; what 1
				// passes it to setData and ends loading more. Any other code skips both but still
				// updates the size and notifies.
				switch (msg.what) {
				case 0:// 刷新
					mListView.onRefreshComplete();// 隐藏下拉按钮
					mAdapter.refreshData(mResultData);
					break;
				case 1:// 加载更多
					mAdapter.setData(mResultData);
					mListView.onLoadComplete();// 隐藏加载按钮
					break;
				}
				// A failed parse reports a size of 0 to the list view.
				mListView.setResultSize(mResultData != null ? mResultData.size()
						: 0);
				mAdapter.notifyDataSetChanged();
			}
		};
	};

	/**
	 * Lets the search dialog reset this activity's search fields and reload.
	 */
	public interface ClearSerac {
		void clear();
	}
}
