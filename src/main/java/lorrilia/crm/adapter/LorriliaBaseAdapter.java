/*
 * Generic base for list adapters that hold a typed row list and a BtnClickImpl callback.
 * Subclasses supply getView and may use the public mInflater and the two click listeners, which
 * read a String from the clicked view's tag.
 */
package lorrilia.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lorrilia.crm.impl.BtnClickImpl;

public abstract class LorriliaBaseAdapter<T> extends BaseAdapter {

	private Context mContext;
	public LayoutInflater mInflater;
	private List<T> datas;
	private BtnClickImpl mClickImpl;

	/**
	 * Appends without clearing and without notifying the view; null is skipped.
	 */
	public void setData(List<T> data) {
		if (data != null) {
			for (T obj : data) {
				datas.add(obj);
			}
		}
	}

	public LorriliaBaseAdapter(Context context, BtnClickImpl pClickImpl) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.datas = new ArrayList<T>();
		mClickImpl = pClickImpl;
	}

	/**
	 * Replaces all rows, and null leaves the list empty.
	 */
	public void refreshData(List<T> data) {
		this.datas.clear();
		if (data != null) {
			for (T obj : data) {
				datas.add(obj);
			}
		}
	}

	public int getCount() {
		return datas.size();
	}

	public T getItem(int position) {
		return ((position >= 0 && position <= this.datas.size() - 1) ? datas.get(position) : null);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The clicked view's tag must be a String or null, or the cast throws ClassCastException. This
	 * listener passes it to btnTwoClick, and callPhoneClick passes it to btnOneClick.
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
