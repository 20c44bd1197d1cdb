/*
 * Builds a SwipeMenuPinnedHeaderListView over a PinnedHeaderAdapter with two groups of rows and
 * gives each row one delete menu item. It checks that the list's adapter wraps child rows in
 * SwipeMenuLayout but not group headers. It also checks that clicking the menu item reports the
 * row's group, child and item index. Last, it checks that a change notified through the list's
 * base adapter reaches an observer registered on its adapter.
 */
package gz.calrovia.weidong.ui.view.swipemenulistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeMenuPinnedHeaderListViewTest {

    /**
     * One application context serves the list, the adapter's row views and the menu items.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /** Two weeks of records: 3 in the first, 2 in the second. */
    class Weeks extends PinnedHeaderAdapter {
        @Override
        public int getGroupCount() {
            return 2;
        }

        @Override
        public int getChildrenCount(int group) {
            // Group 0 has three children and every other group has two, giving flat rows header 0,
            // 0/0, 0/1, 0/2, header 1, 1/0, 1/1.
            return group == 0 ? 3 : 2;
        }

        @Override
        public View getChildView(int group, int child, View convertView, ViewGroup parent) {
            // Each row shows its group/child pair, so the wrapped content can be matched to the
            // position it was built for.
            TextView row = new TextView(context);
            row.setText(group + "/" + child);
            return row;
        }

        @Override
        public View getGroupView(int group, View convertView, ViewGroup parent) {
            return new TextView(context);
        }
    }

    @Test
    public void deleteButtonOfARowReportsItsGroupAndChild() {
        SwipeMenuPinnedHeaderListView list = new SwipeMenuPinnedHeaderListView(context);
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(context);
                delete.setBackground(new ColorDrawable(0xFFE55050));
                // The 150 given here is later read back as the menu item view's layout width.
                delete.setDuration(150);
                menu.addMenuItem(delete);
            }
        });
        final int[] clicked = {-1, -1, -1};
        list.setOnMenuChildClickListener(new SwipeMenuListView.OnMenuChildClickListener() {
            @Override
            public void onMenuChildClick(int group, int child, SwipeMenu menu, int index) {
                clicked[0] = group;
                clicked[1] = child;
                clicked[2] = index;
            }
        });
        list.setAdapter(new Weeks());
        FrameLayout parent = new FrameLayout(context);

        // flat rows: header 0, 0/0, 0/1, 0/2, header 1, 1/0, 1/1
        assertFalse(list.getAdapter().getView(list.getHeaderViewsCount() + 4, null, parent) instanceof SwipeMenuLayout);
        // getView positions count the list's own header views first: offset 4 is group 1's header,
        // which is left unwrapped, and offset 6 is child 1/1.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getAdapter().getView(list.getHeaderViewsCount() + 6, null, parent);
        assertEquals("1/1", ((TextView) row.getContentView()).getText().toString());
        // The menu is the SwipeMenuLayout's first child, a LinearLayout that holds one view per
        // menu item.
        LinearLayout menuView = (LinearLayout) row.getChildAt(0);
        assertEquals(150, menuView.getChildAt(0).getLayoutParams().width);
        // Clicking the only item reports group 1, child 1 and menu index 0 to the listener.
        menuView.getChildAt(0).performClick();
        assertEquals(1, clicked[0]);
        assertEquals(1, clicked[1]);
        assertEquals(0, clicked[2]);
        // an adapter tells the list of a change through the list's base adapter
        final boolean[] told = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // The observer was registered on getAdapter, but the change is notified on getBaseAdapter;
        // the assert checks that it still arrives.
        list.getBaseAdapter().notifyDataSetChanged();
        assertTrue(told[0]);
    }
}
