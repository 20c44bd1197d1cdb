/*
 * Receives heart-rate state changes as a pair of int states.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

public interface HeartRateStateObserver {
    void onHeartRateStateChanged(int state, int newState);
}
