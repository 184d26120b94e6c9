/*
 * Stand-in for the com.tencent.ysdk sign-in and billing service, which cannot be had here: a plain
 * stand-in with the members that this project calls (see stubs/java/com/tencent/ysdk/api/YSDKApi.java).
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public String msg;
    public int payState;
    public int realSaveNum;
    public int payChannel;
    public String extendInfo;
    public int provideState;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", payState=" + payState
                + ", realSaveNum=" + realSaveNum + ", payChannel=" + payChannel + "}";
    }
}
