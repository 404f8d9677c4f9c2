/*
 * Shows visit records in two paged, pull-to-refresh lists, planned visits (type 0) and completed
 * visits (type 1), with only one list visible at a time behind two tab images. Tab clicks,
 * pull-to-refresh and load-more each rebuild the search parameters from the current type and that
 * list's page index, then call loadData, which posts them to the visit record endpoint. A
 * successful response goes as a Message to the main-thread handler, which parses it into VisitsVO
 * rows and updates the adapter of the list that made the request. Tapping a row opens the visit
 * detail screen, and the BtnClickImpl callbacks dial or text a given number.
 */
package lorrilia.crm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import lorrilia.crm.adapter.VisitsListAdapter;
import lorrilia.crm.adapter.VisitsPlanListAdapter;
import lorrilia.crm.customview.AutoListView;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.CheckUtils;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.vo.PackageVO;
import lorrilia.crm.vo.VisitsVO;

/**
 * 功能描述：拜访记录
 */
public class VisitListActivity extends ParentActivity implements AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener, BtnClickImpl {
    /**
     * Backs mVisitListView, the completed-visit list; its item click reads rows from this adapter.
     */
    private VisitsListAdapter mAdapter;
    /**
     * Backs mPlanListView, the planned-visit list.
     */
    private VisitsPlanListAdapter mPlanAdapter;
    @ViewInject(R.id.baifangjihua_list_id)
    private AutoListView mVisitListView;
    
    @ViewInject(R.id.planjihua_list_id)
    private AutoListView mPlanListView;
    
    /**
     * 显示菜单区域，分别是2个不同的类型，只显示一个列表。
     */
    @ViewInject(R.id.jihuazhong_tab_id)
    private ImageView m_jihuazhong_tab_id;
    @ViewInject(R.id.yibaifang_tab_id)
    private ImageView m_yibaifang_tab_id;
    
    private String serachCustomerName;
    private String serachLables;
    private String serachStatus;
    
    private int mVisitType = 0;//0：计划拜访数据，1：已拜访数据
    
    /**
     * Each list keeps its own 1-based page index, so paging one list never moves the other.
     */
    private int mPlanPageIndex = 1;
    private int mVisitedPageIndex = 1;
    /**
     * Rebuilt as a new map by inintSerachPamrams before every request, and read by loadData when
     * the request is sent.
     */
    Map<String, String> mSerachParms;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.visit_record_layout);
    	super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        inintView();
    }
    
    @Override
    protected void inintView() {
        super.inintView();
        mAdapter = new VisitsListAdapter(m_act, this);//拜访记录
        mPlanAdapter = new VisitsPlanListAdapter(m_act, this);//计划拜访
        
        mPlanListView.setAdapter(mPlanAdapter);
        mPlanListView.setOnRefreshListener(this);
        mPlanListView.setOnLoadListener(this);
        
        mVisitListView.setAdapter(mAdapter);
        mVisitListView.setOnRefreshListener(this);
        mVisitListView.setOnLoadListener(this);
        
        inintSerachPamrams();
        // Loads the first page of the planned list, since mVisitType starts at 0.
        loadData(0);
    }
    
    @OnClick(R.id.jihuazhong_tab_id)
    public void jihuazhongClick(View v) {
    	m_jihuazhong_tab_id.setSelected(true);
    	m_yibaifang_tab_id.setSelected(false);
    	mVisitType = 0;
    	changeListVisible();
    	// Loads only when the plan adapter holds no rows, so switching back to a filled tab keeps
    	// its rows and page index without another request.
    	if (mPlanAdapter.getCount() == 0) {
    		inintSerachPamrams();
            loadData(0);
    	}
    }
    
    /**
     * 切换计划和拜访列表的显示状态
     */
    private void changeListVisible(){
    	if (mVisitType == 0) {
    		mPlanListView.setVisibility(View.VISIBLE);
    		mVisitListView.setVisibility(View.GONE);
    	}else{
    		mPlanListView.setVisibility(View.GONE);
    		mVisitListView.setVisibility(View.VISIBLE);
    	}
    }
    
    @OnClick(R.id.yibaifang_tab_id)
    public void yibaifangClick(View v) {
    	m_jihuazhong_tab_id.setSelected(false);
    	m_yibaifang_tab_id.setSelected(true);
    	mVisitType = 1;
    	changeListVisible();
    	if (mAdapter.getCount() == 0) {
    		inintSerachPamrams();
            loadData(0);
    	}
    }
    
    @OnItemClick(R.id.baifangjihua_list_id)
    public void jihuaxiangqing(AdapterView<?> parent, View view, final int position, long id){
    	Intent intent = new Intent(Constents.VISITINFOACTIVITY);
    	// The adapter item is taken at position - 1, so list position 1 maps to adapter item 0.
    	VisitsVO obj = (VisitsVO)mAdapter.getItem(position - 1);
    	intent.putExtra("ClientId", obj.getClientId());
    	// The visit's own id is passed only from the completed list; the plan list sends client
    	// name, address and next date instead.
    	intent.putExtra("VisitId", obj.getId());//主键一定要传递
    	intent.putExtra("ReadOnly", obj.getReadOnly() + "");
    	startActivityForResult(intent, RELOADDATATAG);
    }
    
    @OnItemClick(R.id.planjihua_list_id)
    public void planjihua_list_id(AdapterView<?> parent, View view, final int position, long id){
    	Intent intent = new Intent(Constents.VISITINFOACTIVITY);
    	VisitsVO obj = (VisitsVO)mPlanAdapter.getItem(position - 1);
    	intent.putExtra("ClientId", obj.getClientId());
    	intent.putExtra("nextDate", obj.getNextDate());
    	intent.putExtra("ClientName", obj.getClientName());
    	intent.putExtra("ClientAddress", obj.getClientAddress());
    	startActivityForResult(intent, RELOADDATATAG);//返回后需要一个刷新操作
    }
    
    /**
     * Used both as the request code for the detail screen and as the result code that triggers a
     * reload.
     */
    private final int RELOADDATATAG = 1010;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The result code, not the request code, is compared, so the list reloads only when the
    	// detail screen returns 1010.
    	if (resultCode == RELOADDATATAG) {
		onRefresh();
	}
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
    
    public void loadData(final int what) {
        // The type is captured now because the user may switch tabs before the response arrives;
        // arg1 carries it so the handler updates the list that asked, not the one showing.
        final int visitType = mVisitType;//回来的数据属于请求时的列表
        mRequestHandler = RequestUtil.getInstant(m_act.getApplicationContext()).requestOfPost(NetConfig.GETVISITRECORDLIST, mSerachParms, new RequestActionCallbackImpl() {
            @Override
            public void onSuccess(Object result) {
            	String res = (String) result;
            	Message msg = handler.obtainMessage();
				// what is 0 for a refresh and 1 for load-more; the handler uses it to choose
				// refreshData or setData.
				msg.what = what;
				msg.arg1 = visitType;
				msg.obj = res;
				handler.sendMessage(msg);
            }
            
            @Override
            public void onStart() {
                mWating = new LoadingWaiting(m_act, getString(R.string.loading));
                mWating.show();
            }
            
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
            
            @Override
            public void onFailure(Exception error, String msg) {
            	Log.e(TAG, "请求结果失败：" + msg, error);
            	// A failed load-more undoes the page increment made in onLoad, so the next attempt
            	// asks for the same page again. Example: plan page 1 becomes 2 in onLoad; on
            	// failure it returns to 1.
            	if (what == 1 && visitType == 0) {
            		mPlanPageIndex -= 1;
            	} else if (what == 1) {
            		mVisitedPageIndex -= 1;
            	}
            }
            
            @Override
            public void onCanceled() {
            	Log.e(TAG, "取消了本次请求");
            }
            
            @Override
            public void onCompletion(int result) {
                // Ends the refresh and load indicators on both lists whichever list made the
                // request, then closes the waiting dialog.
                if (mPlanListView != null) {
                	mPlanListView.onRefreshComplete();
                	mPlanListView.onLoadComplete();
				}
                
                if (mVisitListView != null) {
                	mVisitListView.onRefreshComplete();
                	mVisitListView.onLoadComplete();
				}
                
                closeActionWating();
            }
        });
    }
    
    @Override
    protected void closeActionWating() {
        super.closeActionWating();
        // mWating is null until the first request's onStart creates it.
        if (mWating != null) {
            mWating.dismiss();
        }
    }
    
    LoadingWaiting mWating;
    
    @Override
    public void onLoad() {
        // Runs on a new thread and waits one second before requesting, so loadData is called off
        // the main thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                    // The page index is raised before the parameters are built, so the request
                    // asks for the next page.
                    if (mVisitType == 0) {
                    	mPlanPageIndex += 1;
					}else{
						mVisitedPageIndex += 1;
					}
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
            public void run() {
                try {
                	// Only the visible list's page index is reset to 1; the other list keeps its
                	// position.
                	if (mVisitType == 0) {
                		mPlanPageIndex = 1;
					}else{
						mVisitedPageIndex = 1;
					}
                	
                    inintSerachPamrams();
                    Thread.sleep(1000);
                    loadData(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    @Override
    public void btnOneClick(String value) {
    	// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
    	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
    @Override
    public void btnTwoClick(String value) {
    	// The number is checked before opening the SMS composer; an invalid one shows an error
    	// dialog instead.
    	if (!CheckUtils.isMobileNO(value)) {
    		UIUtil.showMessageDialog(m_act, this.getLayoutInflater(), getString(R.string.phone_error),
                  Toast.LENGTH_LONG);
		} else {
          Uri smsToUri = Uri.parse("smsto:" + value);
          Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
          // Opens the composer with an empty message body.
          intent.putExtra("sms_body", "");
          startActivity(intent);
		}
    }
    
    @Override
    public void btnThreeClick(String value) {
    	
    }
    
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
	      public void handleMessage(android.os.Message msg) {
//	       获取传递的msg对象 取得数据
	    	  String res = (String) msg.obj;
	    	  List<VisitsVO> visitResult = null;
	    	  try {
	    		  // The response is a PackageVO wrapper whose values field holds the JSON array of
	    		  // visits.
	    		  PackageVO packageVO = JSON.parseObject(res, PackageVO.class);
	    		  visitResult = JSON.parseArray(packageVO.getValues(), VisitsVO.class);
	    	  } catch (Exception e) {
	    		  // On a parse error visitResult stays null, but the finally block still runs so
	    		  // the list's indicator ends and its result size becomes 0.
	    		  Log.e(TAG, "解析出错", e);
	    	  } finally {
	    		  switch (msg.what) {
	    		  //下拉刷新操作
	    		  case 0:
	    			  // arg1 is the list type captured when the request was made, not the current
	    			  // tab.
	    			  if (msg.arg1 == 0) {
	    				  mPlanListView.onRefreshComplete();
	    				  mPlanAdapter.refreshData(visitResult);
	    				  break;
	    			  }
	    			  mVisitListView.onRefreshComplete();
	    			  mAdapter.refreshData(visitResult);
	    			  break;
	    			  //加载更多操作
	    		  case 1:
	    			  if (msg.arg1 == 0) {
	    				  // Load-more passes rows to setData, while a refresh uses refreshData.
	    				  mPlanAdapter.setData(visitResult);
	    				  mPlanListView.onLoadComplete();
	    				  break;
	    			  }
	    			  mAdapter.setData(visitResult);
	    			  mVisitListView.onLoadComplete();
	    			  break;
	    			  
	    			  default:
	    				  break;
	    		  }
	    		  if (msg.arg1 == 0) {
	    			  // Reports how many rows this response returned, 0 when parsing failed or
	    			  // nothing came back.
	    			  mPlanListView.setResultSize(visitResult != null ? visitResult.size() : 0);
	    			  mPlanAdapter.notifyDataSetChanged();
	    		  }
	    		  else
	    		  {
	    			  mVisitListView.setResultSize(visitResult != null ? visitResult.size() : 0);
	    			  mAdapter.notifyDataSetChanged();
	    		  }
	    	  }
	      };
   };
   
   private void inintSerachPamrams(){
	    // Example: with mVisitType 1 and mVisitedPageIndex 3 the map holds VisitStatus "1" and
	    // pageIndex "3", plus the stored user id.
	    mSerachParms = new HashMap<>();
	    mSerachParms.put("userId", Preferences.Get(m_act, Constents.USERID));
	    mSerachParms.put("VisitStatus", String.valueOf(mVisitType));
	    if (mVisitType == 0) {
	    	mSerachParms.put("pageIndex", String.valueOf(mPlanPageIndex));
		}else{
			mSerachParms.put("pageIndex", String.valueOf(mVisitedPageIndex));
		}
   }
}
