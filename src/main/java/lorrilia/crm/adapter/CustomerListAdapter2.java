/*
 * Draws customer rows in the same customer_item layout as CustomerListAdapter, on top of
 * LorriliaBaseAdapter, from which mInflater, getItem and the callPhoneClick and sendMsgClick
 * listeners come. Compared with CustomerListAdapter, a row here also shows the client address and
 * hides the visit-plan text when it is empty instead of showing a placeholder. Rows are reused
 * through a ViewHolder stored in the view tag, so every optional field is shown or hidden again on
 * each bind.
 */
package lorrilia.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorrilia.crm.R;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.PackageChildVO;

public class CustomerListAdapter2 extends LorriliaBaseAdapter {


    /**
     * Hands both arguments to the base class; this class keeps no state of its own.
     */
    public CustomerListAdapter2(Context context, BtnClickImpl clickImpl) {
        super(context, clickImpl);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        View view = convertView;
        // A new row is inflated only when no view is offered for reuse, and its child views, the
        // address view included, are found once and cached in the holder.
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
            holder.lianxiren_address_value_id = (TextView) view.findViewById(R.id.lianxiren_address_value_id);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }


        // The object for this position, read for every field below.
        PackageChildVO child = (PackageChildVO) getItem(position);
        // The position tags are replaced by the mobile number further down when there is one;
        // without a number both icons are hidden.
        holder.call_phone_id.setTag(String.valueOf(position));
        holder.send_msg_id.setTag(String.valueOf(position));
        holder.call_phone_id.setOnClickListener(callPhoneClick);
        holder.send_msg_id.setOnClickListener(sendMsgClick);
        // Every optional view is set in both branches so a recycled row does not keep the
        // visibility or text of the customer it showed before.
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
        // Without a mobile number the call icon, number text and message icon are hidden together.
        if (TextUtils.isEmpty(child.getContactsMobile())) {
            holder.call_phone_id.setVisibility(View.GONE);
            holder.lianxiren_phone_id.setVisibility(View.GONE);
            holder.send_msg_id.setVisibility(View.GONE);
        } else {
            holder.call_phone_id.setVisibility(View.VISIBLE);
            holder.lianxiren_phone_id.setVisibility(View.VISIBLE);
            holder.send_msg_id.setVisibility(View.VISIBLE);
            holder.lianxiren_phone_id.setText(child.getContactsMobile());
            holder.call_phone_id.setTag(String.valueOf(child.getContactsMobile()));
            holder.send_msg_id.setTag(String.valueOf(child.getContactsMobile()));
        }
        // Unlike CustomerListAdapter, an empty visit note hides the text view entirely.
        if (TextUtils.isEmpty(child.getVisitNotes())) {
            holder.baifangjihua_id.setVisibility(View.GONE);
        } else {
            holder.baifangjihua_id.setVisibility(View.VISIBLE);
            holder.baifangjihua_id.setText(child.getVisitNotes());
        }
        // The address is set without an emptiness check and its view is never hidden, so a missing
        // address leaves a blank but visible line.
        holder.lianxiren_address_value_id.setText(child.getClientAddress());
        holder.name.setText(child.getClientName());

        return view;
    }

    /**
     * Child views of one row, found once at inflation; it adds the address view to the fields the
     * other customer adapter uses.
     */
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
        public TextView lianxiren_address_value_id;
    }


}
