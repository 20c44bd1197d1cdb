/*
 * Checks how PinnedHeaderAdapter lays its sections out as one flat list, with a header row before
 * each section's items, through a subclass that overrides only the section-count, item-count and
 * item methods. An empty section is included.
 */
package gz.calrovia.weidong.ui.view.pinnedheaderlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class PinnedHeaderAdapterTest {

    /** Written with the sections/items names, as WeightConflictActivity's adapter is. */
    static class Sections extends PinnedHeaderAdapter {
        /**
         * The empty middle section still gets a header, so the headers of sections 1 and 2 sit
         * back to back at flat rows 3 and 4.
         */
        final int[][] items = {{10, 11}, {}, {30, 31, 32}};

        @Override
        public int getSectionCount() {
            return items.length;
        }

        @Override
        public int getCountForSection(int section) {
            return items[section].length;
        }

        @Override
        public Object getItem(int section, int position) {
            return items[section][position];
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    @Test
    public void flatPositionsMapToGroupsAndChildren() {
        Sections adapter = new Sections();
        // rows: h0 10 11 h1 h2 30 31 32
        assertEquals(8, adapter.getCount());
        assertTrue(adapter.isGroupHeader(0));
        // Row 0 is section 0's header and row 1 holds 10, so row 2 is that section's second item.
        assertEquals(11, adapter.getItem(2));
        assertTrue(adapter.isGroupHeader(3));
        assertTrue(adapter.isGroupHeader(4));
        assertEquals(2, adapter.getGroupForPosition(7));
        // Row 7 lies in section 2, after its header at row 4 and its items at rows 5 and 6, so it
        // is child 2 of that section.
        assertEquals(2, adapter.getChildPositionForPosition(7));
        assertEquals(32, adapter.getItem(7));
        assertNull(adapter.getItem(3));
        // Row 8 is one past the last of the eight rows, so it belongs to no group (-1) and is not
        // a header.
        assertEquals(-1, adapter.getGroupForPosition(8));
        assertFalse(adapter.isGroupHeader(8));
        // A header row reports view type 0 and an item row type 1, although the count of view
        // types is 3.
        assertEquals(0, adapter.getItemViewType(4));
        assertEquals(1, adapter.getItemViewType(5));
        assertEquals(3, adapter.getViewTypeCount());
    }
}
