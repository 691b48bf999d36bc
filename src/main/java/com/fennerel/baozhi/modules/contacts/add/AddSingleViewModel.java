/*
 * Holds the add/edit form's fields and performs the save. saveContact chooses the remote edit or
 * add call by id, runs it on the io scheduler, and subscribes this view model itself as the
 * observer. onSuccess and onError then turn the outcome into a Resource posted to saveResult.
 * loadContact attaches the database's LiveData for one contact to the contact mediator, which the
 * fragment observes.
 */
package com.fennerel.baozhi.modules.contacts.add;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewModel;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.EditSingleEntity;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class AddSingleViewModel extends BaseViewModel {

    /**
     * The fragment fills these when editing and reads them when the user completes the form.
     */
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> mobile = new ObservableField<>();
    public MutableLiveData<Resource<EditSingleEntity>> saveResult = new MutableLiveData<>();
    public MediatorLiveData<Contact> contact = new MediatorLiveData<>();

    private RemoteRepo remoteRepo;
    private final AppDatabase database;

    public AddSingleViewModel() {
        this.remoteRepo = new RemoteRepo();
        this.database = App.getDatabase();
    }

    @Override
    public void onSuccess(Object response) {
        // The cast holds because saveContact only subscribes Singles of EditSingleEntity to this
        // observer.
        handleSaveResult((EditSingleEntity) response);
    }

    /**
     * An id of -1 calls addContact. Any other id calls editContact with that id.
     */
    public void saveContact(String phoneNumber, int id,  String name) {
        Single<EditSingleEntity> observable;
        if (id != -1) {
            observable = remoteRepo.editContact(id, phoneNumber, name);
        } else {
            observable = remoteRepo.addContact(phoneNumber, name);
        }
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this);
    }

    public void handleSaveResult(EditSingleEntity entity) {
        // An empty error string means the server accepted the save. The returned contact is
        // written locally before the result is posted.
        if (TextUtils.isEmpty(entity.getError())) {
            database.contactsDao().insertContactsBean(entity.getContact());
            // Success is reported only if updateContactVersion returns true. Otherwise an error
            // with an empty message is posted even though the contact was already inserted.
            if (SettingsStore.updateContactVersion(entity.getVersion())) {
                saveResult.postValue(Resource.success(entity));
            } else {
                saveResult.postValue(Resource.error("", null));
            }
        } else {
            saveResult.postValue(Resource.error(entity.getError(), null));
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Network or parsing failures become an error with an empty message.
        saveResult.postValue(Resource.error("", null));
    }

    public void loadContact(int id) {
        App.getAppExecutors().getDiskIo().execute(() -> {
            // The DAO call runs on the disk executor. MediatorLiveData.addSource must run on the
            // main thread, so the source is attached there.
            LiveData<Contact> contactLiveData = database.contactsDao().loadContactsBean(id);
            App.getAppExecutors().getMainThreadExecutor().execute(() -> contact.addSource(contactLiveData, contact1 -> contact.postValue(contact1)));
        });
    }
}
