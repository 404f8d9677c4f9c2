/*
 * Lists clients with the receivable amount from each ReceivableVO, formatted into the
 * yingshoujine_two_txt string resource. setData appends and refreshData replaces. Neither redraws,
 * so callers follow with notifyDataSetChanged. Rows reuse their ViewHolder through the view tag.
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
import lorrilia.crm.vo.ReceivableVO;

public class ReceivablesListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ReceivableVO> datas;
	private BtnClickImpl mClickImpl;

	/**
	 * Keeps the existing rows and adds the new ones after them.
	 */
	public void setData(List<ReceivableVO> data) {
		if (data != null) {
			for (ReceivableVO obj : data) {
				datas.add(obj);
			}
		}
	}

	public ReceivablesListAdapter(Context context, BtnClickImpl pClickImpl) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.datas = new ArrayList<ReceivableVO>();
		mClickImpl = pClickImpl;
	}

	/**
	 * Clearing comes first, so calling this with null empties the list.
	 */
	public void refreshData(List<ReceivableVO> data) {
		this.datas.clear();
		if (data != null) {
			for (ReceivableVO obj : data) {
				datas.add(obj);
			}
		}
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		// On an empty list size-1 is -1, so any position returns null.
		return ((position >= 0 && position <= this.datas.size() - 1) ? datas.get(position) : null);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.receivables_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.yingshoujine_value_id = (TextView) convertView.findViewById(R.id.yingshoujine_value_id);
			// Storing the holder in the tag lets the else branch skip findViewById on reused rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ReceivableVO child = (ReceivableVO) getItem(position);
		holder.name.setText(child.getClientName());
		// The receivable value is a format argument, and the resource text supplies any label
		// around it.
		holder.yingshoujine_value_id.setText(mContext.getString(R.string.yingshoujine_two_txt, child.getAccountsReceivable()));
		return convertView;
	}

	class ViewHolder {
		public TextView yingshoujine_value_id;
		public TextView name;
	}

	/**
	 * Both listeners read a String tag from the clicked view. This one reports to btnTwoClick and
	 * the next to btnOneClick.
	 */
	View.OnClickListener sendMsgClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mClickImpl.btnTwoClick((String) v.getTag());
		}
	};

	View.OnClickListener callPhoneClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mClickImpl.btnOneClick((String) v.getTag());
		}
	};
}
