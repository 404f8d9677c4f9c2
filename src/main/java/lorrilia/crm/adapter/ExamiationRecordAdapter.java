/*
 * Backs a list view with ExaminationVO rows, each showing a client name, three head counts
 * suffixed with "人" and six money amounts prefixed with "￥". The caller fills the internal list
 * through setData, which appends, or refreshData, which replaces. The list view then pulls rows
 * through getCount, getItem and getView, reusing inflated rows through a ViewHolder kept in each
 * row's tag.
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
import lorrilia.crm.vo.ExaminationVO;

/*
 * 体检记录适配器
 */
public class ExamiationRecordAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Both loaders copy element references into this list one by one, so later adds or removes on
	 * the caller's list are not seen here.
	 */
	private List<ExaminationVO> datas;

	/**
	 * Appends to the current rows instead of replacing them, and a null list is ignored. Neither
	 * loader calls notifyDataSetChanged, so the caller must do that for the view to redraw.
	 */
	public void setData(List<ExaminationVO> data) {
		if (data != null) {
			for (ExaminationVO obj : data) {
				datas.add(obj);
			}
		}
	}

	public ExamiationRecordAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.datas = new ArrayList<ExaminationVO>();
	}

	/**
	 * Clears first, so passing null or an empty list leaves the adapter with zero rows.
	 */
	public void refreshData(List<ExaminationVO> data) {
		this.datas.clear();
		if (data != null) {
			for (ExaminationVO obj : data) {
				datas.add(obj);
			}
		}
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		// Returns null outside 0..size-1. With an empty list size-1 is -1, so every position
		// yields null.
		return ((position >= 0 && position <= this.datas.size() - 1) ? datas.get(position) : null);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();

			// With a null parent, the layout's root layout parameters are not resolved against the
			// list.
			convertView = mInflater.inflate(R.layout.examination_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.people_count_id = (TextView) convertView.findViewById(R.id.people_count_id);
			holder.examination_count_id = (TextView) convertView.findViewById(R.id.examination_count_id);
			holder.no_examination_value_id = (TextView) convertView.findViewById(R.id.no_examination_value_id);
			holder.amount_id = (TextView) convertView.findViewById(R.id.amount_id);
			holder.yijianjine_value_id = (TextView) convertView.findViewById(R.id.yijianjine_value_id);
			holder.no_jian_jine_value_id = (TextView) convertView.findViewById(R.id.no_jian_jine_value_id);
			holder.shishou_jine_value_id = (TextView) convertView.findViewById(R.id.shishou_jine_value_id);
			holder.gualing_jine_value_id = (TextView) convertView.findViewById(R.id.gualing_jine_value_id);
			holder.yijian_weishoufei_value_id = (TextView) convertView.findViewById(R.id.yijian_weishoufei_value_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Values are joined by string concatenation, so any null value appears as the text null
		// after its unit or currency sign.
		final ExaminationVO child = (ExaminationVO) getItem(position);
		holder.name.setText(child.getClientName());
		holder.people_count_id.setText(child.getExamPeopleNum() + "人");
		holder.examination_count_id.setText(child.getAlreadyNum() + "人");
		holder.no_examination_value_id.setText(child.getNotNum() + "人");
		holder.amount_id.setText("￥" + child.getRegisterMoney());
		holder.yijianjine_value_id.setText("￥" + child.getAlreadyMoney());
		holder.no_jian_jine_value_id.setText("￥" + child.getNotMoney());
		holder.shishou_jine_value_id.setText("￥" + child.getReceivedMoney());
		holder.gualing_jine_value_id.setText("￥" + child.getNoOddMoney());
		holder.yijian_weishoufei_value_id.setText("￥" + child.getNoReceiveMoney());
		return convertView;
	}

	class ViewHolder {
		public TextView time_value_id;
		public TextView name;
		public TextView people_count_id;
		public TextView examination_count_id;
		public TextView no_examination_value_id;
		public TextView amount_id;
		public TextView yijianjine_value_id;
		public TextView no_jian_jine_value_id;
		public TextView shishou_jine_value_id;
		public TextView gualing_jine_value_id;
		public TextView yijian_weishoufei_value_id;

	}

}
