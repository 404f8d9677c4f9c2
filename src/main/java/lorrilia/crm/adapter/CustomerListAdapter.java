/*
 * Lists customers in an adapter-backed list, drawing each row from a PackageChildVO and sending a
 * row's contact number to a BtnClickImpl when its call or message icon is tapped. The adapter owns
 * its own row list: setData appends to it and refreshData replaces its contents, and neither
 * redraws, so the caller must call notifyDataSetChanged afterwards. getView reuses row views
 * through a ViewHolder kept in the view tag, and shows or hides each optional field on every bind
 * so that a reused row never keeps another customer's values.
 */
package lorrilia.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorrilia.crm.R;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.PackageChildVO;

public class CustomerListAdapter extends BaseAdapter {

    /**
     * The adapter's own list: incoming lists are only read element by element, so later changes to
     * the caller's list do not reach the adapter.
     */
    private List<PackageChildVO> datas;
    /**
     * Receives taps, with btnOneClick for the call icon and btnTwoClick for the message icon.
     */
    private BtnClickImpl mClickImpl;
    private Context mContext;
    private LayoutInflater mInflater;


    public CustomerListAdapter(Context context, BtnClickImpl clickImpl) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        datas = new ArrayList<PackageChildVO>();
        mClickImpl = clickImpl;
    }

    /**
     * Appends the given rows after the current ones; a null list adds nothing and duplicates are
     * kept.
     */
    public void setData(List<PackageChildVO> data) {
        if (data != null) {
            for (PackageChildVO obj : data) {
                datas.add(obj);
            }
        }

    }

    /**
     * Replaces all rows with the given ones; a null list leaves the adapter empty.
     */
    public void refreshData(List<PackageChildVO> data) {
        datas.clear();
        if (data != null) {
            for (PackageChildVO obj : data) {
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
        // Gives null instead of throwing for a position outside 0..size-1; with three rows,
        // positions -1 and 3 both give null.
        return i < 0 || i > datas.size() - 1 ? null : datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        View view = convertView;
        // A row is inflated only when the list has no view to recycle; its child views are looked
        // up once and kept in the holder so later binds skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.customer_item, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.baifangjihua_id = (TextView) view.findViewById(R.id.baifangjihua_id);
            holder.lianxiren_value_id = (TextView) view.findViewById(R.id.lianxiren_value_id);
            holder.lianxiren_phone_id = (TextView) view.findViewById(R.id.lianxiren_phone_id);
            holder.call_phone_id = (ImageView) view.findViewById(R.id.call_phone_id);
            holder.send_msg_id = (ImageView) view.findViewById(R.id.send_msg_id);
            holder.yixiang_leave_id = (TextView) view.findViewById(R.id.yixiang_leave_id);
            holder.yixiang_state_id = (TextView) view.findViewById(R.id.yixiang_state_id);
            holder.lianxiren_layout = (RelativeLayout) view.findViewById(R.id.lianxiren_layout);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }


        PackageChildVO child = (PackageChildVO) getItem(position);
        // The icon tags start as the row position and are overwritten with the mobile number below
        // when there is one; without one both icons are hidden.
        holder.call_phone_id.setTag(String.valueOf(position));
        holder.send_msg_id.setTag(String.valueOf(position));
        // One shared listener per icon reads the tag of the tapped view, so the tag, not the
        // listener, tells which row was tapped.
        holder.call_phone_id.setOnClickListener(callPhoneClick);
        holder.send_msg_id.setOnClickListener(sendMsgClick);
        // Each optional field is set in both branches because the row may be recycled: a field
        // hidden for one customer must be shown again for the next.
        if (TextUtils.isEmpty(child.getClientTag())) {
            holder.yixiang_leave_id.setVisibility(View.GONE);
        } else {
            holder.yixiang_leave_id.setVisibility(View.VISIBLE);
            holder.yixiang_leave_id.setText(child.getClientTag());
        }
        if (TextUtils.isEmpty(child.getClientStatus())) {
            holder.yixiang_state_id.setVisibility(View.GONE);
        } else {
            holder.yixiang_state_id.setVisibility(View.VISIBLE);
            holder.yixiang_state_id.setText(child.getClientStatus());
        }
        if (TextUtils.isEmpty(child.getContactsName())) {
            holder.lianxiren_layout.setVisibility(View.GONE);
        } else {
            holder.lianxiren_layout.setVisibility(View.VISIBLE);
            holder.lianxiren_value_id.setText(child.getContactsName());
        }
        if (TextUtils.isEmpty(child.getContactsMobile())) {
            holder.call_phone_id.setVisibility(View.GONE);
            holder.lianxiren_phone_id.setVisibility(View.GONE);
            holder.send_msg_id.setVisibility(View.GONE);
        } else {
            holder.call_phone_id.setVisibility(View.VISIBLE);
            holder.lianxiren_phone_id.setVisibility(View.VISIBLE);
            holder.send_msg_id.setVisibility(View.VISIBLE);
            holder.lianxiren_phone_id.setText(child.getContactsMobile());
            // String.valueOf keeps the tag a String, which the click listeners cast back.
            holder.call_phone_id.setTag(String.valueOf(child.getContactsMobile()));
            holder.send_msg_id.setTag(String.valueOf(child.getContactsMobile()));
        }
        // An empty visit note shows a fixed placeholder text rather than hiding the field.
        if (TextUtils.isEmpty(child.getVisitNotes())) {
            holder.baifangjihua_id.setText("暂无计划");
        } else {
            holder.baifangjihua_id.setText(child.getVisitNotes());
        }

        holder.name.setText(child.getClientName());

        return view;
    }

    class ViewHolder {
        public TextView name;
        public TextView baifangjihua_id;
        public TextView lianxiren_value_id;
        public TextView lianxiren_phone_id;
        public ImageView call_phone_id;
        public ImageView send_msg_id;
        public TextView yixiang_leave_id;
        public TextView yixiang_state_id;
        public RelativeLayout lianxiren_layout;
    }

    /**
     * Passes the tapped message icon's tag, normally the contact's mobile number, to btnTwoClick.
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
