/*
 * Manages an editable list of ProjectInfoVO items whose rows show name, price and check type, plus
 * a delete icon that removes the row's item. addData appends one item and redraws. delClick
 * removes by index, redraws, then calls btnTwoClick with an empty string so the owner can react.
 * getData exposes the live internal list, so the owner sees every add and removal.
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
import lorrilia.crm.vo.ProjectInfoVO;

public class PackageProjectAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ProjectInfoVO> datas;
	private BtnClickImpl mClickImpl;

	public void setData(List<ProjectInfoVO> data) {
		if (data != null) {
			for (ProjectInfoVO obj : data) {
				datas.add(obj);
			}
		}
	}

	/**
	 * Null is ignored, but notifyDataSetChanged still runs.
	 */
	public void addData(ProjectInfoVO data) {
		if (data != null) {
			datas.add(data);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, not a copy, so changing it changes what the view shows on
	 * the next redraw.
	 */
	public List<ProjectInfoVO> getData() {
		return datas;
	}

	public PackageProjectAdapter(Context context, BtnClickImpl pClickImpl) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.datas = new ArrayList<ProjectInfoVO>();
		mClickImpl = pClickImpl;
	}

	public void refreshData(List<ProjectInfoVO> data) {
		this.datas.clear();
		if (data != null) {
			for (ProjectInfoVO obj : data) {
				datas.add(obj);
			}
		}
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return ((position >= 0 && position <= this.datas.size() - 1) ? datas.get(position) : null);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.project_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.money_value = (TextView) convertView.findViewById(R.id.yingshoujine_value_id);
			holder.explanation = (TextView) convertView.findViewById(R.id.explanation);
			holder.del_project_id = (ImageView) convertView.findViewById(R.id.del_project_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ProjectInfoVO child = (ProjectInfoVO) getItem(position);
		holder.name.setText(child.getComName());
		holder.money_value.setText(mContext.getString(R.string.cost_money, "￥" + child.getComMoney()));
		holder.explanation.setText(mContext.getString(R.string.check_type, child.getComType()));
		// The row position is stored on the icon at each bind, because a recycled row may now
		// stand for a different item.
		holder.del_project_id.setTag(position);
		holder.del_project_id.setOnClickListener(delClick);
		return convertView;
	}

	class ViewHolder {
		public TextView name;
		public TextView money_value;
		public TextView explanation;
		public ImageView del_project_id;

	}

	View.OnClickListener delClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds an Integer position, and the String round trip yields an int. The
			// remove below therefore takes the index overload, not remove(Object).
			int po = Integer.valueOf(String.valueOf(v.getTag()));
			// Guards against a stale tag. Example: with three items, tapping position 2 passes the
			// check, removes index 2 and leaves two.
			if (datas.size() > po) {
				datas.remove(po);
				PackageProjectAdapter.this.notifyDataSetChanged();
				// Runs only after the removal and redraw, so an owner reading getData sees the
				// shortened list.
				mClickImpl.btnTwoClick("");
			}
		}
	};

	View.OnClickListener callPhoneClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Forwards the clicked view's String tag to btnOneClick.
			mClickImpl.btnOneClick((String) v.getTag());
		}
	};

}
