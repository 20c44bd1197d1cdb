// Stand-in for SlideAndDragListView (com.yydcdut.sdlv): a drag-enabled ListView with item click, long-click
// and scroll listeners; the slide menu is kept but not drawn.
package com.yydcdut.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

public class SlideAndDragListView extends DragListView {

    public interface OnListItemClickListener {
        void onListItemClick(View itemView, int position);
    }

    /** Item long-click listener. */
    public interface OnListItemLongClickListener {
        boolean onListItemLongClick(View itemView, int position);
    }

    /** Scroll listener. */
    public interface OnListScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private Menu menu;
    private boolean longClickDragEnable = true;
    private OnListItemClickListener clickListener;
    private OnListItemLongClickListener longClickListener;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    clickListener.onListItemClick(view, position);
                }
            }
        });
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (longClickDragEnable) {
                    beginDrag(position);
                    return true;
                }
                return longClickListener != null && longClickListener.onListItemLongClick(view, position);
            }
        });
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setLongClickDragEnable(boolean enable) {
        this.longClickDragEnable = enable;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnListItemLongClickListener(OnListItemLongClickListener listener) {
        this.longClickListener = listener;
    }
}
