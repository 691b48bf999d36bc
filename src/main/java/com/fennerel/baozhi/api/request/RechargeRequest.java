/*
 * Holds one fee as a long, fixed at construction.
 */
package com.fennerel.baozhi.api.request;

public class RechargeRequest {
    private long fee;

    public RechargeRequest(long fee) {
        this.fee = fee;
    }
}
