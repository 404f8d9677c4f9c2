/*
 * Home screen that only routes: each of its eight click handlers starts one module screen through
 * an implicit Intent whose action string comes from Constents, and none of them passes extras or
 * expects a result.
 */
package lorrilia.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;

/**
 * 主界面：各模块入口
 *
 */
public class MainActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        // Binds the @OnClick handlers to the views of main_layout, so it must run after
        // setContentView or no entry responds.
        ViewUtils.inject(this);
    }

    @OnClick(R.id.main_customer_id)
    public void customerClick(View v) {
        // Resolution relies on a manifest filter for the action; if none matches, startActivity
        // throws ActivityNotFoundException.
        startActivity(new Intent(Constents.CUSTOMERLISTACTIVITY));
    }

    @OnClick(R.id.main_visit_id)
    public void visitClick(View v) {
        startActivity(new Intent(Constents.VISITLISTACTIVITY));
    }

    @OnClick(R.id.main_appointment_id)
    public void appointmentClick(View v) {
        startActivity(new Intent(Constents.APPOINTMENTLISTACTIVITY));
    }

    @OnClick(R.id.main_package_id)
    public void packageClick(View v) {
        startActivity(new Intent(Constents.PACKAGELISTACTIVITY));
    }

    @OnClick(R.id.main_examination_id)
    public void examinationClick(View v) {
        startActivity(new Intent(Constents.EXAMINATIONLISTACTIVITY));
    }

    @OnClick(R.id.main_receivables_id)
    public void receivablesClick(View v) {
        startActivity(new Intent(Constents.RECEIVABLESLISTACTIVITY));
    }

    @OnClick(R.id.main_usercenter_id)
    public void userCenterClick(View v) {
        startActivity(new Intent(Constents.USERCENTERACTIVITY));
    }

    @OnClick(R.id.main_statistics_id)
    public void statisticsClick(View v) {
        startActivity(new Intent(Constents.STATISTICSINFOACTIVITY));
    }
}
