/*
 * Describes the player's server and role as a Serializable bean for the pay checks. Type, level,
 * VIP rank and balance are boxed, so a field the game never set reads as null rather than as zero.
 * Strings are null until set.
 */
package com.game.sdk.domain;

import java.io.Serializable;

/**
 * 角色信息. Boxed types, so that the pay checks can find what is missing.
 */
@NotProguard
public class CustomRoleInfo implements Serializable {
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private String party_name;
    private Integer role_type;
    private Integer role_level;
    private Integer role_vip;
    /**
     * Spelled role_balence; the name is kept as it stands, since the class is marked NotProguard
     * and field names can matter to Gson.
     */
    private Float role_balence;
    /**
     * Stored as text; this class fixes no format for the level creation and change times.
     */
    private String rolelevel_ctime;
    private String rolelevel_mtime;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getParty_name() {
        return party_name;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public Integer getRole_type() {
        return role_type;
    }

    public void setRole_type(Integer role_type) {
        this.role_type = role_type;
    }

    public Integer getRole_level() {
        return role_level;
    }

    public void setRole_level(Integer role_level) {
        this.role_level = role_level;
    }

    public Integer getRole_vip() {
        return role_vip;
    }

    public void setRole_vip(Integer role_vip) {
        this.role_vip = role_vip;
    }

    public Float getRole_balence() {
        return role_balence;
    }

    public void setRole_balence(Float role_balence) {
        this.role_balence = role_balence;
    }

    public String getRolelevel_ctime() {
        return rolelevel_ctime;
    }

    public void setRolelevel_ctime(String rolelevel_ctime) {
        this.rolelevel_ctime = rolelevel_ctime;
    }

    public String getRolelevel_mtime() {
        return rolelevel_mtime;
    }

    public void setRolelevel_mtime(String rolelevel_mtime) {
        this.rolelevel_mtime = rolelevel_mtime;
    }
}
