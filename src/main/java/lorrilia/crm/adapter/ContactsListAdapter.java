/*
 * Renders ContactsVO contacts with name, mobile and birthday, plus a tools icon that opens a
 * ContactsToolDialog for that row. It implements BaseAdapterImpl by returning a fixed item height.
 * setData appends to the list and refreshData replaces it, and rows are recycled through a
 * ViewHolder kept in the tag.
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
import lorrilia.crm.customview.ContactsToolDialog;
import lorrilia.crm.impl.BaseAdapterImpl;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.ContactsVO;

/**
 * 
 * 类说明:该适配器用于加载联系人信息 
 *
 */
public class ContactsListAdapter extends BaseAdapter  implements  BaseAdapterImpl{
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	private List<ContactsVO> datas;
	private BtnClickImpl mClickImpl;
	
	public ContactsListAdapter(Context context, BtnClickImpl clickImpl){
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		
		datas = new ArrayList<ContactsVO>();
		this.mClickImpl = clickImpl;
	}
	
	/**
	 * 追加数据
	 * @param list
	 */
	public void setData(List<ContactsVO> list){
		// A null list is ignored. Items are appended after the current ones.
		if(list != null){
			for(ContactsVO obj : list){
				datas.add(obj);
			}
		}
	}
	
	/**
	 * 清空后重新加载数据
	 * @param list
	 */
	public void refreshData(List<ContactsVO> list){
		// Clearing first means that a null list empties the contact list.
		datas.clear();
		if(list != null){
			for(ContactsVO obj : list){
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
	
	int itemHeight = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(convertView == null){//加载界面
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.contactslist_item, null);
			//获取相应组件
			holder.contacts_name_id = (TextView) convertView.findViewById(R.id.contacts_name_id);
			holder.contacts_mobile_id = (TextView) convertView.findViewById(R.id.contacts_mobile_id);
			holder.contacts_position_id = (TextView) convertView.findViewById(R.id.contacts_position_id);
			holder.contacts_tools_id = (ImageView) convertView.findViewById(R.id.contacts_tools_id);
			itemHeight = convertView.getHeight();//item的高度
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}	
		ContactsVO child = (ContactsVO) getItem(position);
		holder.contacts_name_id.setText(child.getName());
		// A null or empty birthday shows a fixed placeholder text in place of it; otherwise the
		// birthday string is shown as it is.
		holder.contacts_position_id.setText(TextUtils.isEmpty(child.getBirthday()) ? "年龄未知": child.getBirthday());
		// The position stored on the tools icon is what the dialog later receives as text. It is
		// reset on each bind so that recycled rows point at their new item.
		holder.contacts_tools_id.setTag(position);
		holder.contacts_mobile_id.setText(child.getMobile());
		// One listener instance serves every row's tools icon and relies only on that icon's tag.
		holder.contacts_tools_id.setOnClickListener(toolsClick);

		return convertView;
	}
	
	@Override
	public int getItemHeight(){
		return 40;
	}

	class ViewHolder{
		public TextView contacts_name_id, contacts_position_id, contacts_mobile_id;
		public ImageView contacts_tools_id;
	}

	 View.OnClickListener toolsClick  = new View.OnClickListener(){
			public void onClick(View v) {
				//弹出联系人操作对话框
				ContactsToolDialog toolDialog = new ContactsToolDialog(mContext,mClickImpl,(ImageView)v,v.getTag().toString());
				toolDialog.show();	
			}
	};
}
