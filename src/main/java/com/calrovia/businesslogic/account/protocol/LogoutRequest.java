/*
 * Logout request carrying only the common account parameters.
 */
package com.calrovia.businesslogic.account.protocol;

public class LogoutRequest extends BaseAccountRequest
{

    @Override
    protected String requestName()
    {
        return this.getClass().getSimpleName();
    }
    
}
