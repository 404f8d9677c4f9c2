/*
 * Shows a centered popup for choosing client labels from a list the caller already holds. The
 * constructor sets each label's check state from a comma-separated name list. onCreate sizes the
 * window and hands the list to a SelectLablesView, which reports every toggle to the caller's
 * BtnClickImpl.
 */
package lorrilia.crm.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.util.Arrays;
import java.util.List;

import lorrilia.crm.R;
import lorrilia.crm.impl.BtnClickImpl;
import lorrilia.crm.vo.ClientLablesVO;

public class LablesSelectorDialog extends Dialog implements android.view.View.OnClickListener {
	Button askCancelBtn;
	Button askSureBtn;
	/** 获取标签 */
	private final int GETTAG = 0;
	SelectLablesView the_lables_layout;
	private Context mContext;
	private BtnClickImpl mBtnClickImpl;
	private Button mSureBtn;
	private List<ClientLablesVO> mLablesData;

	public LablesSelectorDialog(Context context, BtnClickImpl btnClickImpl, List<ClientLablesVO> lablesData,
			String serachLables) {
		super(context, R.style.no_bg_dialog);
		this.mContext = context;
		this.mBtnClickImpl = btnClickImpl;

		this.mLablesData = lablesData;
		// Every entry is reset, so a label checked by an earlier use stays unchecked unless it is
		// named again. These are the caller's own objects, so the caller sees the change.
		for (ClientLablesVO child : mLablesData) {
			if (Arrays.asList(TextUtils.split(serachLables, ",")).contains(child.getLabelName())) {
				child.isChecked = true;
			} else {
				child.isChecked = false;
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lables_selector_layout);

		DisplayMetrics metric = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (width * 0.6);
		// 60% of the width and 50% of the height, for example 648 x 960 px on a 1080 x 1920
		// display.
		params.height = (int) (height * 0.5);
		setCanceledOnTouchOutside(true);
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
		inintView();
	};

	private void inintView() {
		the_lables_layout = (SelectLablesView) findViewById(R.id.the_lables_layout);
		the_lables_layout.setData(mLablesData, mBtnClickImpl);
		mSureBtn = (Button) findViewById(R.id.sure_id);
		// The sure button only closes the window; the selection was already sent on each toggle.
		mSureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ask_sure_btn_id) {
			dismiss();
			mBtnClickImpl.btnOneClick("");
		} else if (v.getId() == R.id.ask_cancel_btn_id) {
			dismiss();
			// Cancel notifies through btnTwoClick, unlike sure, which uses btnOneClick.
			mBtnClickImpl.btnTwoClick("");
		}
	}

}
