/*
 * Renders ExamReservationVO reservations as rows with the client name, a date range, a people
 * count and an exam area, each filled into a string resource format. setData appends to the list
 * and refreshData replaces it, and row views are recycled through a ViewHolder kept in the tag.
 * Two click listeners pass a view's String tag to the BtnClickImpl callbacks.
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

public class AppointmentedListAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	private List<ExamReservationVO> datas;
	private BtnClickImpl mClickImpl;
	SimpleDateFormat sdf;
	
	public AppointmentedListAdapter(Context context, BtnClickImpl clickImpl){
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
		// A null list is ignored. Items are appended after the existing ones, so repeated calls
		// add up.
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
		// Clearing first means that a null list empties the adapter.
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
		// Returns null for any position outside 0 to size-1. With 2 items, only positions 0 and 1
		// return data.
		return position >= 0 && position <= datas.size() -1 ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once when a row is inflated; later binds reuse the holder from the
		// tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.appointmented_item, null);
			
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date_key_id = (TextView) convertView.findViewById(R.id.date_key_id);
			holder.people_count_id = (TextView) convertView.findViewById(R.id.people_count_id);
			holder.examarea_value_id = (TextView) convertView.findViewById(R.id.examarea_value_id);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ExamReservationVO child = (ExamReservationVO) getItem(position);
		holder.name.setText(child.getClientName());
		// The range starts from the begin date. A begin date A with end date B gives "A-B"; a null
		// or empty end date leaves just A.
		StringBuffer dateRange = new StringBuffer(child.getBeginDate());
		if(!TextUtils.isEmpty(child.getEndDate()))
			dateRange.append("-"+child.getEndDate());
		// The range fills the yuyuetime_txt format, and the people count and exam area fill their
		// own format strings.
		holder.date_key_id.setText(mContext.getString(R.string.yuyuetime_txt, dateRange.toString()));
		holder.people_count_id.setText(mContext.getString(R.string.peoplecount_txt, child.getPeopleNum()));
		holder.examarea_value_id.setText(mContext.getString(R.string.examarea_txt, child.getExamArea()));
		
		return convertView;
	}
	
	class ViewHolder{
		public TextView name,date_key_id,
		people_count_id, examarea_value_id;
	}

	 /**
	  * Casts the clicked view's tag to String and passes it to btnTwoClick.
	  */
	 View.OnClickListener sendMsgClick  = new View.OnClickListener(){
			public void onClick(View v) {
				mClickImpl.btnTwoClick((String) v.getTag());
			}
	};
	 
	 /**
	  * Casts the clicked view's tag to String and passes it to btnOneClick.
	  */
	 View.OnClickListener callPhoneClick  = new View.OnClickListener(){
		 public void onClick(View v) {
			 mClickImpl.btnOneClick((String) v.getTag());
		}
	};
}
