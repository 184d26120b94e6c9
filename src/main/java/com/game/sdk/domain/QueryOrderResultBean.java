package com.game.sdk.domain;

/**
 * The server's answer to a balance query: status "2" is paid, cpstatus "2" is credited.
 */
public class QueryOrderResultBean {
    /**
     * Both statuses stay strings, so compare them with "2" and not a number.
     */
    private String status;
    private String cpstatus;

    public String getStatus() {
        return status;
    }

    public String getCpstatus() {
        return cpstatus;
    }
}
