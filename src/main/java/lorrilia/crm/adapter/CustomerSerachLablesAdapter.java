/*
 * Shows client labels as a checklist and reports the chosen label names to a BtnClickImpl as one
 * comma-joined string. The selection is kept by name in selectedLables, and each bind re-derives
 * the check box state from it, since rows are recycled. Tapping a row toggles its label through
 * doSelect, then changeSelect sends the whole selection to btnOneClick. Labels named in the
 * comma-separated string given to the constructor are ticked the first time their rows are drawn,
 * without a callback.
 */
package lorrilia.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorrilia.crm.R;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.ClientLablesVO;

public class CustomerSerachLablesAdapter extends BaseAdapter {

    private List<ClientLablesVO> datas;
    private BtnClickImpl mClickImpl;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Special label name: ticking it clears every other choice, and ticking any other label
     * removes it from the selection.
     */
    private String allKehu = "全部客户";
    // names of the chosen labels, not their check boxes: the list reuses a row for other labels
    private List<String> selectedLables = new ArrayList<String>();
    /**
     * Comma-separated label names to tick at start, such as "A,B"; empty or null means none.
     */
    private String mSerachLables = "";

    public CustomerSerachLablesAdapter(Context context, BtnClickImpl clickImpl, String serachLables) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        datas = new ArrayList<ClientLablesVO>();
        mClickImpl = clickImpl;
        mSerachLables = serachLables;
    }

    /**
     * Appends rows; a null list adds nothing, and nothing is redrawn until the caller notifies.
     */
    public void setData(List<ClientLablesVO> data) {
        if (data != null) {
            for (ClientLablesVO obj : data) {
                datas.add(obj);
            }
        }

    }

    /**
     * Replaces all rows; a null list leaves the adapter empty.
     */
    public void refreshData(List<ClientLablesVO> data) {
        datas.clear();
        if (data != null) {
            for (ClientLablesVO obj : data) {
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

        ClientLablesVO child = (ClientLablesVO) getItem(position);
        holder.serach_parm_id.setText(child.getLabelName());
        // The tag carries the label name, which doSelect uses as the selection key; String.valueOf
        // turns a null name into "null".
        holder.checked_id.setTag(String.valueOf(child.getLabelName()));
        // The box state comes from the selection list, not from the recycled box, so a reused row
        // shows its own label's state.
        holder.checked_id.setChecked(selectedLables.contains(holder.checked_id.getTag()));
        // With mSerachLables "A,B", the first bind of row "A" finds "A" in the split list, marks
        // the item and ticks it through doSelect; the mark keeps later binds from toggling it off
        // again. Labels whose rows are never drawn are never added, and the first tap's
        // changeSelect is what first reports preselected labels.
        if (!TextUtils.isEmpty(mSerachLables) && !child.isChecked) {
            if (Arrays.asList(TextUtils.split(mSerachLables, ",")).contains(child.getLabelName())) {
                child.isChecked = true;// preselected once, then left to the user
                doSelect(holder.checked_id);
            }
        }
        // The whole row is the tap target; the listener finds the check box inside it.
        view.setOnClickListener(checkedClick);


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
     * Toggles one box and keeps selectedLables in step with it, keyed by the box's tag. Ticking
     * the allKehu label empties the list first; ticking another label drops allKehu if present.
     */
    private void doSelect(CheckBox checkBox) {
        if (checkBox != null) {
            String tagId = checkBox.getTag().toString();
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                selectedLables.remove(tagId);
            } else {
                if (allKehu.equals(tagId)) {
                    selectedLables.clear();
                    checkBox.setChecked(true);
                    selectedLables.add(tagId);
                    notifyDataSetChanged();// the other rows on show drop their marks
                } else {
                    checkBox.setChecked(true);
                    selectedLables.add(tagId);
                    // remove returns true only when allKehu was in the list, so the list is
                    // redrawn only when a visible box has to be unticked.
                    if (selectedLables.remove(allKehu)) {
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Joins the names in the order they were ticked, so ["A","B"] gives "A,B" and an empty
     * selection gives "", and sends the result to btnOneClick.
     */
    private void changeSelect() {
        StringBuffer selectLables = new StringBuffer("");
        for (int i = 0; i < selectedLables.size(); i++) {
            selectLables.append(selectedLables.get(i));
            if (i < selectedLables.size() - 1) {
                selectLables.append(",");
            }
        }
        mClickImpl.btnOneClick(selectLables.toString());
    }

    View.OnClickListener callPhoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mClickImpl.btnOneClick((String) v.getTag());
        }
    };


}
