package gz.calrovia.weidong.logic.message.manager;

import org.json.JSONObject;

/**
 * Receives the messages of the view types it was added for.
 */
public interface MessageDelegate {
    /**
     * @param type    the message's view type
     * @param isInApp true when the message came while the app was running (a push), false when
     *                the user opened it from a notification
     * @param data    the message as it came
     */
    void onReceiveMessage(String type, boolean isInApp, JSONObject data);
}
