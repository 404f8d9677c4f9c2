/*
 * Shows the appointment list as a paged, pull-to-refresh view on top of AutoListView_new, parsing
 * each reply's Values directly as a JSON array of PackageChildVO. Refresh sets page 1 and loads
 * with code 0, load-more advances the page and loads with code 1, and showData uses that code to
 * choose between refreshData and setData on the adapter.
 */
package lorrilia.crm.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import lorrilia.crm.constent.Constents;
import lorrilia.crm.vo.PackageChildVO;
import lorrilia.crm.vo.PackageVO;

/**
 * 预约列表
 */
public class AppointmentListView extends AutoListView_new implements AutoListView_new.OnRefreshListener, AutoListView_new.OnLoadListener, AbsListView.OnScrollListener {

    /**
     * The last page received, replaced on each successful reply.
     */
    List<PackageChildVO> mResultData=null;

    public AppointmentListView(Context context)
    {
        super(context);
        this.setOnLoadListener(this);
        this.setOnRefreshListener(this);
    }

    public AppointmentListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setOnLoadListener(this);
        this.setOnRefreshListener(this);
    }

    public AppointmentListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.setOnLoadListener(this);
        this.setOnRefreshListener(this);
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    protected void showData(int msgWhat, PackageVO packageVO) {
        if (Constents.REQUESTSUCCESS.equals(packageVO.getResult())) {
            // Unlike the other list views there is no wrapper object here: Values itself must be
            // the array. When it is absent, the parse gives null and the size below becomes 0.
            mResultData = JSON.parseArray(packageVO.getValues(), PackageChildVO.class);
            // Code 0 comes from onRefresh and 1 from onLoad; any other code leaves the adapter's
            // data untouched but still updates the size and redraws.
            switch (msgWhat) {
                case 0:
                    mAdapter.refreshData(mResultData);
                    break;
                case 1:
                    mAdapter.setData(mResultData);
                    break;
                default:
                    break;
            }
            setResultSize(mResultData == null ? 0 : mResultData.size());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoad() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                    mPageIndex++;
                    inintSerachPamrams();
                    loadData(1, false);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onRefresh() {
        new Thread(new Runnable() {
            public void run() {
                try {

                    // The index is reset before the sleep and the parameter rebuild, so a refresh
                    // always asks for page 1, whatever page load-more had reached.
                    mPageIndex = 1;

                    inintSerachPamrams();
                    Thread.sleep(1000);
                    loadData(0,false);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 抽象查询参数的方法（不同的列表需要传入的参数不同）
     */
    @Override
    protected void inintSerachPamrams() {
        super.inintSerachPamrams();
    }
}
