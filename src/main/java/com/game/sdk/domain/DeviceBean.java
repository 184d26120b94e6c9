/*
 * Immutable device record built by HuosdkInnerManager.initSdk and serialised by Gson as the init
 * request data; Gson takes the JSON keys from the field names, not the getters.
 */
package com.game.sdk.domain;

/**
 * 设备信息, filled from the device and the app's package info at init.
 */
public class DeviceBean {
    private final String device_id;
    private final String android_id;
    private final String gameVersionName;
    private final int gameVersionCode;

    public DeviceBean(String device_id, String android_id, String gameVersionName, int gameVersionCode) {
        this.device_id = device_id;
        this.android_id = android_id;
        this.gameVersionName = gameVersionName;
        this.gameVersionCode = gameVersionCode;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getGameVersionName() {
        return gameVersionName;
    }

    public int getGameVersionCode() {
        return gameVersionCode;
    }
}
