/*
 * A row of four radio-button tabs inflated from a layout. When a tab becomes checked, its view tag
 * is reported as a string to the listener. setChecked selects a tab by the ID_ constants, and only
 * the button becoming checked notifies the listener, so a button losing its check is ignored. Both
 * constructors do the same inflation and wiring.
 */
package lorrilia.crm.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import lorrilia.crm.R;

public class TabAppointmentRecord extends RelativeLayout implements
		CompoundButton.OnCheckedChangeListener {

	private static final String TAG = "TabAppointmentRecord";
	/**
	 * Positions accepted by setChecked, not view ids. Other values do nothing.
	 */
	public static final int ID_a = 0, ID_b = 1, ID_z = 2, ID_v = 3;
	private RadioButton tab_a, tab_b, tab_z, tab_v;
	private OnPackageTabChangedListener mListener;

	public TabAppointmentRecord(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_tabs_appointment,
				this, true);

		tab_a = (RadioButton) findViewById(R.id.tab_a);
		tab_b = (RadioButton) findViewById(R.id.tab_b);
		tab_z = (RadioButton) findViewById(R.id.tab_z);
		tab_v = (RadioButton) findViewById(R.id.tab_v);

		tab_a.setOnCheckedChangeListener(this);
		tab_b.setOnCheckedChangeListener(this);
		tab_z.setOnCheckedChangeListener(this);
		tab_v.setOnCheckedChangeListener(this);

	}

	public TabAppointmentRecord(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_tabs_appointment,
				this, true);

		tab_a = (RadioButton) findViewById(R.id.tab_a);
		tab_b = (RadioButton) findViewById(R.id.tab_b);
		tab_z = (RadioButton) findViewById(R.id.tab_z);
		tab_v = (RadioButton) findViewById(R.id.tab_v);

		tab_a.setOnCheckedChangeListener(this);
		tab_b.setOnCheckedChangeListener(this);
		tab_z.setOnCheckedChangeListener(this);
		tab_v.setOnCheckedChangeListener(this);

	}

	/**
	 * Goes through onCheckedChanged, so a set listener is told of the new tab. Checking an already
	 * checked tab changes nothing and gives no callback.
	 */
	public void setChecked(int checkedId) {
		switch (checkedId) {
		case ID_a:
			tab_a.setChecked(true);
			break;
		case ID_b:
			tab_b.setChecked(true);
			break;
		case ID_z:
			tab_z.setChecked(true);
			break;
		case ID_v:
			tab_v.setChecked(true);
			break;
		default:
			break;
		}
	}

	public void setOnTabChangedListener(OnPackageTabChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Changes that happen before a listener is set are dropped and not replayed later.
			if (mListener == null)
				return;
			switch (buttonView.getId()) {
			case R.id.tab_a:
				// A tab with no tag reports the string "null".
				mListener.onTabChanged(String.valueOf(tab_a.getTag()));
				break;

			case R.id.tab_b:
				mListener.onTabChanged(String.valueOf(tab_b.getTag()));
				break;
			case R.id.tab_z:
				mListener.onTabChanged(String.valueOf(tab_z.getTag()));
				break;
			case R.id.tab_v:
				mListener.onTabChanged(String.valueOf(tab_v.getTag()));
				break;

			default:
				break;
			}
		}
	}

	public interface OnPackageTabChangedListener {
		void onTabChanged(String state);
	}

}
