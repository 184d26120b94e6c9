package com.game.sdk.domain;

/**
 * The server's answer to a pay switch request.
 */
public class PaySwitchResult {
    /**
     * Gson fills these fields from the reply's data, so the field names must match its keys.
     */
    public String code;
    /** Above 0: web pay; otherwise YSDK recharge. */
    public int switchchannel;
    private String user_token;
    private String order_id;
    private String gm_cnt;

    public String getUser_token() {
        return user_token;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getGm_cnt() {
        return gm_cnt;
    }
}
