/*
 * Single-method callback that receives an error code and a message.
 */
package com.calrovia.businesslogic.account.callback;

/**
 * 网络请求结果回调接口，用于退出登陆 注销接口回调
 * 
 * 
 */
public interface FailureCallback
{
    void onFailure(int errorcode, String info);
}
