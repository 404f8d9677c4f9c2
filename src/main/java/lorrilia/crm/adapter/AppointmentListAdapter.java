/*
 * Keeps an in-memory list of ExamReservationVO and renders each one as a row with the client name,
 * a formatted status, a remark and an optional approval explanation. setData appends to the list
 * and refreshData replaces it; neither calls notifyDataSetChanged, so the caller has to do that
 * before the list view shows the change. Whether an approval explanation is present decides the
 * status colour and the visibility of the two approval views. Two click listeners pass a view's
 * String tag to the BtnClickImpl callbacks.
 */
package lorrilia.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lorrilia.crm.R;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.ExamReservationVO;

/**
 * 
 * 类说明:该适配器用于加载预约列表信息
 *
 */
public class AppointmentListAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	private List<ExamReservationVO> datas;
	private BtnClickImpl mClickImpl;
	SimpleDateFormat sdf;
	
	public AppointmentListAdapter(Context context, BtnClickImpl clickImpl){
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		
		datas = new ArrayList<ExamReservationVO>();
		this.mClickImpl = clickImpl;
		sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	}

	/**
	 * 追加数据
	 * @param list
	 */
	public void setData(List<ExamReservationVO> list){
		// A null list is ignored and the current rows stay. Items are appended after the existing
		// ones, so passing the same list twice shows every item twice.
		if(list != null){
			for(ExamReservationVO obj : list){
				datas.add(obj);
			}
		}
	}
	
	/**
	 * 清空后重新加载数据
	 * @param list
	 */
	public void refreshData(List<ExamReservationVO> list){
		// Clearing first means that a null list leaves the adapter empty.
		datas.clear();
		if(list != null){
			for(ExamReservationVO obj : list){
				datas.add(obj);
			}
		}
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Valid positions run from 0 to size-1. With 3 items, position 3 or -1 returns null.
		return position >= 0 && position <= datas.size() -1 ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// stored in its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.appointment_item, null);
			
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.status_id = (TextView) convertView.findViewById(R.id.status_id);
			holder.remark_id = (TextView) convertView.findViewById(R.id.remark_id);
			holder.yijian_id = (TextView) convertView.findViewById(R.id.yijian_id);
			holder.yijian_value_id = (TextView) convertView.findViewById(R.id.yijian_value_id);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ExamReservationVO child = (ExamReservationVO) getItem(position);
		holder.name.setText(child.getClientName());
		// The status value is inserted into the yuyue_status_txt format string resource.
		holder.status_id.setText(mContext.getString(R.string.yuyue_status_txt, child.getStatus()));
		holder.remark_id.setText(child.getRemark());
		// TextUtils.isEmpty treats null and "" the same, so either one hides both approval views
		// and colours the status kaqi.
		if(TextUtils.isEmpty(child.getApprovalExplanation())){
			holder.yijian_id.setVisibility(View.GONE);
			holder.yijian_value_id.setVisibility(View.GONE);
			holder.status_id.setTextColor(mContext.getResources().getColor(R.color.kaqi));
		}else
		{
			// Rows are recycled, so both branches set visibility and the status colour explicitly.
			// Otherwise a row reused from an item that had an explanation would keep showing it.
			holder.yijian_id.setVisibility(View.VISIBLE);
			holder.yijian_value_id.setVisibility(View.VISIBLE);
			holder.yijian_value_id.setText(child.getApprovalExplanation());
			holder.yijian_value_id.setTextColor(mContext.getResources().getColor(R.color.YST_F_RED));
			holder.status_id.setTextColor(mContext.getResources().getColor(R.color.YST_F_RED));
			
		}
		
		
		return convertView;
	}
	
	class ViewHolder{
		public TextView name,status_id,
		remark_id, yijian_id, yijian_value_id;
	}

	 /**
	  * Casts the clicked view's tag to String and passes it to btnTwoClick. A tag of any other
	  * type throws ClassCastException.
	  */
	 View.OnClickListener sendMsgClick  = new View.OnClickListener(){
			public void onClick(View v) {
				mClickImpl.btnTwoClick((String) v.getTag());
			}
	};
	 
	 /**
	  * Same as sendMsgClick, but routes the String tag to btnOneClick.
	  */
	 View.OnClickListener callPhoneClick  = new View.OnClickListener(){
		 public void onClick(View v) {
			 mClickImpl.btnOneClick((String) v.getTag());
		}
	};
}
