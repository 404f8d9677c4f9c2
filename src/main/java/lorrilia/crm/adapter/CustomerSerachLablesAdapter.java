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
import java.util.List;

import lorrilia.crm.R;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.ClientLablesVO;

public class CustomerSerachLablesAdapter extends BaseAdapter {

    private List<ClientLablesVO> datas;
    private BtnClickImpl mClickImpl;
    private Context mContext;
    private LayoutInflater mInflater;
    private String allKehu = "全部客户";
    private List<CheckBox> statusChex = new ArrayList<CheckBox>();
    private String mSerachStatus = "";

    public CustomerSerachLablesAdapter(Context context, BtnClickImpl clickImpl, String serachStatus) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        datas = new ArrayList<ClientLablesVO>();
        mClickImpl = clickImpl;
        mSerachStatus = serachStatus;
    }

    public void setData(List<ClientLablesVO> data) {
        if (data != null) {
            for (ClientLablesVO obj : data) {
                datas.add(obj);
            }
        }

    }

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
        holder.checked_id.setTag(String.valueOf(child.getLabelName()));
        if (!TextUtils.isEmpty(mSerachStatus)) {
            if (mSerachStatus.contains(child.getLabelName())) {
                doSelect(holder.checked_id);
            }
        }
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

    private void doSelect(CheckBox checkBox) {
        if (checkBox != null) {
            String tagId = ((CheckBox) checkBox).getTag().toString();
            if (((CheckBox) checkBox).isChecked()) {
                ((CheckBox) checkBox).setChecked(false);
                statusChex.remove(checkBox);
            } else {
                if (allKehu.equals(tagId)) {
                    for (CheckBox obj : statusChex) {
                        obj.setChecked(false);
                    }
                    statusChex.clear();
                    ((CheckBox) checkBox).setChecked(true);
                    statusChex.add((CheckBox) checkBox);
                } else {
                    ((CheckBox) checkBox).setChecked(true);
                    statusChex.add((CheckBox) checkBox);
                    for (CheckBox obj : statusChex) {
                        String _tagId = obj.getTag().toString();
                        if (allKehu.equals(_tagId)) {
                            obj.setChecked(false);
                            statusChex.remove(obj);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void changeSelect() {
        StringBuffer selectLables = new StringBuffer("");
        for (int i = 0; i < statusChex.size(); i++) {
            CheckBox checkBox = statusChex.get(i);
            selectLables.append(checkBox.getTag().toString());
            if (i < statusChex.size() - 1) {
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
