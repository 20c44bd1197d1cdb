/*
 * Timer listener with a plain tick and a tick that carries a long time.
 */
package gz.calrovia.weidong.logic.challenge.manager.timer;

public interface TimerCallback {
    void onTick();

    void onTickWithTime(long time);

}
