/*
 * Login result passed to listeners, holding the member id, user token, optional openid and a login
 * platform code; the two-argument constructor marks the SDK's own login, while the four-argument
 * one takes any platform code.
 */
package com.game.sdk.domain;

public class LogincallBack {
    public static final int PLATFORM_QQ = 1;
    public static final int PLATFORM_WX = 2;
    public static final int PLATFORM_INNER = 3;

    /**
     * Leaves platform at 0, which matches none of the three PLATFORM constants until setPlatform
     * is called.
     */
    public LogincallBack() {
    }

    public LogincallBack(String mem_id, String user_token) {
        this.user_token = user_token;
        this.mem_id = mem_id;
        platform = PLATFORM_INNER;
    }

    /**
     * Does not check platform against the PLATFORM constants.
     */
    public LogincallBack(String mem_id, String user_token, String openid, int platform) {
        this.user_token = user_token;
        this.mem_id = mem_id;
        this.openid = openid;
        this.platform = platform;
    }

    /**
     * The fields are public, so callers may bypass the setters.
     */
    public String user_token;

    public String mem_id;

    public String openid;

    // 登录平台 1 QQ 2 微信 3 自身登录
    public int platform;

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getMem_id() {
        return mem_id;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }


    /**
     * A null field prints as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "LogincallBack{" +
                "user_token='" + user_token + '\'' +
                ", mem_id='" + mem_id + '\'' +
                ", openid='" + openid + '\'' +
                ", platform=" + platform +
                '}';
    }
}
