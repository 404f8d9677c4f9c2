/*
 * Shows one client's examination records in a pull-to-refresh, paged list, filtered by a name
 * typed into a search box and by a group picked from a dialog. On start it reads the client record
 * and date range from the launching intent and requests the group list. When that list arrives,
 * the first group is selected automatically, and that selection makes the first record request.
 * Every request goes through loadData, whose success callback posts the raw response to handler,
 * tagged with the request type and with whether the page replaces or extends the list. The shared
 * pageIndex, mSearchName and GroupId feed the parameters of each record request.
 */
package lorrilia.crm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.adapter.ExamiationInfoRecordAdapter;
import lorrilia.crm.customview.AutoListView;
import lorrilia.crm.customview.ShowSelecterDialog;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.vo.ExaminationInfoVO;
import lorrilia.crm.vo.ExaminationPeopleVO;
import lorrilia.crm.vo.ExaminationVO;
import lorrilia.crm.vo.PackageVO;

public class ExaminationInfoActivity extends ParentActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener, BtnClickImpl {
	@ViewInject(R.id.the_title_left_btn)
	private ImageView mLeftBtn;
	@ViewInject(R.id.the_title_txt_id)
	protected TextView mTitle;
	@ViewInject(R.id.list_view_id)
	private AutoListView mListView;
	@ViewInject(R.id.name)
	private TextView mName;
	@ViewInject(R.id.customer_name_id)
	private EditText mCustomer_name_id;
	@ViewInject(R.id.group_select_id)
	private TextView mGroup_select_id;

	private ExamiationInfoRecordAdapter mAdapter;

	private String mSearchName = "";

	/**
	 * 1-based page number sent with each request. A refresh, a text change or a group pick resets
	 * it to 1, and each load-more adds one, so two load-mores after a refresh send 2 and then 3.
	 */
	private int pageIndex = 1;

	private String ClientId;
	private String ProjectId;

	private ExaminationVO mExaminationVO;
	private String mBeginDate;
	private String mEndDate;

	/**
	 * Request-type tags carried in Message.arg1, so handler can tell a page of records from the
	 * group list.
	 */
	private final int LOADDATA = 1;
	private final int GETGROUP = 2;
	private String Appid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examinationinfo_layout);
		ViewUtils.inject(this);
		inintView();
	}

	protected void inintView() {
		super.inintView();
		mLeftBtn.setVisibility(View.VISIBLE);
		mTitle.setText(R.string.examinationinfo_txt);
		// Expects the intent to carry an ExaminationVO extra under "ExaminationVO". Its client
		// name heads the screen and its company id scopes the group request.
		Bundle bundle = getIntent().getExtras();
		mExaminationVO = (ExaminationVO) bundle.getSerializable("ExaminationVO");
		mBeginDate = getIntent().getStringExtra("BeginDate");
		mEndDate = getIntent().getStringExtra("EndDate");
		mName.setText(mExaminationVO.getClientName());
		mAdapter = new ExamiationInfoRecordAdapter(m_act);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		// Each keystroke resets to page 1 and issues a new record request with the current text
		// and group.
		mCustomer_name_id.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mSearchName = s.toString();
				pageIndex = 1;
				loadListData();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Fetches the group list first; on start, record loading waits until handler selects the
		// first returned group.
		loadData(0,
				GETGROUP,
				NetConfig.GETSINGLECLIENTEXAMDATALIST,
				inintSerachPamrams());

	}

	@OnClick(R.id.group_select_id)
	public void selectGroup(View v) {
		ShowSelecterDialog select = new ShowSelecterDialog(m_act, this,
				selectGroups, "选择分组");
		select.show();
	}

	@OnClick(R.id.the_title_left_btn)
	public void leftBtnClick(View v) {
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	private Map<String, String> inintSerachPamrams() {
		Map<String, String> mParms = new HashMap<String, String>();
		mParms.put("pageIndex", String.valueOf(pageIndex));
		mParms.put("CompanyId",mExaminationVO.getCompanyId());
		mParms.put("BeginDate",mBeginDate);
		mParms.put("EndDate",mEndDate);
		return mParms;
	}

	/**
	 * Id of the chosen group, empty until btnOneClick matches a group name.
	 */
	String GroupId = "";
	private Map<String, String> ininParms() {
		Map<String, String> mParms = new HashMap<String, String>();
		mParms.put("pageIndex", String.valueOf(pageIndex));
		mParms.put("Name", mSearchName);
		mParms.put("BeginDate", mBeginDate);
		mParms.put("EndDate", mEndDate);
		mParms.put("GroupId", GroupId);
		return mParms;
	}

	protected void onResume() {
		super.onResume();
		// mRequestHandler, inherited from the parent activity, holds only the latest request
		// because loadData overwrites it; a request left waiting is resumed here.
		if (mRequestHandler != null
				&& mRequestHandler.getState() == HttpHandler.State.WAITING) {
			mRequestHandler.resume();
		}
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * @param msgwhat
	 *            :0 表示下拉刷新，1 表示上拉加载更多
	 * @param requestType
	 *            :标示请求返回的数据类型（LOADDATA 或 GETGROUP）
	 * @param requestURL
	 * @param mParms
	 */
	public void loadData(final int msgwhat, final int requestType,
			String requestURL, Map<String, String> mParms) {

		mRequestHandler = RequestUtil.getInstant(m_act.getApplicationContext())
				.requestOfPost(requestURL, mParms,
						new RequestActionCallbackImpl() {
							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(Object result) {
								String res = (String) result;
								// Posting to handler, which is created with the activity on the
								// main thread, moves parsing and adapter updates onto that thread.
								// what carries refresh (0) or load-more (1), and arg1 carries the
								// request type.
								Message msg = handler.obtainMessage();
								msg.what = msgwhat;
								msg.arg1 = requestType;
								msg.obj = res;
								handler.sendMessage(msg);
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
								// Stops both list indicators and the waiting indicator when the
								// request reports completion.
								mListView.onRefreshComplete();
								mListView.onLoadComplete();
								closeActionWating();
							}
						});
	}

	List<ExaminationInfoVO> groups;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String res = (String) msg.obj;
			PackageVO r = null;
			try {
				r = JSON.parseObject(res, PackageVO.class);
			} catch (Exception e) {
				Log.e(TAG, "解析出错", e);
			} finally {
				// The finally block also runs after a parse failure, but r stays null then, so
				// neither branch runs.
				if (msg.arg1 == LOADDATA && r != null) {
					List<ExaminationPeopleVO> mResultData = JSON.parseArray(
							r.getValues(), ExaminationPeopleVO.class);
					// 0 passes the page to refreshData and 1 to setData, matching the msgwhat
					// given to loadData.
					switch (msg.what) {
					case 0:
						mListView.onRefreshComplete();
						mAdapter.refreshData(mResultData);
						break;
					case 1:
						mAdapter.setData(mResultData);
						mListView.onLoadComplete();
						break;
					}
					mAdapter.notifyDataSetChanged();
					// Reports the page size to the list; a null page counts as 0.
					mListView.setResultSize(mResultData == null ? 0
							: mResultData.size());
					mListView.onRefreshComplete();
					mListView.onLoadComplete();
				} else if (msg.arg1 == GETGROUP && r != null) {
					groups = JSON.parseArray(r.getValues(),
							ExaminationInfoVO.class);
					// Names are appended in response order, so index i in selectGroups matches
					// groups; a repeated group response appends them again.
					for (ExaminationInfoVO obj:groups) {
						selectGroups.add(obj.getName());
					}
					if (selectGroups.size()>0) {
						// Selecting the first group sets GroupId and starts the first record load.
						btnOneClick(selectGroups.get(0));
					}
				}
			}
		}
	};
	List<String> selectGroups = new ArrayList<String>();

	@Override
	public void onLoad() {
		// Runs off the main thread and waits one second before advancing the page and requesting
		// it with msgwhat 1.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					pageIndex += 1;
					loadData(1, LOADDATA,
							NetConfig.GETONEEXAMDATALIST,
							ininParms());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		// Same one-second delay, but it restarts at page 1 with msgwhat 0, so the adapter's data
		// goes through refreshData.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					pageIndex = 1;
					loadData(0, LOADDATA,
							NetConfig.GETONEEXAMDATALIST,
							ininParms());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void btnOneClick(String value) {
			mGroup_select_id.setText(value);
			// Takes the id of the first group whose name matches; if none matches, GroupId keeps
			// its previous value.
			for (ExaminationInfoVO obj : groups) {
				if (obj.getName().equals(value)) {
					GroupId = obj.getId();
					break;
				}
			}
			pageIndex = 1;
			loadListData();

	}

	/**
	 * Always requests with msgwhat 0, so the result goes through refreshData; callers reset
	 * pageIndex to 1 first.
	 */
	private void loadListData() {
	
		loadData(0,  LOADDATA,
				NetConfig.GETONEEXAMDATALIST,
				ininParms());
	}

	/**
	 * Only btnOneClick reacts to the dialog; this method and btnThreeClick do nothing.
	 */
	@Override
	public void btnTwoClick(String value) {
		
	}

	@Override
	public void btnThreeClick(String value) {
		
	}
}
