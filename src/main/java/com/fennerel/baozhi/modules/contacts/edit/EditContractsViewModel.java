/*
 * Runs the contact edits and queries behind the selection screen. Three remote operations (delete,
 * detach from a group, create or extend a group) run on io, and each adds its disposable to the
 * inherited disposables. On a response with no error, each updates the local database and the
 * saved contact version, then posts a success to saveResult. Server errors and failures post error
 * resources instead. Queries feed the contacts mediator: loadAllContacts and loadContactsByIds
 * attach live DAO sources, and loadContacts posts one-off search results. loadGroup caches the
 * member ids that an in-group loadContacts needs.
 */
package com.fennerel.baozhi.modules.contacts.edit;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.local.dao.ContactsDao;
import com.fennerel.baozhi.data.local.merge.GroupAndContactId;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.ContactGroup;
import com.fennerel.baozhi.model.EditCommonEntity;
import com.fennerel.baozhi.model.Group;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EditContractsViewModel extends BaseViewActionModel {

    public MutableLiveData<Resource<EditCommonEntity>> saveResult = new MutableLiveData<>();
    public MediatorLiveData<List<Contact>> contacts = new MediatorLiveData<>();
    public MediatorLiveData<GroupAndContactId> groupAndContactIds = new MediatorLiveData<>();
    /**
     * Set when loadGroup's source emits a non-null group. loadContacts reads it for in-group
     * queries.
     */
    private List<Integer> groupContactIds;
    /**
     * The currently attached id-based source, kept so the next loadContactsByIds can detach it.
     */
    private LiveData<List<Contact>> groupContactsLive;

    private RemoteRepo remoteRepo;
    private final AppDatabase database;

    public EditContractsViewModel() {
        this.remoteRepo = new RemoteRepo();
        this.database = App.getDatabase();
    }

    // 删除联系人
    public void deleteContacts(List<Contact> contactList) {
        // The ids are built before the request and reused by the success handler for local
        // cleanup.
        List<Integer> ids = new ArrayList<>();
        for (Contact contact : contactList) {
            ids.add(contact.getId());
        }
        remoteRepo
                .deleteContacts(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<EditCommonEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adds the subscription to the inherited disposables container.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(EditCommonEntity editCommonEntity) {
                        handleDeleteResult(editCommonEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures post an error with an empty message, which the fragment shows
                        // on code 1.
                        saveResult.postValue(Resource.error("", null));
                    }

                    public void handleDeleteResult(EditCommonEntity entity) {
                        if (TextUtils.isEmpty(entity.getError())) {
                            // Order of steps: remove the contacts' group-membership rows, save the
                            // new version, then delete the contact rows themselves.
                            database.contactsDao().deleteGroupChildIds(ids);
                            ContactsDao contactsDao = database.contactsDao();
                            SettingsStore.saveContactVersion(entity.getVersion());
                            contactsDao.deleteContactsBeans(contactList);
                            saveResult.postValue(Resource.success(entity));
                        } else {
                            saveResult.postValue(Resource.error(entity.getError(), null));
                        }
                    }
                });
    }

    // 从分组中移除联系人
    public void detachContacts(List<Contact> contactList, int groupId) {
        List<Integer> ids = new ArrayList<>();
        for (Contact contact: contactList) {
            ids.add(contact.getId());
        }
        remoteRepo
                .detachContacts(ids, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<EditCommonEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(EditCommonEntity editCommonEntity) {
                        handleDetachResult(editCommonEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        saveResult.postValue(Resource.error("", null));
                    }

                    public void handleDetachResult(EditCommonEntity entity) {
                        if (TextUtils.isEmpty(entity.getError())) {
                            // Removes membership rows only for this groupId, then calls
                            // updateGroupBean for the current user and this group, and saves the
                            // version.
                            database.contactsDao().deleteGroupChildIds(ids, groupId);
                            database.contactsDao().updateGroupBean(SettingsStore.getUserId(), groupId);
                            SettingsStore.saveContactVersion(entity.getVersion());
                            saveResult.postValue(Resource.success(entity));
                        } else {
                            saveResult.postValue(Resource.error(entity.getError(), null));
                        }
                    }
                });
    }

    public void saveGroup(String groupName, int groupId, List<Contact> contacts) {
        List<Integer> contactIds = new ArrayList<>();
        for (Contact contact : contacts) {
            contactIds.add(contact.getId());
        }
        Single<EditCommonEntity> observable;
        // An empty or null name adds the contacts to the existing groupId. Otherwise a new group
        // named groupName is created with them.
        if (TextUtils.isEmpty(groupName)) {
            observable = remoteRepo.addGroupContacts(groupId, contactIds);
        } else {
            observable = remoteRepo.addGroup(groupName, contactIds);
        }
        // setValue runs synchronously, because this is called from the click handler on the main
        // thread. The loading state is set before the request starts.
        saveResult.setValue(Resource.loading(null));
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<EditCommonEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(EditCommonEntity entity) {
                        handleSaveGroupResult(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        saveResult.postValue(Resource.error("", null));
                    }

                    public void handleSaveGroupResult(EditCommonEntity entity) {
                        if (TextUtils.isEmpty(entity.getError())) {
                            Group group = entity.getGroup();
                            ContactsDao contactsDao = database.contactsDao();
                            SettingsStore.saveContactVersion(entity.getVersion());
                            contactsDao.insertGroupsBean(group);
                            List<ContactGroup> contactGroups = new ArrayList<>();
                            // Rebuilds join rows from the returned group. For example, contact ids
                            // [4, 7] in group 2 give (4, 2) and (7, 2).
                            for (int contactId : group.getContactIds()) {
                                contactGroups.add(new ContactGroup(contactId, group.getId()));
                            }
                            contactsDao.insertGroupChildIds(contactGroups);
                            saveResult.postValue(Resource.success(entity));
                        } else {
                            saveResult.postValue(Resource.error(entity.getError(), null));
                        }
                    }
                });
    }

    /**
     * inGroup restricts the query to groupContactIds. A non-empty key is wrapped for a LIKE
     * substring match, so "li" becomes "%li%". The result is posted once, not kept live.
     */
    public void loadContacts(String key, boolean inGroup) {
        App.getAppExecutors().getDiskIo().execute(() -> {
            ContactsDao contactsDao = database.contactsDao();
            int userId = SettingsStore.getUserId();
            List<Contact> list;
            if (inGroup) {
                if (TextUtils.isEmpty(key)) {
                    list = contactsDao.loadContacts(groupContactIds);
                } else {
                    list = contactsDao.loadContactsBySearch(groupContactIds, "%" + key + "%");
                }
            } else {
                if (TextUtils.isEmpty(key)) {
                    list = contactsDao.loadContacts(userId);
                } else {
                    list = contactsDao.loadContactsBySearch(SettingsStore.getUserId(), "%" + key + "%");
                }
            }
            // Overwrites the mediator's current value. A later emission from an attached live
            // source can replace it again.
            contacts.postValue(list);
        });
    }

    public void loadAllContacts() {
        App.getAppExecutors().getDiskIo().execute(() -> {
            // The query is built on the disk executor. addSource is moved to the main thread,
            // where MediatorLiveData requires it.
            LiveData<List<Contact>> contactsLive = database.contactsDao().loadContactsBeans(SettingsStore.getUserId());
            App.getAppExecutors().getMainThreadExecutor().execute(() -> contacts.addSource(contactsLive, list -> contacts.postValue(list)));
        });
    }

    public void loadContactsByIds(List<Integer> contactIds) {
        App.getAppExecutors().getDiskIo().execute(() -> {
            LiveData<List<Contact>> contactsLive = database.contactsDao().loadContactsBeans(contactIds);
            App.getAppExecutors().getMainThreadExecutor().execute(() -> {
                // the members' earlier ids go, so their list no longer overwrites the new one
                contacts.removeSource(groupContactsLive);
                // Remembered so the next call can remove this source first.
                groupContactsLive = contactsLive;
                contacts.addSource(contactsLive, list -> contacts.postValue(list));
            });
        });
    }

    public void loadGroup(int id) {
        App.getAppExecutors().getDiskIo().execute(() -> {
            LiveData<GroupAndContactId> groupLive = database.contactsDao().loadGroupAndContactIdData(id);
            // Caches the member ids and copies them into the group model. A null group is still
            // posted, and the fragment's observer ignores it.
            App.getAppExecutors().getMainThreadExecutor().execute(() -> groupAndContactIds.addSource(groupLive, group -> {
                if (group != null) {
                    groupContactIds = group.groupChildIds;
                    group.group.setContactIds(groupContactIds);
                }
                groupAndContactIds.postValue(group);
            }));
        });
    }
}
