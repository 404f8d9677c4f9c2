/*
 * Shows a customer search popup near the top left of the screen, with a name box, a label selector
 * and a status selector. On creation it sizes its window, wires the name box and the clear button,
 * and then sends two GET requests. Their JSON replies come back through resultHandler, which
 * pre-checks entries named in the caller's comma-separated filters and fills the two selectors.
 * Name edits and selector changes are reported to the caller's BtnClickImpl, and the clear button
 * resets both selectors, the name and the caller's state through ClearSerac.
 */
package lorrilia.crm.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;

import java.util.Arrays;
import java.util.List;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.activity.CustomerListActivity;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.vo.ClientLablesVO;
import lorrilia.crm.vo.ClientStatusVO;

public class CustomerSerachDialog extends Dialog implements android.view.View.OnClickListener {
	Button askCancelBtn;
	Button askSureBtn;
	
	// message id for the label list response
	private final int GETTAG = 0;
	// message id for the status list response
	private final int GETSTATE = 1;

	private ListView tag_list_id;
	private ListView state_list_id;
	private Context mContext;
	private BtnClickImpl mBtnClickImpl;
	private EditText mCustomerName;
	/**
	 * Filters the caller already holds: the title prefills the name box, and the other two are
	 * comma-separated names used to pre-check matching status and label entries.
	 */
	String mSerachTitle = "";
	String mSerachStatus = "";
	String mSerachLables = "";
	private Button mCliear_id;
	private CustomerListActivity.ClearSerac mClearSerac;
	SelectLablesView the_lables_layout;
	SelectStatusView the_status_layout;
	/**
	 * Created without a looper, so it runs on the thread that builds the dialog; the request
	 * callbacks post replies here, so parsing and view updates happen on that thread.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String res = (String) msg.obj;

			switch (msg.what) {
				case GETTAG:
					JSONObject tags = JSON.parseObject(res);
					// Only a reply whose Result equals the success constant fills the selector;
					// any other reply leaves it empty.
					if (Constents.REQUESTSUCCESS.equals(tags.getString("Result"))) {
						List<ClientLablesVO> lables = JSON.parseArray(tags.getString("Values"), ClientLablesVO.class);
						for(ClientLablesVO child:lables){
							// For example mSerachLables "VIP,New" splits into VIP and New, so a
							// label named VIP starts checked.
							if(Arrays.asList(TextUtils.split(mSerachLables, ",")).contains(child.getLabelName())){
								child.isChecked = true;
							}
							
						}
						the_lables_layout = (SelectLablesView) findViewById(R.id.the_lables_layout);
						// setData records the pre-checked labels inside the view, and later
						// toggles send the joined selection through mBtnClickImpl.
						the_lables_layout.setData(lables, mBtnClickImpl);
					}
					break;
				case GETSTATE:
					JSONObject obj = JSON.parseObject(res);
					if (Constents.REQUESTSUCCESS.equals(obj.getString("Result"))) {
						List<ClientStatusVO> status = JSON.parseArray(obj.getString("Values"), ClientStatusVO.class);
						for(ClientStatusVO child:status){
							if(Arrays.asList(TextUtils.split(mSerachStatus, ",")).contains(child.getStatusName())){
								child.isChecked = true;
							}
							
						}
						the_status_layout = (SelectStatusView) findViewById(R.id.the_status_layout);
						the_status_layout.setData(status, mBtnClickImpl);
					}
					break;
			}

		}
	};


	public CustomerSerachDialog(Context context, BtnClickImpl btnClickImpl, String serachTitle, String serachLables,
			String serachStatus, CustomerListActivity.ClearSerac clearSerac) {
		super(context, R.style.no_bg_dialog);
		this.mContext = context;
		this.mBtnClickImpl = btnClickImpl;
		this.mSerachTitle = serachTitle;
		this.mSerachStatus = serachStatus;
		this.mSerachLables = serachLables;
		this.mClearSerac = clearSerac;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.customerserach_dialog,
				null);
		setContentView(view);
		ViewUtils.inject(view);
		DisplayMetrics metric = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// On a 1080 x 1920 display the window is 648 x 1440 pixels, which is 60% of the width and
		// 75% of the height.
		params.width = (int) (width * 0.6);
		params.height = (int) (height * 0.75);
		// With top-left gravity, y pushes the window 50 dp down from the top edge.
		params.y = UIUtil.dip2px(mContext, 50);
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
		getWindow().setAttributes(params);
		// The content view is set and the views are wired before the requests start, so the
		// handler's findViewById calls can reach the selectors when replies arrive.
		inintView();
		getTagListData(NetConfig.LABELTATUS, GETTAG);
		getTagListData(NetConfig.CLIENTSTATUS, GETSTATE);

	};

	private void inintView() {
		tag_list_id = (ListView) findViewById(R.id.tag_list_id);
		state_list_id = (ListView) findViewById(R.id.state_list_id);
		mCustomerName = (EditText) findViewById(R.id.customer_name_id);
		mCliear_id = (Button) findViewById(R.id.cliear_id);
		mCliear_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the layouts are only set once their lists have loaded
				if(the_lables_layout!=null){
					the_lables_layout.clear();
				}
				if(the_status_layout!=null){
					the_status_layout.clear();
				}
				
				// Emptying the text also fires the watcher below, so the caller gets btnThreeClick
				// with an empty string before ClearSerac.clear runs.
				mCustomerName.setText("");
				mClearSerac.clear();

			}
		});
		// The prefill happens before the watcher is attached, so the initial title does not
		// trigger btnThreeClick.
		mCustomerName.setText(mSerachTitle);
		mCustomerName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Runs on every edit and passes the whole current text, not only the changed part.
				mBtnClickImpl.btnThreeClick(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ask_sure_btn_id) {
			// Closes the window first, then notifies the caller with an empty string.
			dismiss();
			mBtnClickImpl.btnOneClick("");
		} else if (v.getId() == R.id.ask_cancel_btn_id) {
			dismiss();
		}
	}

	/**
	 * Requests a list and hands the response to the handler.
	 * 
	 * @param requestUrl url of the list
	 * @param msgwhat message id the response is posted under
	 */
	public void getTagListData(String requestUrl, final int msgwhat) {
		RequestUtil.getInstant(mContext).requestOfGet(requestUrl, new RequestActionCallbackImpl() {

			@Override
			public void onSuccess(Object result) {
				// The result is cast to String and sent with msgwhat, so handleMessage can tell
				// which list it belongs to.
				String res = (String) result;
				Message msg = resultHandler.obtainMessage();
				msg.what = msgwhat;
				msg.obj = res;
				resultHandler.sendMessage(msg);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onFailure(Exception error, String msg) {
				// A failed request is only logged, so that selector stays empty.
				Log.e("TAG", "失败" + msg, error);
			}

			@Override
			public void onCanceled() {

			}

			@Override
			public void onCompletion(int result) {

			}
		});
	}

}
