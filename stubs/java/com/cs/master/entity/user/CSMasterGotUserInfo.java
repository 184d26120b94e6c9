/*
 * Stand-in for the com.cs.master channel framework, which cannot be had here: a plain stand-in with
 * the members that this project calls (see stubs/java/com/cs/master/api/CSMasterBaseSDK.java).
 */
package com.cs.master.entity.user;

/** The framework server's user for a channel login. */
public class CSMasterGotUserInfo {
    private final String userId;
    private final String token;

    public CSMasterGotUserInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "user " + userId + " token " + token;
    }
}
