/*
 * Base screen for grouped record lists. onCreate installs a layout with a swipe-menu pinned-header
 * list. setupListView attaches the header view, adapter, click and scroll listeners, reading
 * getHeaderView and getAdapter once, so it must run after those can return their objects. While
 * the first item is visible, onScroll samples the header background's colour at the scroll offset
 * and paints the title bar and module layout with it. A gradient background is drawn once into
 * gradientBitmap, which onDestroy recycles. Taps on record rows go through onRecordClick,
 * onHistoryItemClick and openSportDetail, any of which a screen may override.
 */
package gz.calrovia.weidong.ui.activity.international;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.base.module.BaseRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

import java.util.List;

/**
 * @Description:国际化模块列表页基类
 */
public abstract class BaseInternationModuleActivity<T> extends BaseActivity implements AbsListView.OnScrollListener,
        PinnedHeaderListView.OnListViewListener {
    public RelativeLayout moduleLayout;
    protected SwipeMenuPinnedHeaderListView listView;
    protected LinearLayout commonLayout;
    protected TextView commonText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls look inside it.
        setCenterView(R.layout.base_module_activity);
        initViews();
    }

    private void initViews() {
        moduleLayout = (RelativeLayout) findViewById(R.id.base_module_layout);

        commonLayout = (LinearLayout) findViewById(R.id.lvCommon);
        commonText = (TextView) findViewById(R.id.tvCommon);
        listView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.swipeMenuXListView);
        listView.setXListViewListener(this);
        // Pull-to-refresh starts disabled, so onRefresh runs only if a screen turns it back on.
        listView.setPullRefreshEnable(false);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        setHeaderHeight(30);
    }

    /**
     * When false, onScroll leaves the title bar and module colours as they are.
     */
    public boolean blendEnabled = true;

    /**
     * Maps the offset y onto the bitmap's height in proportion to the header view's height, then
     * returns that pixel. With a 300 px header and a 600 px bitmap, y = 150 gives row 300. A y of
     * 300 or more gives 600, clamped to the last row, 599. The division is in float because y is a
     * float.
     */
    public int getBlendColor(float x, float y, Bitmap bitmap) {
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        // 获取当前点的颜色
        if (y > getHeaderBackgroundView().getHeight()) {
            y = getHeaderBackgroundView().getHeight();
        }
        double yy = (double) (y / getHeaderBackgroundView().getHeight()) * bitmap.getHeight();
        if (yy >= bitmap.getHeight()) {
            yy = bitmap.getHeight() - 1;
        }
        // x is clamped only below zero, and onScroll passes 10.
        int blendColor = bitmap.getPixel((int) x, (int) yy);
        return blendColor;
    }

    public void setupListView() {
        // The header is added before setAdapter, as ListView on older Android versions requires.
        if (getHeaderView() != null)
            listView.addHeaderView(getHeaderView());
        if (getAdapter() != null) {
            // The adapter receives the list through setListView before it is attached.
            getAdapter().setListView(listView);
            listView.setAdapter(getAdapter());
            listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
                @Override
                public void onSectionClick(AdapterView<?> parent, View view, int position, long id) {
                }

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
                    // A tap reported at child 0 counts only when its view is a SwipeMenuLayout.
                    if (childPosition == 0 && !(view instanceof SwipeMenuLayout)) {
                        return;
                    }
                    // Negative child positions are skipped. The size checks guard against groups
                    // or dataList having shrunk since the tap.
                    if (childPosition >= 0) {
                        List<InternationalListAdapter.TreeNode<T>> groups = getAdapter().getGroups();
                        if (groups != null && groupPosition < groups.size()) {
                            InternationalListAdapter.TreeNode<T> treeNode = groups.get(groupPosition);
                            if (treeNode != null && childPosition < treeNode.dataList.size()) {
                                T data = treeNode.dataList.get(childPosition);
                                // Only BaseRecord data reaches onRecordClick, and its boolean
                                // result is not used here.
                                if (data instanceof BaseRecord) {
                                    onRecordClick(data);
                                }
                            }
                        }
                    }
                }
            });

        }
        listView.setOnScrollListener(this);
        listView.setInterceptView(getInterceptView());
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // Ends the refresh after 3 seconds with an empty time and a failure flag.
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.stopRefresh("", false);
            }
        }, 3000);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Created on the first scroll over a GradientDrawable header and kept until onDestroy.
     */
    private Bitmap gradientBitmap;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory at once. The field is set to null so nothing later
        // draws a recycled bitmap.
        if (gradientBitmap != null) {
            gradientBitmap.recycle();
            gradientBitmap = null;
        }
        System.gc();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Blending applies only while item 0 is at the top of the list.
        if (firstVisibleItem == 0) {
            View firstView = view.getChildAt(firstVisibleItem);
            if (firstView != null) {

                // y is how far the first child has scrolled above the list's top edge, so 0 means
                // fully at top.
                int y = -firstView.getTop();
                if (y == 0) {
                    listView.atTop = true;
                } else {
                    listView.atTop = false;

                }

                // Colours change only while the offset lies within the header background's height
                // and blendEnabled is set.
                if (y >= 0 && y <= getHeaderBackgroundView().getHeight() && blendEnabled) {
                    if (getHeaderBackgroundView().getBackground() instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) getHeaderBackgroundView().getBackground()).getBitmap();
                        int blendColor = getBlendColor(10, y, bitmap);
                        layout_header.setBackgroundColor(blendColor);
                        moduleLayout.setBackgroundColor(blendColor);
                    }

                    else if (getHeaderBackgroundView().getBackground() instanceof ColorDrawable) {
                        layout_header
                                .setBackgroundColor(((ColorDrawable) getHeaderBackgroundView().getBackground()).getColor());
                        moduleLayout.setBackgroundColor(((ColorDrawable) getHeaderBackgroundView().getBackground()).getColor());
                    }
                    else if (getHeaderBackgroundView().getBackground() instanceof GradientDrawable) {
                        if (gradientBitmap == null) {
                            gradientBitmap = createHeaderBitmap(getHeaderBackgroundView().getWidth(),
                                    getHeaderBackgroundView().getHeight());
                        }
                        if (gradientBitmap != null) {
                            // Swapping the gradient for its bitmap means later scrolls take the
                            // BitmapDrawable branch above.
                            getHeaderBackgroundView().setBackground(new BitmapDrawable(gradientBitmap));
                            final int blendColor = getBlendColor(10, y, gradientBitmap);
                            layout_header.setBackgroundColor(blendColor);
                            moduleLayout.setBackgroundColor(blendColor);

                        }
                    }

                }
            }
        }
        else if (firstVisibleItem > 0) {
            // Once the first item has scrolled off, the title bar background is made fully opaque.
            layout_header.getBackground().setAlpha(255);
        }
    }

    /** The view whose background colours the title bar; screens override this or getChartRelativeLayout. */
    public View getHeaderBackgroundView() {
        // With neither method overridden this is null, and onScroll would fail on its first use.
        return getChartRelativeLayout();
    }

    public View getChartRelativeLayout() {
        return null;
    }

    public abstract View getHeaderView();

    public abstract View getInterceptView();

    /** The list's adapter; screens override this or getListAdapter. */
    protected InternationalListAdapter<T> getAdapter() {
        // Returning null here makes setupListView skip the adapter and click listener.
        return getListAdapter();
    }

    protected InternationalListAdapter<T> getListAdapter() {
        return null;
    }

    /**
     * Only the first two colours are used, top then bottom. Fewer than two means no gradient is
     * drawn.
     */
    public abstract int[] getGradientColors();

    /**
     * Draws a vertical linear gradient over an mWidth by mHeight ARGB bitmap. With fewer than two
     * colours it returns the current gradientBitmap instead, which is null on first use, so
     * onScroll then skips blending.
     */
    private Bitmap onGetCustomHeartRateSuccess(int mWidth, int mHeight) {

        Bitmap barBitmap = null;
        if (getGradientColors().length >= 2) {
            LinearGradient lg = new LinearGradient(mWidth, 0, mWidth, mHeight, getGradientColors()[0],
                    getGradientColors()[1], Shader.TileMode.CLAMP);
            Paint mPaint = new Paint();
            mPaint.setDither(true);
            mPaint.setShader(lg);
            barBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(barBitmap);
            RectF r = new RectF(0, 0, mWidth, mHeight);
            canvas.drawRect(r, mPaint);
        } else {
            return gradientBitmap;
        }
        return barBitmap;
    }

    public void setRefreshTime(String time, boolean isSuccess) {
        // Ends a refresh with the given time text and success flag, as onRefresh does after its
        // delay.
        listView.stopRefresh(time, isSuccess);
    }

    public Bitmap createHeaderBitmap(int mWidth, int mHeight) {
        return onGetCustomHeartRateSuccess(mWidth, mHeight);
    }

    /** A tap on a record row; screens override this, onHistoryItemClick or openSportDetail. */
    public boolean onRecordClick(T data) {
        // Returns false unless a screen overrides one link in this chain.
        return onHistoryItemClick(data);
    }

    public boolean onHistoryItemClick(T data) {
        return openSportDetail(data);
    }

    public boolean openSportDetail(T data) {
        return false;
    }
}
