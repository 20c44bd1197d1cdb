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

    /** Item click listener. */
    public interface b {
        void a(View itemView, int position);
    }

    /** Item long-click listener. */
    public interface c {
        boolean b(View itemView, int position);
    }

    /** Scroll listener. */
    public interface d {
        void a(AbsListView view, int scrollState);

        void a(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private Menu menu;
    private boolean longClickDragEnable = true;
    private OnListItemClickListener clickListener;
    private b clickListenerB;
    private c longClickListener;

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
                if (clickListenerB != null) {
                    clickListenerB.a(view, position);
                }
            }
        });
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (longClickDragEnable) {
                    startDrag(position);
                    return true;
                }
                return longClickListener != null && longClickListener.b(view, position);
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

    public void setOnListItemClickListener(b listener) {
        this.clickListenerB = listener;
    }

    public void setOnListItemLongClickListener(c listener) {
        this.longClickListener = listener;
    }
}
