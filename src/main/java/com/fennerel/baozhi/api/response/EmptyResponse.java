package com.fennerel.baozhi.api.response;

/**
 * A reply whose body only tells success from failure; error stays null on success.
 */
public class EmptyResponse {
    private String error;

    public String getError() {
        return error;
    }
}
