/*
 * Creates the engine for an LSWebView from a Config type. Type 0 inflates the system webview
 * layout into the host and wraps its WebView, and any other type yields null.
 */
package gz.calrovia.weidong.ui.view.webview;

import android.view.LayoutInflater;
import android.webkit.WebView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.webview.engine.BaseWebViewEngine;
import gz.calrovia.weidong.ui.view.webview.engine.SystemWebViewEngine;

public class LSWebViewFactory {

    public static class Config {
        public int type;

        public Config(@Type int type) {
            this.type = type;
        }
    }
    
    public @interface Type {

    }

    public static BaseWebViewEngine createEngine(LSWebView view, Config config) {
        BaseWebViewEngine engine = null;

        switch (config.type) {
            case 0:
                LayoutInflater.from(view.getContext()).inflate(R.layout.system_webview, view);
                WebView androidWebView = view.findViewById(R.id.sys_webview);
                // The host view is passed as the engine's WebViewListener, so LSWebView has to
                // implement that interface.
                engine = new SystemWebViewEngine(androidWebView, view);
                break;
            default:
                break;
        }

        return engine;
    }

    public static BaseWebViewEngine createEngine(LSWebView view) {
        // Defaults to type 0, the system engine.
        return createEngine(view, new Config(0));
    }
}
