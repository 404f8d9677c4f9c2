/*
 * Binds each AppointmentInfoVO from the inherited item list into a row built from the appointment
 * package item layout, and reuses recycled rows through a ViewHolder kept in the view's tag. The
 * row's text views keep their price-style ids but show the people count, time, details and exam
 * area.
 */
package lorrilia.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lorrilia.crm.R;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.AppointmentInfoVO;

/**
 * 
 * 类说明:该适配器用于加载预约信息列表 
 *
 */
public class AppointmentInfoListAdapter extends LorriliaBaseAdapter {

	public AppointmentInfoListAdapter(Context context, BtnClickImpl mClickImpl) {
		super(context, mClickImpl);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		// Only a freshly inflated row needs findViewById; a recycled row already carries its
		// holder in its tag, so the lookups run once per row view.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.appointment_package_item, null);
			
			holder.originalprice = (TextView) convertView.findViewById(R.id.originalprice);
			holder.discount = (TextView) convertView.findViewById(R.id.discount);
			
			holder.group_name = (TextView) convertView.findViewById(R.id.group_name);
			holder.realprice = (TextView) convertView.findViewById(R.id.realprice);
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// getItem and mInflater are not declared here and come from LorriliaBaseAdapter.
		AppointmentInfoVO child = (AppointmentInfoVO) getItem(position);
		
		
		// Each id is filled with a different field than its name suggests, so the mapping here
		// decides which text lands in which slot of the shared layout.
		holder.originalprice.setText(child.getPeopleNum());
		
		holder.group_name.setText(child.getTime());
		holder.discount.setText(child.getDetails());
		holder.realprice.setText(child.getExamArea());
		
		return convertView;
	}

	class ViewHolder{
		public TextView originalprice, discount, group_name, realprice;
	}
}
