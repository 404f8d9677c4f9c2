/*
 * Shows a paged list of cost records for the visit passed in the starting intent, fetched by POST
 * and shown through CostListAdapter in an AutoListView. Pull-to-refresh and load-more each start a
 * thread that waits one second, rebuilds the search parameters from the current page number and
 * calls loadData with a message code. The request callback posts the raw response to a Handler,
 * which parses it and passes the list to the adapter by refreshData for code 0 or setData for code
 * 1. The add button opens another screen, and a returned result code of 1001 triggers a refresh.
 */
package lorrilia.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.adapter.CostListAdapter;
import lorrilia.crm.customview.AutoListView;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.vo.CostsVO;
import lorrilia.crm.vo.PackageVO;

/**
 * 费用记录列表，支持下拉刷新和加载更多.
 */
public class CostListActivity extends ParentActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, BtnClickImpl {

	@ViewInject(R.id.the_title_right_btn)
	private ImageView mRightBtn;

	@ViewInject(R.id.the_title_left_btn)
	private ImageView mLeftBtn;

	@ViewInject(R.id.the_title_txt_id)
	protected TextView mTitle;

	@ViewInject(R.id.list_view_id)
	private AutoListView mListView;

	/**
	 * Page number sent as pageIndex: it starts at 1, is reset to 1 on refresh, goes up by one
	 * before each load-more, and goes back down when a load-more request fails, so the same page
	 * is asked for again next time.
	 */
	private int mPageIndex = 1;
	private CostListAdapter mAdapter;
	/**
	 * Replaced by a new map in inintSerachPamrams before each load, so it always carries the
	 * mPageIndex of that moment.
	 */
	Map<String,String> mSerachParms;
	LoadingWaiting mWating;
	
	private String ClientId;
	private String VisitId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before ViewUtils.inject so the @ViewInject fields can find their
		// views in it.
		setContentView(R.layout.cost_list_layout);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inintView();
	}

	@Override
	protected void inintView() {
		super.inintView();
		// Either extra may be null if the intent lacks it; VisitId goes into every request and
		// both ids are forwarded to the add screen.
		ClientId = getIntent().getStringExtra("ClientId");
		VisitId = getIntent().getStringExtra("VisitId");
		
		if (null != mTitle) {
			mTitle.setText(R.string.cost_list);
		}
		if (null != mRightBtn) {
			mRightBtn.setVisibility(View.VISIBLE);
			mRightBtn.setImageDrawable(getResources().getDrawable(R.drawable.add_btn_normal));
		}
		if (null != mLeftBtn) {
			mLeftBtn.setVisibility(View.VISIBLE);
		}
		mAdapter = new CostListAdapter(m_act, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		inintSerachPamrams();
		// First load asks for page 1 with code 0 and shows the waiting dialog.
		loadData(0, true);
	}

	@OnClick(R.id.the_title_left_btn)
	public void leftBtnClick(View v) {
		finish();
	}

	@OnClick(R.id.the_title_right_btn)
	public void rightBtnClick(View v) {
		Intent intent =new Intent(Constents.ADDCOSTACTIVITY);
		intent.putExtra("VisitId", VisitId);
		intent.putExtra("ClientId", ClientId);
		// onActivityResult checks only the result code, not this request code.
		startActivityForResult(intent,1001);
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
		
		mRequestHandler = RequestUtil.getInstant(m_act.getApplicationContext()).requestOfPost(
				NetConfig.GETCOST_LIST, mSerachParms, new RequestActionCallbackImpl() {

					@Override
					public void onSuccess(Object result) {
						String res = (String) result;
						// msgwhat travels with the response so handleMessage knows whether it came
						// from a refresh (0) or a load-more (1).
						Message msg  = handler.obtainMessage();
						msg.what = msgwhat;
						msg.obj = res;
						handler.sendMessage(msg);
					}

					@Override
					public void onStart() { 
						if(showWait) {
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
						// Undoes the increment made in onLoad, e.g. page 3 failing leaves
						// mPageIndex at 2.
						if (msgwhat == 1) {
							mPageIndex--;
						}
					}

					@Override
					public void onCanceled() {
						Log.e(TAG, "取消了本次请求");
					}

					@Override
					public void onCompletion(int result) {
						// Both indicators are ended whichever one started the request.
						if (null != mListView) {
							mListView.onRefreshComplete();
							mListView.onLoadComplete();
						}
						closeActionWating();
					}

				});
	}
	
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	String res = (String)msg.obj;
        	List<CostsVO> mResultData = null;
        	// If parsing throws, mResultData stays null and the finally block still hands null to
        	// the adapter and reports a result size of 0.
        	try {
        		PackageVO pkg = JSON.parseObject(res, PackageVO.class);
        		mResultData = JSON.parseArray(pkg.getValues(),CostsVO.class); 
        	}catch(Exception e) {
        		Log.e(TAG, "解析出错",e);
        	} finally {
        		switch (msg.what) {
        		// 下拉刷新处理
        		case 0:
        			mAdapter.refreshData(mResultData);
        			break;
        		// 加载更多处理
        		case 1:
        			mAdapter.setData(mResultData);
        			break;
        		}
        		// With ten parsed records the list is told 10, with none or a parse error 0.
        		mListView.setResultSize(mResultData != null ? mResultData.size() : 0); 
        		mAdapter.notifyDataSetChanged();
        	}
        }
    };

	@Override
	protected void closeActionWating() {
		super.closeActionWating();
		if (null != mWating)
			mWating.dismiss();
	}

	@Override
	public void onLoad() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The one-second wait runs on a new thread, and the increment and loadData
					// call also happen there.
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
					// The page is reset before the wait, so the parameters are ready when the
					// request is sent.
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

	@Override
	public void btnOneClick(String value) {
		
	}

	@Override
	public void btnTwoClick(String value) {
		
	}

	@Override
	public void btnThreeClick(String value) {
		
	}

	private void inintSerachPamrams() {
		mSerachParms = new HashMap<String, String>();
		mSerachParms.put("userId", Preferences.Get(m_act, Constents.USERID));
		mSerachParms.put("pageIndex", String.valueOf(mPageIndex));
		mSerachParms.put("VisitId", VisitId);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result code of 1001 reloads from page 1 with the waiting dialog.
		if(resultCode==1001) {
			onRefresh();
		}
	}

}
