/*
 * Stand-in for the com.cs.master channel framework, which cannot be had here: a plain stand-in with
 * the members that this project calls (see stubs/java/com/cs/master/api/CSMasterBaseSDK.java).
 */
package com.cs.master.entity.pay;

/** What the game asks to pay for. */
public class CSMasterCpPayInfo {
    public String productId;
    public String productName;
    public int ratio;
    public String amount;
    public String zoneId;
    public String zoneName;
    public CSMasterCpUserInfo cpUserInfo;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getRatio() {
        return ratio;
    }

    public String getAmount() {
        return amount;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public CSMasterCpUserInfo getCpUserInfo() {
        return cpUserInfo;
    }
}
