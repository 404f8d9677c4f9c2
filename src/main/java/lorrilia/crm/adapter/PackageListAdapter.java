/*
 * Lists PackageListVO entries, each showing the package name and its price with a "￥" prefix
 * formatted into the cost_money string. The money field in the row layout is hidden right after
 * inflation, so the price appears only in the explanation text. Callers load rows with setData or
 * refreshData and then notify the view themselves.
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
import lorrilia.crm.vo.PackageListVO;

public class PackageListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<PackageListVO> datas;
	private BtnClickImpl mClickImpl;

	/**
	 * Appends, and null is a no-op.
	 */
	public void setData(List<PackageListVO> data) {
		if (data != null) {
			for (PackageListVO obj : data) {
				datas.add(obj);
			}
		}
	}

	public PackageListAdapter(Context context,BtnClickImpl pClickImpl) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.datas = new ArrayList<PackageListVO>();
		mClickImpl=pClickImpl;
	}

	/**
	 * Clears and then copies, so the adapter holds exactly the given rows, or none for null.
	 */
	public void refreshData(List<PackageListVO> data) {
		this.datas.clear();
		if (data != null) {
			for (PackageListVO obj : data) {
				datas.add(obj);
			}
		}
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		// Returns null for positions outside 0..size-1.
		return ((position >= 0 && position <= this.datas.size() - 1) ? datas.get(position) : null);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.costs_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.money_value = (TextView) convertView.findViewById(R.id.yingshoujine_value_id);
			holder.explanation = (TextView) convertView.findViewById(R.id.explanation);
			// Hidden once at inflation. Recycled rows all come through this same path, so the
			// field stays hidden without a reset on each bind.
			holder.money_value.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PackageListVO child = (PackageListVO) getItem(position);
		holder.name.setText(child.getPackageName());
		// Example: a package money of 120 reaches the resource as the argument "￥120".
		holder.explanation.setText(mContext.getString(R.string.cost_money, "￥" + child.getPackageMoney()));

		return convertView;
	}

	class ViewHolder {
		public TextView name;
		public TextView money_value;
		public TextView explanation;

	}
	
	
	/**
	 * Expects a String tag on the clicked view and forwards it to btnTwoClick. callPhoneClick does
	 * the same with btnOneClick.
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
