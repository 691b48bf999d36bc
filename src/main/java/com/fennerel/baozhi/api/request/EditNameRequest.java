/*
 * Holds a single name string, set only through the constructor.
 */
package com.fennerel.baozhi.api.request;

public class EditNameRequest {
    private String name;

    public EditNameRequest(String name) {
        this.name = name;
    }
}
