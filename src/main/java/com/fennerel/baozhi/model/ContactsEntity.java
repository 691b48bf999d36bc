package com.fennerel.baozhi.model;

import java.util.List;

/**
 * The contacts sync reply: version is null when the client is up to date, else the current
 * version with the user's whole contact list and groups (each with its contactIds).
 */
public class ContactsEntity {

    private Integer version;
    private List<Contact> contacts;
    private List<Group> groups;

    public Integer getVersion() {
        return version;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public List<Group> getGroups() {
        return groups;
    }
}
