/*
 * Plain data holder for a user's id and three binding flags. Its public fields have matching
 * getters and setters, so it can be filled either directly or through the accessors.
 */
package com.calrovia.component.usermanager.net.bean;

public class ThirdPartyBinding {
    /**
     * userId defaults to 0 and each flag to false until it is set.
     */
    public long userId;
    public boolean wechatBinding;
    public boolean wechatServiceNoBinding;
    public boolean qqBinding;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isWechatBinding() {
        return wechatBinding;
    }

    public void setWechatBinding(boolean wechatBinding) {
        this.wechatBinding = wechatBinding;
    }

    public boolean isWechatServiceNoBinding() {
        return wechatServiceNoBinding;
    }

    public void setWechatServiceNoBinding(boolean wechatServiceNoBinding) {
        this.wechatServiceNoBinding = wechatServiceNoBinding;
    }

    public boolean isQqBinding() {
        return qqBinding;
    }

    public void setQqBinding(boolean qqBinding) {
        this.qqBinding = qqBinding;
    }

    /**
     * Debug text that lists all four fields inside braces, for example userId=5,
     * wechatBinding=true, wechatServiceNoBinding=false, qqBinding=false.
     */
    @Override
    public String toString() {
        return "ThirdpartyBinding{" +
                "userId=" + userId +
                ", wechatBinding=" + wechatBinding +
                ", wechatServiceNoBinding=" + wechatServiceNoBinding +
                ", qqBinding=" + qqBinding +
                '}';
    }
}
