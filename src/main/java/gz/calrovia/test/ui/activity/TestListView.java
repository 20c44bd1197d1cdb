/*
 * Test screen that fills a PinnedHeaderExpandableListView with 10 generated groups of 10 generated
 * children each, through ExpandableSectionAdapter. onCreate binds the view first, then
 * populateList builds the strings, sets the pinned header view and the adapter, and expands every
 * group.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.swipemenulistview.PinnedHeaderExpandableListView;

public class TestListView extends Activity
{
    
    private PinnedHeaderExpandableListView expandableListView;
    
    private int selectedGroup = -1;
    /**
     * The sizes must match the loop bounds in populateList (10 by 10), or the loops write past the
     * end of the arrays.
     */
    private String[][] childData = new String[10][10];
    private String[] groupData = new String[10];
    private ExpandableSectionAdapter adapter;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_module_activity);
        
        findViews();
        populateList();
        
    }
    
    private void findViews()
    {
        expandableListView = (PinnedHeaderExpandableListView)findViewById(R.id.expandablelistview);
    }
    
    private void populateList()
    {
        // Populate our list with groups and it's children
        for (int i = 0; i < 10; i++)
        {
            groupData[i] = "分组" + i;
        }
        for (int x = 0; x < 10; x++)
        {
            for (int i = 0; i < 10; i++)
            {
                // The suffix joins the group and child indexes; for example, x = 2 and i = 5 gives
                // "2-5".
                childData[x][i] = "好友" + x + "-" + i;
            }
        }
        LayoutInflater vi = getLayoutInflater();
        // The list is passed as parent with attachToRoot false, so the header gets layout params
        // for that parent without being added to it.
        View view = vi.inflate(R.layout.item_module_expandable_group_head, expandableListView, false);
        expandableListView.setHeaderView(view);
        adapter = new ExpandableSectionAdapter(childData, groupData, this.getApplicationContext(), expandableListView);
        // Set the adapter
        expandableListView.setAdapter(adapter);
        
        // The group count is read from the adapter, so this loop only works after setAdapter has
        // run.
        for (int i = 0; i < adapter.getGroupCount(); i++)
        {
            expandableListView.expandGroup(i);
        }
    }
    
}
