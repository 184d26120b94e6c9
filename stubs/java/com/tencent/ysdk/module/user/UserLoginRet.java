/*
 * Stand-in for the com.tencent.ysdk sign-in and billing service, which cannot be had here: a plain
 * stand-in with the members that this project calls (see stubs/java/com/tencent/ysdk/api/YSDKApi.java).
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    /** 1 = QQ, 2 = WX */
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public String accessToken;
    public String payToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }
}
