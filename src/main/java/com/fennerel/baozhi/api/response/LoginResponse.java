package com.fennerel.baozhi.api.response;

import com.fennerel.baozhi.model.User;

/**
 * The reply of login and register: an error, or the session token and the user.
 */
public class LoginResponse {
    private String error;
    private String token;
    private User user;

    public String getError() {
        return error;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
