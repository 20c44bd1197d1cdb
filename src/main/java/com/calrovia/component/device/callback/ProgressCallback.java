package com.calrovia.component.device.callback;

/**
 * Callback for the start and the progress of a transmission
 */
public interface ProgressCallback {
    /**
     * Notify callback when the transmission starts
     */
    void onStart();

    /**
     * 进度回调
     * @param progress
     */
    void onProgress(int progress);
}
