/*
 * Shared view model for the contacts screens: holds the result stream for contact operations, the
 * current contact list and the selected tab. Loading and searching query the local database on the
 * network IO executor. loadContacts attaches a database LiveData as the list's source, whereas
 * searchContacts posts a one-off list into that same LiveData.
 */
package com.fennerel.baozhi.modules.contacts;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.local.dao.ContactsDao;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.ContactsEntity;

import java.util.List;

public class ContractsModel extends BaseViewActionModel {

    public MediatorLiveData<Resource<ContactsEntity>> contactsResult = new MediatorLiveData<>();
    public MediatorLiveData<List<Contact>> contactList = new MediatorLiveData<>();

    private final AppDatabase database = App.getDatabase();

    /**
     * The source currently attached to contactList; each loadContacts replaces it, so only one
     * database source feeds the list.
     */
    private LiveData<List<Contact>> contactsSource;

    public ObservableBoolean isContactsTab = new ObservableBoolean();

    //查询分组是否有新添加
    public LiveData<Boolean> getGroupUpdates() {
        // Delegates to the repository inherited from the base model.
        return repository.updateContactGroups();
    }

    public void loadContacts() {
        App.getAppExecutors().getNetworkIo().execute(() -> {
            LiveData<List<Contact>> allContacts = database.contactsDao().loadContactsBeans(SettingsStore.getUserId());
            // MediatorLiveData requires addSource and removeSource on the main thread, so the swap
            // is posted there after the query LiveData is built in the background.
            App.getAppExecutors().getMainThreadExecutor().execute(() -> {
                if (contactsSource != null) {
                    contactList.removeSource(contactsSource);
                }
                contactsSource = allContacts;
                contactList.addSource(allContacts, lists -> contactList.postValue(lists));
            });
        });
    }

    public void searchContacts(String text) {
        App.getAppExecutors().getNetworkIo().execute(() -> {
            List<Contact> contacts;
            ContactsDao dao = database.contactsDao();
            int userId = SettingsStore.getUserId();
            if (TextUtils.isEmpty(text)) {
                contacts = dao.loadContacts(userId);
            } else {
                // Empty or null text returns all of the user's contacts; otherwise the text is
                // wrapped as %text% for the search query.
                String search = "%" + text + "%";
                contacts = dao.loadContactsBySearch(SettingsStore.getUserId(), search);
            }
            // postValue is needed because this runs on a background executor; a later emission
            // from the attached database source replaces this result.
            contactList.postValue(contacts);
        });
    }
}
