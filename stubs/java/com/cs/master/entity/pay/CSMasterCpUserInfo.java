/*
 * Stand-in for the com.cs.master channel framework, which cannot be had here: a plain stand-in with
 * the members that this project calls (see stubs/java/com/cs/master/api/CSMasterBaseSDK.java).
 */
package com.cs.master.entity.pay;

/** The paying role, as the game gives it. */
public class CSMasterCpUserInfo {
    public String roleId;
    public String roleName;
    public int gameLevel;
    public int vipLevel;
    public long roleCTime;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public long getRoleCTime() {
        return roleCTime;
    }
}
