/*
 * Holds one integer pay type, fixed at construction.
 */
package com.fennerel.baozhi.api.request;

public class PayResultRequest {
    private int payType;

    public PayResultRequest(int payType) {
        this.payType = payType;
    }
}
