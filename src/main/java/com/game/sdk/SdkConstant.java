package com.game.sdk;

import com.game.sdk.domain.DeviceBean;

/**
 * Static state and settings shared by the whole SDK. The settings come from the host app's manifest
 * meta-data (read by HuosdkInnerManager.initSdk); YSDK_LOGIN_SWITCH comes from the server's init
 * reply.
 */
public class SdkConstant {
    /** 1 = the SDK's own account login and web pay only; anything else = YSDK. */
    public static int YSDK_LOGIN_SWITCH = 0;
    /**
     * Set by the SDK's login and cleared by logout. Each BaseRequestBean copies it when it is
     * built.
     */
    public static String userToken;
    public static String channel_info;
    /**
     * Null until initSdk has read the package info.
     */
    public static DeviceBean deviceBean;
    public static String HS_APPID;
    public static String HS_AGENT;
    /** The key that SignUtil signs with. */
    public static String HS_APPKEY;
    /** The server address that ApiUrls builds on, ending in '/'. */
    public static String HS_BASE_URL;
    public static final String FROM = "android";
}
