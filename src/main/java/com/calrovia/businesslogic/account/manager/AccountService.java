package com.calrovia.businesslogic.account.manager;

import com.calrovia.businesslogic.account.callback.FailureCallback;
import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.module.FacebookLoginInfo;
import com.calrovia.businesslogic.account.module.GoogleLoginInfo;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.businesslogic.account.module.QQLoginInfo;
import com.calrovia.businesslogic.account.module.WeixinLoginInfo;
import com.calrovia.sdk.account.bean.account.AccountInfo;

/**
 * 登陆类接口
 * 
 * 
 */
public interface AccountService
{
    /**
     * LS 登陆
     * @param loginInfo 登陆信息
     * @param listener 登陆结果回调
     */
    void requestLSlogin(LSLoginInfo loginInfo, LoginCallback listener);

    /**
     * 微信登陆
     * 
     * @param loginInfo 登陆信息
     * @param listener 登陆结果回调
     */
    void requestWeiXinlogin(WeixinLoginInfo loginInfo, LoginCallback listener);

    /**
     * qq登陆
     * @param loginInfo 登陆信息
     * @param listener 登陆结果回调
     */
    void requestQQlogin(QQLoginInfo loginInfo, LoginCallback listener);
    /**
     * Facebook website login
     * @param loginInfo FacebookLoginInfo
     * @param listener LoginCallback
     */
    void requestFacebookLogin(FacebookLoginInfo loginInfo, LoginCallback listener);
    
    /**
     * Google website login
     * @param loginInfo GoogleLoginInfo
     * @param listener LoginCallback
     */
    void requestGoogleLogin(GoogleLoginInfo loginInfo, LoginCallback listener);

    /**
     * 注销登陆
     * @param litener 网络请求结果回调
     */
    void logOut(FailureCallback litener);

    /**
     * 获取登陆成功后的账户信息
     * @see {@link AccountInfo}
     * @return accountInfo
     */
    AccountInfo getAccountInfo();
    
    /**
     * Persists through the same store that haslogin and getAccountInfo read.
     */
    void saveAccountInfo(AccountInfo accountInfo);

    /**
     * 清除AccountInfo
     */
    void clearAccountInfo();

    /**
     * 是否已经登陆成功
     * @return 是否已经登陆成功,依据accessToken和UserId不为空进行判读
     */
    boolean haslogin();

    /**
     * 从cookie中获取accessToken
     * @deprecated 请使用 {@link AccountInfo#getAccessToken()}
     * @return accessToken, 没有时返回空字符串
     */
    @Deprecated
    String getAccessTokenFromCookie();
    
    
    /**
     * Returns the stored user id as a long, or 0 when it is missing or not numeric.
     */
    long getUserIdWithLong();
    
}
