/*
 * Sends the user's chosen phone contacts to the server and publishes the outcome through addResult
 * as a Resource that goes from loading to success or error. The ViewModel subscribes itself as the
 * observer, so the base class routes the reply to the onSuccess and onError overrides below. On
 * success the returned contacts are saved to the local database and the contact version is stored
 * before success is reported.
 */
package com.fennerel.baozhi.modules.contacts.phone;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;
import android.text.TextUtils;

import com.fennerel.baozhi.api.request.AddContactsRequest;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewModel;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.AddContactsEntity;
import com.fennerel.baozhi.model.Contact;

import java.util.List;

public class AddContractsViewModel extends BaseViewModel<AddContactsEntity> {

    public MutableLiveData<List<Contact>> contacts = new MutableLiveData<>();
    public MutableLiveData<Resource<AddContactsEntity>> addResult = new MutableLiveData<>();

    private RemoteRepo repo = new RemoteRepo();
    private final AppDatabase database;

    public AddContractsViewModel() {
        this.database = App.getDatabase();
    }

    public void submitContacts(List<AddContactsRequest.AddContacts> contacts) {
        // Uses setValue, so this must be called on the main thread; the later results arrive on an
        // io thread and therefore use postValue.
        addResult.setValue(Resource.loading(null));
        repo.addContacts(contacts)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this);
    }

    @Override
    public void onSuccess(AddContactsEntity entity) {
        // An empty error field means the server accepted the batch; otherwise the server's text
        // becomes the error message.
        if (TextUtils.isEmpty(entity.getError())) {
            List<Contact> contacts = entity.getContacts();
            database.contactsDao().insertContactsBeans(contacts);
            // Success is reported only when the new version is stored; a false return reports a
            // generic failure, and by then the local insert above has already happened.
            if (SettingsStore.updateContactVersion(entity.getVersion())) {
                addResult.postValue(Resource.success(entity));
            } else {
                addResult.postValue(Resource.error("操作失败", null));
            }
        } else {
            addResult.postValue(Resource.error(entity.getError(), null));
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        addResult.postValue(Resource.error("服务器连接失败", null));
    }
}
