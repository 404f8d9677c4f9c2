/*
 * Shows the personal center screen with a title, a back button that finishes it, and an entry that
 * opens the message center. The message center is started by an intent action taken from
 * Constents, not by a class.
 */
package lorrilia.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;

/**
 * 个人中心
 * 
 * */
public class UserCenterActivity extends ParentActivity {
	@ViewInject(R.id.the_title_txt_id)
	protected TextView mTitle;
	@ViewInject(R.id.the_title_left_btn)
	private ImageView mLeftBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_center_layout);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inintView();
	}
	@Override
	protected void inintView() {
		super.inintView();
		if(mTitle!=null)
			mTitle.setText(R.string.user_center);
		mLeftBtn.setVisibility(View.VISIBLE);
	}
	@OnClick(R.id.gotoMessageCenter)
	public void gotoMessageCenter(View v){
		// The target is resolved by the action string Constents.MESSAGECENTERACTIVITY, so an
		// activity registered with that action must exist.
		Intent i = new Intent(Constents.MESSAGECENTERACTIVITY);
		startActivity(i);
	}
	
	@OnClick(R.id.the_title_left_btn)
	public void leftBtnClick(View v){
		finish();
	}
	
	/**
	 * These lifecycle overrides only call through to the parent.
	 */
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
	
	
}
