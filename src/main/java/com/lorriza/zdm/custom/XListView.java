/*
 * Two plain TextViews act as the header and footer rows: the header is shown only while the user
 * pulls at the top or a refresh runs, and the footer sits below the items. onTouchEvent measures
 * the downward drag and starts a refresh on release. onScrollStateChanged and the footer's click
 * both go through startLoadMore. The flags mPullRefreshing and mPullLoading keep either action
 * from starting twice until the owner calls the matching stop method.
 */
package com.lorriza.zdm.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Pulling down at the top by more than a threshold
 * calls IXListViewListener.onRefresh (until stopRefresh); reaching the last row, or tapping the
 * footer, calls onLoadMore (until stopLoadMore). Either can be switched off.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /**
     * The distance is in dp and is compared after multiplying by the screen density, so at density
     * 2 the header switches to the release text once the pull passes 120 pixels.
     */
    private static final int PULL_REFRESH_DISTANCE = 60;

    private IXListViewListener mListViewListener;
    private TextView mHeaderView;
    private TextView mFooterView;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    private boolean mFooterAdded = false;
    /**
     * A value of -1 means no drag is being tracked; every action other than down and move resets
     * it to this.
     */
    private float mLastY = -1;
    /**
     * The downward drag summed since the last down, in pixels; it never goes below 0.
     */
    private float mPulled = 0;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // This is 12 dp of vertical padding in pixels, for example 24 at density 2, shared by the
        // header and the footer.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setPadding(0, padding, 0, padding);
        mHeaderView.setText("下拉刷新");
        mHeaderView.setVisibility(View.GONE);
        // The header is added unselectable and hidden, and it only appears once a pull starts.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setText("查看更多");
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The list listens to its own scrolling. A caller that sets another OnScrollListener
        // replaces this one, and reaching the end then no longer loads more.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        // The footer goes in before the adapter so the list wraps it once.
        if (!mFooterAdded) {
            // setAdapter can run more than once, and this flag keeps the footer from being added a
            // second time.
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        mFooterView.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Turning pull refresh off hides the header, but a refresh already running stays
            // flagged until stopRefresh is called.
            mHeaderView.setVisibility(View.GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            // The text is restored so that it matches a load that may still be running.
            mFooterView.setText(mPullLoading ? "正在加载..." : "查看更多");
        }
    }

    /**
     * Ends a refresh started by a pull.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Ends a load-more; the footer offers the next page again.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // When loading is disabled, already running or has no listener, nothing happens, so
        // repeated idle scrolls or taps during one load give a single onLoadMore.
        if (!mEnablePullLoad || mPullLoading || mListViewListener == null) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        mListViewListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // When a move arrives with no down tracked, the drag starts from this move's own
                // position, so the first delta is 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The pull only counts while the list sits at its very top: the first row is
                // visible and not scrolled under the top padding. Upward moves reduce mPulled, and
                // Math.max holds it at 0, so pulling 50 down and then 80 up gives 0, not -30.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop())) {
                    mPulled = Math.max(0, mPulled + deltaY);
                    if (mPulled > 0) {
                        mHeaderView.setVisibility(View.VISIBLE);
                        mHeaderView.setText(mPulled > PULL_REFRESH_DISTANCE * getResources().getDisplayMetrics().density
                                ? "松开刷新数据" : "下拉刷新");
                    }
                }
                break;
            // Up, cancel and any other action end the drag. A refresh starts only if the pull
            // passed the threshold; otherwise the header hides, unless a refresh is already
            // running.
            default:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing
                        && mPulled > PULL_REFRESH_DISTANCE * getResources().getDisplayMetrics().density) {
                    mPullRefreshing = true;
                    mHeaderView.setText("正在刷新...");
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                } else if (!mPullRefreshing) {
                    mHeaderView.setVisibility(View.GONE);
                }
                mPulled = 0;
                break;
        }
        // The event still reaches ListView, so scrolling and clicks work as usual during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and the footer, so this fires when the footer row is
        // visible as scrolling stops.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
