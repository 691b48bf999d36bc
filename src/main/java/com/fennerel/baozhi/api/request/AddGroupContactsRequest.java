/*
 * Holds a list of integer ids, stored by reference.
 */
package com.fennerel.baozhi.api.request;

import java.util.List;

public class AddGroupContactsRequest {
    List<Integer> ids;

    public AddGroupContactsRequest(List<Integer> ids) {
        this.ids = ids;
    }
}
