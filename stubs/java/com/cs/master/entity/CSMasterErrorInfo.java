/*
 * Stand-in for the com.cs.master channel framework, which cannot be had here: a plain stand-in with
 * the members that this project calls (see stubs/java/com/cs/master/api/CSMasterBaseSDK.java).
 */
package com.cs.master.entity;

public class CSMasterErrorInfo {
    private final int code;
    private final String msg;

    public CSMasterErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + " " + msg;
    }
}
