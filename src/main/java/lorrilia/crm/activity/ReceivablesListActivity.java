/*
 * Shows a paged list of receivables from a POST request, filtered by the customer name typed in
 * the search box. inintSerachPamrams rebuilds the shared request map from mPageIndex and
 * serachCustomerName, so both must be set before it runs. loadData posts whatever map is current
 * and hands the raw response string to the handler, tagged 0 or 1. The handler parses the rows and
 * passes them to the adapter's refreshData for 0 or setData for 1. Tapping a row opens a details
 * screen with four of the row's values.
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
import lorrilia.crm.adapter.ReceivablesListAdapter;
import lorrilia.crm.customview.AutoListView;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.vo.PackageVO;
import lorrilia.crm.vo.ReceivableVO;

public class ReceivablesListActivity extends ParentActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener, BtnClickImpl {
	/**
	 * Sent as pageIndex; reset to 1 by refresh and by any search edit, and raised by one on each
	 * load-more.
	 */
	private int mPageIndex = 1;
	private ReceivablesListAdapter mAdapter;
	Map<String, String> mSerachParms;
	/**
	 * Null until the search box first changes, so the first request carries a null ClientName
	 * value.
	 */
	private String serachCustomerName;
	/**
	 * Created only when loadData is asked to show a wait dialog; dismissed in closeActionWating.
	 */
	LoadingWaiting mWating;

	@ViewInject(R.id.serach_input_id)
	private EditText mSerach_input_id;

	@ViewInject(R.id.the_title_txt_id)
	protected TextView mTitle;
	@ViewInject(R.id.the_title_left_btn)
	private ImageView mLeftBtn;
	@ViewInject(R.id.the_title_right_btn)
	private ImageView mRightBtn;

	@ViewInject(R.id.list_view_id)
	private AutoListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before ViewUtils.inject so the annotated view fields can be
		// found in it.
		setContentView(R.layout.receivables_record_layout);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inintView();

	}

	@Override
	protected void inintView() {
		super.inintView();
		if (mTitle != null) {
			mTitle.setText(R.string.receivables_record_txt);
		}
		mLeftBtn.setVisibility(View.VISIBLE);
		mAdapter = new ReceivablesListAdapter(m_act, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		inintSerachPamrams();
		loadData(0, true);
		mSerach_input_id.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke goes back to page 1, takes the box's full text as the filter and
				// reloads with tag 0 and no dialog.
				inintSerach();
				serachCustomerName = s.toString();
				inintSerachPamrams();
				loadData(0, false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@OnClick(R.id.the_title_left_btn)
	public void leftBtnClick(View v) {
		finish();

	}

	@OnClick(R.id.the_title_right_btn)
	public void rightBtnClick(View v) {
		// onActivityResult refreshes only when the started screen returns result code 1001.
		Intent intent = new Intent(Constents.CUSTOMERUPDATEACTIVITY);
		startActivityForResult(intent, 1001);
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
	 * msgwhat picks how the handler merges the page (0 or 1), and showWait decides whether onStart
	 * opens a dialog; the response is not parsed here.
	 */
	public void loadData(int msgwhat, boolean showWait) {

		mRequestHandler = RequestUtil.getInstant(m_act.getApplicationContext())
				.requestOfPost(NetConfig.GETRECEIVABLELIST, mSerachParms,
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
								// Ends both the pull-refresh and load-more indicators, whichever
								// one started this request.
								if (mListView != null) {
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
		if (mWating != null) {
			mWating.dismiss();
		}
	}

	// msg.what: 0 = refresh, 1 = load more
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			String res = (String) msg.obj;
			List<ReceivableVO> mResultData = null;
			try {
				PackageVO vo = JSON.parseObject(res, PackageVO.class);
				mResultData = JSON.parseArray(vo.getValues(),
						ReceivableVO.class);
			} catch (Exception e) {
				Log.e(TAG, "解析出错", e);
			} finally {

				switch (msg.what) {
				case 0:
					mAdapter.refreshData(mResultData);
					break;
				case 1:
					mAdapter.setData(mResultData);
					break;
				default:
					break;
				}
				// Reports the row count of this page, for example 10 when values held ten entries,
				// or 0 after a parse failure.
				mListView.setResultSize(mResultData != null ? mResultData
						.size() : 0);
				mAdapter.notifyDataSetChanged();

			}
		};
	};

	@Override
	public void onLoad() {
		// After a one-second wait on a worker thread, the page index moves on (1 becomes 2) and
		// the next page is requested with tag 1.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1 * 1000);
					mPageIndex += 1;
					inintSerachPamrams();
					loadData(1, false);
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
					// The page is reset before the map is rebuilt, so the request asks for page 1
					// and shows the wait dialog.
					mPageIndex = 1;
					inintSerachPamrams();
					Thread.sleep(1 * 1000);
					loadData(0, true);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@OnItemClick(R.id.list_view_id)
	public void customerListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(Constents.RECEIVABLESINFOACTIVITY);
		// Adapter items are read one position back: list position 1 maps to item 0.
		ReceivableVO obj = (ReceivableVO) mAdapter.getItem(position - 1);
		intent.putExtra("ClientName", obj.getClientName());
		intent.putExtra("yingShou", obj.getAccountsReceivable());
		intent.putExtra("yingShouYuE", obj.getCurrentAccountsReceivable());
		intent.putExtra("CompanyId", obj.getCompanyId());
		startActivity(intent);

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
		// The page number is sent as text, for example "2".
		mSerachParms.put("pageIndex", String.valueOf(mPageIndex));
		mSerachParms.put("ClientName", serachCustomerName);
	}

	private void inintSerach() {
		// Callers set the name again and rebuild the map right after this.
		mPageIndex = 1;
		serachCustomerName = "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This checks the result code, not the request code.
		if (resultCode == 1001) {
			onRefresh();
		}
	};

}
