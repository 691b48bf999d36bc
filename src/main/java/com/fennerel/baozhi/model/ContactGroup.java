package com.fennerel.baozhi.model;

/**
 * One membership of a contact in a group. Its row goes when either the contact or the group is
 * deleted (foreign keys with ON DELETE CASCADE).
 */
public class ContactGroup {

    private int id;
    private int contactId;
    private int groupId;

    public ContactGroup(int contactId, int groupId) {
        this.contactId = contactId;
        this.groupId = groupId;
    }

    public int getId() {
        return id;
    }

    public int getContactId() {
        return contactId;
    }

    public int getGroupId() {
        return groupId;
    }
}
