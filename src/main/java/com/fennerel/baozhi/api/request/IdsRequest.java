/*
 * Holds a list of integer ids, kept by reference, not copied.
 */
package com.fennerel.baozhi.api.request;

import java.util.List;

public class IdsRequest {
    private List<Integer> ids;

    public IdsRequest(List<Integer> ids) {
        this.ids = ids;
    }
}
