/*
 * Lists the projects in the package passed through the "PackageListVO" Intent extra and shows
 * their summed price on the total button. inintView reads that package, disables load-more, and if
 * a package is present posts its PackageId to GETCOMLIST. The handler parses the response into
 * ProjectInfoVO rows, updates the adapter and recomputes the total. The right title button opens
 * SelectProjectView over the adapter's current rows, and a picked project is appended to the
 * adapter and added to the total. changeTotalMoney reads the adapter's data each time, so the
 * adapter is the single source for the list and the sum.
 */
package lorrilia.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.adapter.PackageProjectAdapter;
import lorrilia.crm.customview.AutoListView;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.customview.SelectProjectView;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.impl.SelectProjectClickImpl;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.vo.PackageListVO;
import lorrilia.crm.vo.PackageVO;
import lorrilia.crm.vo.ProjectInfoVO;

public class PackageInfoActivity extends ParentActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener, BtnClickImpl {
	@ViewInject(R.id.list_view_id)
	private AutoListView mListView;
	private PackageProjectAdapter mAdapter;
	@ViewInject(R.id.total_money_id)
	private Button mTotal_money_id;
	@ViewInject(R.id.the_title_left_btn)
	private ImageView mLeftBtn;
	@ViewInject(R.id.the_title_right_btn)
	private TextView mRightBtn;
	Map<String, String> mSerachParms;
	@ViewInject(R.id.the_title_txt_id)
	protected TextView mTitle;
	/**
	 * Null when the extra is absent. In that case no request is made and refresh ends at once,
	 * because inintSerachPamrams reads the package id from it.
	 */
	private PackageListVO mPackageListVO;
	LoadingWaiting mWating;

	String serachPackageName = "";
	private int mPageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and injection follows so that inintView can use
		// the bound views.
		setContentView(R.layout.cost_list_layout_textview);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inintView();
	}

	@Override
	protected void inintView() {
		super.inintView();
		mPackageListVO = (PackageListVO) this.getIntent().getSerializableExtra(
				"PackageListVO");
		mTotal_money_id.setVisibility(View.VISIBLE);
		if (mTitle != null) {
			mTitle.setText(R.string.package_price_list);
		}
		mRightBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText("加项");

		mAdapter = new PackageProjectAdapter(m_act, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		// With load-more disabled, the whole package is fetched by one request and replaced on
		// refresh.
		mListView.setLoadEnable(false);
		if (mPackageListVO != null) {
			inintSerachPamrams();
			loadData(0, true);
		}

	}

	private void inintSerach() {
		mPageIndex = 1;
		serachPackageName = "";
	}

	@OnClick(R.id.the_title_left_btn)
	public void leftBtnClick(View view) {
		finish();
	}

	@OnClick(R.id.the_title_right_btn)
	public void rightBtnClick(View view) {
		// The selector gets the adapter's current rows and an empty string; a choice comes back
		// through selectPorject.
		SelectProjectView selectView = new SelectProjectView(m_act, selectPorject,mAdapter.getData(),"");
		selectView.show();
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
	 * The picked value is cast to ProjectInfoVO and appended locally without a server call. The
	 * total is recomputed at once, so the button includes the new item.
	 */
	SelectProjectClickImpl selectPorject = new SelectProjectClickImpl() {

		@Override
		public void projectSelectClick(Object value) {
			ProjectInfoVO obj = (ProjectInfoVO) value;
			mAdapter.addData(obj);
			changeTotalMoney();
		}
	};

	/**
	 * showWait decides whether onStart shows a loading dialog: the first load and refresh pass
	 * true, and load-more passes false.
	 */
	public void loadData(final int msgwhat, final boolean showWait) {

		// RequestUtil gets the application context here, while the message screen passes the
		// activity.
		mRequestHandler = RequestUtil
				.getInstant(m_act.getApplicationContext())
				.requestOfPost(NetConfig.GETCOMLIST,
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
		if (mWating != null)
			mWating.dismiss();
	}

	@Override
	public void onLoad() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					mPageIndex++;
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
		// Without a package there are no parameters to build, so the refresh indicator is stopped
		// straight away.
		if (mPackageListVO == null) {
			mListView.onRefreshComplete();
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					inintSerachPamrams();
					Thread.sleep(1000);
					loadData(0, true);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Parse errors are logged and mResultData stays null. Because the update sits in finally, the
	 * switch, the result size, the redraw and the total recompute run even after a failed parse.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String res = (String) msg.obj;
			List<ProjectInfoVO> mResultData = null;
			try {
				PackageVO pkg = JSON.parseObject(res, PackageVO.class);
				mResultData = JSON.parseArray(pkg.getValues(),
						ProjectInfoVO.class);
			} catch (Exception e) {
				Log.e(TAG, "解析出错", e);
			} finally {
				switch (msg.what) {
				case 0:
					if (mResultData != null) {// 解析失败时保留已显示的项目
						mAdapter.refreshData(mResultData);
					}
					break;
				case 1:
					// Load-more responses go to setData even when mResultData is null.
					mAdapter.setData(mResultData);
					break;

				default:
					break;
				}
				// A failed parse reports 0 rows to the list.
				mListView.setResultSize(mResultData != null ? mResultData.size()
						: 0);// 为了判断是否还有下一页
				mAdapter.notifyDataSetChanged();
				changeTotalMoney();
			}
		};
	};

	@Override
	public void btnOneClick(String value) {
	}

	/**
	 * The value is ignored; this only recomputes the total from the adapter's current rows.
	 */
	@Override
	public void btnTwoClick(String value) {
		changeTotalMoney();
	}

	@Override
	public void btnThreeClick(String value) {
	}

	private void inintSerachPamrams() {
		mSerachParms = new HashMap<String, String>();
		// Only PackageId is sent, so mPageIndex never reaches the request.
		mSerachParms.put("PackageId", mPackageListVO.getPackageId());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1001 from a started activity reloads the package's projects through
		// onRefresh.
		if (resultCode == 1001) {
			onRefresh();
		}
	}

	/**
	 * Sums Double.valueOf of each row's getComMoney, with 0 for a null list, and shows it to two
	 * decimals. For example, rows 120.5 and 80 show "总金额：200.50 元".
	 */
	private void changeTotalMoney() {
		List<ProjectInfoVO> list = mAdapter.getData();
		double total = 0.00;
		if (list != null) {
			for (ProjectInfoVO obj : list) {
				total = total + Double.valueOf(obj.getComMoney());
			}
		}
		mTotal_money_id.setText("总金额：" + String.format("%.2f", total) + " 元");
	}

}
