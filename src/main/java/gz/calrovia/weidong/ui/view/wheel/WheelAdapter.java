/*
 * Keeps its own copy of the items and one selected index. Each row is a centred 44 dp TextView
 * showing String.valueOf of its item, with colour and size chosen by whether its position equals
 * the index. setData and setSelectedIndex call notifyDataSetChanged, so every row rebinds. The
 * colour, size and customTextSize setters only store values, which appear on the next rebind.
 * getItemData, setItems and the select-position methods are other names for the same calls.
 */
package gz.calrovia.weidong.ui.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a {@link RecycleWheelView}: one text per item, the selected one in the strong colour
 * and larger. The selection index is kept here because screens read the chosen value from the
 * adapter (getSelectedItem) as well as from the wheel.
 */
public class WheelAdapter<T> extends RecyclerView.Adapter<WheelAdapter.ItemHolder> {

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ItemHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    protected final Context context;
    /**
     * setData copies into this list, so later changes to the caller's list do not show.
     */
    protected final List<T> data = new ArrayList<>();
    /**
     * Not checked when set; getSelectedItem returns null if the index is outside the data.
     */
    private int selectedIndex;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    protected int textUnit = TypedValue.COMPLEX_UNIT_SP;
    protected int textSize = 16;
    protected int selectedTextSize = 20;
    private boolean customTextSize;

    public WheelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> items) {
        data.clear();
        if (items != null) data.addAll(items);
        // A selection past the new end moves to the last item; for example index 7 with 5 new
        // items becomes 4, and an empty list gives 0.
        if (selectedIndex >= data.size()) selectedIndex = Math.max(data.size() - 1, 0);
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    public T getItem(int position) {
        // Positions outside the data give null rather than throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public T getItemData(int position) {
        return getItem(position);
    }

    public T getSelectedItem() {
        return getItem(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getSelectPosition() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int index) {
        setSelectedIndex(index);
    }

    public void setSelectedPosition(int index) {
        setSelectedIndex(index);
    }

    /** Colour of the rows that are not selected. */
    public void setTextColor(int color) {
        this.textColor = color;
    }

    /** One size for all rows instead of the larger selected row. */
    public void setCustomTextSize(boolean custom) {
        this.customTextSize = custom;
    }

    public void setTextSize(int sp) {
        this.textSize = sp;
        // Both sizes are set, so selected and other rows match whatever customTextSize says.
        this.selectedTextSize = sp;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // 44 dp converted to pixels; for example a density of 3 gives 132 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                context.getResources().getDisplayMetrics());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new ItemHolder(text);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        boolean selected = position == selectedIndex;
        // A null item shows as the text "null".
        holder.text.setText(String.valueOf(data.get(position)));
        holder.text.setTextColor(selected ? selectedTextColor : textColor);
        // The selected row uses selectedTextSize unless customTextSize is set; with the defaults
        // that is 20 against 16, in textUnit.
        holder.text.setTextSize(textUnit, selected && !customTextSize ? selectedTextSize : textSize);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
