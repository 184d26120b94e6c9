/*
 * Contract for login outcomes: success delivers a LogincallBack, failure delivers a LoginErrorMsg,
 * and loginInvalid signals with no data.
 */
package com.game.sdk.listener;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.NotProguard;

/**
 * 登录状态监听
 */
@NotProguard
public interface OnLoginListener {

    @NotProguard
    void loginSuccess(LogincallBack callBack);

    @NotProguard
    void loginError(LoginErrorMsg loginErrorMsg);

    @NotProguard
    void loginInvalid();
}
