/*
 * Receives the outcome of HuosdkInnerManager.initSdk: the reply's JSON text on success, or a code
 * and a message.
 */
package com.game.sdk.listener;

import com.game.sdk.domain.NotProguard;

/**
 * 初始化结果监听
 */
@NotProguard
public interface OnInitSdkListener {
    @NotProguard
    void initSuccess(String data, String msg);

    @NotProguard
    void initError(String code, String msg);
}
