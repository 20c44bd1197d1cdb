/*
 * Collects share payloads from the page and performs the share the user picks in a native dialog.
 * The page fills one ShareData slot per channel through the onMenuShare* methods; createShareData
 * parses each payload, and startLoadImage fetches its cover image in the background. The page
 * chooses a mode with setShareType. showShareDialog then offers the channels, and a tap goes to
 * shareUrl, which shares the stored link data in mode 1 or a screenshot of the web view in mode 2.
 * shareUrl also reports the channel to the page's shareSuccess function.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.logic.webview.delegate.IShareJavaScriptInterDelegate;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.dialog.AppDialog;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.utils.BitmapUtils;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.QQManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJavaScriptLocalObj extends BaseLSJavascriptInterface<IShareJavaScriptInterDelegate> {
    /**
     * Per-channel payloads. Each one is replaced by the latest matching onMenuShare* call and is
     * null when that call carried no parsable JSON.
     */
    private ShareData mShareTimeline;
    private ShareData mShareAppMessage;
    private ShareData mShareQQ;
    private ShareData mShareWeibo;
    private ShareData mShareQZone;

    /**
     * Mode set by the page: 1 shares stored link data, and 2 shares a web view screenshot. The
     * default 0 matches neither branch in shareUrl, so dialog taps do nothing until setShareType
     * runs.
     */
    private int mShareType;

    /**
     * Literal text that isH5Defined treats like an empty image URL.
     */
    private static final String H5_UNDEFINED = "undefined";

    public ShareJavaScriptLocalObj(Context context, LSWebView mWebView) {
        super(context, mWebView);
    }

    @Override
    public String getName() {
        return "local_obj";
    }

    /**
     * Stores the mode on the calling thread, then notifies the delegate through runOnUiThread. The
     * runnable reads the field, so if a second call lands before it runs, the second value is the
     * one delivered.
     */
    @JavascriptInterface
    public void setShareType(int shareType) {
        Log.i("WebJs", "InJavaScriptLocalObj setShareType shareType = " + shareType);
        mShareType = shareType;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onSetShareType(mShareType);
                }
            }
        });
    }

    /**
     * context must be a BaseActivity, or the cast throws ClassCastException. Nothing is shown when
     * ShareManager.isSupportShare returns false.
     */
    public void showShareDialog(Context context) {
        final BaseActivity activity = (BaseActivity) context;
        boolean isInstall = ShareManager.isSupportShare();
        if (isInstall) {
            boolean isQQInstall = QQManager.getInstance().isQQInstalled();
            final AppDialog dialog = AppDialog.createBottomDialog(activity, R.layout.dialog_share);

            TextView tvWechatFriend = (TextView) dialog.findViewById(R.id.tv_wechat_friend_share);
            // Both WeChat entries are set to GONE here while their click handlers stay wired. Only
            // the QQ entry depends on an install check.
            tvWechatFriend.setVisibility(View.GONE);
            tvWechatFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    shareUrl(activity, 2);
                }
            });

            TextView tvWechatMonents = (TextView) dialog.findViewById(R.id.tv_wechat_monents_share);
            tvWechatMonents.setVisibility(View.GONE);
            tvWechatMonents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    shareUrl(activity, 3);
                }
            });
            TextView tvQQ = (TextView) dialog.findViewById(R.id.tv_qq_friend_share);
            if (!isQQInstall) {
                tvQQ.setVisibility(View.GONE);
            }
            tvQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    shareUrl(activity, 1);
                }
            });
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The finished dialog is handed to LoadingManager.show rather than shown directly.
            LoadingManager.show(dialog);
        }
    }


    /**
     * Calls the page's shareSuccess function with one integer channel.
     */
    private void callJSShareSuccess(int channel) {
        ArrayList<Object> objects = new ArrayList<>();
        objects.add(channel);
        callJsMethod("shareSuccess", objects);
    }

    /**
     * type comes from the dialog: 1 is QQ, 2 is WeChat friend, 3 is moments. The channel reported
     * to the page runs the other way, so type 1 reports 3, type 2 reports 2, and type 3 reports 1.
     */
    private void shareUrl(BaseActivity activity, int type) {
        if (mShareType == 1) {
            switch (type) {
                case 1:
                    if (mShareQQ != null) {
                        // The channel is reported before the bitmap is saved or QQ is invoked.
                        callJSShareSuccess(3);
                        String link = mShareQQ.mLink;
                        // The bitmap exists only if startLoadImage finished before this tap.
                        // Otherwise the web page is shared with a null path and a false flag.
                        if (mShareQQ.mImgBitmap != null) {
                            // An empty path from saveViewBitmap ends in an error toast instead of
                            // a share.
                            String path = LogicServices.getInstance().getShareManager().saveViewBitmap(mShareQQ.mImgBitmap);
                            if (TextUtils.isEmpty(path)) {
                                ToastUtils.showErrorToast(CalroviaApplication.getInstance(), CalroviaApplication.getInstance().getString(R.string.common_share_failed));
                            } else {
                                QQManager.getInstance().shareWebPage(activity, mShareQQ.mTitle, mShareQQ.mDesc, link, path, true, activity);
                            }
                        } else {
                            QQManager.getInstance().shareWebPage(activity, mShareQQ.mTitle, mShareQQ.mDesc, link, null, false, activity);
                        }
                    }
                    break;
                case 2:
                    // In mode 1 the WeChat branches only report the channel to the page; no native
                    // share call follows them.
                    if (mShareAppMessage != null) {
                        callJSShareSuccess(2);
                    }

                    break;

                case 3:
                    if (mShareTimeline != null) {
                        callJSShareSuccess(1);
                    }
                    break;
            }
        } else if (mShareType == 2) {
            // Mode 2 ignores the stored payloads and captures the current web view. A null capture
            // shows an error toast and reports nothing to the page.
            Bitmap bitmap = BitmapUtils.captureView(mWebView);
            if (bitmap == null) {
                ToastUtils.showErrorToast(activity, CalroviaApplication.getInstance().getString(R.string.common_share_failed));
            } else {
                switch (type) {
                    case 1:
                        callJSShareSuccess(3);
                        break;

                    case 2:
                        callJSShareSuccess(2);
                        break;

                    case 3:
                        callJSShareSuccess(1);
                        break;
                }
                // type is passed through unchanged, so ShareManager receives the same 1, 2 or 3
                // that the dialog produced.
                ShareManager.shareBitmap(activity, type, bitmap, activity);
            }
        }
    }


    /**
     * 分享到朋友圈
     *
     * @param strShareData 朋友圈参数
     */
    @JavascriptInterface
    public void onMenuShareTimeline(String strShareData) {
        // The slot is replaced even when parsing fails, leaving it null, and then no image is
        // loaded.
        mShareTimeline = createShareData(strShareData);
        Log.i("WebJs", "InJavaScriptLocalObj onMenuShareTimeline mmShareTimeline = " + mShareTimeline);
        startLoadImage(mShareTimeline);
    }

    /**
     * 分享给微信好友
     *
     * @param strShareData 微信好友参数
     */
    @JavascriptInterface
    public void onMenuShareAppMessage(final String strShareData) {
        mShareAppMessage = createShareData(strShareData);
        Log.i("WebJs", "InJavaScriptLocalObj onMenuShareAppMessage mShareAppMessage = " + mShareAppMessage);
        startLoadImage(mShareAppMessage);
    }

    /**
     * 分享给QQ好友
     */
    @JavascriptInterface
    public void onMenuShareQQ(final String strShareData) {
        mShareQQ = createShareData(strShareData);
        Log.i("WebJs", "InJavaScriptLocalObj onMenuShareQQ mShareQQ = " + mShareQQ);
        startLoadImage(mShareQQ);
    }

    /**
     * 分享到微博
     */
    @JavascriptInterface
    public void onMenuShareWeibo(final String strShareData) {
        mShareWeibo = createShareData(strShareData);
        Log.i("WebJs", "InJavaScriptLocalObj onMenuShareWeibo mShareWeibo = " + mShareWeibo);
        startLoadImage(mShareWeibo);
    }

    /**
     * 分享到QQ空间
     */
    @JavascriptInterface
    public void onMenuShareQZone(final String strShareData) {
        mShareQZone = createShareData(strShareData);
        Log.i("WebJs", "InJavaScriptLocalObj onMenuShareQZone mShareQZone = " + mShareQZone);
        startLoadImage(mShareQZone);
    }


    /**
     * Only logs the channel it receives.
     */
    @JavascriptInterface
    public void testSuccess(int channel) {
        Log.i("WebJs", "InJavaScriptLocalObj testSuccess channel = " + channel);
    }

    /**
     * 分页跳转
     */
    @JavascriptInterface
    public void jump(final String viewType, final String data) {
        Log.i("WebJs", "InJavaScriptLocalObj jump viewType = " + viewType + " data = " + data);

        // Data that is not valid JSON is replaced by an empty object, so parseJpushJump still runs
        // with the view type. A JSONException from parseJpushJump is printed and dropped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The web view supplies the Context for the jump, so nothing happens without it.
                if (mWebView == null) {
                    return;
                }
                JSONObject obj = null;
                try {
                    obj = new JSONObject(data);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    obj = new JSONObject();
                }

                try {
                    LogicServices.getInstance().getJumpActionManager().parseJpushJump(mWebView.getContext(), viewType, obj, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the image asynchronously. sdShareData is captured, so the bitmap lands in the payload
     * that was current when loading began, even if the slot is replaced meanwhile. A failed or
     * cancelled load leaves mImgBitmap null.
     */
    private void startLoadImage(final ShareData sdShareData) {
        // 如果图片为非空，解析图片数据
        if (null != sdShareData && isH5Defined(sdShareData.mImgUrl)) {
            ImageLoader.getInstance().loadImage(sdShareData.mImgUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    sdShareData.mImgBitmap = loadedImage;
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * True only for non-empty text other than "undefined": "" and "undefined" give false, and any
     * other non-empty URL gives true.
     */
    private static boolean isH5Defined(String content) {
        return !TextUtils.isEmpty(content) && !(H5_UNDEFINED.equals(content));
    }

    /**
     * Returns null for null, empty or non-JSON input. A valid object yields a ShareData whose
     * missing keys are empty strings; mImgBitmap stays null until startLoadImage fills it.
     */
    public ShareData createShareData(String strShareData) {
        ShareData shareItem = null;
        Log.i("WebJs", "ActivitiesDetailActivity createShareData strShareData = " + strShareData);
        if (!TextUtils.isEmpty(strShareData)) {
            try {
                JSONObject shareJsonObj = new JSONObject(strShareData);
                shareItem = new ShareData();
                shareItem.mTitle = shareJsonObj.optString("title");
                shareItem.mLink = shareJsonObj.optString("link");
                shareItem.mDesc = shareJsonObj.optString("desc");
                shareItem.mImgUrl = shareJsonObj.optString("imgUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return shareItem;
    }


    /**
     * Payload for one channel. The image loader callback writes mImgBitmap, and shareUrl reads it.
     */
    private class ShareData {
        private String mTitle;
        private String mLink;
        private String mImgUrl;
        private String mDesc;
        private Bitmap mImgBitmap;

        @Override
        public String toString() {
            return "ShareData{" +
                    "mTitle='" + mTitle + '\'' +
                    ", mLink='" + mLink + '\'' +
                    ", mImgUrl='" + mImgUrl + '\'' +
                    ", mDesc='" + mDesc + '\'' +
                    ", mImgBitmap=" + mImgBitmap +
                    '}';
        }
    }
}
