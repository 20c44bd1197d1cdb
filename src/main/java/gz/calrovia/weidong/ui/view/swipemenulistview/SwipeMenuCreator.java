package gz.calrovia.weidong.ui.view.swipemenulistview;

/** Fills the menu of each row (called once per row view). */
public interface SwipeMenuCreator {
    /**
     * The menu arrives empty with its view type set. This is called for each new row layout, not
     * on every rebind.
     */
    void create(SwipeMenu menu);
}
