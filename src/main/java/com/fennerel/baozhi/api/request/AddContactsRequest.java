/*
 * Wraps a batch of mobile-and-name entries, each an AddContacts, in one object; the list is kept
 * by reference, not copied.
 */
package com.fennerel.baozhi.api.request;

import java.util.List;

public class AddContactsRequest {
    private List<AddContacts> dataList;

    public AddContactsRequest(List<AddContacts> dataList) {
        this.dataList = dataList;
    }

    public static class AddContacts {
        private String mobile;
        private String name;

        public AddContacts(String mobile, String name) {
            this.mobile = mobile;
            this.name = name;
        }
    }
}
