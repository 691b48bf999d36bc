/*
 * Mutable holder of an error string and an order info string; both are null until a setter or a
 * deserializer fills them.
 */
package com.fennerel.baozhi.api.response;

public class AliPayResponse {
    private String error;
    private String orderInfo;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
