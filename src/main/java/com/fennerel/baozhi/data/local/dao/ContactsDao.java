package com.fennerel.baozhi.data.local.dao;

import android.arch.lifecycle.LiveData;

import com.fennerel.baozhi.data.local.merge.GroupAndContactId;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.ContactGroup;
import com.fennerel.baozhi.model.Group;

import java.util.List;

/**
 * Contacts, groups and memberships. An int argument named userId scopes a query to one user's rows;
 * a List of ids picks rows by id. search is a LIKE pattern matched against name and mobile
 * (groups: name).
 */
public interface ContactsDao {

    void insertContactsBean(Contact contact);

    void insertContactsBeans(List<Contact> contacts);

    void insertGroupsBean(Group group);

    void insertGroupChildIds(List<ContactGroup> contactGroups);

    void deleteContactsBeans(List<Contact> contacts);

    void deleteGroupsBeans(List<Group> groups);

    /**
     * Removes every membership of the given contacts.
     */
    void deleteGroupChildIds(List<Integer> contactIds);

    /**
     * Removes the given contacts' memberships of one group.
     */
    void deleteGroupChildIds(List<Integer> contactIds, int groupId);

    /**
     * Rewrites the group's user_id with the same value: observers of the Group table (group lists
     * that attach member ids) reload after a membership change.
     */
    void updateGroupBean(int userId, int groupId);

    List<Contact> loadContacts(int userId);

    List<Contact> loadContacts(List<Integer> ids);

    List<Contact> loadContactsBySearch(int userId, String search);

    List<Contact> loadContactsBySearch(List<Integer> ids, String search);

    LiveData<List<Contact>> loadContactsBeans(int userId);

    LiveData<List<Contact>> loadContactsBeans(List<Integer> ids);

    LiveData<Contact> loadContactsBean(int id);

    List<Group> loadGroups(int userId);

    List<Group> loadGroupsBySearch(int userId, String search);

    LiveData<List<Group>> loadGroupsBeans(int userId);

    GroupAndContactId loadGroupAndContactId(int groupId);

    LiveData<GroupAndContactId> loadGroupAndContactIdData(int groupId);

}
