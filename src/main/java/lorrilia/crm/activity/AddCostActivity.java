/*
 * Records a cost against a visit: the user enters an amount, picks a cost type and writes an
 * explanation, then submits. The type picker button fetches the cost-type list with a GET the
 * first time, caches it in mCostTypes and shows the names in a selector dialog whose choice fills
 * the type field; later clicks reuse the cache. Submission validates the fields in checkInput and
 * POSTs them with the ClientId and VisitId taken from the launching Intent. Both requests post
 * their raw response string to one Handler, keyed by GETCOSTTYPE or SUBMITDATA, which reads the
 * Result field and then either updates the screen or finishes with result code 1001.
 */
package lorrilia.crm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.customview.ShowSelecterDialog;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.utils.Utils;
import lorrilia.crm.vo.CostTypeVO;
import lorrilia.crm.vo.CustomerInfoVO;
import lorrilia.crm.vo.PackageVO;

public class AddCostActivity extends ParentActivity{
	@ViewInject(R.id.customer_name_value_id)
	private EditText mCustomer_name_value_id;
	@ViewInject(R.id.progressbar)
	private ProgressBar progressbar;
	@ViewInject(R.id.the_title_left_btn)
	private ImageView mLeftBtn;
	@ViewInject(R.id.the_title_txt_id)
	private TextView mTheTitleTxt;
	@ViewInject(R.id.customer_hangye_value_id)
	private TextView mCustomer_hangye_value_id;
	@ViewInject(R.id.get_location_btn_id)
	private ImageView get_location_btn_id;
	@ViewInject(R.id.visit_remark_id)
	private EditText visit_remark_id;
	@ViewInject(R.id.submit_btn_id)
	private Button submit_btn_id;
	/**获取费用类型**/
	private final int GETCOSTTYPE=2;
	/**提交数据**/
	private final int SUBMITDATA=4;
	/**
	 * Waiting dialog of the most recent request; each onStart with showWait creates a new one
	 * here, and closeActionWating dismisses whichever one it holds.
	 */
	LoadingWaiting mWating;
	private CustomerInfoVO mCustomerInfoVO;
	/**
	 * ClientId and VisitId are read from Intent extras in inintView and stay null when an extra is
	 * absent.
	 */
	private String ClientId;
	private String VisitId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.add_cost_layout);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inintView();
	}
	@Override
	protected void inintView() {
		super.inintView();
		submit_btn_id.setText(this.getString(R.string.submit_btn));
		ClientId=this.getIntent().getStringExtra("ClientId");
		VisitId=this.getIntent().getStringExtra("VisitId");
		mLeftBtn.setVisibility(View.VISIBLE);
		mTheTitleTxt.setText("添加费用");
	}
	@OnClick(R.id.the_title_left_btn)
	public void leftBtnClick(View v){
		finish();
	}
	@OnClick(R.id.the_title_right_btn)
	public void rightBtnClick(View v)
	{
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
		// mRequestHandler, inherited and overwritten by loadData or submitData, holds only the
		// latest request; one still WAITING is resumed when the screen returns to the foreground.
		if (mRequestHandler != null
				&& mRequestHandler.getState() == HttpHandler.State.WAITING) {
			mRequestHandler.resume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * With no cached list this click only starts the fetch, and the Handler's GETCOSTTYPE branch
	 * shows the picker once the list arrives; with a cache the picker opens at once.
	 */
	@OnClick(R.id.get_location_btn_id)
	public void GETCOSTTYPEList(View v){
		if(mCostTypes==null)
		{
			loadData(GETCOSTTYPE,NetConfig.MARKETCOSTTYPE,true);
		}
		else
		{
			// Only names are offered, so the chosen name, not any type id, is what later goes into
			// CostType.
			List<String> costTypeList=new ArrayList<String>();
			for(CostTypeVO obj:mCostTypes)
			{
				costTypeList.add(obj.getName());
			}
			ShowSelecterDialog seleter = new ShowSelecterDialog(
					m_act, costTypeSelectorBtnCallBack, costTypeList,"请选择类型");
			seleter.show();
		}
	}
	/**
	 * 数据请求
	 * @param msgwhat 返回刷新消息
	 * @param requestURL 请求路径
	 * @param showWait 是否显示等待框
	 */
	public void loadData(final int msgwhat , String requestURL,final boolean showWait) {
		// The returned request replaces mRequestHandler; on success the response string becomes a
		// Message whose what is msgwhat, so the Handler can tell which request answered.
		mRequestHandler =
				RequestUtil.getInstant(m_act.getApplicationContext()).requestOfGet(requestURL,
						new RequestActionCallbackImpl() {
							@Override
							public void onSuccess(Object result) {
								String res=(String) result;
								Message msg=handler.obtainMessage();
								msg.what=msgwhat;
								msg.obj=res;
								handler.sendMessage(msg);
							}
							@Override
							public void onStart() {
								// With showWait false no dialog is created and mWating keeps
								// whatever it held before.
								if(showWait)
								{
									mWating=new LoadingWaiting(m_act, getString(R.string.loading));
									mWating.show();
								}
							}
							@Override
							public void onLoading(long total, long current,
												  boolean isUploading) {
								Log.e(TAG,"正在执行请求");
							}
							@Override
							public void onFailure(Exception error, String msg) {
								Log.e(TAG,"请求结果失败："+msg,error);
							}
							@Override
							public void onCanceled() {
								Log.e(TAG,"取消了本次请求");
							}
							@Override
							public void onCompletion(int result) {
								// Dismisses the waiting dialog created in onStart.
								closeActionWating();
							}
						});
	}
	/**关闭等待加载框**/
	@Override
	protected void closeActionWating()
	{
		super.closeActionWating();
		// mWating is null until some request with showWait has started.
		if(mWating!=null)
		{
			mWating.dismiss();
		}
	}
	BtnClickImpl costTypeSelectorBtnCallBack=new BtnClickImpl() {
		@SuppressWarnings("deprecation")
		@Override
		public void btnOneClick(String miaoshu) {
			// An empty choice restores the placeholder text, which checkInput treats as no type
			// chosen.
			mCustomer_hangye_value_id
					.setText(TextUtils.isEmpty(miaoshu) ?
							AddCostActivity.this.getString(R.string.hagnyeleibie_txt)
							: miaoshu);
		}

		@Override
		public void btnTwoClick(String miaoshu) {

		}

		@Override
		public void btnThreeClick(String miaoshu) {

		}
	};
	@OnClick(R.id.submit_btn_id)
	public void submitData(View v){
		//@param: UserId,VisitId,ClientId,CostMoney,CostType,CostExplanation
		if(this.checkInput())
		{
			// Sent as POST fields: CostMoney is the trimmed amount that passed checkInput,
			// CostType is the displayed type name, and CostExplanation may be empty.
			Map<String,String> submitParms=new HashMap<String,String>();
			submitParms.put("UserId",Preferences.Get(m_act,Constents.USERID));
			submitParms.put("VisitId",VisitId);
			// A null or empty ClientId is sent as an empty string, while VisitId is sent as
			// received.
			submitParms.put("ClientId",TextUtils.isEmpty(ClientId)?"":ClientId);
			submitParms.put("CostMoney",mCustomer_name_value_id.getText().toString().trim());
			submitParms.put("CostType",mCustomer_hangye_value_id.getText().toString());
			submitParms.put("CostExplanation",visit_remark_id.getText().toString());
			submitData(SUBMITDATA , NetConfig.INSERTCOST,submitParms, true);
		}
	}
	/**
	 *  提交数据
	 * @param msgwhat 返回刷新消息
	 * @param requestURL 请求路径
	 * @param showWait 是否显示等待框
	 */
	public void submitData(final int msgwhat ,
						   String requestURL, Map<String, String> parms, final boolean showWait) {
		mRequestHandler =
				RequestUtil.getInstant(m_act.getApplicationContext()).requestOfPost(requestURL,parms,
						new RequestActionCallbackImpl() {
							@Override
							public void onSuccess(Object result) {
								String res=(String) result;
								Message msg=handler.obtainMessage();
								msg.what=msgwhat;
								msg.obj=res;
								handler.sendMessage(msg);
							}

							@Override
							public void onStart() {
								if(showWait)
								{
									mWating=new LoadingWaiting(m_act, getString(R.string.doactioning));
									mWating.show();
								}
							}

							@Override
							public void onLoading(long total, long current,
												  boolean isUploading) {
								Log.e(TAG,"正在执行请求");
							}

							@Override
							public void onFailure(Exception error, String msg) {
								Log.e(TAG,"请求结果失败："+msg,error);
							}

							@Override
							public void onCanceled() {
								Log.e(TAG,"取消了本次请求");
							}

							@Override
							public void onCompletion(int result) {
								closeActionWating();
							}
						});
	}
	/**
	 * Cost types from the last successful GETCOSTTYPE response; it stays null until then, which
	 * makes each picker click fetch again.
	 */
	List<CostTypeVO> mCostTypes;
	/**
	 * Built with the no-argument constructor, so messages are handled on the thread that created
	 * the activity, the main thread, where views can change and dialogs can be shown.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			String res=(String) msg.obj;
			PackageVO vo=null;
			try {
				// The PackageVO result is only checked for null; its fields are never read.
				vo=JSON.parseObject(res, PackageVO.class);
			}catch (Exception e)
			{
				Log.e(TAG,"解析出错",e);
			}finally {
				// If that parse threw or gave null, tags is an empty object, so Result is null and
				// each case takes its failure branch; for example, a non-JSON error page in reply
				// to GETCOSTTYPE shows try_agin_txt.
				JSONObject tags = vo == null ? new JSONObject() : JSON.parseObject(res);
				switch (msg.what) {
					case GETCOSTTYPE:
						if(Constents.REQUESTSUCCESS.equals(tags.getString("Result")))
						{
							// Values carries the cost types as a JSON array string; storing them
							// in mCostTypes lets later picker clicks skip the network.
							mCostTypes=JSON.parseArray(tags.getString("Values"), CostTypeVO.class);
							List<String> costTypeList=new ArrayList<String>();
							for(CostTypeVO obj:mCostTypes)
							{
								costTypeList.add(obj.getName());
							}
							ShowSelecterDialog seleter = new ShowSelecterDialog(
									m_act, costTypeSelectorBtnCallBack, costTypeList,"请选择行业");
							seleter.show();
						}
						else
						{
							UIUtil.showMessageDialog(m_act,getLayoutInflater(),getString(R.string.try_agin_txt), Toast.LENGTH_LONG);
						}
						break;
					case SUBMITDATA:
						if(Constents.REQUESTSUCCESS.equals(tags.getString("Result")))
						{
							UIUtil.showMessageDialog(m_act,getLayoutInflater(),getString(R.string.actionsuccess), Toast.LENGTH_LONG);
							// Result code 1001 tells the launching screen the server accepted the
							// cost before this one closes.
							AddCostActivity.this.setResult(1001);
							AddCostActivity.this.finish();
						}
						else
						{
							UIUtil.showMessageDialog(m_act,getLayoutInflater(),getString(R.string.actionfiald), Toast.LENGTH_LONG);
						}
						break;
					default:
						break;
				}
			}
		}
	};

	/**验证输入**/
	private boolean checkInput(){
		// Checks run in order and stop at the first failure, so only one message shows: empty
		// amount, then an amount that Utils.isMoney rejects, then a missing or placeholder cost
		// type.
		if(TextUtils.isEmpty(mCustomer_name_value_id.getText().toString().trim()))
		{
			UIUtil.showMessageDialog(m_act,getLayoutInflater(),getString(R.string.please_input_cost),Toast.LENGTH_LONG);
			return false;
		}
		else if(!Utils.isMoney(mCustomer_name_value_id.getText().toString().trim())){
			UIUtil.showMessageDialog(m_act,getLayoutInflater(),getString(R.string.cost_input_erroe),Toast.LENGTH_LONG);
			return false;
		}
		else if(getString(R.string.hagnyeleibie_txt).equals(mCustomer_hangye_value_id.getText().toString().trim())
				|| TextUtils.isEmpty(mCustomer_hangye_value_id.getText().toString().trim())) {
			UIUtil.showMessageDialog(m_act, getLayoutInflater(), getString(R.string.please_input_cost_type), Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}
}
