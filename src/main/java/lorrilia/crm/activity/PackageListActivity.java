/*
 * Shows a paged, searchable list of packages fetched by POST from NetConfig.BASEPACKAGE, and opens
 * a package detail screen for the tapped row. Each fetch first calls inintSerachPamrams, which
 * copies mPageIndex and serachPackageName into mSerachParms. It then calls loadData, whose
 * callback hands the raw reply to the handler tagged 0 for a first page or 1 for a following page.
 * Typing in the search box, pull-to-refresh and load-more all use this same pair of calls, so the
 * parameters must be rebuilt after the page or search text changes and before loading.
 */
package lorrilia.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import lorrilia.crm.adapter.PackageListAdapter;
import lorrilia.crm.customview.AutoListView;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.vo.PackageListVO;
import lorrilia.crm.vo.PackageVO;

public class PackageListActivity extends ParentActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener,BtnClickImpl{
	@ViewInject(R.id.list_view_id)private AutoListView mListView;
	@ViewInject(R.id.the_title_left_btn)private ImageView mLeftBtn;
	@ViewInject(R.id.the_title_right_btn)private TextView mRightBtn;
	@ViewInject(R.id.serach_input_id)private EditText mSerach_input_id;
	@ViewInject(R.id.the_title_txt_id)protected TextView mTitle;
	private PackageListAdapter mAdapter;
	private String ClientId;
	private String VisitId;
	/**
	 * One-based page number sent as PageIndex; search and refresh reset it to 1, and each
	 * load-more raises it by one.
	 */
	private int mPageIndex=1;
	LoadingWaiting mWating;
	Map<String, String> mSerachParms;
	/**
	 * Sent as PackageName; it starts empty, so the first request sends an empty PackageName.
	 */
	String serachPackageName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.cost_list_layout_textview);
		super.onCreate(savedInstanceState);
		// Injection needs the layout set above, and super.onCreate must run before inintView
		// because the adapter is built with m_act, which the parent sets there.
		ViewUtils.inject(this);
		inintView();
	}
	
	@Override
	protected void inintView() {
		super.inintView();
		ClientId = getIntent().getStringExtra("ClientId");
		VisitId = getIntent().getStringExtra("VisitId");
		if(mTitle!=null){
			mTitle.setText(R.string.package_price_list);
		}
		mRightBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setVisibility(View.VISIBLE);
		mSerach_input_id.setVisibility(View.VISIBLE);
		mRightBtn.setText("选择");
		mAdapter = new PackageListAdapter(m_act,this);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		inintSerachPamrams();
		// The first load uses tag 0 and shows the waiting dialog.
		loadData(0,true);
		
		mSerach_input_id.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Fires on every edit. The page goes back to 1, the cleared name is replaced by
				// the full current input, and the parameters are rebuilt, so typing "ab" while on
				// page 3 sends PageIndex 1 and PackageName "ab".
				inintSerach();
				serachPackageName = s.toString();
				inintSerachPamrams();
				if (mRequestHandler != null) {
					mRequestHandler.cancel();// 之前的查询结果不再显示
				}
				// Reloads as a first page, with no waiting dialog.
				loadData(0,false);
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
	}
	
	private void inintSerach(){
		mPageIndex=1;
		serachPackageName ="";
	}
	
	@OnClick(R.id.the_title_left_btn)
	public void leftBtnClick(View v){
		this.finish();
	}
	
	@OnClick(R.id.the_title_right_btn)
	public void rightBtnClick(View v){
		// Opens the package info screen with no extras, whereas a row click passes the selected
		// PackageListVO.
		Intent i = new Intent(Constents.PACKAGEINFOACTIVITY);
		startActivity(i);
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
	
	public void loadData(final int msgwhat,final boolean showWait) {
		// Overwrites the shared mRequestHandler with the newest request; the text watcher and
		// ParentActivity.onDestroy cancel through this field.
		mRequestHandler = RequestUtil.getInstant(m_act.getApplicationContext())
				.requestOfPost(NetConfig.BASEPACKAGE,
						mSerachParms, new RequestActionCallbackImpl() {
							@Override
							public void onSuccess(Object result) {
								// The reply string travels with msgwhat to handleMessage, which
								// does the parsing and the adapter update.
								String res = (String) result;
								Message msg = handler.obtainMessage();
								msg.what = msgwhat;
								msg.obj = res;
								handler.sendMessage(msg);
							}

							@Override
							public void onStart() {
								if(showWait){
									// A new dialog is created for each request that asks for one
									// and is stored in mWating, which closeActionWating later
									// dismisses.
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
								if (mListView != null) {
									// Ends both the refresh and load-more indicators, whichever
									// one started this request.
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
		// mWating stays null until a request with showWait reaches onStart.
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
			List<PackageListVO> mResultData = null;
			try {
				// The reply is a PackageVO wrapper whose values field holds a JSON array string of
				// PackageListVO rows; any parse error leaves mResultData null.
				PackageVO r = JSON.parseObject(res,PackageVO.class);
				mResultData =  JSON.parseArray(r.getValues(), PackageListVO.class);
			} catch (Exception e) {
				Log.e(TAG, "解析出错", e);
			} finally {
				// Runs even after a parse error, so the adapter then receives null. Tag 0 (initial
				// load, search, refresh) goes to refreshData, and tag 1 (load-more) goes to
				// setData.
				switch (msg.what) {
				case 0:
					mAdapter.refreshData(mResultData);
					break;
				case 1:
					mAdapter.setData(mResultData);
					break;
				default:break;
				}
				// The row count of this reply goes to the list, for example 0 when parsing failed.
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
					// Waits one second on a new thread, then advances the page and rebuilds the
					// parameters, so a load-more from page 2 sends PageIndex 3 with the current
					// search text.
					Thread.sleep(1000);
					mPageIndex++;
					inintSerachPamrams();
					loadData(1,false);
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
					// Resets only the page and keeps serachPackageName, so a refresh reruns the
					// current search from page 1 with the waiting dialog.
					mPageIndex = 1;
					inintSerachPamrams();
					Thread.sleep(1000);
					loadData(0,true);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@OnItemClick(R.id.list_view_id)
	public void packageListItemClick(AdapterView<?> parent, View view,
			int position, long id){
		Intent i = new Intent(Constents.PACKAGEINFOACTIVITY);
		// The list position is one ahead of the adapter index, so tapping position 1 opens adapter
		// item 0.
		PackageListVO obj = (PackageListVO) mAdapter.getItem(position -1);
		i.putExtra("PackageListVO",obj);
		startActivity(i);
	}
	

	/**
	 * Empty BtnClickImpl callbacks; calling them does nothing here.
	 */
	@Override
	public void btnOneClick(String value) {
		
	}

	@Override
	public void btnTwoClick(String value) {
		
	}

	@Override
	public void btnThreeClick(String value) {
	}

	/**
	 * 封装参数
	 */
	private void inintSerachPamrams(){
		// Builds a fresh map on each call, holding the page and search text at that moment;
		// loadData sends whichever map is current.
		mSerachParms = new HashMap<String, String>();
		mSerachParms.put("PageIndex", String.valueOf(mPageIndex));
		mSerachParms.put("PackageName", serachPackageName);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1001 from any started screen triggers a page-1 refresh; the request code is
		// not checked.
		if(resultCode==1001){
			onRefresh();
		}
	}
}
