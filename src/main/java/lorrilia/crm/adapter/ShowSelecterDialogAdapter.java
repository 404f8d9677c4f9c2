/*
 * Shows a list of plain strings, one per row, using the showselecter_item layout. Callers fill the
 * backing list with setData, which appends, or refreshData, which replaces. The list view then
 * reads it through getCount, getItem and getView, reusing each row through a holder kept in the
 * view's tag.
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
import lorrilia.crm.customview.ContactsToolDialog;
import lorrilia.crm.impl.BtnClickImpl;

public class ShowSelecterDialogAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> datas;
	private BtnClickImpl mClickImpl;
	
	
	public ShowSelecterDialogAdapter(Context mContext, BtnClickImpl mClickImpl) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.datas = new ArrayList<String>();
		this.mClickImpl = mClickImpl;
	}

	/**
	 * Appends to the current rows rather than replacing them, and a null list adds nothing. The
	 * list view redraws only after notifyDataSetChanged is called on this adapter.
	 */
	public void setData(List<String> list){
		if(list != null){
			for(String vo: list)
				datas.add(vo);
		}
	}

	public void refreshData(List<String> list){
        datas.clear();
		if(list != null){
			for(String vo: list)
				datas.add(vo);
		}
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Valid positions run from 0 to size-1. With three strings, position 3 returns null
		// instead of throwing.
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
		// A recycled row already carries its holder in its tag, so the findViewById lookup runs
		// only once per inflated view.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.showselecter_item, null);
			holder.title_id = (TextView) convertView.findViewById(R.id.title_id);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// String.valueOf turns a null item into the text "null" rather than failing.
		holder.title_id.setText(String.valueOf(getItem(position)));
        return convertView;
	}

	
	View.OnClickListener sendMsgClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ContactsToolDialog mToolDialog = new ContactsToolDialog(mContext, mClickImpl, 
					(ImageView) v, v.getTag().toString());
			mToolDialog.show();
		}
	};
	
	class ViewHolder{
		public TextView title_id;
	}
}
