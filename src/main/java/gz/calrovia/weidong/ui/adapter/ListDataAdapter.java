/*
 * Base list adapter that holds a context and a list of items. The list starts null, so the count
 * is 0 and getItem returns null until setItems replaces the list and refreshes the view. Each
 * row's id is its position.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器基类
 */
public abstract class ListDataAdapter<T> extends BaseAdapter{

    protected Context context;
    protected List<T> items;

    public ListDataAdapter(Context context){
        this.context = context;
    }

    public void setItems(List<T> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null!=items?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        return null!=items?items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
