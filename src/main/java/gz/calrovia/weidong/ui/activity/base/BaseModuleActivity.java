/*
 * Base activity for list screens: puts base_module_activity into the BaseActivity centre and sets
 * up its swipe-menu pinned-header list. Pull-to-refresh is off, dividers are off, and header
 * height is 30. This activity is the list's listener and scroll listener, and the matching
 * callbacks are left to subclasses. On destroy a held bitmap, if any, is recycled.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

public abstract class BaseModuleActivity<T> extends BaseActivity implements AbsListView.OnScrollListener,
        PinnedHeaderListView.OnListViewListener {

    protected SwipeMenuPinnedHeaderListView listView;
    public RelativeLayout baseLayout;

    public boolean contentEnabled = true;

    private Bitmap bitmap;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // Layout must be set before initListView, which looks up views inside it.
        this.setCenterView(R.layout.base_module_activity);
        initListView();
    }

    /** 
     * description 初始化ListView
     */
    private void initListView() {

        baseLayout = (RelativeLayout) this.findViewById(R.id.base_module_layout);
        listView = (SwipeMenuPinnedHeaderListView) this.findViewById(R.id.swipeMenuXListView);
        // Registers this activity for the list's callbacks, which subclasses implement.
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // Called with the fixed value 30 during list setup.
        setHeaderHeight(30);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycled only when non-null and then cleared, so a second destroy pass does nothing.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }
}
