/*
 * Shows each visit as a detailed card in the visits_page_item layout: client name, theme, planned
 * next date, conclusion, respondent, address and details. The backing list is filled through
 * setData, which appends, or refreshData, which replaces. Rows are reused through a holder kept in
 * each view's tag. When a visit has a respondent mobile number, a send icon and a call icon
 * appear. Their shared listeners read the number back from the icon's tag and hand it to the
 * BtnClickImpl given to the constructor: send goes to btnTwoClick and call to btnOneClick.
 */
package lorrilia.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorrilia.crm.R;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.VisitsVO;

public class VisitsListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<VisitsVO> datas;
	private BtnClickImpl mClickImpl;
	
	public VisitsListAdapter(Context mContext, BtnClickImpl mClickImpl) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.datas = new ArrayList<VisitsVO>();
		this.mClickImpl = mClickImpl;
	}

	public void setData(List<VisitsVO> list){
		if(list != null){
			for(VisitsVO vo: list)
				datas.add(vo);
		}
	}

	public void refreshData(List<VisitsVO> list){
        datas.clear();
		if(list != null){
			for(VisitsVO vo: list)
				datas.add(vo);
		}
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		if(position >= 0 && position <= (datas.size() - 1)){
			return datas.get(position);
		}else{
			return null;
		}
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.visits_page_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.jihua_time_id = (TextView) convertView.findViewById(R.id.jihua_time_id);
			holder.jihua_status_id = (TextView) convertView.findViewById(R.id.jihua_status_id);
			holder.contacts_id = (TextView) convertView.findViewById(R.id.contacts_id);
			holder.address_id = (TextView) convertView.findViewById(R.id.address_id);
			holder.remark_id = (TextView) convertView.findViewById(R.id.remark_id);
			holder.send_msg_id = (ImageView) convertView.findViewById(R.id.send_msg_id);
			holder.call_phone_id = (ImageView) convertView.findViewById(R.id.call_phone_id);
			holder.content_id = (TextView) convertView.findViewById(R.id.content_id);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		VisitsVO vo = (VisitsVO) getItem(position);
		holder.name.setText(vo.getClientName());
		// The theme and conclusion views are made visible on every bind, so each card in this list
		// shows both lines.
		holder.content_id.setVisibility(View.VISIBLE);
		holder.content_id.setText(mContext.getString(R.string.visti_theam, vo.getTheme()));
		holder.jihua_time_id.setText(mContext.getString(R.string.planed_time, vo.getNextDate()));
		holder.jihua_status_id.setVisibility(View.VISIBLE);
		holder.jihua_status_id.setText(mContext.getString(R.string.visit_conclusion, vo.getConclusion()));
		// By operator precedence the ternary covers the whole concatenation. An empty respondent
		// yields only the placeholder, even if a mobile number exists. Otherwise "-" and the
		// number are appended when a number is present: respondent A with mobile 123 gives
		// "A-123", and without a mobile just "A".
		holder.contacts_id.setText(mContext.getString(R.string.zhuyao_visit_pepol, 
				TextUtils.isEmpty(vo.getRespondent()) ? "无" : vo.getRespondent()
				+(TextUtils.isEmpty(vo.getRespondentMobile()) ? "" : "-"+vo.getRespondentMobile())));
		// Both branches set visibility because rows are reused. Without the VISIBLE calls, a row
		// taken over from an entry that had no number would keep its icons hidden. The icons
		// depend only on the mobile number, so they can show while the contact text is the
		// placeholder.
		if(TextUtils.isEmpty(vo.getRespondentMobile())){
			holder.send_msg_id.setVisibility(View.GONE);
			holder.call_phone_id.setVisibility(View.GONE);
		}else{
			// The number travels in the view tag, which lets one listener instance serve every
			// row.
			holder.send_msg_id.setTag(vo.getRespondentMobile());
			holder.call_phone_id.setTag(vo.getRespondentMobile());
			holder.send_msg_id.setOnClickListener(sendMsgClick);
			holder.call_phone_id.setOnClickListener(callPhoneClick);
			holder.send_msg_id.setVisibility(View.VISIBLE);
			holder.call_phone_id.setVisibility(View.VISIBLE);
		}
		holder.address_id.setText(mContext.getString(R.string.address_txt, vo.getClientAddress()));
		// Empty or null details show the placeholder instead of a blank line.
		holder.remark_id.setText(mContext.getString(R.string.visit_content,
				TextUtils.isEmpty(vo.getDetails()) ? "无" : vo.getDetails()));
        return convertView;
	}

	
	/**
	 * Created once per adapter and attached to every row's send icon. The tag set in getView
	 * decides which number reaches btnTwoClick.
	 */
	View.OnClickListener sendMsgClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mClickImpl.btnTwoClick((String) v.getTag());
		}
	};
	
	/**
	 * Same pattern for the call icon, which passes the tagged number to btnOneClick.
	 */
	View.OnClickListener callPhoneClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mClickImpl.btnOneClick((String) v.getTag());
		}
	};
	
	class ViewHolder{
		public TextView name;
		public TextView jihua_time_id;
		public TextView jihua_status_id;
		public TextView contacts_id;
		public TextView address_id;
		public TextView remark_id;
		public ImageView send_msg_id;
		public ImageView call_phone_id;
		public TextView content_id;
	}
	
}
