/*
 * Forwards every scroll change of the scroll view to one listener, passing the new and old scroll
 * offsets and the view itself, so a screen can react to how far the content has moved.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** Scroll view that reports each scroll change (screens fade their title bar with it). */
public class ObservableScrollView extends ScrollView {

    /**
     * Receives the view, the new horizontal and vertical scroll offsets, and then the previous
     * ones.
     */
    public interface ScrollListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * There is only one listener; setting a new one replaces the old one, and null leaves
     * scrolling unreported.
     */
    private ScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base class is called first, so the view's own scroll state is up to date before the
        // listener reads it.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) scrollListener.onScrollChanged(this, x, y, oldx, oldy);
    }
}
