// Stand-in for Tencent's UserInfo (com.tencent.connect): a profile query; with no QQ here it ends cancelled.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This never asks QQ's servers for anything, unlike the real call, which delivers
                // the profile through onComplete.
                listener.onCancel();
            }
        });
    }
}
