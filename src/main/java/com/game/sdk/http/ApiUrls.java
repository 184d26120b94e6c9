/*
 * Builds each endpoint URL by appending a fixed path to SdkConstant.HS_BASE_URL at call time. The
 * address must therefore be set by initSdk before any URL is asked for and must end in '/'.
 */
package com.game.sdk.http;

import com.game.sdk.SdkConstant;

/**
 * The server's endpoints, on the address that the HS_BASE_URL setting gives.
 */
public class ApiUrls {

    public static String getInitUrl() {
        return SdkConstant.HS_BASE_URL + "system/init";
    }

    public static String getLoginUrl() {
        return SdkConstant.HS_BASE_URL + "user/login";
    }

    public static String getCheckTokenUrl() {
        return SdkConstant.HS_BASE_URL + "auth/check_token";
    }

    public static String getBalanceUrl() {
        return SdkConstant.HS_BASE_URL + "mpay/get_balance_m";
    }

    public static String getPaySwitchUrl() {
        return SdkConstant.HS_BASE_URL + "pay/switch";
    }

    public static String getWebPayUrl() {
        return SdkConstant.HS_BASE_URL + "pay/web";
    }
}
