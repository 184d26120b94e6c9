/*
 * Stand-in for the com.cs.master channel framework, which cannot be had here: a plain stand-in with
 * the members that this project calls (see stubs/java/com/cs/master/api/CSMasterBaseSDK.java).
 */
package com.cs.master.contacts;

public enum CSMasterGameAction {
    ENTER_SERVER
}
