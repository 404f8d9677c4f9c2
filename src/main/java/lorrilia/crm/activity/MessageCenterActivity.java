/*
 * Shows the current user's messages from the server as a paged list with pull-to-refresh and
 * load-more. inintView sets up the adapter and list listeners, builds the request parameters and
 * loads page one. loadData posts mSerachParms to GETMESSAGE and passes the raw response string to
 * handler, tagged 0 for a first load or refresh and 1 for load-more. The handler parses it into
 * MessageVO rows and updates the adapter. Refresh and load-more change mPageIndex and then rebuild
 * mSerachParms before posting, because the map stores the page number as a string when it is
 * built.
 */
package lorrilia.crm.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import lorrilia.crm.adapter.MessageListAdapter;
import lorrilia.crm.customview.AutoListView;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.CheckUtils;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.vo.MessageVO;
import lorrilia.crm.vo.PackageVO;

public class MessageCenterActivity extends ParentActivity  
                              implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener,BtnClickImpl {
	
	@ViewInject(R.id.caiwubaoxiao_list_id)
	private AutoListView mCaiWuBaoXiaoListView;
	private MessageListAdapter mCaiwuBaoXiaoAdapter;
	@ViewInject(R.id.the_title_left_btn)
	private ImageView mLeftBtn;
	/**
	 * One-based page number sent as "pageIndex": refresh sets it back to 1 and each load-more adds
	 * 1, so two load-mores after the first load request page 3.
	 */
	private int mPageIndex=1;
	Map<String, String> mSerachParms;
	@ViewInject(R.id.the_title_txt_id)
	protected TextView mTitle;
	LoadingWaiting mWating;
	
	private final int RELOADDATATAG = 1010;
	
	private String serachCustomerName;
	private String serachStatus;
	private String serachLables;
	
	@ViewInject(R.id.jihuazhong_tab_id)
	private ImageView m_jihuazhong_tab_id;
	@ViewInject(R.id.yibaifang_tab_id)
	private ImageView m_yibaifang_tab_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the content view already exists while
		// ParentActivity's onCreate runs.
		setContentView(R.layout.message_center_layout);
		super.onCreate(savedInstanceState);
		
		// Fills the @ViewInject fields and binds the @OnClick methods; it must run before
		// inintView, which uses mLeftBtn and the list view.
		ViewUtils.inject(this);
		inintView();
	}
	
	@OnClick(R.id.the_title_left_btn)
	public void leftBtnClick(View view){
		finish();
	}
	
	@Override
	protected void inintView() {
		super.inintView();
		
		mLeftBtn.setVisibility(View.VISIBLE);
		if(mTitle!=null){
			mTitle.setText(R.string.message_center);
		}
		mCaiwuBaoXiaoAdapter = new MessageListAdapter(m_act,this);
		mCaiWuBaoXiaoListView.setAdapter(mCaiwuBaoXiaoAdapter);
		mCaiWuBaoXiaoListView.setOnRefreshListener(this);
		mCaiWuBaoXiaoListView.setOnLoadListener(this);
		// The parameter map must exist before loadData, which sends mSerachParms as the POST body.
		inintSerachPamrams();
		loadData(0);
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
	
	/**
	 * msgwhat is copied into the Message so that handler knows whether the rows came from a first
	 * load or refresh (0) or from load-more (1). onSuccess only forwards the string, so parsing
	 * and adapter changes run on the thread the Handler was created on.
	 */
	public void loadData(final int msgwhat){
		
		mRequestHandler=RequestUtil
				.getInstant(m_act)
				.requestOfPost(NetConfig.GETMESSAGE, mSerachParms,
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
						mWating = new LoadingWaiting(m_act,getString(R.string.loading));
						mWating.show();
					}
					
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onFailure(Exception error, String msg) {
						Log.e(TAG, "请求结果失败："+msg, error);
					}
					
					@Override
					public void onCanceled() {
						Log.e(TAG, "取消了本次请求");
					}
					
					@Override
					public void onCompletion(int result) {
						// Both the refresh and the load-more indicators are ended whichever one
						// started the request, and this runs whether the request succeeded or
						// failed.
						if(mCaiWuBaoXiaoListView!=null){
							mCaiWuBaoXiaoListView.onRefreshComplete();
							mCaiWuBaoXiaoListView.onLoadComplete();
						}
						closeActionWating();
					}
				});
	}
	
	@Override
	protected void closeActionWating() {
		super.closeActionWating();
		if(mWating!=null)
			mWating.dismiss();
	}

	@Override
	public void onLoad() {
		// Runs off the UI thread and waits one second. It then increments the page and rebuilds
		// the parameters before posting, so the request carries the new page number.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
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
					// Here the page reset and parameter rebuild happen before the one-second wait,
					// and the response is tagged 0 so the adapter's rows are replaced.
					mPageIndex=1;
					inintSerachPamrams();
					Thread.sleep(1000);
					loadData(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * The response is a PackageVO whose values field holds a JSON array of MessageVO. A parse
	 * exception or a null array returns early, leaving the adapter and the row count untouched.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			String res = (String) msg.obj;
			List<MessageVO> messages = null;
			try {
				PackageVO pkg = JSON.parseObject(res, PackageVO.class);
				messages = JSON.parseArray(pkg.getValues(),
						MessageVO.class);
				if (messages == null) {
					return;
				}
			} catch (Exception e) {
				// 解析失败时不刷新列表
				Log.e(TAG, "解析出错", e);
				return;
			}
			// Tag 0 goes to refreshData and tag 1 goes to setData; any other tag changes only the
			// result size and triggers a redraw.
			switch (msg.what) {
			case 0:
				mCaiWuBaoXiaoListView.onRefreshComplete();
				mCaiwuBaoXiaoAdapter.refreshData(messages);
				break;
			case 1:
				mCaiwuBaoXiaoAdapter.setData(messages);
				mCaiWuBaoXiaoListView.onLoadComplete();
				break;

			default:
				break;
			}
			mCaiWuBaoXiaoListView.setResultSize(messages != null ? messages
					.size() : 0);// 为了判断是否还有下一页
			mCaiwuBaoXiaoAdapter.notifyDataSetChanged();
		};
	};
	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
	 */
	@Override 
	public void btnOneClick(String value){
		//拨打电话
		Uri mPhoneUri=Uri.parse("tel:"+value);
		Intent intent_phon=new Intent(Intent.ACTION_DIAL,mPhoneUri);
		intent_phon.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent_phon);
	}
	@Override
	public void btnTwoClick(String value){
		// Only a value that CheckUtils.isMobileNO accepts opens an SMS composer with an empty
		// body; any other value shows the phone_error dialog instead.
		if (CheckUtils.isMobileNO(value)) {
			Uri smsToUri = Uri.parse("smsto:"+value);
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);
			intent.putExtra("sms_body", "");
			startActivity(intent);
		}else {
			UIUtil.showMessageDialog(m_act,getLayoutInflater(),getString(R.string.phone_error), Toast.LENGTH_LONG);
		}
	}
	@Override
	public void btnThreeClick(String value) {
		
	}
	
	//初始化查询参数
	private void inintSerachPamrams() {
		// A new map is built on each call. It holds the saved user id, the current mPageIndex as
		// text, for example "2", and an empty Mark.
		mSerachParms = new HashMap<String, String>();
		mSerachParms.put("UserId", Preferences.Get(m_act, Constents.USERID));
		mSerachParms.put("pageIndex", String.valueOf(mPageIndex));
		mSerachParms.put("Mark", "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
