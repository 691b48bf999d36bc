/*
 * Holds one mobile number string, set once in the constructor.
 */
package com.fennerel.baozhi.api.request;

public class SendSmsRequest {
    private String mobile;

    public SendSmsRequest(String mobile) {
        this.mobile = mobile;
    }
}
