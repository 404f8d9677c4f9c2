/*
 * Shows two paged lists of exam reservations, one pending and one reviewed, with tabs that switch
 * between them and a title bar that opens the schedule and add screens. Each fetch follows the
 * same path: inintSerachPamrams builds the user id and page parameters, loadData posts them to the
 * URL in requestURL, and the callback hands the raw reply to handler on the main thread. The
 * handler parses the reply and routes it to one list by message fields. mAppStatus, the two page
 * counters, requestURL and mSerachParms are shared by all of these steps. Parameters must be
 * rebuilt before each loadData call so PageIndex matches the current counter.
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
import lorrilia.crm.adapter.AppointmentListAdapter;
import lorrilia.crm.adapter.AppointmentedListAdapter;
import lorrilia.crm.customview.AutoListView;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.CheckUtils;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.vo.ExamReservationVO;
import lorrilia.crm.vo.PackageVO;

public class AppointmentListActivity extends ParentActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener, BtnClickImpl {

	/**
	 * Pending list. The handler routes messages with arg1 == 0 here, and it is visible while
	 * mAppStatus equals daishenhe_txt.
	 */
	@ViewInject(R.id.planjihua_list_id)
	private AutoListView mPlanListView;
	/**
	 * Reviewed list. The handler routes messages with arg1 == 1 here.
	 */
	@ViewInject(R.id.baifangjihua_list_id)
	private AutoListView mVisitListView;

	private AppointmentListAdapter mPlanAdapter;
	private AppointmentedListAdapter mAdapter;

	/**
	 * Page counters start at 1. Refresh and a returned reload reset them to 1, and load-more
	 * increments the counter of the active tab only.
	 */
	private int mPlanPageIndex = 1;// 计划拜访分页
	private int mVisitedPageIndex = 1;// 已经拜访分页

	@ViewInject(R.id.the_title_right_btn)
	private ImageView mRightBtn;
	@ViewInject(R.id.the_title_left_btn)
	private ImageView mLeftBtn;
	@ViewInject(R.id.the_title_txt_id)
	private TextView mTheTitleTxt;

	private String mAppStatus;// 当前状态，待审核还是已拜访
	@ViewInject(R.id.jihuazhong_tab_id)
	private ImageView m_jihuazhong_tab_id;
	@ViewInject(R.id.yibaifang_tab_id)
	private ImageView m_yibaifang_tab_id;

	private String serachCustomerName;
	private String serachLables;
	private String serachStatus;

	Map<String, String> mSerachParms;

	LoadingWaiting mWating;

	/**
	 * Used as the request code for child screens, while onActivityResult compares the child's
	 * result code against this same value.
	 */
	private final int RELOADDATATAG = 1010;
	private String requestURL = NetConfig.GETAPPEXAMRESERVATIONRECORD_LIST;

	/**
	 * 重写Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj carries the raw JSON string. what selects refresh (0) or load-more (1), and
			// arg1 selects the pending (0) or reviewed (1) list.
			String res = (String) msg.obj;
			boolean resultFlag = false;
			List<ExamReservationVO> appointments = null;
			PackageVO packageVO = null;
			try {
				packageVO = JSON.parseObject(res, PackageVO.class);
				/**
				 * 解析返回列表信息
				 */
				appointments = JSON.parseArray(packageVO.getValues(),
						ExamReservationVO.class);
				if (appointments == null) {
					// Returning here still runs the finally block, but resultFlag stays false, so
					// no list or adapter is touched. A parse exception has the same effect.
					return;
				}
				resultFlag = true;
			} catch (Exception e) {
				Log.e(TAG, "解析出错", e);
			} finally {
				if (resultFlag) {
					switch (msg.what) {
					// Refresh passes the rows to refreshData after stopping the pull indicator.
					// For example, what 0 with arg1 1 refreshes the reviewed list.
					case 0:
						if (msg.arg1 == 0) {
							mPlanListView.onRefreshComplete();
							mPlanAdapter.refreshData(appointments);
						} else {
							mVisitListView.onRefreshComplete();
							mAdapter.refreshData(appointments);
						}
						break;
					// Load-more hands the rows to the adapter's setData, then ends the list's
					// loading footer.
					case 1:
						if (msg.arg1 == 0) {
							mPlanAdapter.setData(appointments);
							mPlanListView.onLoadComplete();
						} else {
							mAdapter.setData(appointments);
							mVisitListView.onLoadComplete();
						}
						break;
					default:
						break;
					}
					if (msg.arg1 == 0) {
						// resultFlag is always true at this point, so this passes the received row
						// count, for example 10, to the list.
						mPlanListView.setResultSize(resultFlag ? appointments.size()
								: 0);
						mPlanAdapter.notifyDataSetChanged();
					} else {
						mVisitListView.setResultSize(resultFlag ? appointments
								.size() : 0);
						mAdapter.notifyDataSetChanged();
					}
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so ParentActivity's onCreate already runs with
		// this layout in place.
		setContentView(R.layout.appointment_nrecord_layout);
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields and the click annotations. This must come before inintView,
		// which dereferences those views.
		ViewUtils.inject(this);
		inintView();
	}

	@Override
	protected void inintView() {
		super.inintView();
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setImageResource(R.drawable.schedule_btn_selector);
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setImageResource(R.drawable.add_btn_selector);
		// Starts on the pending tab. Every branch in this class tests mAppStatus against this same
		// string.
		mAppStatus = getString(R.string.daishenhe_txt);
		mTheTitleTxt.setText(getString(R.string.appointmentmanager));
		mAdapter = new AppointmentedListAdapter(m_act, this);
		mPlanAdapter = new AppointmentListAdapter(m_act, this);
		mPlanListView.setAdapter(mPlanAdapter);
		mPlanListView.setOnRefreshListener(this);
		mPlanListView.setOnLoadListener(this);

		mVisitListView.setAdapter(mAdapter);
		mVisitListView.setOnRefreshListener(this);
		mVisitListView.setOnLoadListener(this);
		inintSerachPamrams();
		// Builds page-1 parameters for the pending tab and issues the first fetch as a refresh.
		loadData(0);
	}

	@OnClick(R.id.the_title_right_btn)
	public void showInfo(View v) {
		Intent i = new Intent(Constents.SCHEDULEACTIVITY);
		startActivity(i);
	}

	@OnClick(R.id.the_title_left_btn)
	public void add(View v) {
		Intent i = new Intent(Constents.ADDAPPOINTMENTACTIVITY);
		startActivityForResult(i, RELOADDATATAG);
	}

	/**
	 * 待审核
	 */
	@OnClick(R.id.jihuazhong_tab_id)
	public void jihuazhongClick(View v) {
		m_jihuazhong_tab_id.setSelected(true);
		m_yibaifang_tab_id.setSelected(false);
		// The tab's tag supplies the status string. It must equal daishenhe_txt for the pending
		// branches to be taken.
		mAppStatus = (String) v.getTag();
		changeListVisible();
		requestURL=NetConfig.GETAPPEXAMRESERVATIONRECORD_LIST;
		// Fetches only when this list is still empty, so switching back to a tab keeps the pages
		// it already loaded.
		if (mPlanAdapter.getCount() == 0) {
			inintSerachPamrams();
			loadData(0);
		}
	}

	/**
	 * 已审核
	 */
	@OnClick(R.id.yibaifang_tab_id)
	public void yibaifangClick(View v) {
		m_jihuazhong_tab_id.setSelected(false);
		m_yibaifang_tab_id.setSelected(true);
		mAppStatus = (String) v.getTag();
		changeListVisible();
		requestURL=NetConfig.GETEXAMRESERVATIONRECORD_LIST;
		if (mAdapter.getCount() == 0) {
			inintSerachPamrams();
			loadData(0);
		}
	}

	/**
	 * 已审核详情
	 */
	@OnItemClick(R.id.baifangjihua_list_id)
	public void jihuaxiangqing(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(Constents.APPOINTMENTINFOACTIVITY);
		Bundle b = new Bundle();
		// The tapped position is offset by one, so a tap at position 1 reads adapter item 0.
		ExamReservationVO obj = (ExamReservationVO) mAdapter
				.getItem(position - 1);
		b.putSerializable("appinfo", obj);
		i.putExtras(b);
		startActivityForResult(i, RELOADDATATAG);
	}

	/**
	 * 待审核详情
	 */
	@OnItemClick(R.id.planjihua_list_id)
	public void planjihua_list_id(AdapterView<?> parent, View view,
			int position, long id) {
		// A pending record opens the add screen with the record attached, rather than the info
		// screen.
		Intent i = new Intent(Constents.ADDAPPOINTMENTACTIVITY);
		Bundle b = new Bundle();
		b.putSerializable("ExamReservationVO",
				(ExamReservationVO) mPlanAdapter.getItem(position - 1));
		i.putExtras(b);
		startActivityForResult(i, RELOADDATATAG);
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
	 * 加载数据
	 */
	public void loadData(final int msgwhat) {
		// Captured when the request is made, so the reply goes to the list that was active then,
		// even if the user has since switched tabs.
		final boolean pending = mAppStatus.equals(getString(R.string.daishenhe_txt));// 回来的数据属于请求时的列表
		mRequestHandler = RequestUtil.getInstant(m_act.getApplicationContext())
				.requestOfPost(requestURL, mSerachParms,
						new RequestActionCallbackImpl() {
							@Override
							public void onSuccess(Object result) {
								String res = (String) result;
								// The network callback only forwards the reply. All parsing and
								// view updates happen in handler, which belongs to the thread that
								// created this activity.
								Message msg = handler.obtainMessage();
								msg.what = msgwhat;
								msg.arg1 = pending ? 0 : 1;
								msg.obj = res;
								handler.sendMessage(msg);
							}

							@Override
							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onFailure(Exception error, String msg) {
								// Failures are only logged. onCompletion still stops the
								// indicators.
								Log.e(TAG, "请求结果失败：" + msg, error);
							}

							@Override
							public void onCanceled() {
								Log.e(TAG, "取消了本次请求");
							}

							@Override
							public void onCompletion(int result) {
								// Stops the refresh and load indicators on both lists, whichever
								// one made the request, and dismisses any waiting dialog.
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
		if (mWating != null) {
			mWating.dismiss();
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoad() {
		// Runs off the main thread and waits one second before asking for the next page. For
		// example, pending page 1 becomes 2 and PageIndex is sent as "2".
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					if (mAppStatus.equals(getString(R.string.daishenhe_txt))) {
						mPlanPageIndex++;
					} else {
						mVisitedPageIndex++;
					}
					inintSerachPamrams();
					// 加载更多数据
					loadData(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 数据刷新，重新从服务器下载下来
	 */
	@Override
	public void onRefresh() {
		// Resets only the active tab's counter to 1 and rebuilds the parameters before the delayed
		// refresh fetch.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (mAppStatus.equals(getString(R.string.daishenhe_txt))) {
						mPlanPageIndex = 1;// 刷新初始化分页
					} else {
						mVisitedPageIndex = 1;// 刷新初始化分页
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

	/**
	 * 拨打电话
	 */
	@Override
	public void btnOneClick(String value) {
		// Opens the dialer with the number filled in. FLAG_ACTIVITY_NEW_TASK starts the dialer in
		// its own task.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 短信
	 */
	@Override
	public void btnTwoClick(String value) {
		// Opens the SMS composer only when CheckUtils accepts the value as a mobile number.
		// Otherwise a message dialog is shown.
		if (CheckUtils.isMobileNO(value)) {
			Uri smsToUri = Uri.parse("smsto:" + value);
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", "");
			startActivity(intent);
		} else {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(),
					getString(R.string.phone_error),
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * 邮箱
	 */
	@Override
	public void btnThreeClick(String value) {
	}

	/**
	 * 初始化搜索参数
	 */
	private void inintSerachPamrams() {
		// A new map replaces the old one on each call, so no earlier page or user value carries
		// over.
		mSerachParms = new HashMap<String, String>();
		// UserId is read from stored preferences on every rebuild.
		mSerachParms.put("UserId", Preferences.Get(m_act, Constents.USERID));
		if (mAppStatus.equals(getString(R.string.daishenhe_txt))) {
			mSerachParms.put("PageIndex", String.valueOf(mPlanPageIndex));
		} else {
			mSerachParms.put("PageIndex", String.valueOf(mVisitedPageIndex));
		}
	}

	/**
	 * 改变列表的显示
	 */
	private void changeListVisible() {
		// Exactly one list is visible at a time, chosen by mAppStatus.
		if (mAppStatus.equals(getString(R.string.daishenhe_txt))) {
			mPlanListView.setVisibility(View.VISIBLE);
			mVisitListView.setVisibility(View.GONE);
		} else {
			mPlanListView.setVisibility(View.GONE);
			mVisitListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 重新加载数据
		 */
		if (resultCode == RELOADDATATAG) {
			if (mAppStatus.equals(getString(R.string.daishenhe_txt))) {
				mPlanPageIndex = 1;// 刷新初始化分页
			} else {
				mVisitedPageIndex = 1;// 刷新初始化分页
			}
			inintSerachPamrams();
			loadData(0);
		}
	}
}
