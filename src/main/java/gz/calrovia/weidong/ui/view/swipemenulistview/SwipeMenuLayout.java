/*
 * Wraps one row view with a strip of buttons built from a SwipeMenu; the strip is laid out at the
 * right edge and pushed out past it by a translation. slide moves both views together, keeping the
 * strip just right of the row view's shifted edge. Touch handling tells a horizontal drag, which
 * this layout takes over from the list, from a tap, which goes to the list as an item click. On
 * release the menu opens or closes depending on how far it was pulled. Button taps go to the
 * listener and then close the menu.
 */
package gz.calrovia.weidong.ui.view.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One list row with its menu: the menu buttons wait beside the row's own view, past its right edge;
 * dragging the row to the left brings them in, letting go past half the menu width leaves the menu open.
 */
public class SwipeMenuLayout extends FrameLayout {

    public interface OnMenuClickListener {
        void onMenuClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    private final View contentView;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    /**
     * Smallest move, in pixels, that the platform counts as a drag.
     */
    private final int touchSlop;
    private OnMenuClickListener menuClickListener;
    private boolean swipeEnabled = true;
    private float downX;
    private float downY;
    /**
     * Row translation at touch down; the drag is measured from it, so an open row can be pulled
     * closed.
     */
    private float downTranslation;
    private boolean dragging;
    private int position;

    public SwipeMenuLayout(View contentView, SwipeMenu menu) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menu = menu;
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        // The strip is added before the row view, so the row view is drawn over it.
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            addItemView(menu.getMenuItem(i), i);
        }
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null && lp.height > 0 ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        // Rows placed in a list need the list's own layout params.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addItemView(SwipeMenuItem item, final int index) {
        // Each item's index in the menu is written back onto the item.
        item.position = index;
        LinearLayout button = new LinearLayout(getContext());
        button.setGravity(Gravity.CENTER);
        button.setOrientation(LinearLayout.VERTICAL);
        button.setBackground(item.getBackground());
        // Items without a width get 75 dp.
        int width = item.getWidth() > 0 ? item.getWidth()
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());
        menuView.addView(button, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            icon.setPadding(item.margin, item.margin, item.margin, item.margin);
            button.addView(icon);
        }
        if (item.getTitle() != null) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setTextColor(item.getTitleColor());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            title.setGravity(Gravity.CENTER);
            button.addView(title);
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index reported is the item's place in the menu; the menu closes after the
                // listener runs.
                if (menuClickListener != null) menuClickListener.onMenuClick(SwipeMenuLayout.this, menu, index);
                closeMenu();
            }
        });
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setSwipeEnable(boolean enable) {
        this.swipeEnabled = enable;
        if (!enable) closeMenu();
    }

    public boolean isOpen() {
        // Any leftward shift counts as open, including a partial one.
        return contentView.getTranslationX() < 0;
    }

    public void openMenu() {
        slide(-menuView.getWidth());
    }

    public void closeMenu() {
        slide(0);
    }

    /** Moves the row's own view by x (0 closed, minus the menu's width open) and the menu with it. */
    private void slide(float x) {
        contentView.setTranslationX(x);
        // The strip stays just right of the row view: closed (x 0) it is pushed its full width
        // past the edge, and open (x equal to minus its width) it sits in place.
        menuView.setTranslationX(menuView.getWidth() + x);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The strip's width is known only after layout, so its place is set again from the row's
        // current shift.
        slide(contentView.getTranslationX());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no items, or with swiping turned off, nothing is intercepted and the list keeps the
        // gesture.
        if (!swipeEnabled || menu.getMenuItems().isEmpty()) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTranslation = contentView.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag starts only past the slop and when the move is more sideways than
                // up-down. The list is then told not to take the gesture, so it does not scroll.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // No view of the row took the finger, which a list then hands nothing more: the row
            // follows it itself, and a tap stays a click on the list's row.
            if (ev.getAction() == MotionEvent.ACTION_MOVE) onInterceptTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP && getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) getParent();
                int at = list.getPositionForView(this);
                list.performItemClick(this, at, list.getItemIdAtPosition(at));
            }
            // Touch down is claimed only when a swipe is possible, which keeps later moves coming
            // here; every other action is claimed.
            return ev.getAction() != MotionEvent.ACTION_DOWN || (swipeEnabled && !menu.getMenuItems().isEmpty());
        }
        float base = downTranslation;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The shift is held between the open place and 0 and measured from where the row
                // was at touch down: with a 300 px menu open at -300, a pull of 100 px to the
                // right gives -200.
                float x = Math.max(-menuView.getWidth(), Math.min(0, ev.getX() - downX + base));
                slide(x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Past half the menu's width the menu opens fully, otherwise it closes: with 300
                // px, letting go at -160 opens it and letting go at -140 closes it.
                if (-contentView.getTranslationX() > menuView.getWidth() / 2f) openMenu();
                else closeMenu();
                break;
        }
        return true;
    }
}
