package com.calrovia.businesslogic.account.callback;

import com.calrovia.sdk.account.bean.account.AccountInfo;

/**
 * 网络请求回调接口,用于LS,微信,QQ,Google,Facebook 登陆回调
 * 
 * 
 */
public interface LoginCallback
{
    /**
     * 请求成功的回调
     * 
     * @param info
     *            成功时返回的AccountInfo 对象
     */
    void onSuccess(AccountInfo info);

    /**
     * 请求失败回调
     * 
     * @param errorcode
     *            错误码
     * @param info
     *            错误信息
     */
    void onFailure(int errorcode, String info);
}
