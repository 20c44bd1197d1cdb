/*
 * Observer that FeedbackManager notifies after a feedback upload succeeds.
 */
package gz.calrovia.weidong.logic.feedback.manager;

public interface FeedbackStateObserver {
    void onFeedbackUploaded();
}
