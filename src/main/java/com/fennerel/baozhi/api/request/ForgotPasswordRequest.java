/*
 * Gathers user type, mobile, verify code, password and its confirmation; nothing here checks that
 * the two passwords match or that any field is non-null.
 */
package com.fennerel.baozhi.api.request;

public class ForgotPasswordRequest {
    private int userType;
    private String mobile;
    private String verifyCode;
    private String password;
    private String passwordConfirmation;

    public ForgotPasswordRequest(int userType, String mobile, String verifyCode, String password, String passwordConfirmation) {
        this.userType = userType;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
    }
}
