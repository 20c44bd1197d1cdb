/*
 * Carries a login name and password for a password login as plain fields; both values are kept as
 * passed, with no trimming or checks.
 */
package com.calrovia.businesslogic.account.module;

/**
 * Login with login name (phone or email) and password.
 */
public class LSLoginInfo extends LoginBaseInfo
{
    private String loginName = null;
    private String password = null;

    public LSLoginInfo(String loginName, String password)
    {
        // No account type is handed up here, unlike the third-party logins, which pass one to
        // their base.
        super();
        this.loginName = loginName;
        this.password = password;
    }

    public String getLoginName()
    {
        return loginName;
    }

    public void setLoginName(String loginName)
    {
        this.loginName = loginName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }
}
