/*
 * A dialog that lists projects fetched from the server one page at a time. The user can search by
 * name, and projects already in the caller's selected list are hidden. Each change to the search
 * text resets to page 1 and requests a refresh. Pull-to-refresh and load-more run on worker
 * threads that wait one second before sending a request. Each response goes to a Handler as a
 * message whose what says refresh or load-more, and is then parsed, filtered and pushed into the
 * adapter. mPageIndex and mSerachParms are shared by all these paths, and the parameters are
 * rebuilt before each loadData call.
 */
package lorrilia.crm.customview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.adapter.SelectProjectAdapter;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.impl.SelectProjectClickImpl;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.vo.ContactsVO;
import lorrilia.crm.vo.PackageVO;
import lorrilia.crm.vo.ProjectInfoVO;

public class SelectProjectView extends Dialog implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	private Activity mContext;
	private List<ProjectInfoVO> mSelectedData;
	/**
	 * Sent as msg.what so the handler can choose between the adapter's refreshData and setData for
	 * the parsed page.
	 */
	private final int REFRESH = 0;
	private final int LOADMORE = 1;
	AutoListView mListView;
	private ImageView mClose_btn_id;
	private EditText mSerach_input_id;
	private SelectProjectAdapter mAdapter;
	private SelectProjectClickImpl mBtnClickImpl;
	private ContactsVO mContactsVO;
	String serachProjectName = "";
	String ComSex = "";

	/**
	 * Sent as PageIndex. It is reset to 1 by a search or a refresh and raised by one on each
	 * load-more.
	 */
	private int mPageIndex = 1;
	/**
	 * A snapshot made by inintSerachPamrams. Changing mPageIndex or serachProjectName has no
	 * effect on the next request until this map is rebuilt.
	 */
	Map<String, String> mSerachParms;
	private LoadingWaiting mWating;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public SelectProjectView(Activity context,
			SelectProjectClickImpl btnClickImpl,
			List<ProjectInfoVO> selectedDatas, String comSex) {
		super(context, R.style.no_bg_dialog);
		this.mContext = context;
		mSelectedData = selectedDatas;
		this.mBtnClickImpl = btnClickImpl;
		// "男" maps to "1", "女" to "2", and any other value, including null, maps to "0".
		if ("男".equals(comSex)) {
			ComSex = "1";
		} else if ("女".equals(comSex)) {
			ComSex = "2";
		} else {
			ComSex = "0";
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.select_project_layout);
		// 设置窗口的大小
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);

		this.getWindow().setGravity(Gravity.CENTER);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）

		WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
		// For example, a 1080x1920 screen gives a dialog of 918x1248 pixels.
		p.width = (int) (width * 0.85); // 宽度为屏幕的85%
		p.height = (int) (height * 0.65); // 高度为屏幕的65%

		this.setCanceledOnTouchOutside(true);

		this.getWindow().setAttributes(p); // 设置生效

		inintView();

	}

	private void inintView() {
		mSerach_input_id = (EditText) findViewById(R.id.serach_input_id);
		mAdapter = new SelectProjectAdapter(mContext, mBtnClickImpl);
		mListView = (AutoListView) findViewById(R.id.list_view_id);
		mListView.setResultSize(0);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);

		mSerach_input_id.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// inintSerach clears the name, which the next line sets again, so its lasting
				// effect is the page reset to 1. Every keystroke sends a fresh page-1 request.
				inintSerach();
				serachProjectName = s.toString();
				inintSerachPamrams();
				loadData(REFRESH);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		findViewById(R.id.sure_id).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectProjectView.this.dismiss();
					}
				});
	}

	private void inintSerach() {
		mPageIndex = 1;
		serachProjectName = "";

	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	private void inintSerachPamrams() {
		mSerachParms = new HashMap<String, String>();
		mSerachParms.put("ComName", serachProjectName);
		mSerachParms.put("PageIndex", mPageIndex + "");

	}

	public void loadData(final int msgwhat) {
		// A successful response is handed to the handler tagged with msgwhat. onCompletion ends
		// both the refresh and the load indicators whichever one started.
		RequestUtil.getInstant(mContext).requestOfPost(
				NetConfig.GETCOM_ALLLIST, mSerachParms, new RequestActionCallbackImpl() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(Object result) {
						String res = (String) result;
						Message msg = handler.obtainMessage();
						msg.what = msgwhat;
						msg.obj = res;
						handler.sendMessage(msg);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onFailure(Exception error, String msg) {

					}

					@Override
					public void onCanceled() {
						Log.e("TAG", "取消了本次请求");
					}

					@Override
					public void onCompletion(int result) {
						mListView.onRefreshComplete();
						mListView.onLoadComplete();
						closeActionWating();
					}
				});

	}

	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs the dialog.
	 * Adapter updates from network callbacks are routed through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			List<ProjectInfoVO> mResultData = null;
			try {
				String res = (String) msg.obj;
				PackageVO pkg = JSON.parseObject(res, PackageVO.class);
				mResultData = JSON.parseArray(pkg.getValues(),
						ProjectInfoVO.class);
				// If parseArray throws, mResultData stays null. If only checkSelected throws, the
				// unfiltered list is passed on.
				mResultData = checkSelected(mResultData);
			} catch (Exception e) {
				Log.e("TAG", "解析出错", e);
			} finally {
				// Runs even after a parse error, so the list view's indicators and the adapter are
				// still updated.
				switch (msg.what) {
				case REFRESH:
					mAdapter.refreshData(mResultData);
					break;
				case LOADMORE:
					mAdapter.setData(mResultData);
					break;
				default:
					break;
				}
				// A null result counts as zero items.
				mListView.setResultSize(mResultData == null ? 0 : mResultData
						.size());
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	private void closeActionWating() {
		if (mWating != null) {
			mWating.dismiss();
		}
	}

	@Override
	public void onLoad() {
		// After page 1 has loaded, the next call waits one second and then sends PageIndex 2.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					mPageIndex = mPageIndex + 1;

					inintSerachPamrams();
					loadData(LOADMORE);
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
					// The page is reset and the parameters rebuilt before the one-second wait, so
					// the request uses page 1.
					mPageIndex = 1;
					inintSerachPamrams();
					Thread.sleep(1000);
					loadData(REFRESH);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	// 过滤掉已选中的项目
	private List<ProjectInfoVO> checkSelected(List<ProjectInfoVO> resultData) {
		// Keeps results whose getComId matches no selected project, in the original order. For
		// example, results A,B,C with B selected give A,C. A null resultData throws, and that is
		// caught by the handler.
		boolean has;
		List<ProjectInfoVO> result = new ArrayList<ProjectInfoVO>();
		for (ProjectInfoVO obj : resultData) {
			has = false;

			for (ProjectInfoVO selected : mSelectedData) {
				if (obj.getComId().equals(selected.getComId())) {
					has = true;
				}
			}

			if (!has) {
				result.add(obj);
			}

		}
		return result;
	}
}
