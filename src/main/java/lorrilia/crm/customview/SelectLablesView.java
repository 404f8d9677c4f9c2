/*
 * Lays out one row per client label, each with a name and a check box, in a vertical list. It
 * keeps the check boxes and the names currently checked. Tapping a row toggles its box, updates
 * that name list and sends the comma-joined names to the BtnClickImpl given to setData.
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
import lorrilia.crm.vo.ClientLablesVO;

public class SelectLablesView extends LinearLayout {
	private static final String TAG = "SelectLablesView";
	LayoutInflater inflater;
	Context mCtx;
	private BtnClickImpl mClickImpl;
	private List<ClientLablesVO> mDatas;
	/**
	 * Checked label names in the order they were checked; each name is its box's tag.
	 */
	List<String> selecter = new ArrayList<String>();
	List<CheckBox> checks = new ArrayList<CheckBox>();

	public SelectLablesView(Context contex) {
		super(contex);
		inint(contex);

	}

	public SelectLablesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inint(context);

	}

	public SelectLablesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inint(context);
	}

	private void inint(Context ctx) {
		this.setOrientation(LinearLayout.VERTICAL);
		mCtx = ctx;
		inflater = LayoutInflater.from(mCtx);

	}

	public void setData(List<ClientLablesVO> datas, BtnClickImpl clickImpl) {
		mClickImpl = clickImpl;
		// Each call appends rows after any rows already present.
		for (ClientLablesVO child : datas) {

			View v = inflater.inflate(R.layout.customer_serach_item, null);
			TextView serach_parm_id = (TextView) v.findViewById(R.id.serach_parm_id);
			CheckBox checked_id = (CheckBox) v.findViewById(R.id.checked_id);

			serach_parm_id.setText(child.getLabelName());
			// String.valueOf turns a null name into "null", so getTag().toString() later always
			// has a value.
			checked_id.setTag(String.valueOf(child.getLabelName()));
			if(child.isChecked){
				checked_id.setChecked(true);
				// Pre-checked labels join the selection without a callback; only a tap calls
				// setResult.
				setSelectObj(checked_id);
			}
			v.setOnClickListener(checkedClick);
			
			checks.add(checked_id);
			addView(v);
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

	/**
	 * Adds the box's label to the selection when checked, removes it otherwise.
	 * 
	 * @param checkBox the label's check box
	 */
	private void setSelectObj(CheckBox checkBox) {
		if (checkBox.isChecked()) {
			selecter.add(checkBox.getTag().toString());
		} else {
			// remove drops only the first matching name.
			selecter.remove(checkBox.getTag().toString());
		}
	}
	
	private void setResult(){
		// Joins the names with commas: VIP then New gives "VIP,New", a single name gives just that
		// name, and no names gives an empty string.
		StringBuffer selectLables = new StringBuffer("");
		for (int index = 0; index < selecter.size(); index++) {
			selectLables.append(selecter.get(index));
			if (index < selecter.size() - 1) {
				selectLables.append(",");
			}
		}
		mClickImpl.btnOneClick(selectLables.toString());
	}
	
	/**
	 * Unchecks every box and drops its name without calling setResult, so the callback is not
	 * told.
	 */
	public void clear() {
		for (CheckBox obj : checks) {
			obj.setChecked(false);
			setSelectObj(obj);
		}
	}

}
