/*
 * Bundles registration fields for Gson serialization; the channel is not a parameter but is set to
 * "android" in every instance.
 */
package com.fennerel.baozhi.api.request;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {
    private int userType;
    private String name;
    /**
     * Gson writes this field under the key "username" instead of "userName"; the other fields keep
     * their Java names.
     */
    @SerializedName("username")
    private String userName;
    private String mobile;
    private String verifyCode;
    private String password;
    private String passwordConfirmation;
    private String channel;

    public RegisterRequest(int userType, String name, String userName, String mobile, String verifyCode, String password, String passwordConfirmation) {
        this.userType = userType;
        this.name = name;
        this.userName = userName;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
        this.channel = "android";
    }
}
