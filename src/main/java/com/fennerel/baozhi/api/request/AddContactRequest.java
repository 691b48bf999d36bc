/*
 * Immutable pair of mobile number and name, with no accessors.
 */
package com.fennerel.baozhi.api.request;

public class AddContactRequest {
    private String mobile;
    private String name;

    public AddContactRequest(String mobile, String name) {
        this.mobile = mobile;
        this.name = name;
    }
}
