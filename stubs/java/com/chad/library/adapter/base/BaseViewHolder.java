// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (com.chad.library): a RecyclerView holder with view helpers.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /** The child view with this id (looked up once). */
    @SuppressWarnings("unchecked")
    public <T extends View> T a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** Sets the text of a TextView. */
    public BaseViewHolder a(int viewId, CharSequence text) {
        TextView view = a(viewId);
        view.setText(text);
        return this;
    }

    /** Sets the image resource of an ImageView. */
    public BaseViewHolder a(int viewId, int imageResId) {
        ImageView view = a(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /** Shows the view, or hides it (gone). */
    public BaseViewHolder a(int viewId, boolean visible) {
        View view = a(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
