package com.game.sdk.domain;

import com.game.sdk.SdkConstant;

/**
 * 请求参数的基类: every request carries the user's token.
 */
public class BaseRequestBean {
    /**
     * This copies the token when the bean is built, so later logins or logouts don't reach it.
     */
    private String user_token = SdkConstant.userToken;

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
