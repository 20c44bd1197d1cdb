/*
 * Test screen for SwipeMenuPinnedHeaderListView that lists the logged-in user's weight records in
 * two groups, and each row offers a swipe item with a delete icon. onCreate runs two
 * weight-database queries and adds a chart header view. It then installs the menu creator,
 * WeightAdapter and a menu-click listener with an empty body. WeightAdapter reads both lists from
 * the enclosing activity by group index, so they must be loaded before setAdapter.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.List;

public class TestPinnedListView extends Activity
{
    
    SwipeMenuPinnedHeaderListView listView;
    /**
     * Group 0 shows recentRecords, from the query with arguments 0 and 30; group 1 shows
     * olderRecords, from the query with 30 and 60. Neither may be null, because the adapter calls
     * size() and get() on them.
     */
    List<WeightRecord> recentRecords, olderRecords;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_listview);
        
        listView = (SwipeMenuPinnedHeaderListView)findViewById(R.id.expandablelistview);
        
        recentRecords = DataService.getInstance().getWeightdbManage().queryWeightRecords(CalroviaApplication.getLoginUserId(), 0, 30);
        olderRecords =
                DataService.getInstance().getWeightdbManage().queryWeightRecords(CalroviaApplication.getLoginUserId(), 30, 60);
        
        // Inflated without a parent, so layout params declared on the XML root are not applied.
        View header = LayoutInflater.from(this).inflate(R.layout.weight_main_chart_view, null);
        listView.addHeaderView(header);
        
        SwipeMenuCreator creator = new SwipeMenuCreator()
        {
            
            @Override
            public void create(SwipeMenu menu)
            {
                // Each row menu gets one item: a colored background, setDuration given 75dp
                // converted to pixels, and a delete icon.
                SwipeMenuItem dgetItem = new SwipeMenuItem(getApplicationContext());
                dgetItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x18, 0x5E)));
                dgetItem.setDuration(DisplayUtils.dpToPx(TestPinnedListView.this, 75f));
                dgetItem.setIcon(R.mipmap.btn_delete_listview);
                menu.addMenuItem(dgetItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setAdapter(new WeightAdapter());
        // The body is empty, so tapping the swipe item does nothing more.
        listView.setOnMenuChildClickListener(new SwipeMenuListView.OnMenuChildClickListener()
        {
            
            @Override
            public void onMenuChildClick(int groupPosition, int childPosition, SwipeMenu menu, int index)
            {
            }
        });
    }
    
    public class WeightAdapter extends PinnedHeaderAdapter
    {
        
        /**
         * No item objects or ids are exposed; getChildView builds rows straight from the two
         * lists.
         */
        @Override
        public Object getItem(int groupPosition, int childPosition)
        {
            return null;
        }
        
        @Override
        public long getItemId(int groupPosition, int childPosition)
        {
            return 0;
        }
        
        @Override
        public int getGroupCount()
        {
            // Fixed at two groups, one for each record list.
            return 2;
        }
        
        @Override
        public int getChildrenCount(int groupPosition)
        {
            // Any group index other than 0 or 1 reports zero children.
            int count = 0;
            switch (groupPosition)
            {
                case 0:
                    count = recentRecords.size();
                    break;
                case 1:
                    count = olderRecords.size();
                    break;
            }
            return count;
        }
        
        @Override
        public View getChildView(final int groupPosition, final int childPosition, View convertView, ViewGroup parent)
        {
            // A recycled convertView is reused, and a new row is inflated only when none is given.
            View view = convertView;
            if (view == null)
            {
                LayoutInflater inflater = LayoutInflater.from(TestPinnedListView.this);
                view = inflater.inflate(R.layout.item_module_expandable_child, null);
            }
            
            // Only the date view gets text in this method.
            final TextView tv_turn_left = (TextView)view.findViewById(R.id.item_date);
            final TextView tv_right = (TextView)view.findViewById(R.id.item_right);
            final TextView tv_time = (TextView)view.findViewById(R.id.item_time);
            
            WeightRecord weightRecord = null;
            // Group 0 reads recentRecords and any other group reads olderRecords, so childPosition
            // must be below the size of that list.
            switch (groupPosition)
            {
                case 0:
                    weightRecord = recentRecords.get(childPosition);
                    break;
                default:
                    weightRecord = olderRecords.get(childPosition);
                    break;
            }
            
            // The weight is converted to double and formatted by UnitUtil with the flags true and
            // false.
            tv_turn_left.setText("体重："
                    + UnitUtil.getWeightText(weightRecord.getWeight().doubleValue(), true, false));
            
            return view;
            
        }
        
        @Override
        public View getGroupView(int groupPosition, View convertView, ViewGroup parent)
        {
            // Rows are recycled the same way; the label is the fixed prefix followed by the group
            // index, for example 1 for the second group.
            View view = convertView;
            if (view == null)
            {
                LayoutInflater inflater = LayoutInflater.from(TestPinnedListView.this);
                view = inflater.inflate(R.layout.item_module_expandable_group, null);
            }
            
            ((TextView)view.findViewById(R.id.item_left)).setText("这是第" + groupPosition);
            
            return view;
        }
        
    }
    
}
