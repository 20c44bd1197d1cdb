/*
 * Contract for the user account component. It covers email registration, login, password reset and
 * change with verification codes, logout, binding checks, server sync, and access to the logged-in
 * user's id, token, client id and stored User. The operations report their results through the
 * listener passed to each call, while the getters return their values directly.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.account.callback.FailureCallback;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.AccountLoginCallback;
import com.calrovia.component.usermanager.net.bean.LoginMsg;

public interface UserManagerApi {
    void registerAccountByEmail(String loginName, String password, String validationCode, RegisterListener listener);

    void loginWithLoginName(String loginName, String password, AccountLoginListener listener);

    void isEmailAvailable(String loginName, AvailabilityListener listener);

     /**
      * Unlike the other operations, logout reports through a FailureCallback from the
      * business-logic package.
      */
     void logout(FailureCallback listener) ;

    void resetPasswordByEmail(String newpassword, String accountId, String validationCode,ResetListener listener) ;

    void sendEmailAuthCode(String loginName,SendCodeListener listener) ;

    String getCurrentClientId();

    String getAccessTokenV2() ;

    long getLoginUserId();

    LoginMsg getLoginMsg();
    /**
     * 获取当前登录用户
     * @return
     */
    User getLoginUser();

    void updateUser(User user,UpdateListener listener);

    /**
     * 从服务器同步用户信息
     */
    void syncFromServer(SyncResultListener listener);
    void checkMybinds(BindingStatusListener listener);
    void checkEmailAuthCode(String email,String validCode,EmailCheckListener listener);
    void changePassword( String password,String userId,ChangeCallback listener);
    /**
     * The two third-party logins report through AccountLoginCallback, which does not extend
     * AppLogicListener.
     */
    void  facebookLogin(String token, String openid, AccountLoginCallback callback);
    void googleLogin(String token, String openid, AccountLoginCallback callback);
}
