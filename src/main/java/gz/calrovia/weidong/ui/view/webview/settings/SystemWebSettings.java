/*
 * Adapts the platform android.webkit.WebSettings to the app's WebSettingsWrapper type, so code
 * written against the wrapper can configure a system WebView. Every override calls the same-named
 * method on the inherited target field and hands back its result, with no checks, conversions or
 * stored copies of its own. Getters therefore report whatever state the platform object holds,
 * including changes made directly on that object. The owner engine is only passed to the base
 * constructor and is not read by any method here.
 */
package gz.calrovia.weidong.ui.view.webview.settings;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

import gz.calrovia.weidong.ui.view.webview.WebSettingsWrapper;
import gz.calrovia.weidong.ui.view.webview.engine.BaseWebViewEngine;

/**
 * The WebSettings type argument fixes the type of the inherited target field, which lets each
 * override below call the platform methods directly without casts.
 */
public class SystemWebSettings extends WebSettingsWrapper<WebSettings> {
    /**
     * No null check happens in this class, and every later method dereferences target, so a usable
     * instance depends on the base constructor keeping a non-null WebSettings.
     */
    public SystemWebSettings(BaseWebViewEngine owner, WebSettings target) {
        super(owner, target);
    }

    /**
     * Zoom support is one of three related switches, together with built-in zoom controls and
     * their on-screen display below; each is forwarded on its own, so combining them is left to
     * the caller and the platform.
     */
    @Override
    public void setSupportZoom(boolean include) {
        target.setSupportZoom(include);
    }

    @Override
    public boolean supportZoom() {
        return target.supportZoom();
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        target.setMediaPlaybackRequiresUserGesture(require);
    }

    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        return target.getMediaPlaybackRequiresUserGesture();
    }

    /**
     * On the platform the display flag only matters while built-in zoom controls are enabled, so
     * toggling setDisplayZoomControls alone changes nothing visible.
     */
    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        target.setBuiltInZoomControls(enabled);
    }

    @Override
    public boolean getBuiltInZoomControls() {
        return target.getBuiltInZoomControls();
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        target.setDisplayZoomControls(enabled);
    }

    @Override
    public boolean getDisplayZoomControls() {
        return target.getDisplayZoomControls();
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        target.setAllowFileAccess(allow);
    }

    @Override
    public boolean getAllowFileAccess() {
        return target.getAllowFileAccess();
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
        target.setAllowContentAccess(allow);
    }

    @Override
    public boolean getAllowContentAccess() {
        return target.getAllowContentAccess();
    }

    /**
     * Overview mode works together with setUseWideViewPort further down, where the platform zooms
     * a wide page out to fit the screen width; the two are set independently here.
     */
    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        target.setLoadWithOverviewMode(overview);
    }

    @Override
    public boolean getLoadWithOverviewMode() {
        return target.getLoadWithOverviewMode();
    }

    @Override
    public void setEnableSmoothTransition(boolean enable) {
        target.setEnableSmoothTransition(enable);
    }

    @Override
    public boolean enableSmoothTransition() {
        return target.enableSmoothTransition();
    }

    /**
     * Form data and password saving are plain boolean pass-throughs; nothing is remembered in this
     * class, so getSaveFormData and getSavePassword read the platform value each time.
     */
    @Override
    public void setSaveFormData(boolean save) {
        target.setSaveFormData(save);
    }

    @Override
    public boolean getSaveFormData() {
        return target.getSaveFormData();
    }

    @Override
    public void setSavePassword(boolean save) {
        target.setSavePassword(save);
    }

    @Override
    public boolean getSavePassword() {
        return target.getSavePassword();
    }

    /**
     * Text zoom is a percentage handed to the platform unchanged: 100 keeps the page's sizes, 150
     * draws text at one and a half times its size. No range check is made here.
     */
    @Override
    public void setTextZoom(int textZoom) {
        target.setTextZoom(textZoom);
    }

    @Override
    public int getTextZoom() {
        return target.getTextZoom();
    }

    /**
     * The ZoomDensity enum here and LayoutAlgorithm below are the platform's own types, so callers
     * of this wrapper still depend on android.webkit for these arguments.
     */
    @Override
    public void setDefaultZoom(WebSettings.ZoomDensity zoom) {
        target.setDefaultZoom(zoom);
    }

    @Override
    public WebSettings.ZoomDensity getDefaultZoom() {
        return target.getDefaultZoom();
    }

    @Override
    public void setLightTouchEnabled(boolean enabled) {
        target.setLightTouchEnabled(enabled);
    }

    @Override
    public boolean getLightTouchEnabled() {
        return target.getLightTouchEnabled();
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        target.setUseWideViewPort(use);
    }

    @Override
    public boolean getUseWideViewPort() {
        return target.getUseWideViewPort();
    }

    @Override
    public void setSupportMultipleWindows(boolean support) {
        target.setSupportMultipleWindows(support);
    }

    @Override
    public boolean supportMultipleWindows() {
        return target.supportMultipleWindows();
    }

    @Override
    public void setLayoutAlgorithm(WebSettings.LayoutAlgorithm l) {
        target.setLayoutAlgorithm(l);
    }

    @Override
    public WebSettings.LayoutAlgorithm getLayoutAlgorithm() {
        return target.getLayoutAlgorithm();
    }

    /**
     * Each font family setter forwards its string, null included, without checks, so any
     * validation of the family name happens in the platform.
     */
    @Override
    public void setStandardFontFamily(String font) {
        target.setStandardFontFamily(font);
    }

    @Override
    public String getStandardFontFamily() {
        return target.getStandardFontFamily();
    }

    @Override
    public void setFixedFontFamily(String font) {
        target.setFixedFontFamily(font);
    }

    @Override
    public String getFixedFontFamily() {
        return target.getFixedFontFamily();
    }

    @Override
    public void setSansSerifFontFamily(String font) {
        target.setSansSerifFontFamily(font);
    }

    @Override
    public String getSansSerifFontFamily() {
        return target.getSansSerifFontFamily();
    }

    @Override
    public void setSerifFontFamily(String font) {
        target.setSerifFontFamily(font);
    }

    @Override
    public String getSerifFontFamily() {
        return target.getSerifFontFamily();
    }

    @Override
    public void setCursiveFontFamily(String font) {
        target.setCursiveFontFamily(font);
    }

    @Override
    public String getCursiveFontFamily() {
        return target.getCursiveFontFamily();
    }

    @Override
    public void setFantasyFontFamily(String font) {
        target.setFantasyFontFamily(font);
    }

    @Override
    public String getFantasyFontFamily() {
        return target.getFantasyFontFamily();
    }

    /**
     * The four font size pairs forward plain ints; no clamping or unit conversion happens here, so
     * a value is read back as the platform holds it.
     */
    @Override
    public void setMinimumFontSize(int size) {
        target.setMinimumFontSize(size);
    }

    @Override
    public int getMinimumFontSize() {
        return target.getMinimumFontSize();
    }

    @Override
    public void setMinimumLogicalFontSize(int size) {
        target.setMinimumLogicalFontSize(size);
    }

    @Override
    public int getMinimumLogicalFontSize() {
        return target.getMinimumLogicalFontSize();
    }

    @Override
    public void setDefaultFontSize(int size) {
        target.setDefaultFontSize(size);
    }

    @Override
    public int getDefaultFontSize() {
        return target.getDefaultFontSize();
    }

    @Override
    public void setDefaultFixedFontSize(int size) {
        target.setDefaultFixedFontSize(size);
    }

    @Override
    public int getDefaultFixedFontSize() {
        return target.getDefaultFixedFontSize();
    }

    /**
     * Image loading has two kinds of switch: setLoadsImagesAutomatically stops all automatic image
     * loads, while setBlockNetworkImage and setBlockNetworkLoads only affect resources fetched
     * from the network.
     */
    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        target.setLoadsImagesAutomatically(flag);
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        return target.getLoadsImagesAutomatically();
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {
        target.setBlockNetworkImage(flag);
    }

    @Override
    public boolean getBlockNetworkImage() {
        return target.getBlockNetworkImage();
    }

    @Override
    public void setBlockNetworkLoads(boolean flag) {
        target.setBlockNetworkLoads(flag);
    }

    @Override
    public boolean getBlockNetworkLoads() {
        return target.getBlockNetworkLoads();
    }

    /**
     * From here setters and getters are no longer adjacent: the getters for JavaScript, the two
     * file-URL access flags and the plugin state appear further down, after the storage settings.
     */
    @Override
    public void setJavaScriptEnabled(boolean flag) {
        target.setJavaScriptEnabled(flag);
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        target.setAllowUniversalAccessFromFileURLs(flag);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        target.setAllowFileAccessFromFileURLs(flag);
    }

    @Override
    public void setPluginState(WebSettings.PluginState state) {
        target.setPluginState(state);
    }

    /**
     * Database, geolocation database and app cache paths are forwarded as given; this class
     * creates no directories and checks no path.
     */
    @Override
    public void setDatabasePath(String databasePath) {
        target.setDatabasePath(databasePath);
    }

    @Override
    public void setGeolocationDatabasePath(String databasePath) {
        target.setGeolocationDatabasePath(databasePath);
    }

    @Override
    public void setAppCacheEnabled(boolean flag) {
        target.setAppCacheEnabled(flag);
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        target.setAppCachePath(appCachePath);
    }

    /**
     * The maximum size is a long in bytes on the platform, passed on without any lower or upper
     * bound.
     */
    @Override
    public void setAppCacheMaxSize(long appCacheMaxSize) {
        target.setAppCacheMaxSize(appCacheMaxSize);
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        target.setDatabaseEnabled(flag);
    }

    /**
     * DOM storage and database storage are separate switches; enabling one does not turn on the
     * other in this forwarding code.
     */
    @Override
    public void setDomStorageEnabled(boolean flag) {
        target.setDomStorageEnabled(flag);
    }

    @Override
    public boolean getDomStorageEnabled() {
        return target.getDomStorageEnabled();
    }

    @Override
    public String getDatabasePath() {
        return target.getDatabasePath();
    }

    @Override
    public boolean getDatabaseEnabled() {
        return target.getDatabaseEnabled();
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
        target.setGeolocationEnabled(flag);
    }

    @Override
    public boolean getJavaScriptEnabled() {
        return target.getJavaScriptEnabled();
    }

    @Override
    public boolean getAllowUniversalAccessFromFileURLs() {
        return target.getAllowUniversalAccessFromFileURLs();
    }

    @Override
    public boolean getAllowFileAccessFromFileURLs() {
        return target.getAllowFileAccessFromFileURLs();
    }

    @Override
    public WebSettings.PluginState getPluginState() {
        return target.getPluginState();
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        target.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return target.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public void setDefaultTextEncodingName(String encoding) {
        target.setDefaultTextEncodingName(encoding);
    }

    @Override
    public String getDefaultTextEncodingName() {
        return target.getDefaultTextEncodingName();
    }

    /**
     * The string is forwarded as is, so getUserAgentString returns the platform's current value,
     * which can differ from the argument, for example after a null argument, which the platform
     * treats as a request for its default.
     */
    @Override
    public void setUserAgentString(String ua) {
        target.setUserAgentString(ua);
    }

    @Override
    public String getUserAgentString() {
        return target.getUserAgentString();
    }

    @Override
    public void setNeedInitialFocus(boolean flag) {
        target.setNeedInitialFocus(flag);
    }

    @Override
    public void setRenderPriority(WebSettings.RenderPriority priority) {
        target.setRenderPriority(priority);
    }

    /**
     * Cache mode takes the platform's int constants such as WebSettings.LOAD_DEFAULT or
     * WebSettings.LOAD_CACHE_ELSE_NETWORK; any other int is passed through without validation
     * here.
     */
    @Override
    public void setCacheMode(int mode) {
        target.setCacheMode(mode);
    }

    @Override
    public int getCacheMode() {
        return target.getCacheMode();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setMixedContentMode(int mode) {
        target.setMixedContentMode(mode);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public int getMixedContentMode() {
        return target.getMixedContentMode();
    }

    /**
     * The same rule holds for offscreen pre-raster: the annotation names M, and the version test
     * before calling is the caller's job.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void setOffscreenPreRaster(boolean enabled) {
        target.setOffscreenPreRaster(enabled);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean getOffscreenPreRaster() {
        return target.getOffscreenPreRaster();
    }

    // Settings that newer WebSettings declare abstract as well: handed on to the WebView's own.

    @Override
    public boolean getAcceptThirdPartyCookies() {
        // Unlike the two annotated pairs above, none of these carries @TargetApi, so no lint level
        // check is silenced for them in this class.
        return target.getAcceptThirdPartyCookies();
    }

    @Override
    public void setAcceptThirdPartyCookies(boolean value) {
        target.setAcceptThirdPartyCookies(value);
    }

    @Override
    public int getDisabledActionModeMenuItems() {
        return target.getDisabledActionModeMenuItems();
    }

    @Override
    public void setDisabledActionModeMenuItems(int value) {
        target.setDisabledActionModeMenuItems(value);
    }

    @Override
    public boolean getNavDump() {
        return target.getNavDump();
    }

    @Override
    public void setNavDump(boolean value) {
        target.setNavDump(value);
    }

    @Override
    public boolean getPluginsEnabled() {
        return target.getPluginsEnabled();
    }

    @Override
    public void setPluginsEnabled(boolean value) {
        target.setPluginsEnabled(value);
    }

    @Override
    public boolean getSafeBrowsingEnabled() {
        return target.getSafeBrowsingEnabled();
    }

    @Override
    public void setSafeBrowsingEnabled(boolean value) {
        target.setSafeBrowsingEnabled(value);
    }

    @Override
    public boolean getUseWebViewBackgroundForOverscrollBackground() {
        return target.getUseWebViewBackgroundForOverscrollBackground();
    }

    @Override
    public void setUseWebViewBackgroundForOverscrollBackground(boolean value) {
        target.setUseWebViewBackgroundForOverscrollBackground(value);
    }

    /**
     * The int user agent code, unlike setUserAgentString, is a numeric value passed through
     * without mapping to or from any string.
     */
    @Override
    public int getUserAgent() {
        return target.getUserAgent();
    }

    @Override
    public void setUserAgent(int value) {
        target.setUserAgent(value);
    }

    @Override
    public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() {
        return target.getVideoOverlayForEmbeddedEncryptedVideoEnabled();
    }

    @Override
    public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean value) {
        target.setVideoOverlayForEmbeddedEncryptedVideoEnabled(value);
    }
}
