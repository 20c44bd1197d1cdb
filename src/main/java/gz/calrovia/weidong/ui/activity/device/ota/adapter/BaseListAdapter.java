/*
 * Base list adapter holding a typed item list. Count and item lookups guard against a missing list
 * and out-of-range positions. getView hands row building to getItemView, whose default returns
 * null, so subclasses override it.
 */
package gz.calrovia.weidong.ui.activity.device.ota.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView);
    }

    public View getItemView(int position, View convertView) {
        return null;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null list becomes an empty one, so getCount returns 0. The given list is kept by reference
     * and the view is told to refresh.
     */
    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }
}
