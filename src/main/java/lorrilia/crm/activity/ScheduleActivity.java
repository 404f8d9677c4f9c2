/*
 * Shows a booking calendar for one center tab and fills each day with booking counts from the
 * server, cached per tab and selected date. Picking a date (changeed) or switching tab
 * (onTabChanged) updates currentTime or currentTag and calls loadData(). That either reapplies a
 * cached day map or sends a POST. The request's onSuccess passes the raw response and the key from
 * request time to handler. handler parses the response, stores the day map under that key, and
 * refreshes the grid only if the key still matches the current selection.
 */
package lorrilia.crm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dcs.test.Activity.CalendarGridViewAdapter;
import com.dcs.test.Activity.CalendarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.customview.TabAppointmentRecord;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.vo.PackageVO;
import lorrilia.crm.vo.ScheduldVO;

/**
 * 预约日历
 */

public class ScheduleActivity extends ParentActivity implements CalendarView.OnSelectChanged, TabAppointmentRecord.OnPackageTabChangedListener {

  @ViewInject(R.id.the_title_txt_id) protected TextView mTitle;
  @ViewInject(R.id.the_title_left_btn) private ImageView mLeftBtn;
  @ViewInject(R.id.the_title_right_btn) private ImageView mRightBtn;
  @ViewInject(R.id.the_select_tab) private TabAppointmentRecord mthe_select_tab;

  /**
   * Loading dialog created in the request's onStart and dismissed by closeActionWating when the
   * request completes.
   */
  LoadingWaiting mWating;
  
  /**
   * Day list from the most recent successful parse.
   */
  List<ScheduldVO> result;

  CalendarGridViewAdapter mCalendarGridViewAdapter;
  
  /**
   * Message code for calendar loads; loadData(int) sets it as msg.what and handleMessage switches
   * on it.
   */
  private final int LOADDATA = 0;
  /**
   * 传入参数
   */
  Map<String, String> mSerachParms = new HashMap<String,String>();
  
  /**
   * The Handler is built while the activity is constructed, so its messages are handled on the UI
   * thread, where the adapter may be touched.
   */
  private Handler handler = new Handler(){
	  
	  /**
	   * 处理请求结果
	   */
	  @Override
	public void handleMessage(Message msg) {
		 String res = (String) msg.obj;
		 PackageVO r = null;
		 try {
				// If parsing throws, r stays null and the finally block shows the retry dialog.
				r = JSON.parseObject(res, PackageVO.class);
				
			} catch (Exception e) {
				Log.e(TAG, "解析出错", e);
			} finally{
				switch (msg.what) {
				case LOADDATA:
					if(r != null && Constents.REQUESTSUCCESS.equals(r.getResult())){
						result = JSON.parseArray(r.getValues(), ScheduldVO.class);
						Map<String, String> values = new HashMap<String, String>();
						for(ScheduldVO day : result){
							// Each day's label is getPeopleNum(), followed by "/" and getIsFull()
							// only when that is non-empty; labels are keyed by date.
							StringBuffer sb = new StringBuffer(day.getPeopleNum());
							if(!TextUtils.isEmpty(day.getIsFull()))
								sb.append("/"+day.getIsFull());
							values.put(day.getDate(), sb.toString());
						}
						
						// Cached under the key captured when the request was sent, not the current
						// selection.
						datas.put(msg.getData().getString("key"), values);
						// If the user switched tab or date while the request was in flight, the
						// data is cached but not shown. For example, a reply for tab "A" arriving
						// after tab "B" was chosen is stored only.
						if ((currentTag+currentTime).equals(msg.getData().getString("key"))) {
							mCalendarGridViewAdapter.setValus(values); 
							mCalendarGridViewAdapter.notifyDataSetChanged();						
						}
					}else {
						// Shown for any non-success result and for a response that could not be
						// parsed.
						UIUtil.showMessageDialog(m_act, getLayoutInflater(), "未读取到本月预约情况，请重试！", Toast.LENGTH_LONG);
					}
					break;

				default:
					break;
				}
			}

	}; 

  };
  
  public ScheduleActivity() {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	// The layout is set before ViewUtils.inject so the @ViewInject fields can be found; inintView
	// then uses them.
	setContentView(R.layout.schedule_layout);
    super.onCreate(savedInstanceState);
    ViewUtils.inject(this);
    inintView();
    CalendarView  calendarView = (CalendarView)findViewById(R.id.the_rili);
    // changeed is the only place mCalendarGridViewAdapter is assigned, so refreshing the grid
    // relies on this listener.
    calendarView.setSelectChanged(this);
    calendarView.inin(this);
  }
  /**
   * 预约日期
   */
  String currentTime="";
  
  /**
   * Default tab id; onTabChanged ignores a reselect of the current id.
   */
  String currentTag = "A";
  
  
  
  /**
   * Overwrites both entries in the shared map, so each request carries the latest tab and date.
   */
  private void inintSerachPamrams() {
	  mSerachParms.put("ExamCenter", currentTag);
	  mSerachParms.put("SelectDate", currentTime);
	 
  }

  @Override
  protected void inintView() {
    super.inintView();
    mLeftBtn.setVisibility(View.VISIBLE);
    mTitle.setText(getString(R.string.schedule_txt)); 
    mthe_select_tab.setOnTabChangedListener(this);
    
  }

  @OnClick(R.id.the_title_left_btn) public void back(View v) {
    finish();
  }


  @Override
  protected void onDestroy() {
	  // Drops all cached day maps with the activity.
	  datas.clear();
    super.onDestroy();
  }

  /**
   * The key is captured before the request so a late reply is filed under the selection it was
   * asked for.
   */
  public void loadData(final int msgwhat) {
	  final String key = currentTag + currentTime;// 回来的数据属于请求时的中心和月份
	  mRequestHandler = RequestUtil
				.getInstant(m_act.getApplicationContext()).
				requestOfPost(NetConfig.GETRESERVATIONSCHEDULECALENDAR_LIST, mSerachParms, new RequestActionCallbackImpl() {

					@Override
					public void onSuccess(Object result) {
						String res = (String)result;
						// Forwards the response to handler, so parsing and grid updates happen in
						// handleMessage.
						Message msg = handler.obtainMessage();
						msg.what = msgwhat;
						msg.obj = res;
						msg.getData().putString("key", key);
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
						Log.e(TAG, "请求结果失败："+ msg, error);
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
	if(mWating!=null)
		mWating.dismiss();
	}

@Override
  public void changeed(CalendarGridViewAdapter adapter, String selectDates) {
	  currentTime = selectDates;
	  mCalendarGridViewAdapter = adapter;
	  loadData();
  }
  
  /**
   * Cache: key is tab id plus selected date string; value maps each date to its label.
   */
  Map<String, Map<String, String>> datas = new HashMap<String, Map<String, String>>();
@Override
public void onTabChanged(String tabId) {
	// Reselecting the same tab neither reloads nor refreshes.
	if(!currentTag.equals(tabId)){
		currentTag = tabId;
		loadData();
	}
}

/**
 * A cache hit refreshes the grid without a request; a miss fills the parameters and requests with
 * LOADDATA.
 */
private void loadData() {
	if(datas.containsKey(currentTag+currentTime)){
		mCalendarGridViewAdapter.setValus(datas.get(currentTag+currentTime)); 
		mCalendarGridViewAdapter.notifyDataSetChanged();	
	}else{
		inintSerachPamrams();
		 loadData(LOADDATA);
	}
}
  
}
