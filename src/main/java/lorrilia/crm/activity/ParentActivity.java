/*
 * Base activity whose onCreate stores the activity in m_act, sets TAG to its class name and
 * registers it with LorriliaApplication.addOomActivity, so subclasses must call super.onCreate
 * before using either. It forwards resume and pause to JPush, and on destroy it cancels the
 * request left in mRequestHandler unless that request's state is SUCCESS or FAILURE.
 */
package lorrilia.crm.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.http.HttpHandler;

public class ParentActivity extends Activity{
	protected Activity m_act;
	protected String TAG = "";
	protected HttpHandler mRequestHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_act = this;
		TAG = m_act.getClass().getName();
		LorriliaApplication.addOomActivity(m_act);
	}
	
	protected void inintView(){
		
	}
	
	protected void closeActionWating(){
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);  
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);  
	}
	
	/**
	 * 检查上传服务器数据的完整性
	 * @return
	 */
	protected boolean checkSubmit(){
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		/**
		 * 取消当前标签的请求
		 */
		if(mRequestHandler!=null&&mRequestHandler.getState()!=HttpHandler.State.FAILURE&&mRequestHandler.getState()!=HttpHandler.State.SUCCESS){
			mRequestHandler.cancel();
		}
	}
}
