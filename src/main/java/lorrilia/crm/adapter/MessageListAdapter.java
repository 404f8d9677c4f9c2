/*
 * Shows MessageVO items as rows of title, time and content text plus a status icon. Each text is
 * built by formatting a value into a string resource. Data enters through setData or refreshData,
 * and getView then reuses rows through a ViewHolder stored in the row tag.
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
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.MessageVO;

public class MessageListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<MessageVO> datas;
	private BtnClickImpl mClickImpl;

	/**
	 * Adds to the existing rows, so calling it twice with the same list doubles them. The caller
	 * must call notifyDataSetChanged afterwards.
	 */
	public void setData(List<MessageVO> data) {
		if (data != null) {
			for (MessageVO obj : data) {
				datas.add(obj);
			}
		}
	}

	public MessageListAdapter(Context context,BtnClickImpl pClickImpl) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.datas = new ArrayList<MessageVO>();
		mClickImpl=pClickImpl;
	}

	/**
	 * Drops all current rows before copying, so null yields an empty list.
	 */
	public void refreshData(List<MessageVO> data) {
		this.datas.clear();
		if (data != null) {
			for (MessageVO obj : data) {
				datas.add(obj);
			}
		}
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		// Positions out of range, including any position on an empty list, give null.
		return ((position >= 0 && position <= this.datas.size() - 1) ? datas.get(position) : null);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.message_page_item, null);
			holder.message_title_id = (TextView) convertView.findViewById(R.id.message_title_id);
			holder.message_time_id = (TextView) convertView.findViewById(R.id.message_time_id);
			holder.message_content_id = (TextView) convertView.findViewById(R.id.message_content_id);
			holder.message_status_id = (ImageView) convertView.findViewById(R.id.message_status_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MessageVO child = (MessageVO) getItem(position);
		// Each getString call passes the value as a format argument of the named resource, so the
		// resource decides the text around it.
		holder.message_title_id.setText(mContext.getString(R.string.hosttype, child.getHostType()));
		holder.message_time_id.setText(mContext.getString(R.string.messagetime, child.getFromTime()));
		holder.message_content_id.setText(mContext.getString(R.string.messgecontent, child.getContents()));
		// True hides the icon and false shows it. Both branches set visibility because a recycled
		// row may still hold the other state.
		if(child.getStatus()){
			holder.message_status_id.setVisibility(View.GONE);
		}else{
			holder.message_status_id.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView message_title_id;
		public TextView message_time_id;
		public TextView message_content_id;
		public ImageView message_status_id;
	}

}
