/*
 * Shows a web page in a translucent window and closes itself once the page reports a successful
 * doctor-relation sync. The intent from createIntent carries the title and URL. initPage checks
 * the URL and rewrites its last query value to the logged-in user's id. It then connects the
 * JavaScript bridge with this activity as delegate and loads the page.
 */
package gz.calrovia.weidong.ui.activity.doctor.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrovia.jumpaction.extras.IntentExtras;

import gz.calrovia.weidong.logic.webview.js.DoctorRelationJavaScriptInterface;
import gz.calrovia.weidong.logic.webview.js.IDoctorRelationDelegate;
import gz.calrovia.weidong.ui.activity.base.BaseWebViewActivity;
import gz.calrovia.weidong.utils.AppConstants;

public class DoctorWebViewActivity extends BaseWebViewActivity implements IDoctorRelationDelegate
{

    private DoctorRelationJavaScriptInterface jsInterface;
    private String                            url;

    public static Intent createIntent(Context context, String title, String url)
    {
        return new Intent(context, DoctorWebViewActivity.class).putExtra("title", title).putExtra("url", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate runs, so the window is translucent from the start.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setHeader_Title("");
        initPage();
    }

    private void initPage() {
        isUseWebTitle = false;
        url = IntentExtras.getStringExtra("url",getIntent(), "");
        // An empty or missing URL closes the screen, and the return stops the title, bridge and
        // load steps from running.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        } else if (!url.substring(url.lastIndexOf("=") + 1).equals(AppConstants.getUserId(this))) {
            // the last query value must be the current user's id
            url = url.substring(0, url.lastIndexOf("=") + 1) + AppConstants.getUserId(this);
        }
        setHeader_Title(IntentExtras.getStringExtra("title",getIntent(), ""));
        // The bridge is created and given its delegate before the URL is loaded, so it is in place
        // when the page first runs.
        jsInterface = new DoctorRelationJavaScriptInterface(mContext, mWebView);
        jsInterface.setDelegate(this);
        addJavascriptInterface(jsInterface);
        mWebView.loadWebUrl(url);
    }

    @Override
    public void onGetDoctorRelationSucceed(boolean isSyncSucceed) {
        if(isSyncSucceed) {
            finish();
        }
    }
}
