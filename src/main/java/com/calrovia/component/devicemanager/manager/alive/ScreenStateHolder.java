/*
 * Forwards dispatchScreenOn to one static ScreenListener, and does nothing while that listener is
 * null.
 */
package com.calrovia.component.devicemanager.manager.alive;

public class ScreenStateHolder {
    private static ScreenListener listener;

    public static void dispatchScreenOn() {
        if (listener != null) {
            listener.onScreenChanged();
        }
    }

    public interface ScreenListener {
        void onScreenChanged();
    }
}
