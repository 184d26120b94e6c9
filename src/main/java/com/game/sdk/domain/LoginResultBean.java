/*
 * Login reply decoded by Gson from the server's data field: member id, token for the game, and the
 * account's credentials. Only the password can be replaced after decoding.
 */
package com.game.sdk.domain;

/**
 * The server's answer to a login.
 */
public class LoginResultBean {
    private String mem_id;
    private String cp_user_token;
    private String username;
    private String password;

    public String getMem_id() {
        return mem_id;
    }

    public String getCp_user_token() {
        return cp_user_token;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
