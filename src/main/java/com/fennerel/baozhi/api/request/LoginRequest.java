package com.fennerel.baozhi.api.request;

/**
 * The account (a phone number or an institution account) and its password, set only through the
 * constructor.
 */
public class LoginRequest {
    private String username;
    private String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
