package com.fennerel.baozhi.api.request;

/**
 * The current password, the new one and its confirmation, stored as given; the server checks them.
 */
public class ResetPasswordRequest {
    private String oldPassword;
    private String password;
    private String passwordConfirmation;

    public ResetPasswordRequest(String oldPassword, String password, String passwordConfirmation) {
        this.oldPassword = oldPassword;
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
    }
}
