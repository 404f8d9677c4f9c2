/*
 * Shows one client's receivable records in a paged list, with the client name, amount receivable
 * and remaining balance taken from the launching intent. inintSerachPamrams copies the stored user
 * id, mPageIndex and CompanyId into mSerachParms. loadData posts them to
 * NetConfig.GETSINGLECLIENTRECEIVABLELIST, and the handler parses the reply into ReceivableVO rows
 * tagged 0 for a first page or 1 for a following page. Pull-to-refresh resets to page 1 and
 * load-more advances one page; both rebuild the parameters before loading.
 */
package lorrilia.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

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
import lorrilia.crm.adapter.ReceivablesDetailListAdapter;
import lorrilia.crm.customview.AutoListView;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.vo.PackageChildVO;
import lorrilia.crm.vo.PackageVO;
import lorrilia.crm.vo.ReceivableVO;

public class ReceivablesInfoActivity extends ParentActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener,BtnClickImpl{
	@ViewInject(R.id.list_view_id)private AutoListView mListView;
	@ViewInject(R.id.the_title_left_btn)private ImageView mLeftBtn;
	@ViewInject(R.id.the_title_txt_id)protected TextView mTitle;
	@ViewInject(R.id.the_title_right_btn)private ImageView mRightBtn;
	@ViewInject(R.id.the_customer_name)private TextView mThe_customer_name;
	@ViewInject(R.id.yingshoukuan_value_id)private TextView mYingshoukuan_value_id;
	@ViewInject(R.id.shengyuqiankuan_value_id)private TextView mShengyuqiankuan_value_id;
	private ReceivablesDetailListAdapter mAdapter;
	private String ClientName;
	/**
	 * Page number sent as pageIndex; refresh resets it to 1, and each load-more adds one.
	 */
	private int mPageIndex=1;
	LoadingWaiting mWating;
	Map<String, String> mSerachParms;
	private String yingShou;
	private String yingShouYuE;
	/**
	 * Taken from the intent and sent unchanged with every request.
	 */
	private String CompanyId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.receivables_info_layout);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inintView();
	}
	
	@Override
	protected void inintView() {
		super.inintView();
		ClientName = getIntent().getStringExtra("ClientName");
		mTitle.setText(R.string.receivables_record_txt);
		// The customername format string receives the client name; yingShou and yingShouYuE are
		// shown exactly as passed in.
		mThe_customer_name.setText(getString(R.string.customername,ClientName));
		yingShou = getIntent().getStringExtra("yingShou");
		yingShouYuE = getIntent().getStringExtra("yingShouYuE");
		CompanyId = getIntent().getStringExtra("CompanyId");
		mYingshoukuan_value_id.setText(yingShou);
		mShengyuqiankuan_value_id.setText(yingShouYuE);
		mLeftBtn.setVisibility(View.VISIBLE);
		
		mAdapter = new ReceivablesDetailListAdapter(m_act,this);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		inintSerachPamrams();
		// The first load is tagged 0.
		loadData(0);
		
	}
	
	@OnClick(R.id.the_title_left_btn)
	public void leftBtnClick(View v){
		this.finish();
	}
	
	@OnClick(R.id.the_title_right_btn)
	public void rightBtnClick(View v){
		Intent i = new Intent(Constents.CUSTOMERUPDATEACTIVITY);
		// Starts the customer update screen with request code 1001; onActivityResult checks only
		// for result code 1001.
		startActivityForResult(i,1001);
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
	
	public void loadData(final int msgwhat) {
		// Overwrites the shared mRequestHandler, which ParentActivity.onDestroy cancels if it is
		// still running.
		mRequestHandler = RequestUtil.getInstant(m_act.getApplicationContext())
				.requestOfPost(NetConfig.GETSINGLECLIENTRECEIVABLELIST,
						mSerachParms, new RequestActionCallbackImpl() {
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
								// Every request here shows a new waiting dialog, load-more
								// included.
								mWating = new LoadingWaiting(m_act,
										getString(R.string.loading));
								mWating.show();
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
								if (mListView != null) {
									// Ends both list indicators and dismisses the dialog,
									// whichever action started the request.
									mListView.onRefreshComplete();
									mListView.onLoadComplete();
								}
								closeActionWating();
							}
						});
	}
	
	@Override
	protected void closeActionWating() {
		super.closeActionWating();
		if(mWating!=null){
			mWating.dismiss();
		}
	}
	
	/**
	 * 接收服务器返回的数据
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String res = (String) msg.obj;
			List<ReceivableVO> mResultData = null;
			try {
				// The reply uses the same PackageVO wrapper as the package list, with values
				// holding a JSON array string of ReceivableVO rows; a parse error leaves
				// mResultData null.
				PackageVO r = JSON.parseObject(res,PackageVO.class);
				mResultData =  JSON.parseArray(r.getValues(), ReceivableVO.class);
			} catch (Exception e) {
				Log.e(TAG, "解析出错", e);
			} finally {
				// A null result leaves the adapter untouched, but the list still receives size 0
				// and a change notification.
				if (mResultData != null) {
					switch (msg.what) {
					case 0:
						// Tag 0 ends the refresh indicator and replaces the data through
						// refreshData; tag 1 hands rows to setData and ends the load-more
						// indicator.
						mListView.onRefreshComplete();
						mAdapter.refreshData(mResultData);
						break;
					case 1:
						mAdapter.setData(mResultData);
						mListView.onLoadComplete();
						break;
					default:break;
					}
				}
				int result = mResultData!=null?mResultData.size():0;
				mListView.setResultSize(result);
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onLoad() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// After a one-second pause on a new thread, moves to the next page and
					// rebuilds the parameters, so one load-more from page 1 sends pageIndex 2.
					Thread.sleep(1000);
					mPageIndex++;
					inintSerachPamrams();
					loadData(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Resets the page to 1 before rebuilding, so a refresh always reloads from the
					// first page.
					inintSerach();
					inintSerachPamrams();
					Thread.sleep(1000);
					loadData(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@OnItemClick(R.id.list_view_id)
	public void customerListItemClick(AdapterView<?> parent, View view,
			int position, long id){
		Intent i = new Intent(Constents.CUSTOMERINFOACTIVITY);
		// Position 1 maps to adapter item 0; the row's company id is passed as ClientId to the
		// customer info screen.
		ReceivableVO obj = (ReceivableVO) mAdapter.getItem(position -1);
		i.putExtra("ClientId", obj.getCompanyId());
		i.putExtra("ClientName", obj.getClientName());
		startActivity(i);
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
	
	private void inintSerachPamrams(){
		mSerachParms = new HashMap<String, String>();
		// userId is read from Preferences on each rebuild and CompanyId stays fixed, so between
		// calls only pageIndex changes; these keys start lowercase, unlike PageIndex in the
		// package list.
		mSerachParms.put("userId", Preferences.Get(m_act,Constents.USERID));
		mSerachParms.put("pageIndex", String.valueOf(mPageIndex));
		mSerachParms.put("CompanyId", CompanyId);
	}
	
	private void inintSerach(){
		mPageIndex=1;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1001 triggers a page-1 refresh whatever the request code was.
		if(resultCode==1001){
			onRefresh();
		}
	}
}
