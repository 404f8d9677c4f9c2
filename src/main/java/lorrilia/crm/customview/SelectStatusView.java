/*
 * A vertical list of status rows, each with a checkbox, built from status objects. The "全部客户"
 * entry excludes every other choice. selecter keeps the tags of checked boxes in the order they
 * were checked. Each row tap toggles its box, updates selecter and reports the comma-joined tags
 * through btnTwoClick, so setData must supply the callback before any tap.
 */
package lorrilia.crm.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorrilia.crm.R;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.ClientStatusVO;

public class SelectStatusView extends LinearLayout {

	private static final String TAG = "SelectStatusView";
	private BtnClickImpl mClickImpl;

	LayoutInflater inflater;

	/**
	 * selecter holds the status names that are checked. checks holds every box created, in row
	 * order.
	 */
	List<String> selecter = new ArrayList<String>();
	List<CheckBox> checks = new ArrayList<CheckBox>();

	private String allKehu = "全部客户";

	Context mCtx;

	public SelectStatusView(Context contex) {
		super(contex);
		inint(contex);
	}

	public SelectStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inint(context);
	}

	public SelectStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inint(context);
	}

	private void inint(Context ctx) {
		this.setOrientation(LinearLayout.VERTICAL);
		this.mCtx = ctx;

		inflater = LayoutInflater.from(mCtx);
	}

	private List<ClientStatusVO> mDatas;

	public void setData(List<ClientStatusVO> datas, BtnClickImpl clickImpl) {
		mClickImpl = clickImpl;
		// Adds rows without removing earlier ones, so calling it again appends more views and
		// checkboxes.
		for (ClientStatusVO child : datas) {
			View v = inflater.inflate(R.layout.customer_serach_item, null);
			TextView serach_parm_id = (TextView) v
					.findViewById(R.id.serach_parm_id);
			CheckBox checked_id = (CheckBox) v.findViewById(R.id.checked_id);
			serach_parm_id.setText(child.getStatusName());
			// The status name is both the selection key and the text that is reported.
			checked_id.setTag(String.valueOf(child.getStatusName()));
			// Preselected rows pass through setSelectObj so the "全部客户" exclusion applies at setup.
			// No callback fires here.
			if (child.isChecked) {
				checked_id.setChecked(true);
				setSelectObj(checked_id);
			}
			v.setOnClickListener(checkedClick);
			checks.add(checked_id);
			this.addView(v);

		}
	}

	View.OnClickListener checkedClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.checked_id);
			checkBox.setChecked(!checkBox.isChecked());
			setSelectObj(checkBox);
			setResult();
		}

	};

	private void setSelectObj(CheckBox checkBox) {
		if (checkBox != null) {
			String tagId = checkBox.getTag().toString();
			if (checkBox.isChecked()) {

				// For example, with selecter [A,B], checking 全部客户 unchecks and removes A and B,
				// then rechecks that box, leaving [全部客户]. Checking A while 全部客户 is selected
				// removes 全部客户 and adds A.
				if (allKehu.equals(tagId)) {
					for (CheckBox obj : checks) {
						obj.setChecked(false);
						selecter.remove(obj.getTag().toString());
					}
					checkBox.setChecked(true);
				} else {
					for (CheckBox obj : checks) {
						if (allKehu.equals(obj.getTag().toString())) {
							obj.setChecked(false);
							selecter.remove(obj.getTag().toString());
						}
					}
				}
				selecter.add(tagId);

			} else {
				checkBox.setChecked(false);
				selecter.remove(checkBox.getTag().toString());
			}

		}
	}

	private void setResult() {
		StringBuffer selectLables = new StringBuffer("");
		for (int index = 0; index < selecter.size(); index++) {
			selectLables.append(selecter.get(index));
			if (index < selecter.size() - 1) {
				selectLables.append(",");
			}
		}

		// selecter [A,B] yields "A,B", and an empty selection yields "".
		mClickImpl.btnTwoClick(selectLables.toString());
	}

	/**
	 * Unchecks every box and removes each tag, leaving selecter empty without calling the
	 * callback.
	 */
	public void clear() {
		for (CheckBox obj : checks) {
			obj.setChecked(false);
			setSelectObj(obj);
		}

	}

}
