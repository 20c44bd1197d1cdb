/*
 * Adds a header and a footer TextView to a ListView and drives them with two flags, refreshing and
 * loading, which stop each callback from firing again until the matching stop call clears it.
 * Touch handling only measures how far a gesture travelled between down and up, onScroll watches
 * for the end of the list, and a posted Runnable hides header tips after a delay unless a refresh
 * is showing. Only the stopRefresh variants clear refreshing and only the stopLoadMore calls clear
 * loading, so each onRefresh and onLoadMore needs its matching stop call.
 */
package gz.calrovia.weidong.ui.view.main;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List with pull-to-refresh and load-more: pulling down past the threshold at the top and letting
 * go calls {@link XListViewListener#onRefresh()}; reaching the footer calls onLoadMore. The
 * header line also shows short tips (sync results) for a while.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        default void onRefresh() {
        }

        default void onLoadMore() {
        }
    }

    /**
     * Converted to pixels on each release, so the pull distance follows screen density.
     */
    private static final int PULL_THRESHOLD_DP = 60;

    protected final TextView headerView;
    protected final TextView footerView;
    private XListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 marks that no ACTION_DOWN has been seen since the last release.
     */
    private float downY = -1;
    /**
     * Checks refreshing so that a leftover tip timer never hides the header while a refresh is in
     * progress.
     */
    private final Runnable hideTip = new Runnable() {
        @Override
        public void run() {
            if (!refreshing) headerView.setVisibility(View.GONE);
        }
    };

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerView = makeLine(context);
        headerView.setVisibility(View.GONE);
        // The header is not selectable; it stays GONE until a refresh or a tip shows it.
        addHeaderView(headerView, null, false);
        footerView = makeLine(context);
        footerView.setVisibility(View.GONE);
        // Tapping the footer asks for more, under the same guards as reaching the end of the list.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        // The list is its own scroll listener; onScroll is what starts load-more when the end
        // comes into view.
        super.setOnScrollListener(this);
    }

    private static TextView makeLine(Context context) {
        TextView text = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        return text;
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        // The footer appears only while load-more is enabled.
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
        footerView.setText(enable ? "..." : "");
    }

    public void setLoadEnable(boolean enable) {
        setPullLoadEnable(enable);
    }

    public void setFooterViewBg(int colorRes) {
        footerView.setBackgroundColor(getResources().getColor(colorRes));
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing state and asks the listener for fresh data. */
    public void startRefresh() {
        // Repeated calls during a refresh are ignored, so onRefresh fires once until a stopRefresh
        // call.
        if (refreshing) return;
        refreshing = true;
        // Drops any pending tip timer before the header switches to the refreshing text.
        removeCallbacks(hideTip);
        headerView.setText("...");
        headerView.setVisibility(View.VISIBLE);
        if (listener != null) listener.onRefresh();
    }

    public void stopRefresh() {
        refreshing = false;
        // Hides the header at once, without a tip.
        headerView.setVisibility(View.GONE);
    }

    /** Ends the refresh and shows the message (success or error) for a moment. */
    public void stopRefresh(String message, boolean success) {
        refreshing = false;
        // Clearing refreshing first lets the tip's timer hide the header afterwards.
        showTip(message, success);
    }

    public void setRefreshTime(String message, boolean success) {
        stopRefresh(message, success);
    }

    public void stopLoadMore(String message, boolean hasMore) {
        loading = false;
        // A null or empty message leaves the footer's current text in place.
        if (message != null && message.length() > 0) footerView.setText(message);
    }

    /** Shows the message in the footer for a while, then resets the footer. */
    public void stopLoadMoreDelayed(String message, boolean hasMore, int delayMs) {
        stopLoadMore(message, hasMore);
        // When the delay ends, the footer goes back to "..." or to empty, depending on whether
        // load-more is enabled at that moment.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setText(pullLoadEnable ? "..." : "");
            }
        }, delayMs);
    }

    public void showTip(String tip, boolean success) {
        // Success tips are grey and failure tips red, each shown for two seconds.
        showTip(tip, success ? Color.GRAY : Color.RED, 2000);
    }

    public void showTip(String tip, int color) {
        showTip(tip, color, 2000);
    }

    public void showTip(String tip, int color, int durationMs) {
        removeCallbacks(hideTip);
        // A null or empty tip hides the header immediately instead of starting a timer.
        if (tip == null || tip.length() == 0) {
            headerView.setVisibility(View.GONE);
            return;
        }
        headerView.setText(tip);
        headerView.setTextColor(color);
        headerView.setVisibility(View.VISIBLE);
        // Since any pending hide was removed above, each new tip restarts the full duration.
        postDelayed(hideTip, durationMs);
    }

    private void startLoadMore() {
        // Nothing happens while load-more is disabled, a load is already running, or no listener
        // is set.
        if (!pullLoadEnable || loading || listener == null) return;
        loading = true;
        listener.onLoadMore();
    }

    protected boolean isAtTop() {
        // At top means the header row (position 0) is visible and not scrolled above the top
        // padding; an empty list also counts.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so scrolling of the list during the gesture does not
                // shift the measurement.
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only downward travel is positive. At density 3 the threshold is 180px, so a
                // release 200px below the down point at the top of the list starts a refresh.
                float pulled = downY < 0 ? 0 : ev.getRawY() - downY;
                downY = -1;
                float threshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_THRESHOLD_DP, getResources().getDisplayMetrics());
                if (pullRefreshEnable && pulled > threshold && isAtTop()) startRefresh();
                break;
        }
        // Every event still goes to ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last visible row reaches the end of the adapter, which includes header and footer,
        // while not everything fits on screen. With 22 rows, a first visible row of 12 and 10 rows
        // showing, this triggers; a list that fits entirely never loads more here.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount < totalItemCount) {
            startLoadMore();
        }
    }
}
