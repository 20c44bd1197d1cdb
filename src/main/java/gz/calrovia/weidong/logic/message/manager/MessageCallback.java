package gz.calrovia.weidong.logic.message.manager;

/**
 * Told of each unread message the user has, by its view type.
 */
public interface MessageCallback {
    /**
     * Called once for each unread message, so the same type can come several times.
     */
    void onMessageReceived(String type);
}
