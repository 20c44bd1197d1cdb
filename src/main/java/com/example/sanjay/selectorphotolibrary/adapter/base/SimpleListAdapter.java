/*
 * Base for RecyclerView adapters that holds a replaceable item list, a logging tag named after the
 * concrete subclass, and an optional item click listener. Subclasses provide the holders and the
 * binding.
 */
package com.example.sanjay.selectorphotolibrary.adapter.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleListAdapter<T, A extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<A> {

    public List<T> items = new ArrayList<>();
    /**
     * getClass() returns the runtime subclass, so ImageAdapter logs under "ImageAdapter".
     */
    protected String tag = getClass().getSimpleName();
    public ItemClickListener<T> itemClickListener;

    public interface ItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    @Override
    public int getItemCount() {
        return items == null ? -1 : items.size();
    }

    public void setItems(List<T> items) {
        // Null is swapped for an empty list, so items stays non-null after this call. A given list
        // is kept by reference.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setItemClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    protected T getItem(int position) {
        // Positions outside the list throw from List.get.
        return items != null ? items.get(position) : null;
    }
}
