/*
 * Single no-argument callback, onRefresh, that signals a refresh without passing any data.
 */
package gz.calrovia.weidong.logic.sleep.manager;

public interface SleepRefreshListener {
    void onRefresh();
}
