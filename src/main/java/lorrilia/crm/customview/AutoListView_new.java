/*
 * Base list view that fetches its own pages: callers set an adapter, a URL and base parameters,
 * and refreshData resets to page 1, rebuilds the parameter map and posts it. The response is
 * parsed into PackageVO and passed, with the msgWhat code, to the subclass's showData.
 * onCompletion then ends both the refresh indicator and the load-more indicator and closes any
 * wait dialog.
 */
package lorrilia.crm.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.adapter.LorriliaBaseAdapter;
import lorrilia.crm.impl.RequestActionCallbackImpl;
import lorrilia.crm.utils.RequestUtil;
import lorrilia.crm.vo.PackageVO;

/**
 * 自己加载分页数据的AutoListView：调用方给出请求地址和查询参数，
 * 本类POST请求（带页码PageIndex）并解析数据包，子类在showData中显示数据。
 * msgWhat：0 刷新（第一页），1 加载更多。
 */
public abstract class AutoListView_new extends AutoListView {
    private static final String TAG = "AutoListView_new";

    protected LorriliaBaseAdapter mAdapter;
    /**
     * Protected so a subclass can advance it for the next page; refreshData puts it back to 1.
     */
    protected int mPageIndex = 1;

    private String mRequestURL;
    /**
     * Starts as an empty map, so refreshData works even when initialSerachParms was never called.
     */
    private Map<String, String> mInitialParms = new HashMap<String, String>();// 调用方给出的查询参数
    private Map<String, String> mSerachParms;// 本次请求的参数（RequestUtil发送后会清空）

    public AutoListView_new(Context context) {
        super(context);
    }

    public AutoListView_new(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoListView_new(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(LorriliaBaseAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter;
    }

    public void setRequestURl(String url) {
        mRequestURL = url;
    }

    public void initialSerachParms(Map<String, String> parms) {
        // Copied, so later edits to the caller's map do not change the next request.
        mInitialParms = new HashMap<String, String>(parms);
    }

    /**
     * 重新加载第一页
     */
    public void refreshData() {
        mPageIndex = 1;
        inintSerachPamrams();
        loadData(0, true);
    }

    /**
     * 每次请求前重新封装参数：调用方的参数加当前页码
     */
    protected void inintSerachPamrams() {
        // Example: a base of {ClientName=abc} with mPageIndex 2 gives {ClientName=abc,
        // PageIndex=2}; a base key named PageIndex would be overwritten.
        mSerachParms = new HashMap<String, String>(mInitialParms);
        mSerachParms.put("PageIndex", String.valueOf(mPageIndex));
    }

    /**
     * Sends whatever mSerachParms holds, so inintSerachPamrams has to run first, as refreshData
     * does.
     */
    protected void loadData(final int msgWhat, final boolean showWait) {
        RequestUtil.getInstant(getContext()).requestOfPost(mRequestURL, mSerachParms,
                new RequestActionCallbackImpl() {
                    LoadingWaiting mWating;

                    @Override
                    public void onStart() {
                        if (showWait) {
                            mWating = new LoadingWaiting(getContext(), getContext().getString(R.string.loading));
                            mWating.show();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        try {
                            // Any exception thrown inside showData is also caught here and only
                            // logged, so a failing subclass does not break the callback.
                            PackageVO packageVO = JSON.parseObject((String) result, PackageVO.class);
                            if (packageVO != null) {
                                showData(msgWhat, packageVO);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "解析出错", e);
                        }
                    }

                    @Override
                    public void onFailure(Exception error, String msg) {
                        Log.e(TAG, "请求结果失败：" + msg, error);
                    }

                    @Override
                    public void onCanceled() {
                    }

                    @Override
                    public void onCompletion(int result) {
                        // Both indicators are ended whichever one started the request; with
                        // showWait false, mWating stays null and no dialog is dismissed.
                        onRefreshComplete();
                        onLoadComplete();
                        if (mWating != null) {
                            mWating.dismiss();
                        }
                    }
                });
    }

    /**
     * 显示返回的数据，msgWhat：0 刷新，1 加载更多
     */
    protected abstract void showData(int msgWhat, PackageVO packageVO);
}
