/*
 * Holds a sign-in result that QYManager fills on success and passes to SDKListener.onLogin.
 * toString prints all six fields, sign included.
 */
package com.obmebex.sdkall.entity;

public class CallbackInfo {
    public String userId;
    public String platformUserId;
    public String platfromId;
    public String desc;
    public String timestamp;
    public String sign;

    @Override
    public String toString() {
        return "CallbackInfo{userId=" + userId + ", platformUserId=" + platformUserId + ", platfromId=" + platfromId
                + ", desc=" + desc + ", timestamp=" + timestamp + ", sign=" + sign + "}";
    }
}
