/*
 * Provides the account service as one shared instance. Each login method wraps its info in a
 * matching request and sends it through the inherited sendRequest, with an adapter around the
 * caller's callback. Responses come back through processSuccessResponse and processFailResponse.
 * Those pick a branch by request type and reach the caller's callback by adapter type. Account
 * state lives in AccountInfoStore: a successful login writes it there, and haslogin,
 * getAccountInfo and getUserIdWithLong read it back. The cookie path reads the access token from
 * the cookie handler for the configured URL domain.
 */
package com.calrovia.businesslogic.account.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.calrovia.businesslogic.account.callback.FailureCallback;
import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.module.FacebookLoginInfo;
import com.calrovia.businesslogic.account.module.GoogleLoginInfo;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.businesslogic.account.module.QQLoginInfo;
import com.calrovia.businesslogic.account.module.WeixinLoginInfo;
import com.calrovia.businesslogic.account.protocol.BaseAccountRequest;
import com.calrovia.businesslogic.account.protocol.BaseLoginRequest;
import com.calrovia.businesslogic.account.protocol.FacebookLoginRequest;
import com.calrovia.businesslogic.account.protocol.GoogleLoginRequest;
import com.calrovia.businesslogic.account.protocol.LSLoginRequest;
import com.calrovia.businesslogic.account.protocol.LSLoginResponse;
import com.calrovia.businesslogic.account.protocol.LogoutRequest;
import com.calrovia.businesslogic.account.protocol.QQLoginRequest;
import com.calrovia.businesslogic.account.protocol.WeixinLoginRequest;
import com.calrovia.businesslogic.account.storage.AccountInfoStore;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.CookieChangeListener;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class LSAccountManager extends BaseAppLogicManager implements AccountService
{
    /**
     * Holds the shared instance, typed as the interface so callers only see AccountService
     * methods.
     */
    private static AccountService mInstace = null;
    private CookieChangeListener mIResponseCookieListener;

    /**
     * Creates the instance on the first call, checking again inside the class lock before
     * constructing.
     */
    public static final AccountService getInstance()
    {
        if (null == mInstace)
        {
            synchronized (LSAccountManager.class)
            {
                if (null == mInstace)
                {
                    mInstace = new LSAccountManager();
                }
            }
        }
        return mInstace;
    }
    
    /**
     * Empty body; calling it has no effect.
     */
    @Deprecated
    public void setResponseCookieListener(){
        
    }

    private LSAccountManager()
    {
        super();
        // Runs the store's restore step once, when the instance is built, before any login or
        // query goes through this manager.
        AccountInfoStore.getInstance().restoreAccountInfo();
    }
    @Override
    public void requestLSlogin(LSLoginInfo loginInfo, LoginCallback listener)
    {
        sendLoginRequest(new LSLoginRequest(loginInfo), listener);
    }

    @Override
    public void requestWeiXinlogin(WeixinLoginInfo loginInfo, LoginCallback listener)
    {
        sendLoginRequest(new WeixinLoginRequest(loginInfo), listener);
    }

    @Override
    public void requestQQlogin(QQLoginInfo loginInfo, LoginCallback listener)
    {
        sendLoginRequest(new QQLoginRequest(loginInfo), listener);
    }
    
    @Override
    public void requestGoogleLogin(GoogleLoginInfo loginInfo, LoginCallback listener)
    {
        sendLoginRequest(new GoogleLoginRequest(loginInfo), listener);
    }
    
    @Override
    public void requestFacebookLogin(FacebookLoginInfo loginInfo, LoginCallback listener)
    {
        sendLoginRequest(new FacebookLoginRequest(loginInfo), listener);
    }

    /**
     * All five login methods send through here. Wrapping the listener lets the response handlers
     * find it by instanceof and forward to it.
     */
    private void sendLoginRequest(BaseAccountRequest request, LoginCallback listener)
    {
        // A null request is dropped, and the listener is never called.
        if (null == request)
        {
            return;
        }
        sendRequest(request, new LoginListenerAdapter(listener));
    }

    @Override
    public void logOut(FailureCallback litener)
    {
        // When not logged in, no request is sent and the callback is never called, so callers get
        // no reply in that case.
        if (haslogin())
        {
            sendRequest(new LogoutRequest(), new LogoutListenerAdapter(litener));
        }
    }

    @Override
    public AccountInfo getAccountInfo()
    {
        return AccountInfoStore.getInstance().getAccountInfo();
    }
    
    
    /**
     * Empty body. The login type is instead set on the AccountInfo when a login succeeds.
     */
    @Deprecated
    public void saveLoginType(int loginType){
        
    }
    @Override
    public void saveAccountInfo(AccountInfo accountInfo)
    {
        AccountInfoStore.getInstance().saveAccountInfo(accountInfo);
    }

    @Override
    public void clearAccountInfo()
    {
        AccountInfoStore.getInstance().clearAccountInfo();
    }

    @Override
    public boolean haslogin()
    {
        AccountInfo accountInfo = AccountInfoStore.getInstance().getAccountInfo();
        // True only when stored info exists and both the user id and the access token are
        // non-empty. A stored account with an empty token counts as logged out.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserId()) && !TextUtils.isEmpty(accountInfo.getAccessToken()))
        {
            return true;
        }
        return false;
    }
    
    @Override
    public String getAccessTokenFromCookie()
    {
        return getTokenFromCookie(getCookieList());
    }

    @Override
    public long getUserIdWithLong()
    {
        long result = 0;
        AccountInfo accountInfo = getAccountInfo();
        // Any failure leaves 0: null account info, a null user id, a non-numeric id or one too
        // large for a long all land in the catch. So "12345" gives 12345 and "abc" gives 0.
        try
        {
            result = Long.parseLong(accountInfo.getUserId());
        }
        catch (Throwable e)
        {
        }
        return result;
    }

    /**
     * Returns null if the domain is null, the URI is malformed or the cookie lookup throws;
     * getTokenFromCookie treats null as no cookies.
     */
    private List<HttpCookie> getCookieList()
    {
        List<HttpCookie> list = null;
        String urlDomain = ProtocolConfig.getUrlDomain();
        try
        {
            // A bare domain gets a trailing slash, so the lookup URI carries the root path "/".
            if (!urlDomain.endsWith("/"))
            {
                urlDomain += "/";
            }
            URI url = new URI(urlDomain);
            list = ProtocolManagerBase.getInstance().getCookieHandler().getCookies(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Scans in list order and returns the value of the first cookie named accessToken2. With a
     * null or empty list, or no such cookie, the result is the empty string.
     */
    private String getTokenFromCookie(List<HttpCookie> cookieList)
    {
        String result = "";
        if (null != cookieList && cookieList.size() > 0)
        {
            int listSize = cookieList.size();
            HttpCookie cookie = null;
            for (int i = 0; i < listSize; i++)
            {
                cookie = cookieList.get(i);
                if (cookie != null && !TextUtils.isEmpty(cookie.getName()) && "accessToken2".equals(cookie.getName()))
                {
                    result = cookie.getValue();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Gets the same Delegate that was passed to sendRequest. The request class chooses the branch
     * and the adapter class guards the cast, so a mismatched pair is silently ignored.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate listener, String requestStr,
            Intent intent)
    {
        if (response == null)
        {
            return;
        }
        ProtocolRequest request = response.getmRequest();
        if (request == null)
        {
            return;
        }
        if (request instanceof LogoutRequest)
        {
            // A logout that succeeds is reported through the same onFailure callback, carrying the
            // server's ret code and message. Callers therefore have to read the code to tell
            // success from failure.
            if (listener instanceof LogoutListenerAdapter)
            {
                ((LogoutListenerAdapter) listener).onFailure(response.getmRet(), response.getmMsg());
            }
        }
        else if (request instanceof BaseLoginRequest)
        {
            if (listener instanceof LoginListenerAdapter)
            {
                try
                {
                    // The cast assumes login requests produce an LSLoginResponse. A failed cast or
                    // a null parsed account throws into the empty catch, and the caller gets no
                    // callback at all.
                    LSLoginResponse loginResponse = (LSLoginResponse) response;
                    AccountInfo accountInfo = loginResponse.getAccountInfo();
                    // The login type is copied from the request before saving, so the stored
                    // account records how it logged in, for example 2 after a QQ login.
                    accountInfo.setLoginType(((BaseLoginRequest)request).getLoginType());
                    // Saved before onSuccess, so haslogin and getAccountInfo already reflect the
                    // new account inside the caller's callback.
                    AccountInfoStore.getInstance().saveAccountInfo(accountInfo);
                    ((LoginListenerAdapter) listener).onSuccess(accountInfo);
                }
                catch (Exception e)
                {
                }
            }
        }

    }

    /**
     * Same dispatch as the success path, but both branches pass the server's ret and msg to
     * onFailure and leave the stored account info untouched.
     */
    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate listener, String requestStr, Intent intent)
    {
        if (response == null)
        {
            return;
        }
        ProtocolRequest request = response.getmRequest();
        if (request == null)
        {
            return;
        }
        if (request instanceof LogoutRequest)
        {
            if (listener instanceof LogoutListenerAdapter)
            {
                ((LogoutListenerAdapter) listener).onFailure(response.getmRet(), response.getmMsg());
            }
        }
        else if (request instanceof BaseLoginRequest)
        {
            if (listener instanceof LoginListenerAdapter)
            {
                ((LoginListenerAdapter) listener).onFailure(response.getmRet(), response.getmMsg());
            }
        }
    }

    /**
     * Lets a LoginCallback travel as a Delegate through sendRequest; a null wrapped callback makes
     * both methods do nothing.
     */
    private class LoginListenerAdapter implements LoginCallback, Delegate
    {
        private LoginCallback iLoginCallback = null;

        public LoginListenerAdapter(LoginCallback iLoginCallback)
        {
            this.iLoginCallback = iLoginCallback;
        }

        @Override
        public void onSuccess(AccountInfo info)
        {
            if (null != iLoginCallback)
            {
                iLoginCallback.onSuccess(info);
            }
        }

        @Override
        public void onFailure(int errorcode, String info)
        {
            if (null != iLoginCallback)
            {
                iLoginCallback.onFailure(errorcode, info);
            }
        }

    }

    /**
     * Same role for logout: wraps a FailureCallback as a Delegate and ignores a null one.
     */
    private class LogoutListenerAdapter implements FailureCallback, Delegate
    {
        private FailureCallback iLogoutCallback = null;

        public LogoutListenerAdapter(FailureCallback iLogoutCallback)
        {
            this.iLogoutCallback = iLogoutCallback;
        }

        @Override
        public void onFailure(int errorcode, String info)
        {
            if (null != iLogoutCallback)
            {
                iLogoutCallback.onFailure(errorcode, info);
            }
        }
    }

}
