/*
 * Notified, with no arguments, after each successful points fetch.
 */
package gz.calrovia.weidong.logic.collection.manager;

/**
 * 描述	积分状态变化的观察者
 */

public interface PointStateObserver {
    void onPointStateChanged();
}
