/*
 * Lists client search results by client name. Tapping a row hands that row's ClientVO back through
 * the nested BtnClickImpl interface, which is declared inside this class and is a different type
 * from lorrilia.crm.impl.BtnClickImpl. setData appends to the list and refreshData replaces it,
 * and rows are recycled through a ViewHolder kept in the tag.
 */
package lorrilia.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorrilia.crm.R;
import lorrilia.crm.vo.ClientVO;

/**
 *
 * 类说明:该适配器用于加载客户搜索结果
 *
 */
public class ClientSerachLablesAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ClientVO> datas;
	private BtnClickImpl mClickImpl;
	private String allKehu = "全部客户";
	private List<CheckBox> statusChex = new ArrayList<CheckBox>();
	public ClientSerachLablesAdapter(Context context, BtnClickImpl clickImpl
			){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		datas = new ArrayList<ClientVO>();
		mClickImpl = clickImpl;
	}

	/**
	 * 追加数据
	 *
	 * @param list
	 */
	public void setData(List<ClientVO> list) {
		// A null list is ignored and the existing results stay.
		if (list != null) {
			for (ClientVO obj : list) {
				datas.add(obj);
			}
		}
	}

	/**
	 * 清空后重新加载数据
	 *
	 * @param list
	 */
	public void refreshData(List<ClientVO> list) {
		// Clearing first means that a null list leaves no results.
		datas.clear();
		if (list != null) {
			for (ClientVO obj : list) {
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
			convertView = mInflater.inflate(R.layout.customer_serach_item, null);

			holder.serach_parm_id = (TextView) convertView.findViewById(R.id.serach_parm_id);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		ClientVO child = (ClientVO) getItem(position);
		holder.serach_parm_id.setText(child.getClientName());
		// Storing the ClientVO on the name view lets the shared itemClick listener find the item
		// without knowing its position.
		holder.serach_parm_id.setTag(child);
		// The listener is attached to the whole row and set again on every bind.
		convertView.setOnClickListener(itemClick);

		return convertView;
	}

	class ViewHolder{
		public TextView serach_parm_id ;

	}

	View.OnClickListener itemClick  = new View.OnClickListener(){
		public void onClick(View v) {
		   // v is the row itself, so the name view is found inside it, and its tag, the ClientVO
		   // set in getView, is passed on.
		   View nameView = v.findViewById(R.id.serach_parm_id);
			 mClickImpl.btnOneClick(nameView.getTag());
		}
	};

	/**
	 * Callback that receives the tapped row's ClientVO, typed as Object.
	 */
	public interface BtnClickImpl{

		public void btnOneClick(Object dataTag);

	}
}
