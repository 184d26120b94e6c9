/*
 * Request body for the pay-switch call, extending BaseRequestBean with channel, role, order,
 * gm_cnt and game version fields. The channel and version fields take default values when an
 * instance is created and can be replaced through setters; role, order and gm_cnt stay null until
 * set.
 */
package com.game.sdk.domain;

import com.game.sdk.SdkConstant;

public class PaySwitchRequest extends BaseRequestBean {

    private String channel_id = "txmsdk";
    /**
     * Copied from SdkConstant at construction, so later reassignments of SdkConstant.channel_info
     * do not reach existing requests.
     */
    private String channel_info = SdkConstant.channel_info;
    private CustomRoleInfo roleinfo;

    private String gm_cnt;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_info() {
        return channel_info;
    }

    public void setChannel_info(String channel_info) {
        this.channel_info = channel_info;
    }

    private CustomOrderinfo orderinfo;

    /**
     * Read from SdkConstant.deviceBean when each instance is created, so deviceBean must be set
     * before any request is built or construction throws.
     */
    private String game_version_name = SdkConstant.deviceBean.getGameVersionName();
    private int game_version_code = SdkConstant.deviceBean.getGameVersionCode();

    public CustomRoleInfo getRoleinfo() {
        return roleinfo;
    }

    public void setRoleinfo(CustomRoleInfo roleinfo) {
        this.roleinfo = roleinfo;
    }

    public String getGm_cnt() {
        return gm_cnt;
    }

    public void setGm_cnt(String gm_cnt) {
        this.gm_cnt = gm_cnt;
    }

    public CustomOrderinfo getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(CustomOrderinfo orderinfo) {
        this.orderinfo = orderinfo;
    }

    public String getGame_version_name() {
        return game_version_name;
    }

    public void setGame_version_name(String game_version_name) {
        this.game_version_name = game_version_name;
    }

    public int getGame_version_code() {
        return game_version_code;
    }

    public void setGame_version_code(int game_version_code) {
        this.game_version_code = game_version_code;
    }
}
