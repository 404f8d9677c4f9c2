/*
 * A dialog that shows a title and a list of strings. Tapping a row passes that string to
 * btnOneClick and closes the dialog. dismiss drops the adapter and the list, so any code that
 * reads mDatas must run before it.
 */
package lorrilia.crm.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import lorrilia.crm.R;
import lorrilia.crm.adapter.ShowSelecterDialogAdapter;
import lorrilia.crm.impl.BtnClickImpl;

public class ShowSelecterDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private List<String> mDatas;
	private BtnClickImpl mBtnClickImpl;
	private ShowSelecterDialogAdapter selecterDialogAdapter;
	private ListView mSelecter_list;
	private String mTitle;
	private TextView mTitle_id;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public ShowSelecterDialog(Context context, BtnClickImpl btnClickImpl,
			List<String> datas, String title) {
		super(context, R.style.no_bg_dialog);
		this.mContext = context;
		this.mDatas = datas;
		this.mBtnClickImpl = btnClickImpl;
		this.mTitle = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.showselecter_dialog);

		// 设置窗口的大小
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);

		this.getWindow().setGravity(Gravity.CENTER);
		int width = metric.widthPixels; // 屏幕宽度（像素）

		WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
		// Both sizes come from the screen width. For example, 1080 pixels wide gives a 756x810
		// dialog.
		p.width = (int) (width * 0.7); // 宽度为屏幕宽度的70%
		p.height = (int) (width * 0.75); // 高度为屏幕宽度的75%

		this.setCanceledOnTouchOutside(true);

		this.getWindow().setAttributes(p); // 设置生效

		inintView();

	}

	private void inintView() {
		mSelecter_list = (ListView) findViewById(R.id.theselecter_list);
		mTitle_id = (TextView) findViewById(R.id.title_id);
		// A null title leaves the layout's own title text.
		if (mTitle != null) {
			mTitle_id.setText(mTitle);
		}
		selecterDialogAdapter = new ShowSelecterDialogAdapter(mContext,
				mBtnClickImpl);
		mSelecter_list.setAdapter(selecterDialogAdapter);
		selecterDialogAdapter.setData(mDatas);
		selecterDialogAdapter.notifyDataSetChanged();

		mSelecter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads mDatas before dismiss, because dismiss sets it to null.
				mBtnClickImpl.btnOneClick(mDatas.get(position));
				ShowSelecterDialog.this.dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// After dismiss both fields are null.
		selecterDialogAdapter = null;
		mDatas = null;
	}

	@Override
	public void onClick(View v) {
		// Each of the three ids calls its own callback with an empty string. send_msg_id notifies
		// before dismissing, while the other two dismiss first.
		if (v.getId() == R.id.call_phone_id) {
			dismiss();
			mBtnClickImpl.btnOneClick("");

		} else if (v.getId() == R.id.send_msg_id) {
			mBtnClickImpl.btnTwoClick("");
			dismiss();
		} else if (v.getId() == R.id.edittext_id) {
			dismiss();
			mBtnClickImpl.btnThreeClick("");
		}
	}

}
