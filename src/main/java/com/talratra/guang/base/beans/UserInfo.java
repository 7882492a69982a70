/*
 * Holds the server's record of a device user: its ids, the bindAliFlag and bindWeixinFlag
 * bindings, its city and IP, the registration time ctime and the time the record was saved
 * locally. It has only field accessors and a toString. @Keep stops code shrinking from removing or
 * renaming the class and its members.
 */
package com.talratra.guang.base.beans;

import androidx.annotation.Keep;

/**
 * 服务端的用户信息（设备用户：id、设备、绑定的支付宝/微信、所在城市与 IP）。
 */
@Keep
public class UserInfo {
    private String userId;
    private String deviceId;
    private String aliUserId;
    private boolean bindAliFlag;
    private boolean bindWeixinFlag;
    private String currentCity;
    private String currentIp;
    /** 注册时间 */
    private long ctime;
    /** 本地保存时间 */
    private long currentTimeStamp;

    /**
     * userId, bindWeixinFlag, currentCity, currentIp and ctime have getters but no setters in this
     * class.
     */
    public String getUserId() { return userId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getAliUserId() { return aliUserId; }
    public void setAliUserId(String aliUserId) { this.aliUserId = aliUserId; }
    public boolean isBindAliFlag() { return bindAliFlag; }
    public void setBindAliFlag(boolean bindAliFlag) { this.bindAliFlag = bindAliFlag; }
    public boolean isBindWeixinFlag() { return bindWeixinFlag; }
    public String getCurrentCity() { return currentCity; }
    public String getCurrentIp() { return currentIp; }
    public long getCtime() { return ctime; }
    public long getCurrentTimeStamp() { return currentTimeStamp; }
    public void setCurrentTimeStamp(long currentTimeStamp) { this.currentTimeStamp = currentTimeStamp; }

    /**
     * The text leaves out currentIp and currentTimeStamp.
     */
    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", deviceId=" + deviceId + ", aliUserId=" + aliUserId
                + ", bindAliFlag=" + bindAliFlag + ", bindWeixinFlag=" + bindWeixinFlag
                + ", currentCity=" + currentCity + ", ctime=" + ctime + "}";
    }
}
