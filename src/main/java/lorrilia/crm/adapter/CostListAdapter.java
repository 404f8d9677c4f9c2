/*
 * Renders CostsVO expense entries as costs_item rows showing the type, the amount and an
 * explanation, and recycles rows through a ViewHolder kept in the tag. setData appends to the list
 * and refreshData replaces it; getItem returns null for positions out of range, and every id is 0.
 * Two click listeners pass a view's String tag to the BtnClickImpl callbacks.
 */
package lorrilia.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorrilia.crm.R;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.CostsVO;

/**
 * 
 * 类说明:该适配器用于加载费用列表信息 
 *
 */
public class CostListAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	private List<CostsVO> datas;
	private BtnClickImpl mClickImpl;
	
	public CostListAdapter(Context context, BtnClickImpl clickImpl){
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		
		datas = new ArrayList<CostsVO>();
		this.mClickImpl = clickImpl;
	}

	/**
	 * 追加数据
	 * @param list
	 */
	public void setData(List<CostsVO> list){
		// A null list is ignored. Items are appended after the current ones, so repeated calls add
		// up.
		if(list != null){
			for(CostsVO obj : list){
				datas.add(obj);
			}
		}
	}
	
	/**
	 * 清空后重新加载数据
	 * @param list
	 */
	public void refreshData(List<CostsVO> list){
		// Clearing first means that a null list leaves no costs.
		datas.clear();
		if(list != null){
			for(CostsVO obj : list){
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
		// Returns null for any position outside 0 to size-1.
		return position >= 0 && position <= datas.size() -1 ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.costs_item, null);
			
			holder.name = (TextView) convertView.findViewById(R.id.name);
			// The layout id differs from the holder field; the rest of the code reaches that view
			// through money_value.
			holder.money_value = (TextView) convertView.findViewById(R.id.yingshoujine_value_id);
			holder.explanation = (TextView) convertView.findViewById(R.id.explanation);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		CostsVO child = (CostsVO) getItem(position);
		holder.name.setText( child.getType());
		// The amount gets a yuan sign in front before it fills cost_money, so a money value of 150
		// is inserted as "￥150".
		holder.money_value.setText(mContext.getString(R.string.cost_money, "￥"+child.getMoney()));
		// The explanation fills the const_explanation format string resource.
		holder.explanation.setText(mContext.getString(R.string.const_explanation, child.getExplanation()));
		return convertView;
	}
	
	class ViewHolder{
		public TextView name,money_value,explanation;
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
