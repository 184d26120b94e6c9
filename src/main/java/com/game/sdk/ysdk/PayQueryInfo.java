/*
 * Holds the parameters of one balance query that was not settled, so it can be stored and replayed
 * later by RequestOrderService. PayResultHandler fills it from its original request without the
 * timestamp and sign. refreshSign must therefore run before each replay.
 */
package com.game.sdk.ysdk;

import com.game.sdk.util.SignUtil;

/**
 * 备份 query 支付状态信息
 */
public class PayQueryInfo {
    private String appId;
    private String orderId;
    private String accountType;
    private String openId;
    private String openKey;
    private String timestamp;
    private String pf;
    private String pfKey;
    private String zoneId;
    /**
     * Not copied from the original request; refreshSign sets it.
     */
    private String sign;
    /**
     * Starts at 0; RequestOrderService logs it with each replay.
     */
    private int count=0;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenKey() {
        return openKey;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPfKey() {
        return pfKey;
    }

    public void setPfKey(String pfKey) {
        this.pfKey = pfKey;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Uses whole epoch seconds and signs "mpay/get_balance_m" + timestamp + openKey, the same
     * layout PayResultHandler signs with the pay token, so a replay matches a fresh request.
     * openKey must be set first, or the signed text ends in "null".
     */
    public void refreshSign() {
        this.timestamp = "" + System.currentTimeMillis() / 1000;
        this.sign = SignUtil.sign("mpay/get_balance_m" + timestamp + this.getOpenKey());
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
