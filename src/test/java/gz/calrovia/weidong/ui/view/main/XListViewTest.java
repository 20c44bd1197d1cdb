/*
 * Drives XListView's refresh header and load-more footer by hand and counts listener calls. It
 * shows that a refresh or load started while one is running is not started again, and that the
 * footer loads only once pull-load is enabled.
 */
package gz.calrovia.weidong.ui.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

    @Test
    public void refreshRunsOnceUntilStoppedAndTheFooterLoadsMoreOnlyWhenEnabled() {
        XListView list = new XListView(RuntimeEnvironment.getApplication());
        final int[] calls = {0, 0};
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        list.startRefresh();
        // This second start comes while the first refresh is still running, so onRefresh is not
        // called again.
        list.startRefresh();
        assertEquals(1, calls[0]);
        assertTrue(list.isRefreshing());
        // Stopping with a message keeps the header visible and shows that message in it.
        list.stopRefresh("3 records synced", true);
        assertFalse(list.isRefreshing());
        assertEquals(View.VISIBLE, list.headerView.getVisibility());
        assertEquals("3 records synced", list.headerView.getText().toString());

        list.footerView.performClick();
        assertEquals(0, calls[1]);
        list.setPullLoadEnable(true);
        list.footerView.performClick();
        // The second click comes while the first load is still running and does not call
        // onLoadMore.
        list.footerView.performClick();
        assertEquals(1, calls[1]);
        // stopLoadMore ends the running load, so the next click starts another one.
        list.stopLoadMore("", true);
        list.footerView.performClick();
        assertEquals(2, calls[1]);
    }
}
