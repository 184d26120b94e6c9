/*
 * Payment request parameters carrying order and role info on top of BaseRequestBean.
 */
package com.game.sdk.domain;

/**
 * 支付的请求参数
 */

public class SdkPayRequestBean extends BaseRequestBean{
    private CustomOrderinfo orderinfo;
    private CustomRoleInfo roleinfo;

    /**
     * Starts with an empty role object, so getRoleinfo is non-null until setRoleinfo replaces it;
     * orderinfo stays null until set.
     */
    public SdkPayRequestBean(){
        roleinfo=new CustomRoleInfo();
    }

    public CustomOrderinfo getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(CustomOrderinfo orderinfo) {
        this.orderinfo = orderinfo;
    }

    public CustomRoleInfo getRoleinfo() {
        return roleinfo;
    }

    public void setRoleinfo(CustomRoleInfo roleinfo) {
        this.roleinfo = roleinfo;
    }

}
