/*
 * Callback contract for a download: byte progress, the saved file's path, or failure.
 */
package com.calrovia.commonlogic.protocolmanager.callback;

public interface DownloadListener2 {
	void onProgress(long downByte, long totalByte);

	void onSuccess(String path);

	void onFailure(String errorInfo, int errorCode);
}
