/*
 * Turns account work into server requests and local account state: phone and email sign-up, logins
 * by phone, WeChat, QQ, Facebook and Google, password changes, account bindings and profile sync.
 * Most public methods build a protocol request and hand it to the inherited sendRequest together
 * with a listener. The outcome comes back through processSuccessResponse or processFailResponse,
 * which pick a branch by the request's class and cast the listener back to the type that method
 * accepted. The login methods skip that path and go through LSAccountManager callbacks instead.
 * Shared state is the CLIENT_ID field filled by setUserClientId, the lazily started database
 * handler thread, and AccountPrefs, which keeps the login name, login type and a per-user maximum
 * sync timestamp.
 */
package com.calrovia.component.usermanager.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.calrovia.businesslogic.account.callback.FailureCallback;
import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.account.module.FacebookLoginInfo;
import com.calrovia.businesslogic.account.module.GoogleLoginInfo;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.businesslogic.account.module.QQLoginInfo;
import com.calrovia.businesslogic.account.module.WeixinLoginInfo;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.client.ClientIdManager;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.usermanager.database.dao.DaoProviderImpl;
import com.calrovia.component.usermanager.database.entity.ManagedUser;
import com.calrovia.component.usermanager.database.entity.SubscribedUser;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.ApiClient;
import com.calrovia.component.usermanager.net.callback.AccountLoginCallback;
import com.calrovia.component.usermanager.net.callback.MessageCallback;
import com.calrovia.component.usermanager.net.bean.LoginMsg;
import com.calrovia.component.usermanager.net.bean.LoginResponse;
import com.calrovia.component.usermanager.prefs.AccountPrefs;
import com.calrovia.component.usermanager.protocol.email.CheckEmailAuthCodeRequest;
import com.calrovia.component.usermanager.protocol.email.CheckEmailRequest;
import com.calrovia.component.usermanager.protocol.email.RegisterByEmailRequest;
import com.calrovia.component.usermanager.protocol.email.RegisterByEmailResponse;
import com.calrovia.component.usermanager.protocol.email.ResetPasswordByEmailRequest;
import com.calrovia.component.usermanager.protocol.email.SendEmailAuthCodeRequest;
import com.calrovia.component.usermanager.protocol.sms_service.CheckAuthCodeRequest;
import com.calrovia.component.usermanager.protocol.sms_service.SendCodeRequest;
import com.calrovia.component.usermanager.protocol.tencentgateway_service.BindingQQRequest;
import com.calrovia.component.usermanager.protocol.tencentgateway_service.BindingQQResponse;
import com.calrovia.component.usermanager.protocol.tencentgateway_service.GetBindTencentRequest;
import com.calrovia.component.usermanager.protocol.tencentgateway_service.GetBindTencentResponse;
import com.calrovia.component.usermanager.protocol.tencentgateway_service.SyncQQDataRequest;
import com.calrovia.component.usermanager.protocol.tencentgateway_service.SyncQQDataResponse;
import com.calrovia.component.usermanager.protocol.tencentgateway_service.UpdateQQTimeRequest;
import com.calrovia.component.usermanager.protocol.tencentgateway_service.UpdateQQTimeResponse;
import com.calrovia.component.usermanager.protocol.userservice.BindMobileRequest;
import com.calrovia.component.usermanager.protocol.userservice.BindThirdpartAccountRequest;
import com.calrovia.component.usermanager.protocol.userservice.ChangePasswordRequest;
import com.calrovia.component.usermanager.protocol.userservice.CheckMobileRequest;
import com.calrovia.component.usermanager.protocol.userservice.GetIsMobileBindOpenIdRequest;
import com.calrovia.component.usermanager.protocol.userservice.GetIsOpenIdBindMobileRequest;
import com.calrovia.component.usermanager.protocol.userservice.GetIsOpenIdBindMobileResponse;
import com.calrovia.component.usermanager.protocol.userservice.GetUserByIdRequest;
import com.calrovia.component.usermanager.protocol.userservice.GetUserByIdResponse;
import com.calrovia.component.usermanager.protocol.userservice.MyThirdpartyBindingsRequest;
import com.calrovia.component.usermanager.protocol.userservice.MyThirdpartyBindingsResponse;
import com.calrovia.component.usermanager.protocol.userservice.RegistRequest;
import com.calrovia.component.usermanager.protocol.userservice.RegistResponse;
import com.calrovia.component.usermanager.protocol.userservice.RegisterByOpenIdRequest;
import com.calrovia.component.usermanager.protocol.userservice.RegisterByOpenIdResponse;
import com.calrovia.component.usermanager.protocol.userservice.ResetPasswordByMobileRequest;
import com.calrovia.component.usermanager.protocol.userservice.SyncUserInfoFromServerRequest;
import com.calrovia.component.usermanager.protocol.userservice.SyncUserInfoFromServerResponse;
import com.calrovia.component.usermanager.protocol.userservice.UpdateUserRequest;
import com.calrovia.component.usermanager.protocol.wechatgateway_service.GetWeChatBindDeviceRequest;
import com.calrovia.component.usermanager.protocol.wechatgateway_service.GetWeChatBindDeviceResponse;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.sdk.account.bean.account.AccountInfo;
import com.calrovia.util.PasswordEncryptor;
import com.calrovia.util.StringUtils;

import java.util.List;

/**
 * Both dispatch methods rely on one pairing rule: each request type has to be sent with the
 * listener type its branch casts the delegate to. A listener of any other type causes a
 * ClassCastException when the response arrives.
 */
class UserManager extends BaseAppLogicManager implements UserManagerApi {
    /**
     * Base of the WeChat OAuth code-to-token exchange. requestWeChatAccessToken appends the query
     * parameters to it.
     */
    public static final String WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * Written by setUserClientId and read by registerByOpenId while it builds its request. It
     * stays null until the first login or registration call.
     */
    private String CLIENT_ID;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile UserManager singleton = null;

    /**
     * Handler on the background looper that executeOnDbThread creates. It stays null until the
     * first database job is posted.
     */
    private Handler mUserDbHandler = null;

    /**
     * Private, so getInstance is the only way to get the manager.
     */
    private UserManager() {
    }

    /**
     * Double-checked locking. The check outside the lock skips the monitor once the instance
     * exists. The check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static UserManager getInstance() {
        if (singleton == null) {
            synchronized (UserManager.class) {
                if (singleton == null) {
                    singleton = new UserManager();
                }
            }
        }
        return singleton;
    }


    /**
     * 新建一个账户
     *
     * @param mobile
     * @param password
     * @param areaCode
     * @param listener
     */
    public void registerAccount(String mobile, String password, String areaCode, RegisterListener listener) {
        // Makes sure a client id exists for this mobile number. On first use it stores a new
        // UUID-based one.
        setUserClientId(mobile);
        // The result arrives in the RegistRequest branches of the two dispatch methods. On success
        // the returned token and user id are saved as the logged-in account before
        // RegisterListener.onAccount runs.
        sendRequest(new RegistRequest(mobile, password, areaCode), listener);
    }

    /**
     * 使用3方登录创建一个账户
     *
     * @param loginType
     * @param mobile
     * @param password
     * @param authCode
     * @param openId
     * @param openToken
     * @param callback
     */
    public void registerByOpenId(int loginType, String mobile, String password, String authCode
            , String openId, String openToken,
                                 AccountCallback callback) {
        // A null or empty password skips encryption, and encodePwd is sent as an empty string.
        String encodePwd = "";
        if (password != null && password.length() > 0) {
            encodePwd = PasswordEncryptor.encrypt(password);
        }
        // Has to run before the request is built, because the constructor below reads CLIENT_ID
        // and this call fills it in for the mobile number.
        setUserClientId(mobile);
        sendRequest(new RegisterByOpenIdRequest(CLIENT_ID, loginType, mobile, encodePwd, authCode
                , openId, openToken), callback);
    }


    /**
     * 获取账户的详细信息
     *
     * @param listener
     */
    public void requestUserInfo(VerifyListener listener) {
        // Asks for the account currently logged in. The success branch saves the returned User on
        // the database thread, then calls VerifyListener.onSuccess on the main thread.
        sendRequest(new GetUserByIdRequest(getLoginUserId()), listener);
    }


    /**
     * 检查手机号是否可用
     *
     * @param mobile
     * @param listener
     */
    public void checkMobileAvailable(String mobile, LogoutListener listener) {
        // The answer comes back as LogoutListener.onSuccess or onFailure through the
        // CheckMobileRequest branches.
        sendRequest(new CheckMobileRequest(mobile), listener);
    }


    /**
     * 给账号绑定手机号
     *
     * @param mobile    手机号
     * @param pwd       密码
     * @param authCode  验证码
     * @param listener
     */
    public void bindMobile(String mobile, String pwd, String authCode, PageLoadListener listener) {
        // Binds the number to the logged-in user id read at call time. The result reaches
        // PageLoadListener through the BindMobileRequest branches.
        sendRequest(new BindMobileRequest(getLoginUserId(), mobile, pwd, authCode), listener);
    }

    /**
     * 绑定三方账号
     */
    public void bindThirdPartCount(String openId, String openAccessToken, int openAccountType, CacheUpdateListener listener) {
        // The request carries no user id, unlike bindMobile. The result reaches
        // CacheUpdateListener through the BindThirdpartAccountRequest branches.
        sendRequest(new BindThirdpartAccountRequest(openId, openAccessToken, openAccountType), listener);
    }

    /**
     * 密码修改，修改登录的用户id下的密码
     *
     * @param oldPassWord
     * @param newPassWord
     * @param callback
     */
    @Override
    public void changePassword(String oldPassWord, String newPassWord, ChangeCallback callback) {
        // The user id is read once at call time, so the request targets whoever is logged in at
        // this moment.
        final long userId = getLoginUserId();
        // Both passwords go through the same encryption before sending, so the server gets the old
        // and the new password in the same form.
        final String encryptOldPwd = PasswordEncryptor.encrypt(oldPassWord);
        final String encryptNewPwd = PasswordEncryptor.encrypt(newPassWord);
        sendRequest(new ChangePasswordRequest(userId, encryptOldPwd, encryptNewPwd), callback);
    }

    /**
     * 重置密码
     *
     * @param mobile
     * @param newPwd
     * @param authCode
     * @param listener
     */
    public void resetPassword(String mobile, String newPwd, String authCode, ResetListener listener) {
        // Only the new password is encrypted. The mobile number and the SMS auth code are sent as
        // given.
        final String encryptNewPwd = PasswordEncryptor.encrypt(newPwd);
        sendRequest(new ResetPasswordByMobileRequest(mobile, encryptNewPwd, authCode), listener);
    }

    /**
     * 更新用户信息
     *
     * @param user
     * @param listener
     */
    @Override
    public void updateUser(User user, UpdateListener listener) {
        // On success the branch takes the User from the request, not the response. It flags the
        // User as uploaded, stamps it with the local clock and saves it locally.
        sendRequest(new UpdateUserRequest(user), listener);
    }

    /**
     * 从服务器同步数据，全量数据的同步
     *
     * @param listener
     */
    @Override
    public void syncFromServer(SyncResultListener listener) {
        // Full sync. The success branch writes users, managed users and subscribed users to the
        // database and moves the stored maximum timestamp forward.
        sendRequest(new SyncUserInfoFromServerRequest(), listener);
    }

    /**
     * 获取绑定列表
     *
     * @param listener
     */
    @Override
    public void checkMybinds(BindingStatusListener listener) {
        // The success branch hands four binding flags to BindingStatusListener, or sends an error
        // found inside the response to onFailure.
        sendRequest(new MyThirdpartyBindingsRequest(), listener);
    }

    /**
     * 发送短信验证码
     *
     * @param mobile
     * @param listener
     */
    public void sendSmsAuthCode(String mobile, SendCodeListener listener) {
        SendCodeRequest request = new SendCodeRequest(mobile);
        // The result reaches SendCodeListener through the SendCodeRequest branches. Email codes
        // share the same listener type.
        sendRequest(request, listener);
    }


    /**
     * 检查验证码是否正确
     *
     * @param callingPhone
     * @param code
     * @param listener
     */
    public void checkSmsAuthCode(String callingPhone, String code, SyncListener listener) {
        CheckAuthCodeRequest request = new CheckAuthCodeRequest(callingPhone, code);
        // The result comes back as SyncListener.onSuccess or onFailure through the
        // CheckAuthCodeRequest branches.
        sendRequest(request, listener);
    }


    /**
     * 使用用户名和密码进行登录
     *
     * @param name     telephone
     * @param pwd      encode(pwd)
     * @param listener
     */
    @Override
    public void loginWithLoginName(String name, String pwd, AccountLoginListener listener) {
        // The login name itself is the key for the client id, so each phone number keeps its own
        // id across logins.
        setUserClientId(name);
        final LSLoginInfo loginInfo = new LSLoginInfo(name, pwd);

        // This login goes straight through LSAccountManager, so its result lands in this callback
        // and not in processSuccessResponse.
        LSAccountManager.getInstance().requestLSlogin(loginInfo, new LoginCallback() {

            @Override
            public void onSuccess(AccountInfo accountInfo) {
                // Only a non-null AccountInfo records the login and reaches the listener. When it
                // is null, neither listener method is called.
                if (accountInfo != null) {
                    // Saves the login name and the LS login type, and resets this user's stored
                    // maximum sync timestamp to 0. Because of that reset, the first sync after
                    // login always writes its timestamp.
                    onNewAccountLogin(loginInfo.getLoginName(), accountInfo.getUserId(), LoginMsg.LOGIN_TYPE_LS);
                    listener.onAccount(accountInfo);
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The error code and message are passed through unchanged.
                listener.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * 微信账号登录
     *
     * @param listener
     * @param name     微信的openId
     * @param unionid  微信的unionId
     * @param code     登录的code
     * @param appid    登录的appid
     */
    public void loginWeChat(final AccountLoginCallback listener, final String name, final String unionid, final String code, String appid) {
        // Public entry point only; the work happens in weChatLogin.
        weChatLogin(listener, name, unionid, code, appid);
    }

    /**
     * The WeChat openId serves as the login name for the client id and for the stored login. Only
     * appid and code go into the login request; unionid is kept only for AccountPrefs.
     */
    private void weChatLogin(final AccountLoginCallback listener, final String name, final String unionid, final String code, String appid) {
        setUserClientId(name);
        //执行登录的请求
        final WeixinLoginInfo info = new WeixinLoginInfo();
        info.setAppId(appid);
        info.setCode(code);
        LSAccountManager.getInstance().requestWeiXinlogin(info, new LoginCallback() {

            @Override
            public void onSuccess(AccountInfo accountInfo) {
                if (accountInfo != null) {
                    // Stores the unionid, the openId and the returned access token before the
                    // login is recorded and the listener is told.
                    AccountPrefs.saveWxInfo(unionid, name, accountInfo.getAccessToken());
                    onNewAccountLogin(name, accountInfo.getUserId(), LoginMsg.LOGIN_TYPE_WECHAT);
                    listener.onAccount(accountInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                listener.onFailure(errorCode, msg);
            }
        });

    }

    /**
     * QQ账号登录
     *
     * @param openid      QQ的openid，作为LoginName
     * @param accessToken
     * @param expireAt
     * @param listener
     */
    public void qqAccountLogin(String openid, String accessToken, long expireAt, AccountLoginCallback listener) {
        // The QQ openid serves as the login name here, both for the client id and for the login
        // stored on success.
        setUserClientId(openid);

        final QQLoginInfo qqLoginInfo = new QQLoginInfo();
        qqLoginInfo.setOpenId(openid);
        qqLoginInfo.setOpenAccessToken(accessToken);
        // The expiry is passed through exactly as the caller gave it.
        qqLoginInfo.setExpireTime(expireAt);

        LSAccountManager.getInstance().requestQQlogin(qqLoginInfo, new LoginCallback() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {
                // Recorded under LOGIN_TYPE_OPENID, with the openid as the login name.
                onNewAccountLogin(openid, accountInfo.getUserId(), LoginMsg.LOGIN_TYPE_OPENID);
                listener.onAccount(accountInfo);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                listener.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * 退出登录
     *
     * @param callback
     **/
    @Override
    public void logout(FailureCallback callback) {
        //清空AccountPreference
        AccountPrefs.logout(ApplicationHolder.getApplication());
        // Local preferences are already cleared when the account manager logs out. If that logout
        // reports a failure through callback, the preferences stay cleared.
        LSAccountManager.getInstance().logOut(callback);
    }


    /**
     * 直接获取当前登录的登录参数
     *
     * @return
     */
    @Override
    public LoginMsg getLoginMsg() {
        LoginMsg loginMsg = new LoginMsg();
        String loginUserName = AccountPrefs.getLoginName(ApplicationHolder.getApplication());
        int loginType = AccountPrefs.getLoginType(ApplicationHolder.getApplication());
        // When the stored type is 0 and the name is empty, the LoginMsg keeps its defaults. Any
        // other type copies both values, even an empty name. For example, type 0 with "" returns
        // an unfilled LoginMsg, while type 2 with "" returns type 2 and an empty name.
        if (loginType == 0) {//lifesense账号登录时，仅在loginName不为空时才填入
            if (!TextUtils.isEmpty(loginUserName)) {
                loginMsg.setLoginType(loginType);
                loginMsg.setLoginName(loginUserName);
            }
        } else {
            loginMsg.setLoginType(loginType);
            loginMsg.setLoginName(loginUserName);
        }
        return loginMsg;
    }


    /**
     * 获取已登录用户的信息
     *
     * @return
     */
    @Override
    public User getLoginUser() {
        // Reads the local database copy, not the server. getUser returns null without a query when
        // the id is 0.
        long userId = getLoginUserId();
        return getUser(userId);
    }

    @Override
    public String getAccessTokenV2() {
        // Returns an empty string rather than null when the account manager holds no AccountInfo.
        AccountInfo accountInfo = LSAccountManager.getInstance().getAccountInfo();
        return accountInfo == null ? "" : accountInfo.getAccessToken();
    }


    /**
     * 判断用户是否登录
     *
     * @return
     */
    public boolean isLogin() {
        // Delegates to LSAccountManager, which owns the session state.
        return LSAccountManager.getInstance().haslogin();
    }

    /**
     * 获取登录用户的id
     *
     * @return
     */
    @Override
    public long getLoginUserId() {
        // The numeric id of the session held by LSAccountManager. Every request that needs the
        // current user reads it at call time through this method.
        return LSAccountManager.getInstance().getUserIdWithLong();
    }

    /**
     * 获取当前的ClientId
     *
     * @return
     */
    @Override
    public String getCurrentClientId() {
        // Delegates to ClientIdManager. This is the id the email requests send, not the CLIENT_ID
        // field.
        return ClientIdManager.getInstance().getCurrentClientId();
    }

    /**
     * @param protocolResponse
     * @param delegate
     * @param token
     * @param intent
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse, Delegate delegate, String token, Intent intent) {

        // Each branch keys on the class of the request that produced this response, then casts the
        // delegate to the listener type the matching public method accepted.
        ProtocolRequest protocolRequest = protocolResponse.getmRequest();
        if (protocolRequest instanceof RegistRequest) {
            RegistRequest registRequest = (RegistRequest) protocolRequest;
            if (protocolResponse instanceof RegistResponse) {
                // Prefers the token in the response body. When that token is null or empty, it
                // falls back to the one the account manager reads from the cookie.
                LoginResponse loginResponse = ((RegistResponse) protocolResponse).getLoginResponse();
                String accessToken = loginResponse.accessTokenV2;
                if (TextUtils.isEmpty(accessToken)) {
                    accessToken = LSAccountManager.getInstance().getAccessTokenFromCookie();
                }
                final String userId = String.valueOf(loginResponse.getUserId());
                // A phone registration is saved with account type 0 and expiry 0. This makes the
                // new account the current login before the listener is told.
                saveToAccountInfo(userId, accessToken, 0, 0);
                onNewAccountLogin(registRequest.mobile, userId, LoginMsg.LOGIN_TYPE_LS);
            }

            // The listener gets whatever AccountInfo the account manager now holds. That is the
            // one just saved whenever the response had the expected type.
            if (delegate != null) {
                RegisterListener registerListener = (RegisterListener) delegate;
                registerListener.onAccount(LSAccountManager.getInstance().getAccountInfo());
            }
        } else if (protocolRequest instanceof GetUserByIdRequest) {
            //将服务端返回的用户信息保存到本地
            final User user = ((GetUserByIdResponse) protocolResponse).getUser();

            // The save runs on the background database thread, and the listener is called
            // afterwards on the main thread, so onSuccess never fires before the write. A null
            // user skips the save but still reports success.
            executeOnDbThread(new Runnable() {
                @Override
                public void run() {
                    if (user != null) {
                        DaoProviderImpl.getInstance().userAccessor().saveUser(user);
                    }
                    executeOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (delegate != null) {
                                ((VerifyListener) delegate).onSuccess();
                            }
                        }
                    });
                }
            });

        } else if (protocolRequest instanceof RegisterByOpenIdRequest) {

            RegisterByOpenIdResponse response = (RegisterByOpenIdResponse) protocolResponse;
            RegisterByOpenIdRequest request = (RegisterByOpenIdRequest) protocolRequest;
            if (delegate != null) {
                AccountCallback registerListener = (AccountCallback) delegate;
                // Same token fallback as the phone registration. This time the account is saved
                // with type 2 and the expiry the server returned.
                String accessToken = response.accessTokenV2;
                if (TextUtils.isEmpty(accessToken)) {
                    accessToken = LSAccountManager.getInstance().getAccessTokenFromCookie();
                }
                saveToAccountInfo(response.userId, accessToken, 2, response.expireAt);

                AccountInfo accountInfo = LSAccountManager.getInstance().getAccountInfo();
                // The login is recorded with the user id and type read back from the AccountInfo
                // just saved, under the mobile number from the request.
                onNewAccountLogin(request.getMobile(), accountInfo.getUserId(), accountInfo.getLoginType());

                registerListener.onAccount(accountInfo);
            }

        } else if (protocolRequest instanceof BindMobileRequest) {
            if (delegate != null) {
                ((PageLoadListener) delegate).onSuccess();
            }
        } else if (protocolRequest instanceof ResetPasswordByMobileRequest) {
            if (delegate != null) {
                ((ResetListener) delegate).onSuccess();
            }
        } else if (protocolRequest instanceof ChangePasswordRequest) {
            if (delegate != null) {
                ((ChangeCallback) delegate).onSuccess();
            }
        } else if (protocolRequest instanceof SyncUserInfoFromServerRequest) {
            final SyncUserInfoFromServerResponse syncResponse = (SyncUserInfoFromServerResponse) protocolResponse;
            // All three lists being null counts as nothing to sync. That case reports
            // onResult(false) and never touches the database. Empty but non-null lists go down the
            // other path and report true.
            if (syncResponse.getManagedUsers() == null && syncResponse.getSubscribedUsers() == null && syncResponse.getUsers() == null) {
                if (delegate != null) {
                    ((SyncResultListener) delegate).onResult(false);
                }
            } else {
                executeOnDbThread(new Runnable() {
                    @Override
                    public void run() {
                        // maxUpdated becomes the newest updated value across all three lists. For
                        // example, users at 100 and 250 and a managed user at 180 give 250. With
                        // no rows it stays 0.
                        long maxUpdated = 0;
                        final List<User> users = syncResponse.getUsers();
                        if (users != null && users.size() > 0) {
                            for (User user : users) {
                                // Each server row is flagged as uploaded before the batch save.
                                user.setUploadFlag(true);
                                maxUpdated = Math.max(user.getUpdated(), maxUpdated);
                            }
                            DaoProviderImpl.getInstance().userAccessor().saveUsers(users);
                        }
                        List<ManagedUser> managedUsers = syncResponse.getManagedUsers();
                        if (managedUsers != null && managedUsers.size() > 0) {
                            for (ManagedUser managedUser : managedUsers) {
                                managedUser.setUploadFlag(true);
                                maxUpdated = Math.max(managedUser.getUpdated(), maxUpdated);
                            }
                            DaoProviderImpl.getInstance().managedUserWriter().saveManagedUsers(managedUsers);
                        }
                        List<SubscribedUser> subscribedUsers = syncResponse.getSubscribedUsers();
                        if (subscribedUsers != null && subscribedUsers.size() > 0) {
                            for (SubscribedUser subscribedUser : subscribedUsers) {
                                subscribedUser.setUploadFlag(true);
                                maxUpdated = Math.max(subscribedUser.getUpdated(), maxUpdated);
                            }
                            DaoProviderImpl.getInstance().subscribedUserWriter().saveSubscribedUsers(subscribedUsers);
                        }

                        // The stored timestamp only moves forward or stays equal. With 300 stored
                        // and 250 computed, nothing is written. The key is the user logged in when
                        // this job runs on the database thread, which may be later than when the
                        // response arrived.
                        if (maxUpdated >= AccountPrefs.getMaxTs(getLoginUserId())) {
                            AccountPrefs.saveMaxTs(getLoginUserId(), maxUpdated);
                        }

                        executeOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (delegate != null) {
                                    ((SyncResultListener) delegate).onResult(true);
                                }
                            }
                        });
                    }
                });
            }
        } else if (protocolRequest instanceof UpdateUserRequest) {
            //更新数据库的用户信息
            final User user = ((UpdateUserRequest) protocolResponse.getmRequest()).user;

            // Changes the very User object the caller sent in the request: it sets the upload
            // flag, stamps updated with the local clock, then saves it. onSuccess runs on the main
            // thread after the save.
            executeOnDbThread(new Runnable() {
                @Override
                public void run() {
                    user.setUploadFlag(true);
                    user.setUpdated(System.currentTimeMillis());
                    DaoProviderImpl.getInstance().userAccessor().saveUser(user);

                    executeOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (delegate != null) {
                                ((UpdateListener) delegate).onSuccess();
                            }
                        }
                    });
                }
            });

        } else if (protocolRequest instanceof MyThirdpartyBindingsRequest) {
            // This branch checks for an error inside a response that reached the success path. So
            // a bindings error can reach onFailure from either dispatch method.
            if (protocolResponse.getmError() == null) {
                MyThirdpartyBindingsResponse response = (MyThirdpartyBindingsResponse) protocolResponse;
                if (delegate != null) {
                    ((BindingStatusListener) delegate).onStatusChanged(response.wechatBinding, response.wechatServiceNoBinding, response.firstBindingWechat, response.qqBinding);
                }
            } else {
                if (delegate != null) {
                    ((BindingStatusListener) delegate).onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
                }
            }

        } else if (protocolRequest instanceof SendCodeRequest) {
            if (delegate != null) {
                ((SendCodeListener) delegate).onSuccess();
            }
        } else if (protocolRequest instanceof CheckAuthCodeRequest) {
            if (delegate != null) {
                ((SyncListener) delegate).onSuccess();
            }

        } else if (protocolRequest instanceof GetWeChatBindDeviceRequest) {
            // The bound device list from the response is handed to UserListListener as it is.
            GetWeChatBindDeviceResponse response = (GetWeChatBindDeviceResponse) protocolResponse;
            if (delegate != null) {
                ((UserListListener) delegate).onUsersLoaded(response.mBindDeviceList);
            }

        } else if (protocolRequest instanceof BindingQQRequest) {
            // The server's result value is passed to MessageListener.onMessage.
            BindingQQResponse response = (BindingQQResponse) protocolResponse;
            if (delegate != null) {
                ((MessageListener) delegate).onMessage(response.result);
            }

        } else if (protocolRequest instanceof UpdateQQTimeRequest) {
            // Both QQ time requests hand back an updateTime, each through its own listener type.
            UpdateQQTimeResponse response = (UpdateQQTimeResponse) protocolResponse;
            if (delegate != null) {
                ((TimeListener) delegate).onTime(response.updateTime);
            }

        } else if (protocolRequest instanceof SyncQQDataRequest) {
            SyncQQDataResponse response = (SyncQQDataResponse) protocolResponse;
            if (delegate != null) {
                ((SyncTimeListener) delegate).onTime(response.updateTime);
            }
        } else if (protocolRequest instanceof GetBindTencentRequest) {
            // Returns the bound Tencent openId and access token to ValidationListener.
            GetBindTencentResponse response = (GetBindTencentResponse) protocolResponse;
            if (delegate != null) {
                ((ValidationListener) delegate).onResult(response.openId, response.accessToken);
            }
        } else if (protocolRequest instanceof GetIsOpenIdBindMobileRequest) {
            // The bind state from the response goes to CountListener.onCount as it is.
            GetIsOpenIdBindMobileResponse response = (GetIsOpenIdBindMobileResponse) protocolResponse;
            if (delegate != null) {
                ((CountListener) delegate).onCount(response.bindState);
            }
        } else if (protocolRequest instanceof GetIsMobileBindOpenIdRequest) {
            // This check reports only success or failure; no data from the response is passed on.
            if (delegate != null) {
                ((ActionListener) delegate).onSuccess();
            }
        }

        else if (protocolRequest instanceof GetWeChatBindDeviceRequest) {
            if (delegate != null) {
                ((UserListListener) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolRequest instanceof CheckMobileRequest) {
            if (delegate != null) {
                ((LogoutListener) delegate).onSuccess();
            }
        } else if (protocolRequest instanceof BindThirdpartAccountRequest) {
            if (delegate != null) {
                ((CacheUpdateListener) delegate).onSuccess();
            }
        } else if (protocolRequest instanceof RegisterByEmailRequest) {
            // Same flow as the phone registration, but the email from the request is recorded as
            // the login name, still under LOGIN_TYPE_LS.
            RegisterByEmailRequest registRequest = (RegisterByEmailRequest) protocolRequest;
            if (protocolResponse instanceof RegisterByEmailResponse) {
                LoginResponse loginResponse = ((RegisterByEmailResponse) protocolResponse).getLoginResponse();
                String accessToken = loginResponse.accessTokenV2;
                if (TextUtils.isEmpty(accessToken)) {
                    accessToken = LSAccountManager.getInstance().getAccessTokenFromCookie();
                }
                final String userId = String.valueOf(loginResponse.getUserId());
                saveToAccountInfo(userId, accessToken, 0, 0);
                onNewAccountLogin(registRequest.mEmail, userId, LoginMsg.LOGIN_TYPE_LS);
            }

            // As with phone registration, the listener gets the account manager's current
            // AccountInfo.
            if (delegate != null) {
                ((RegisterListener) delegate).onAccount(LSAccountManager.getInstance().getAccountInfo());
            }
        } else if (protocolRequest instanceof CheckEmailRequest) {
            if (delegate != null) {
                ((AvailabilityListener) delegate).onSuccess();
            }
        } else if (protocolRequest instanceof SendEmailAuthCodeRequest) {
            if (delegate != null) {
                ((SendCodeListener) delegate).onSuccess();
            }
        } else if (protocolRequest instanceof CheckEmailAuthCodeRequest) {
            if (delegate != null) {
                ((EmailCheckListener) delegate).onSuccess();
            }
        } else if (protocolRequest instanceof ResetPasswordByEmailRequest) {
            if (delegate != null) {
                ((ResetListener) delegate).onSuccess();
            }
        }

    }

    /**
     * 错误信息处理
     *
     * @param protocolResponse
     * @param delegate
     * @param token
     * @param intent
     */
    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse, Delegate delegate, String token, Intent intent) {
        // The base class handles the failure first, then the listener for this request type is
        // called. Argument order differs by listener type: some take (message, code) and others
        // (code, message), so each branch has to keep its own listener's order.
        super.processFailResponse(protocolResponse, delegate, token, intent);
        ProtocolRequest protocolRequest = protocolResponse.getmRequest();
        if (protocolRequest instanceof RegistRequest) {
            if (delegate != null) {
                ((RegisterListener) delegate).onFailure(protocolResponse.getmMsg(), protocolResponse.getmRet());
            }
        } else if (protocolRequest instanceof GetUserByIdRequest) {
            if (delegate != null) {
                ((VerifyListener) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getmRet());
            }
        } else if (protocolRequest instanceof RegisterByOpenIdRequest) {
            if (delegate != null) {
                ((AccountCallback) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolRequest instanceof BindMobileRequest) {
            if (delegate != null) {
                ((PageLoadListener) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolRequest instanceof ResetPasswordByMobileRequest) {
            if (delegate != null) {
                ((ResetListener) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolRequest instanceof ChangePasswordRequest) {
            if (delegate != null) {
                ((ChangeCallback) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolRequest instanceof SyncUserInfoFromServerRequest) {
            // A failed full sync touches neither the database nor the stored timestamp.
            if (delegate != null) {
                ((SyncResultListener) delegate).onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        } else if (protocolRequest instanceof UpdateUserRequest) {
            if (delegate != null) {
                ((UpdateListener) delegate).onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        } else if (protocolRequest instanceof MyThirdpartyBindingsRequest) {
            if (delegate != null) {
                ((BindingStatusListener) delegate).onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        } else if (protocolRequest instanceof SendCodeRequest) {
            if (delegate != null) {
                ((SendCodeListener) delegate).onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        } else if (protocolRequest instanceof CheckAuthCodeRequest) {
            if (delegate != null) {
                ((SyncListener) delegate).onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        } else if (protocolRequest instanceof GetWeChatBindDeviceRequest) {
            if (delegate != null) {
                ((UserListListener) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolRequest instanceof CheckMobileRequest) {
            if (delegate != null) {
                ((LogoutListener) delegate).onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        } else if (protocolRequest instanceof GetIsMobileBindOpenIdRequest) {
            if (delegate != null) {
                ((ActionListener) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolRequest instanceof BindThirdpartAccountRequest) {
            if (delegate != null) {
                ((CacheUpdateListener) delegate).onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        } else if (protocolRequest instanceof BindingQQRequest) {
            if (delegate != null) {
                ((MessageListener) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolRequest instanceof UpdateQQTimeRequest) {
            if (delegate != null) {
                ((TimeListener) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolRequest instanceof SyncQQDataRequest) {
            if (delegate != null) {
                ((SyncTimeListener) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolRequest instanceof GetBindTencentRequest) {
            if (delegate != null) {
                ((ValidationListener) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolRequest instanceof GetIsOpenIdBindMobileRequest) {
            if (delegate != null) {
                ((CountListener) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolRequest instanceof RegisterByEmailRequest) {
            if (delegate != null) {
                ((RegisterListener) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        } else if (protocolRequest instanceof CheckEmailRequest) {
            if (delegate != null) {
                ((AvailabilityListener) delegate).onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        } else if (protocolRequest instanceof SendEmailAuthCodeRequest) {
            if (delegate != null) {
                ((SendCodeListener) delegate).onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        } else if (protocolRequest instanceof CheckEmailAuthCodeRequest) {
            if (delegate != null) {
                ((EmailCheckListener) delegate).onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        } else if (protocolRequest instanceof ResetPasswordByEmailRequest) {

            if (delegate != null) {
                ((ResetListener) delegate).onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        }
    }


    /**
     * @param param
     * @param listener
     */
    public void getWeChatBindInfo(String param, UserListListener listener) {
        // The app type from AppConfig is sent as the app id, together with the caller's parameter
        // and the logged-in user id.
        final long loginUserId = getLoginUserId();
        int appId = AppConfig.getAppType();
        sendRequest(new GetWeChatBindDeviceRequest(param, appId, loginUserId), listener);
    }

    /**
     * @param openId
     * @param unionId
     * @param accessToken
     * @param expireAt
     * @param listener
     */
    public void bindingQQ(String openId, String unionId, String accessToken, long expireAt, MessageListener listener) {
        // Sends the logged-in user id as a string, unlike getBindTencentData, which passes the
        // number.
        sendRequest(new BindingQQRequest(openId, unionId, String.valueOf(getLoginUserId()), accessToken, expireAt), listener);
    }

    /**
     * @param openId
     * @param listener
     */
    public void updateQQtime(String openId, TimeListener listener) {
        // The result returns through the UpdateQQTimeRequest branches as TimeListener.onTime or
        // onFailure.
        sendRequest(new UpdateQQTimeRequest(String.valueOf(getLoginUserId()), openId), listener);
    }

    /**
     * @param openId
     * @param accessToken
     * @param expireAt
     * @param listener
     */
    public void syncQQdata(String openId, String accessToken, long expireAt, SyncTimeListener listener) {
        // The result returns through the SyncQQDataRequest branches as SyncTimeListener.onTime or
        // onFailure.
        sendRequest(new SyncQQDataRequest(String.valueOf(getLoginUserId()), openId, accessToken, expireAt), listener);
    }

    /**
     * @param listener
     */
    public void getBindTencentData(ValidationListener listener) {
        // The primitive id is autoboxed to Long before it is passed to the request.
        Long loginUserId = getLoginUserId();
        sendRequest(new GetBindTencentRequest(loginUserId), listener);
    }

    /**
     * @param unionId
     * @param type
     * @param listener
     */
    public void checkIsOpenIdBindMobile(String unionId, int type, CountListener listener) {
        // The result returns as CountListener.onCount with the server's bind state, or as
        // onFailure.
        sendRequest(new GetIsOpenIdBindMobileRequest(unionId, type), listener);
    }

    /**
     * @param mobile
     * @param type
     * @param listener
     */
    public void checkIsMobileBindOpenId(String mobile, int type, ActionListener listener) {
        // The result returns as ActionListener.onSuccess or onFailure through the
        // GetIsMobileBindOpenIdRequest branches.
        sendRequest(new GetIsMobileBindOpenIdRequest(mobile, type), listener);
    }

    /**
     * 请求微信的access_token
     *
     * @param appid     微信的appid
     * @param appSecret 微信的appSecret
     * @param code      code
     * @param grantType grantType
     * @param callback  获取结果监听
     */
    public void requestWeChatAccessToken(final String appid, final String appSecret, final String code, final String grantType, final MessageCallback callback) {
        // Builds the query by plain concatenation in the order appid, secret, code, grant_type.
        // Values are appended without URL encoding, so they must not contain characters that need
        // escaping.
        StringBuilder builder = new StringBuilder();
        builder.append(WX_ACCESS_TOKEN_URL);
        builder.append("?appid=");
        builder.append(appid);
        builder.append("&secret=");
        builder.append(appSecret);
        builder.append("&code=");
        builder.append(code);
        builder.append("&grant_type=");
        builder.append(grantType);
        // The JSON result goes to callback through ApiClient, outside the protocol dispatch above.
        ApiClient.requestJson(builder.toString(), callback);
    }

    /**
     * 设置ClientId
     *
     * @param loginName
     * @description 设置ClientId
     */
    private void setUserClientId(String loginName) {
        // Reads the saved client id for this login name. If it is null or empty, a fresh UUID is
        // stored and read back, so CLIENT_ID holds whatever ClientIdManager now keeps for the
        // name. A second call with the same name reuses the stored id.
        CLIENT_ID = ClientIdManager.getInstance().getClientId(loginName);
        if (CLIENT_ID == null || "".equals(CLIENT_ID)) {
            ClientIdManager.getInstance().saveClientId(loginName, StringUtils.generateUuid());
            CLIENT_ID = ClientIdManager.getInstance().getClientId(loginName);
        }
    }


    /**
     * Creates a new Handler on the main looper for each call. A null runnable is ignored.
     */
    private void executeOnMainThread(final Runnable runnable) {
        if (runnable != null) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * synchronized so that two threads cannot each start a HandlerThread on first use. After that,
     * all database jobs run one at a time, in the order posted, on the single UserDbThread.
     */
    private synchronized void executeOnDbThread(final Runnable runnable) {
        if (mUserDbHandler == null) {
            HandlerThread handlerThread = new HandlerThread("UserDbThread");
            handlerThread.start();
            mUserDbHandler = new Handler(handlerThread.getLooper());
        }
        mUserDbHandler.post(runnable);
    }

    /**
     * Builds a fresh AccountInfo with user type 0 and passes it to the account manager. The
     * registration branches then read it back through getAccountInfo.
     */
    private final void saveToAccountInfo(String userId, String accessToken, int accountType, long expireAt) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setUserId(userId);
        accountInfo.setLoginType(accountType);
        accountInfo.setAccessToken(accessToken);
        accountInfo.setExpireAt(expireAt);
        accountInfo.setUserType(0);
        LSAccountManager.getInstance().saveAccountInfo(accountInfo);
    }

    private User getUser(long userId) {
        // An id of 0 returns null at once, without a database query.
        if (userId == 0) {
            return null;
        }
        return DaoProviderImpl.getInstance().userAccessor().queryUser(userId);
    }

    private void onNewAccountLogin(String loginName, String userId, int loginType) {
        // Long.valueOf throws NumberFormatException if userId is not numeric. Resetting the
        // timestamp to 0 guarantees that the next sync's maximum is saved.
        AccountPrefs.saveMaxTs(Long.valueOf(userId), 0);
        AccountPrefs.saveLogin(loginName, loginType);
    }


    /**
     * 邮箱相关
     **/

    @Override
    public void registerAccountByEmail(String email, String pwd, String authCode, RegisterListener listener) {
        // Creates or reuses a client id keyed by the email. The request itself takes its client id
        // from getCurrentClientId.
        setUserClientId(email);
        //邮箱注册接口
        String encryptPwd = PasswordEncryptor.encode(pwd);
        sendRequest(new RegisterByEmailRequest(email, encryptPwd, authCode, getCurrentClientId()), listener);
    }

    /**
     * The result returns as AvailabilityListener.onSuccess or onFailure through the
     * CheckEmailRequest branches.
     */
    @Override
    public void isEmailAvailable(String email, AvailabilityListener listener) {
        //检测邮箱是否可用
        sendRequest(new CheckEmailRequest(email), listener);
    }

    /**
     * Uses the same SendCodeListener type as SMS codes; the dispatch tells them apart by request
     * class.
     */
    @Override
    public void sendEmailAuthCode(String email, SendCodeListener listener) {
        //发送邮箱验证码
        sendRequest(new SendEmailAuthCodeRequest(email), listener);
    }

    /**
     * The result returns as EmailCheckListener.onSuccess or onFailure through the
     * CheckEmailAuthCodeRequest branches.
     */
    @Override
    public void checkEmailAuthCode(String email, String authCode, EmailCheckListener listener) {
        //邮箱验证码验证
        sendRequest(new CheckEmailAuthCodeRequest(email, authCode), listener);

    }

    /**
     * Shares ResetListener with the mobile reset. The new password is encrypted, and the request
     * also carries the current client id.
     */
    @Override
    public void resetPasswordByEmail(String email, String pwd, String authCode, ResetListener listener) {
        //重置密码
        String encryptPwdByEmail = PasswordEncryptor.encrypt(pwd);
        sendRequest(new ResetPasswordByEmailRequest(email, encryptPwdByEmail, authCode, getCurrentClientId()), listener);
    }

    @Override
    public void facebookLogin(final String name, final String facebookAccessToken, final AccountLoginCallback listener) {
        //脸书的登录
        if (TextUtils.isEmpty(facebookAccessToken)) {
            // An empty token fails at once with code -1 and an empty message, without contacting
            // the account manager.
            if (listener != null) {
                listener.onFailure(-1, "");
            }
        } else {
            // The access token, not the name, serves as the login name for the client id and for
            // the login stored on success.
            setUserClientId(facebookAccessToken);

            final FacebookLoginInfo facebookLoginInfo = new FacebookLoginInfo(name, facebookAccessToken);

            LSAccountManager.getInstance().requestFacebookLogin(facebookLoginInfo, new LoginCallback() {

                @Override
                public void onSuccess(AccountInfo accountInfo) {
                    // Recorded under LOGIN_TYPE_FACEBOOK, keyed by the access token.
                    onNewAccountLogin(facebookAccessToken, accountInfo.getUserId(), LoginMsg.LOGIN_TYPE_FACEBOOK);

                    if (listener != null) {
                        listener.onAccount(accountInfo);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    if (listener != null) {
                        listener.onFailure(errorCode, msg);
                    }
                }
            });
        }
    }


    @Override
    public void googleLogin(final String name, final String googleAccessToken, final AccountLoginCallback listener) {
        //谷歌的登录
        if (TextUtils.isEmpty(googleAccessToken)) {
            // Same guard as the Facebook login: an empty token gives code -1 and an empty message,
            // and no request is made.
            if (listener != null) {
                listener.onFailure(-1, "");
            }
        } else {
            // As with Facebook, the access token serves as the login name for the client id and
            // the stored login.
            setUserClientId(googleAccessToken);

            final GoogleLoginInfo googleLoginInfo = new GoogleLoginInfo(name, googleAccessToken);

            LSAccountManager.getInstance().requestGoogleLogin(googleLoginInfo, new LoginCallback() {

                @Override
                public void onSuccess(AccountInfo accountInfo) {
                    // Recorded under LOGIN_TYPE_GOOGLE, with the token as the login name.
                    onNewAccountLogin(googleAccessToken, accountInfo.getUserId(), LoginMsg.LOGIN_TYPE_GOOGLE);

                    if (listener != null) {
                        listener.onAccount(accountInfo);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    if (listener != null) {
                        listener.onFailure(errorCode, msg);
                    }
                }
            });
        }
    }

}
