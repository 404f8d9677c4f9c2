package lorrilia.crm.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import lorrilia.crm.utils.UIUtil;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 有一个头部（下拉提示，所以列表项的position要减1）和一个底部（加载提示）；
 * 每页返回后由调用方setResultSize告知条数，满一页（10条）才会继续加载更多。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * A page shorter than this means the last page: 10 items may have more after them, 7 or 0 do
     * not.
     */
    private static final int PAGE_SIZE = 10;// 每页条数

    // 下拉状态
    private static final int NONE = 0;
    private static final int PULL = 1;// 下拉中，距离不够
    private static final int RELEASE = 2;// 松开即刷新
    private static final int REFRESHING = 3;// 刷新中

    private TextView header;
    private TextView footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;

    private int state = NONE;
    private boolean isRecorded;// 是否记录了下拉的起点
    private float startY;
    private int space;// 触发刷新的下拉距离

    private boolean loadEnable = true;// 是否开启加载更多
    private boolean isLoading;// 是否正在加载更多
    private boolean isLoadFull = true;// 是否已无更多数据（返回满一页之前不加载更多）

    public AutoListView(Context context) {
        super(context);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        space = UIUtil.dip2px(context, 50);
        int padding = UIUtil.dip2px(context, 10);

        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, padding, 0, padding);
        // The header and footer are not selectable. Adapter positions shift by one because of the
        // header.
        addHeaderView(header, null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, padding, 0, padding);
        addFooterView(footer, null, false);

        setState(NONE);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * 开启或关闭加载更多（显示或去掉底部）
     */
    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
        if (!loadEnable) {
            removeFooterView(footer);
        } else if (getFooterViewsCount() == 0) {
            addFooterView(footer, null, false);
        }
    }

    /**
     * 刷新结束
     */
    public void onRefreshComplete() {
        setState(NONE);
    }

    /**
     * 加载更多结束
     */
    public void onLoadComplete() {
        isLoading = false;
        // When setResultSize has marked the end, the footer keeps its "no more" text.
        if (!isLoadFull) {
            footer.setText("加载更多");
        }
    }

    /**
     * 本次返回的条数：满一页时还可以加载更多，否则提示没有更多
     */
    public void setResultSize(int resultSize) {
        // For example, resultSize 10 leaves load-more open, while 7 or 0 closes it.
        isLoadFull = resultSize < PAGE_SIZE;
        footer.setText(isLoadFull ? "没有更多了" : "加载更多");
    }

    private void setState(int state) {
        this.state = state;
        switch (state) {
            case RELEASE:
                header.setText("松开刷新");
                break;
            case REFRESHING:
                header.setText("正在刷新...");
                break;
            default:
                header.setText("下拉刷新");
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull only counts if the list is at its top. Otherwise the start point is taken
                // in ACTION_MOVE, once the first row comes into view.
                isRecorded = getFirstVisiblePosition() == 0;
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isRecorded && getFirstVisiblePosition() == 0) {
                    isRecorded = true;
                    startY = ev.getY();
                }
                if (isRecorded && state != REFRESHING) {
                    // The state follows the finger. Dragging back under space returns to PULL, so
                    // only the position at release matters. Moves during REFRESHING change
                    // nothing.
                    setState(ev.getY() - startY > space ? RELEASE : PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real ACTION_UP in RELEASE starts a refresh. A cancelled gesture just
                // resets, and a running refresh stays until onRefreshComplete.
                if (state == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
                    setState(REFRESHING);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else if (state != REFRESHING) {
                    setState(NONE);
                }
                isRecorded = false;
                break;
        }
        // Every event still goes to ListView, so normal scrolling keeps working. The header is an
        // ordinary row and is not stretched by the pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 滚动停止在底部时加载更多
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so the last position is the footer. isLoading
        // blocks repeats until onLoadComplete.
        if (scrollState == SCROLL_STATE_IDLE && loadEnable && !isLoading && !isLoadFull
                && view.getLastVisiblePosition() == view.getCount() - 1 && onLoadListener != null) {
            isLoading = true;
            footer.setText("正在加载...");
            onLoadListener.onLoad();
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
