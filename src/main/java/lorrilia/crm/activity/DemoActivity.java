/*
 * Test screen with a list and one button; pressing the button opens the login screen and finishes
 * this activity. The back key uses a two-press exit: a first press arms a flag for two seconds,
 * and a second press inside that window finishes every listed activity and ends the process. The
 * BtnClickImpl methods are empty.
 */
package lorrilia.crm.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.adapter.TestListAdapter;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.PackageChildVO;

/**
 * 测试页面
 * 
 */
public class DemoActivity extends ParentActivity implements BtnClickImpl {
	@ViewInject(R.id.get_data_id)
	Button mGetDataBtn;
	@ViewInject(R.id.list_view_id)
	ListView mListView;		
	private LoadingWaiting mLoadUtil;
	private TestListAdapter mAdapter;	
	List<PackageChildVO> datas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_listview);
		ViewUtils.inject(this);
		mGetDataBtn.setText("请求");	
		mAdapter = new TestListAdapter(m_act);
		mListView.setAdapter(mAdapter);
	}

	@OnClick(R.id.get_data_id)
	public void testButtonClick(View v) {
		//跳转到别的界面
		Intent i = new Intent(Constents.LOGINACTIVITY);
		startActivity(i);
		finish();

	}

	@Override
	protected void closeActionWating() {
		super.closeActionWating();
		// The loading view is dismissed only when mLoadUtil has been set.
		if (mLoadUtil != null) {
			mLoadUtil.dismiss();
		}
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

	/**记录当前点击，是否在两秒内退出程序的状态*/
	private Boolean isExit = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is not called, and every key, back included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
		       exitBy2Click();
		   }  return false;  
	}
	  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void exitBy2Click() {  
	        Timer tExit = null;  
	        if (isExit == false) {  
	        	isExit = true; // 准备退出  
	            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show(); 
	            tExit = new Timer();  
	            // The reset runs on the Timer's background thread after 2000 ms; for example,
	            // presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms show the toast
	            // again.
	            tExit.schedule(new TimerTask() {  
	                @Override  
	                public void run() {
	                	isExit = false; // 取消退出  
	                }  
	            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务  
	        }else{
	        	 //s将执行的退出操作 
	        	List<Activity> acts =LorriliaApplication.getOomActivity();
	        	for(Activity i :acts){
	        		 // isDestroyed needs API 17, matching the TargetApi annotation; activities
	        		 // already destroyed are skipped.
	        		 if(!i.isDestroyed()){
	 	        		i.finish();
	 	        	}
	        	}
	        	// Ends the process once the finish calls have been issued.
	        	System.exit(0);
	        }  
	  }
}
