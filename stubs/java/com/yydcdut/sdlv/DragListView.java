// Stand-in for SlideAndDragListView's DragListView (com.yydcdut.sdlv): a ListView whose rows can be dragged to a
// new place after a long press (when enabled); the data list given to setOnDragListener(listener, data) is reordered.
package com.yydcdut.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class DragListView extends ListView {

    /** Drag listener: onDragViewStart(position) drag starts, onDragViewMoving(position) moves over a row, onDragViewDown(from, to) dropped. */
    public interface OnDragListener {
        void onDragViewStart(int position);

        void onDragViewMoving(int position);

        void onDragViewDown(int from, int to);
    }

    private OnDragListener dragListener;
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
    public void setOnDragListener(OnDragListener listener, List data) {
        this.dragListener = listener;
        this.dataList = data;
    }

    /** Starts dragging the row at the position. */
    public boolean startDrag(int position) {
        beginDrag(position);
        return true;
    }

    void beginDrag(int position) {
        dragFrom = position;
        if (dragListener != null) {
            dragListener.onDragViewStart(position);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragFrom != INVALID_POSITION) {
            int over = pointToPosition((int) event.getX(), (int) event.getY());
            if (event.getAction() == MotionEvent.ACTION_MOVE && over != INVALID_POSITION && dragListener != null) {
                dragListener.onDragViewMoving(over);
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
                    dragListener.onDragViewDown(from, to);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
