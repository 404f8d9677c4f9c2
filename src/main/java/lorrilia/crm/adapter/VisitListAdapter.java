/*
 * Shows visit records as rows of date, theme and conclusion, using the visitslist_item layout.
 * Data enters through setData, which appends, or refreshData, which replaces. The list view reads
 * it back through getCount, getItem and getView, reusing rows through a holder kept in each view's
 * tag. Besides BaseAdapter it implements BaseAdapterImpl, whose getItemHeight here returns the
 * constant 40.
 */
package lorrilia.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorrilia.crm.R;
import lorrilia.crm.impl.BaseAdapterImpl;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.VisitsVO;

public class VisitListAdapter extends BaseAdapter implements BaseAdapterImpl{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<VisitsVO> datas;
	private BtnClickImpl mClickImpl;
	
	public VisitListAdapter(Context mContext, BtnClickImpl mClickImpl) {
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

	/**
	 * Clears first so visits from an earlier load do not remain; passing null leaves the adapter
	 * empty.
	 */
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
		// The range is 0 to size-1 inclusive; with two visits, position 2 or -1 gives null.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row needs its four child views looked up; reused rows get them
		// back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.visitslist_item, null);
			holder.visit_time_id = (TextView) convertView.findViewById(R.id.visit_time_id);
			holder.visit_remark_id = (TextView) convertView.findViewById(R.id.visit_remark_id);
			holder.visit_status_id = (TextView) convertView.findViewById(R.id.visit_status_id);
			holder.visit_more_id = (ImageView) convertView.findViewById(R.id.visit_more_id);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions handed in by the list view fall below getCount, so the range check in getItem
		// passes here.
		VisitsVO vo = (VisitsVO) getItem(position);
		holder.visit_time_id.setText(vo.getDate());
		holder.visit_remark_id.setText(vo.getTheme());
		holder.visit_status_id.setText(vo.getConclusion());
		// The row index is stored as the more-icon's tag, so anything reading that icon's tag can
		// map it back to its visit in this adapter.
		holder.visit_more_id.setTag(position);
        return convertView;
	}

	class ViewHolder{
		public ImageView visit_more_id;
		public TextView visit_time_id;
		public TextView visit_remark_id;
		public TextView visit_status_id;
	}
	@Override
	public int getItemHeight() {
		return 40;
	}
}
