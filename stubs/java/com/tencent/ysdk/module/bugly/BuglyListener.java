/*
 * Stand-in for the com.tencent.ysdk sign-in and billing service, which cannot be had here: a plain
 * stand-in with the members that this project calls (see stubs/java/com/tencent/ysdk/api/YSDKApi.java).
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
