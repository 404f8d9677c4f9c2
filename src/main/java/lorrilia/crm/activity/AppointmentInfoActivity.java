/*
 * Shows one exam reservation passed in the launching Intent under "appinfo": its client name heads
 * the screen, and two custom list views each query the reservation record detail endpoint with the
 * same user, client, project and record id parameters, one feeding an info list and the other a
 * package list. If the extra is absent the activity shows an error dialog and finishes before any
 * request is made.
 */
package lorrilia.crm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.constent.NetConfig;
import lorrilia.crm.adapter.AppointmentInfoListAdapter;
import lorrilia.crm.adapter.AppointmentPackageListAdapter;
import lorrilia.crm.customview.AppointmentInfoListView;
import lorrilia.crm.customview.AppointmentPackageListView;
import lorrilia.crm.customview.LoadingWaiting;
import lorrilia.crm.utils.Preferences;
import lorrilia.crm.utils.UIUtil;
import lorrilia.crm.vo.AppointmentPackageVO;
import lorrilia.crm.vo.ExamReservationVO;

public class AppointmentInfoActivity extends  ParentActivity{
	@ViewInject(R.id.the_title_txt_id)
	private TextView mTheTitleTxt;
	@ViewInject(R.id.list_view_id)
	private AppointmentPackageListView mAppointmentPackageListView;
	@ViewInject(R.id.appointment_info_id)
	private AppointmentInfoListView mAppointmentInfoListView;
	LoadingWaiting mWating;
	/** 提交数据 **/
	private final int SUBMITDATA=1;
	/** 获取数据 **/
	private final int  GETPICLIST=2;
	/** 删除图片附件 **/
	private final int  DELFILE=3;
	/**刷新数据标志**/
	private final int RELOADDATATAG=1010;

	private List<AppointmentPackageVO> datas = new ArrayList<AppointmentPackageVO>();
	AppointmentPackageListAdapter mAdapter;
	AppointmentInfoListAdapter mInfoAdapter;
	@ViewInject(R.id.name_id)
	private TextView mName_id;
	private String mId;
	ExamReservationVO mExamReservationVO;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.appointment_info_layout);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inintView();
	}
	@Override
	protected void inintView() {
		super.inintView();
		mTheTitleTxt.setText(getString(R.string.appointment_info_txt));
		// Every request parameter below is read from this reservation, so it must be non-null
		// before loadInfoData and refresh run.
		mExamReservationVO=(ExamReservationVO) getIntent().getSerializableExtra("appinfo");
		if(mExamReservationVO==null)
		{
			UIUtil.showMessageDialog(m_act,getLayoutInflater(),getString(R.string.getinfo_error), Toast.LENGTH_LONG);
			this.finish();
			// finish alone would not stop this method; return keeps the rest of setup from
			// dereferencing the null reservation.
			return;
		}
		StringBuffer sb=new StringBuffer(mExamReservationVO.getBeginDate());
		if(!TextUtils.isEmpty(mExamReservationVO.getEndDate()))
			sb.append("-"+mExamReservationVO.getEndDate());
		mName_id.setText(mExamReservationVO.getClientName());
		// Both adapters start without data and are attached before either list view is refreshed.
		mInfoAdapter = new AppointmentInfoListAdapter( m_act ,null );
		mAppointmentInfoListView.setAdapter(mInfoAdapter);
		mAdapter = new AppointmentPackageListAdapter( m_act ,null );
		mAppointmentPackageListView.setAdapter(mAdapter);
		// Each list view is given its own URL and parameter map and refreshed on its own, the info
		// list first and the package list second.
		loadInfoData();
		refresh();
	}
	/**
	 * 关闭等待加载框
	 */
	@Override
	protected void closeActionWating() {
		super.closeActionWating();
		if (mWating != null) {
			mWating.dismiss();
		}
	}
	/**刷新数据**/
	private void refresh() {
		mAppointmentPackageListView.setRequestURl(NetConfig.GETEXAMRESERVATIONRECORDDETAIL);
		mAppointmentPackageListView.initialSerachParms(inintSerachPamrams());
		mAppointmentPackageListView.refreshData();
	}
	private void loadInfoData() {
		mAppointmentInfoListView.setRequestURl(NetConfig.GETEXAMRESERVATIONRECORDDETAIL);
		mAppointmentInfoListView.initialSerachParms(inintInfoPamrams());
		mAppointmentInfoListView.refreshData();
	}
	/**
	 * Builds a fresh map on each call; inintSerachPamrams builds the same four entries for the
	 * package list.
	 */
	private Map<String, String> inintInfoPamrams() {
		Map<String, String> mSerachParms = new HashMap<String, String>();
		// UserId comes from stored preferences rather than from the reservation.
		mSerachParms.put("UserId", Preferences.Get(m_act ,Constents.USERID));
		mSerachParms.put("ClientId", mExamReservationVO.getClientId());
		mSerachParms.put("ProjectId", mExamReservationVO.getProjectId());
		mSerachParms.put("Id", mExamReservationVO.getId());
		return mSerachParms;
	}
	private Map<String, String> inintSerachPamrams() {
		Map<String, String> mSerachParms = new HashMap<String, String>();
		mSerachParms.put("UserId", Preferences.Get(m_act ,Constents.USERID));
		mSerachParms.put("ClientId", mExamReservationVO.getClientId());
		mSerachParms.put("ProjectId", mExamReservationVO.getProjectId());
		mSerachParms.put("Id", mExamReservationVO.getId());
		return mSerachParms;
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

}
