// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): a RecyclerView that asks its listener for more when scrolled to the end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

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
        // Load-more is requested only when scrolling stops with the list unable to scroll further
        // down, and this stub never calls onRefresh, unlike the library, whose pull-down refresh
        // header calls it.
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

    /** As in the library, the list's first row is the (here empty) refresh header, so the adapter's cells come one position later. */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new HeaderAdapter(adapter));
    }

    private static class HeaderAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_HEADER = -1;
        private final Adapter<ViewHolder> adapter;

        HeaderAdapter(Adapter<ViewHolder> adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_HEADER ? new ViewHolder(new View(parent.getContext())) {
            } : adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0 ? grid.getSpanCount() : 1;
                    }
                });
            }
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    /**
     * The flag is stored but never read here because this stub has no pull-down gesture, while in
     * the library it decides whether pulling down refreshes.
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
