/*
 * Adapter backed by a private list that starts empty and offers no way to be filled, so getCount
 * is 0 and the list shows no rows.
 */
package lorrilia.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorrilia.crm.vo.PackageChildVO;

/**
 * 测试页面的列表（测试页面不加载数据，列表为空）
 */
public class TestListAdapter extends BaseAdapter {
	private Context mContext;
	private List<PackageChildVO> datas;

	public TestListAdapter(Context context) {
		this.mContext = context;
		this.datas = new ArrayList<PackageChildVO>();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are cast to TextView, which holds because getView only ever creates
		// TextViews; each row shows the client name.
		TextView view = convertView == null ? new TextView(mContext) : (TextView) convertView;
		view.setText(datas.get(position).getClientName());
		return view;
	}
}
