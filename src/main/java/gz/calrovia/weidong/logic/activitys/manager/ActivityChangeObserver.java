/*
 * Listener told, with no details, that stored activity notices changed.
 */
package gz.calrovia.weidong.logic.activitys.manager;

/**
 * 活动改变的监听
 */
public interface ActivityChangeObserver {
    void onActivityChanged();
}
