/*
 * Four callbacks that report an animation's start and stop and a view being shown and hidden.
 */
package gz.calrovia.weidong.ui.view.track;

public interface CircularAnimatorListener {
    void onStart();

    void onStop();

    void onShow();

    void onHide();
}
