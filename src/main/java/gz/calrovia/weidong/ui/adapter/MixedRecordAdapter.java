/*
 * Shows a timeline with one invisible group whose children mix BaseRecord rows and encouragement
 * rows. getChildType gives 1 for a BaseRecord and 2 for anything else. Type 1 rows are built and
 * bound by createItemView, which subclasses override because it returns null here. Type 2 rows
 * inflate item_passive_encourage and show a "days without workout" message and icon chosen by
 * level. getChildrenCount reads items, so it must be non-null.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.base.module.BaseRecord;
import gz.calrovia.weidong.ui.activity.heartrate.adapter.HeartRateAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;

import java.util.List;

/**
 * 数据历史记录的时间轴adapter
 */
public class MixedRecordAdapter<T extends BaseRecord> extends PinnedHeaderAdapter {

    public Context context;
    public List<Object> items;
    private int viewType;

    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getChildTypeCount() {
        // The child types returned are 1 and 2, both below this count of 3, which is what the list
        // needs for recycling.
        return 3;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        // One group only, drawn as an empty View, so all rows are children of group 0.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getItems().size();
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new View(context);
        }
        return convertView;
    }


    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (items.get(childPosition) instanceof BaseRecord) {
            return 1;
        } else {
            return 2;
        }
    }

    public View createItemView(RecordViewHolder viewHolder,int childPosition, View convertView, ViewGroup parent,BaseRecord baseRecord) {
        return null;
    }





    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {

        Object object = items.get(childPosition);
        int type = getChildType(groupPosition, childPosition);

        RecordViewHolder viewHolder = null;
        if (convertView == null) {

            // Only viewType 1 prepares a holder, a HeartRateViewHolder, for createItemView. Other
            // values leave it null.
            switch (viewType) {
                case 1: {
                    viewHolder = new HeartRateAdapter.HeartRateViewHolder();
                    break;
                }
                case 2: {
                    break;
                }
                case 3: {
                    break;
                }
                case 4: {
                    break;
                }
                default:
                    break;
            }

            switch (type) {
                case 1: {

                    // Gets a null convertView and must return a real view, because setTag follows
                    // right away.
                    convertView = createItemView(viewHolder, childPosition, convertView, parent,(BaseRecord)object);
                    break;
                }
                case 2: {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_passive_encourage, null);
                    viewHolder = new RecordViewHolder();

                    viewHolder.text = (TextView) convertView.findViewById(R.id.passive_text);
                    viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_pe);

                    break;
                }
                default:
                    break;
            }

            // The holder is kept in the tag so recycled rows skip inflation.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecordViewHolder) convertView.getTag();
        }

        switch (type) {
            case 1:
                // Binds the data. On a new type 1 row createItemView has already run once above,
                // so it runs twice: once to build and once to bind.
                createItemView(viewHolder, childPosition, convertView, parent,(BaseRecord)object);
                break;
            case 2:
                // Every item that is not a BaseRecord must be a ValueLevel, or this cast fails.
                ValueLevel valueLevel = (ValueLevel) object;
                // Only the level-3 format is checked. When it is null, a built-in format is filled
                // with the day count and the icon is left as it is.
                if (noWorkoutFormat3 != null) {
                    setNoWorkoutText(valueLevel, viewHolder);
                } else {
                    viewHolder.text.setText(String.format("你已经%d天没锻炼了", valueLevel.getValue()));
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Formats for levels 1, 2 and 3. Each takes the ValueLevel value as its one argument.
     */
    private String noWorkoutFormat3;
    private String noWorkoutFormat7;
    private String noWorkoutFormat30;


    private void setNoWorkoutText(ValueLevel valueLevel, RecordViewHolder viewHolder) {
        // Level 1 pairs the 3-day format with icon_three, level 2 the 7-day format with
        // icon_seven, and level 3 the 30-day format with icon_thirty. Any other level sets
        // nothing.
        switch (valueLevel.level) {
            case 1:
                viewHolder.text.setText(String.format(noWorkoutFormat3, valueLevel.getValue()));
                viewHolder.icon.setImageResource(R.mipmap.icon_three);
                break;
            case 2:
                viewHolder.text.setText(String.format(noWorkoutFormat7, valueLevel.getValue()));
                viewHolder.icon.setImageResource(R.mipmap.icon_seven);
                break;
            case 3:
                viewHolder.text.setText(String.format(noWorkoutFormat30, valueLevel.getValue()));
                viewHolder.icon.setImageResource(R.mipmap.icon_thirty);
                break;
            default:
                break;
        }
    }


    /**
     * Holder for encouragement rows. Record holders such as HeartRateViewHolder are stored through
     * this type.
     */
    public static class RecordViewHolder {
        public TextView text;
        public ImageView icon;
    }


}
