/*
 * Pairs a name with a list of integer ids, stored by reference.
 */
package com.fennerel.baozhi.api.request;

import java.util.List;

public class AddGroupsRequest {
    private String name;
    private List<Integer> ids;

    public AddGroupsRequest(String name, List<Integer> ids) {
        this.name = name;
        this.ids = ids;
    }
}
