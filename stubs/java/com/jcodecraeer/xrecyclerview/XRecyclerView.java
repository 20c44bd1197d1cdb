// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): a RecyclerView that asks its listener for more when scrolled to the end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecyclerView extends RecyclerView {

    /** Loading listener: onRefresh() refresh, onLoadMore() load more. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMore;
    private boolean noMore;
    private String footText;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                if (state == SCROLL_STATE_IDLE && !canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        if (loadingListener != null && loadingMoreEnabled && !loadingMore && !noMore) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    /**
     * This stub only stores the flag: it has no pull gesture and never calls onRefresh().
     * XRecyclerView calls onRefresh() after a pull-down.
     */
    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    /** The progress style of the footer; this stand-in draws no footer. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Text of the loading footer (the stand-in draws no footer). */
    public void setFootText(String text) {
        this.footText = text;
    }

    /** Loading more failed: loading stops, more can be asked for again. */
    public void loadMoreFailed() {
        loadingMore = false;
    }

    /** Loading more finished. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        this.loadingMore = false;
        this.noMore = noMore;
    }
}
