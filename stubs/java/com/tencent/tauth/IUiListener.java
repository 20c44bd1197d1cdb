// Stand-in for Tencent's IUiListener (com.tencent.tauth): the outcome of a QQ login, share or query.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
