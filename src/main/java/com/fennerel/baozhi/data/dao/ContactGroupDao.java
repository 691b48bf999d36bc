package com.fennerel.baozhi.data.dao;

import android.arch.lifecycle.LiveData;

import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.ContactGroup;
import com.fennerel.baozhi.model.ContactsEntity;
import com.fennerel.baozhi.model.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts and groups as the trainee picker, the group lists and the contacts sync see them.
 */
public abstract class ContactGroupDao {

    /**
     * Replaces the signed-in user's contacts, groups and memberships with the sync reply, then
     * keeps the reply's version. Deleting the old contacts and groups takes their memberships
     * with them (ON DELETE CASCADE). ContactGroupDao_Impl runs it in one transaction.
     */
    public void updateContactGroups(ContactsEntity entity) {
        int userId = SettingsStore.getUserId();
        deleteContacts(userId);
        deleteGroups(userId);
        insertContacts(entity.getContacts());
        insertGroups(entity.getGroups());
        List<ContactGroup> contactGroups = new ArrayList<>();
        for (Group group : entity.getGroups()) {
            for (int contactId : group.getContactIds()) {
                contactGroups.add(new ContactGroup(contactId, group.getId()));
            }
        }
        insertContactGroups(contactGroups);
        SettingsStore.saveContactVersion(entity.getVersion());
    }

    abstract public void deleteContacts(int userId);

    abstract public void deleteGroups(int userId);

    abstract public void insertContacts(List<Contact> contacts);

    abstract public void insertGroups(List<Group> groups);

    abstract public void insertContactGroups(List<ContactGroup> contactGroups);

    abstract public LiveData<List<Group>> loadGroups(int userId);

    abstract public List<Integer> loadContactIds(int groupId);

    abstract public LiveData<List<Contact>> loadContacts(int userId);

    abstract public LiveData<List<Contact>> loadContacts(List<Integer> ids);

    abstract public LiveData<List<String>> loadMobiles(List<Integer> ids);

    abstract public String loadContactNameByMobile(int userId, String mobile);

    abstract public LiveData<Integer> groupCountByName(String name, int userId);

}
