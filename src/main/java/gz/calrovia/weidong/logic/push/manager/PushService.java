/*
 * Contract for starting and stopping push and for posting notifications by action type.
 */
package gz.calrovia.weidong.logic.push.manager;

public interface PushService {
    void startPush();

    void closePush();

    void notificationSystem(int id, String title, String description, String actionType);
}
