/*
 * Adds a third-party account type code to the base login info. The QQ, WeChat, Google and Facebook
 * requests post it as openAccountType.
 */
package com.calrovia.businesslogic.account.module;

public class ThirdBaseLoginInfo extends LoginBaseInfo
{
    private int openAccountType = 0;
    
    public ThirdBaseLoginInfo(int openAccountType)
    {
        this.openAccountType = openAccountType;
    }

    public int getOpenAccountType()
    {
        return openAccountType;
    }

    public void setOpenAccountType(int openAccountType)
    {
        this.openAccountType = openAccountType;
    }
    
    
    
}
