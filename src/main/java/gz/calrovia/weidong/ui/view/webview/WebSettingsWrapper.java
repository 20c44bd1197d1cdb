/*
 * Base for WebSettings adapters that keep the engine and the underlying settings object of type T
 * for subclasses to delegate to.
 */
package gz.calrovia.weidong.ui.view.webview;

import android.webkit.WebSettings;

import gz.calrovia.weidong.ui.view.webview.engine.BaseWebViewEngine;

public abstract class WebSettingsWrapper<T> extends WebSettings {

    protected T target;

    protected BaseWebViewEngine engine;

    public WebSettingsWrapper(BaseWebViewEngine engine, T target) {
        this.engine = engine;
        this.target = target;
    }

}
