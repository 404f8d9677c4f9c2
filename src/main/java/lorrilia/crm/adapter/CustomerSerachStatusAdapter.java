/*
 * Shows client statuses as a checklist and reports the chosen status names to a BtnClickImpl as
 * one comma-joined string through btnTwoClick. The selection is kept by name in selectedStatuses
 * and re-applied to each recycled row on bind. A row tap toggles its status in doSelect, then
 * changeSelect reports the whole list. Items that arrive with isChecked set are ticked the first
 * time they are drawn, and their flag is then cleared.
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
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.ClientStatusVO;

public class CustomerSerachStatusAdapter extends BaseAdapter {

    private List<ClientStatusVO> datas;
    private BtnClickImpl mClickImpl;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Special status name: ticking it clears every other choice, and ticking any other status
     * removes it.
     */
    private String allKehu = "全部客户";
    // names of the chosen statuses, not their check boxes: the list reuses a row for other statuses
    private List<String> selectedStatuses = new ArrayList<String>();
    String mSerachStatus = "";


    public CustomerSerachStatusAdapter(Context context, BtnClickImpl clickImpl, String serachStatus) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        datas = new ArrayList<ClientStatusVO>();
        mClickImpl = clickImpl;
        mSerachStatus = serachStatus;
    }

    /**
     * Appends rows; a null list adds nothing, and redrawing is left to the caller.
     */
    public void setData(List<ClientStatusVO> data) {
        if (data != null) {
            for (ClientStatusVO obj : data) {
                datas.add(obj);
            }
        }

    }

    /**
     * Replaces all rows; a null list leaves the adapter empty.
     */
    public void refreshData(List<ClientStatusVO> data) {
        datas.clear();
        if (data != null) {
            for (ClientStatusVO obj : data) {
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
        return i < 0 || i > datas.size() - 1 ? null : datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.customer_serach_item, null);
            holder.serach_parm_id = (TextView) view.findViewById(R.id.serach_parm_id);
            holder.checked_id = (CheckBox) view.findViewById(R.id.checked_id);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        ClientStatusVO child = (ClientStatusVO) getItem(position);
        holder.serach_parm_id.setText(child.getStatusName());
        // The status name in the tag is the key doSelect uses for selectedStatuses.
        holder.checked_id.setTag(String.valueOf(child.getStatusName()));
        // Restores the box from selectedStatuses, since a recycled box may still show another
        // status's state.
        holder.checked_id.setChecked(selectedStatuses.contains(holder.checked_id.getTag()));
        view.setOnClickListener(checkedClick);
        //初始化默认选中（只选一次，之后由用户改）
        if (child.isChecked) {
            child.isChecked = false;
            doSelect(holder.checked_id);
        }


        return view;
    }

    class ViewHolder {
        public TextView serach_parm_id;
        public CheckBox checked_id;
    }


    View.OnClickListener checkedClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.checked_id);
            doSelect(checkBox);
            changeSelect();

        }
    };

    /**
     * Toggles one box and keeps selectedStatuses in step with it, keyed by the box's tag. Ticking
     * the allKehu status empties the list first; ticking another status drops allKehu if present.
     */
    private void doSelect(CheckBox checkBox) {
        if (checkBox != null) {
            String tagId = checkBox.getTag().toString();
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                selectedStatuses.remove(tagId);
            } else {
                if (allKehu.equals(tagId)) {
                    selectedStatuses.clear();
                    checkBox.setChecked(true);
                    selectedStatuses.add(tagId);
                    notifyDataSetChanged();// the other rows on show drop their marks
                } else {
                    checkBox.setChecked(true);
                    selectedStatuses.add(tagId);
                    // remove returns true only when allKehu was selected, so the redraw happens
                    // only when a visible box must be unticked.
                    if (selectedStatuses.remove(allKehu)) {
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Joins the names in tick order, so ["X","Y"] gives "X,Y" and none gives "", and sends the
     * result to btnTwoClick, where the label adapter uses btnOneClick.
     */
    private void changeSelect() {
        StringBuffer selectLables = new StringBuffer("");
        for (int i = 0; i < selectedStatuses.size(); i++) {
            selectLables.append(selectedStatuses.get(i));
            if (i < selectedStatuses.size() - 1) {
                selectLables.append(",");
            }
        }
        mClickImpl.btnTwoClick(selectLables.toString());
    }

    View.OnClickListener callPhoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mClickImpl.btnOneClick((String) v.getTag());
        }
    };


}
