/*
 * Lists people's examination records, one ExaminationPeopleVO per row, as read-only text with no
 * tap handling. Each value is placed into its own string resource through Context.getString with
 * one format argument, so the wording around each value comes from the resources rather than from
 * this code. Rows are reused through a ViewHolder kept in the view tag. The adapter owns its row
 * list, which setData fills and refreshData replaces, and redrawing is left to the caller.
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
import lorrilia.crm.vo.ExaminationPeopleVO;

public class ExamiationInfoRecordAdapter extends BaseAdapter {

    /**
     * The adapter's own list, changed only through setData and refreshData.
     */
    private List<ExaminationPeopleVO> datas;
    private Context mContext;
    private LayoutInflater mInflater;


    public ExamiationInfoRecordAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        datas = new ArrayList<ExaminationPeopleVO>();
    }

    /**
     * Appends rows; a null list adds nothing and duplicates are kept.
     */
    public void setData(List<ExaminationPeopleVO> data) {
        if (data != null) {
            for (ExaminationPeopleVO obj : data) {
                datas.add(obj);
            }
        }

    }

    /**
     * Replaces all rows; a null list leaves the adapter empty.
     */
    public void refreshData(List<ExaminationPeopleVO> data) {
        datas.clear();
        if (data != null) {
            for (ExaminationPeopleVO obj : data) {
                datas.add(obj);
            }
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Gives null for a position outside 0..size-1; with two rows, position 2 gives null.
        return i < 0 || i > datas.size() - 1 ? null : datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        View view = convertView;
        // A row is inflated only when no view is offered for reuse; its twelve text views are
        // found once and cached in the holder.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.examination_info_item, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.sex_value_id = (TextView) view.findViewById(R.id.sex_value_id);
            holder.age_value_id = (TextView) view.findViewById(R.id.age_value_id);
            holder.group_name_value_id = (TextView) view.findViewById(R.id.group_name_value_id);
            holder.status_value_id = (TextView) view.findViewById(R.id.status_value_id);
            holder.examid_value_id = (TextView) view.findViewById(R.id.examid_value_id);
            holder.examdate_id = (TextView) view.findViewById(R.id.examdate_id);
            holder.discount_id = (TextView) view.findViewById(R.id.discount_id);
            holder.accountsreceivable_id = (TextView) view.findViewById(R.id.accountsreceivable_id);
            holder.receivedmoney_id = (TextView) view.findViewById(R.id.receivedmoney_id);
            holder.nooddmoney_id = (TextView) view.findViewById(R.id.nooddmoney_id);
            holder.noreceivemoney_id = (TextView) view.findViewById(R.id.noreceivemoney_id);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        ExaminationPeopleVO child = (ExaminationPeopleVO) getItem(position);

        // The name is the one value set as is, without a format resource.
        holder.name.setText(child.getName());
        // getString formats each value with its resource's format string; a placeholder whose type
        // does not match the getter's value throws when the row is bound.
        holder.sex_value_id.setText(mContext.getString(R.string.sex_value_id , child.getSex()));
        holder.age_value_id.setText(mContext.getString(R.string.age_value_id , child.getAge()));
        holder.group_name_value_id.setText(mContext.getString(R.string.group_name_value_id , child.getGroupingName()));
        holder.status_value_id.setText(mContext.getString(R.string.status_value_id , child.getStatus()));
        holder.examid_value_id.setText(mContext.getString(R.string.examid_value_id , child.getExamId()));
        holder.examdate_id.setText(mContext.getString(R.string.examdate_id , child.getExamDate()));
        holder.discount_id.setText(mContext.getString(R.string.discount_id , child.getDiscount()));
        holder.accountsreceivable_id.setText(mContext.getString(R.string.accountsreceivable_id , child.getAccountsReceivable()));
        holder.receivedmoney_id.setText(mContext.getString(R.string.receivedmoney_id , child.getReceivedMoney()));
        holder.nooddmoney_id.setText(mContext.getString(R.string.nooddmoney_id , child.getNoOddMoney()));
        holder.noreceivemoney_id.setText(mContext.getString(R.string.noreceivemoney_id , child.getNoReceiveMoney()));


        return view;
    }

    /**
     * The twelve text views of one row, stored as the row view's tag.
     */
    class ViewHolder {
        public TextView name;
        public TextView sex_value_id;
        public TextView age_value_id;
        public TextView group_name_value_id;
        public TextView status_value_id;
        public TextView examid_value_id;
        public TextView examdate_id;
        public TextView discount_id;
        public TextView accountsreceivable_id;
        public TextView receivedmoney_id;
        public TextView nooddmoney_id;
        public TextView noreceivemoney_id;

    }


}
