/*
 * Engine-neutral page and console events forwarded from a web view, where the two boolean results
 * go back to the web view as its answers.
 */
package gz.calrovia.weidong.ui.view.webview;

import android.graphics.Bitmap;

public interface WebViewListener {

    boolean onConsoleMessage(String message);

    boolean shouldOverrideUrlLoading(String url);

    void onPageStarted(String url, Bitmap bitmap);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedTitle(String title);
}
