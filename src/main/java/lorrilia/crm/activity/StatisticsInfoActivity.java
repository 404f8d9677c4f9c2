/*
 * Shows the statistics screen: it sets the layout, injects views and puts the statistics title in
 * the title bar.
 */
package lorrilia.crm.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import lorrilia.crm.R;

/**
 * 统计查询
 * 
 * */
public class StatisticsInfoActivity extends ParentActivity {
	@ViewInject(R.id.the_title_txt_id)
	protected TextView mTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.statistics_info_layout);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inintView();
	}
	@Override
	protected void inintView() {
		super.inintView();
		// Guarded because the injected title may be absent from this layout.
		if(mTitle!=null)
			mTitle.setText(R.string.statistics_info);
	}
}
