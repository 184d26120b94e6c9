/*
 * Serializable carrier grouping a payment's order info, role info, a raw byte payload and the
 * gm_cnt string; the accessors set and read each field without checks, so any field stays null
 * until it is set.
 */
package com.game.sdk.domain;

import java.io.Serializable;

@NotProguard
public class HuosdkPayParam implements Serializable {

    private String gm_cnt;

    /**
     * The setter keeps the caller's array itself, not a copy.
     */
    private byte[] appResData;

    private CustomOrderinfo orderInfo;

    private CustomRoleInfo roleInfo;


    public byte[] getAppResData() {
        return appResData;
    }

    public void setAppResData(byte[] appResData) {
        this.appResData = appResData;
    }

    public String getGm_cnt() {
        return gm_cnt;
    }

    public void setGm_cnt(String gm_cnt) {
        this.gm_cnt = gm_cnt;
    }

    public CustomOrderinfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(CustomOrderinfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public CustomRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(CustomRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
