// Stand-in for SlideAndDragListView's DragListView (com.yydcdut.sdlv): a ListView whose rows can be dragged to a
// new place after a long press (when enabled); the data list given to a(listener, data) is reordered.
package com.yydcdut.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class DragListView extends ListView {

    /** Drag listener: a(position) drag starts, b(position) moves over a row, a(from, to) dropped. */
    public interface a {
        void a(int position);

        void b(int position);

        void a(int from, int to);
    }

    private a dragListener;
    private List dataList;
    int dragFrom = INVALID_POSITION;

    public DragListView(Context context) {
        super(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the drag listener and the list the rows show. */
    public void a(a listener, List data) {
        this.dragListener = listener;
        this.dataList = data;
    }

    /** Starts dragging the row at the position. */
    public boolean b(int position) {
        startDrag(position);
        return true;
    }

    void startDrag(int position) {
        dragFrom = position;
        if (dragListener != null) {
            dragListener.a(position);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragFrom != INVALID_POSITION) {
            int over = pointToPosition((int) event.getX(), (int) event.getY());
            if (event.getAction() == MotionEvent.ACTION_MOVE && over != INVALID_POSITION && dragListener != null) {
                dragListener.b(over);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                int from = dragFrom;
                int to = over == INVALID_POSITION ? from : over;
                dragFrom = INVALID_POSITION;
                if (dataList != null && from != to && from < dataList.size() && to < dataList.size()) {
                    dataList.add(to, dataList.remove(from));
                    ListAdapter adapter = getAdapter();
                    if (adapter instanceof BaseAdapter) {
                        ((BaseAdapter) adapter).notifyDataSetChanged();
                    }
                }
                if (dragListener != null) {
                    dragListener.a(from, to);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
