/*
 * Submits a new nickname to the server. When the reply carries no error, it writes the returned
 * name into the local login record for the current user and then posts success through result. The
 * ViewModel is itself the Rx observer, so onSuccess and onError are the callbacks.
 */
package com.fennerel.baozhi.modules.my.edit;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewModel;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.EditNameEntity;
import io.reactivex.schedulers.Schedulers;

/**
 * describe : 修改昵称
 */

public class EditNameViewModel extends BaseViewModel {
    private final AppDatabase database;
    private RemoteRepo remoteRepo = new RemoteRepo();
    /**
     * Two-way bound from the layout and read only when submitName runs.
     */
    public ObservableField<String> name = new ObservableField<>();
    public MutableLiveData<Resource<EditNameEntity>> result = new MutableLiveData<>();

    public EditNameViewModel() {
        database = App.getDatabase();
    }

    @Override
    public void onSuccess(Object t) {
        // The cast assumes editName emits an EditNameEntity.
        handleResult((EditNameEntity) t);
    }

    public void submitName() {
        // Both subscribe and observe run on io, so handleResult does its database update off the
        // main thread, which is also why it must use postValue.
        remoteRepo.editName(name.get()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(this);
    }

    public void handleResult(EditNameEntity response) {
        if (TextUtils.isEmpty(response.getError())) {
            database.loginDao().updateContactsName(response.getName(), SettingsStore.getUserId());
            result.postValue(Resource.success(response));
        } else {
            result.postValue(Resource.error(response.getError(), null));
        }

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Network failures become an error Resource with an empty message.
        result.postValue(Resource.error("", null));
    }

}
