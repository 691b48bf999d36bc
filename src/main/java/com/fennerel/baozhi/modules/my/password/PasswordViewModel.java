/*
 * Sends the old, new and confirmation passwords to the server and turns the reply into a Resource
 * on result: an empty error string means success, otherwise the error text is passed on. The
 * ViewModel is its own Rx observer.
 */
package com.fennerel.baozhi.modules.my.password;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewModel;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.model.PasswordEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PasswordViewModel extends BaseViewModel {
    /**
     * The three fields are two-way bound in the layout and read only when submit runs.
     */
    public ObservableField<String> newPassword = new ObservableField<>();
    public ObservableField<String> oldPassword = new ObservableField<>();
    public ObservableField<String> confirmPassword = new ObservableField<>();
    private RemoteRepo remoteRepo = new RemoteRepo();
    public MutableLiveData<Resource<PasswordEntity>> result = new MutableLiveData<>();

    @Override
    public void onSuccess(Object t) {
        handleResult((PasswordEntity) t);
    }


    public void submit() {
        // Results are observed on the Android main thread, which is why handleResult and onError
        // can call setValue rather than postValue.
        remoteRepo.resetPassword(oldPassword.get(), newPassword.get(), confirmPassword.get()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    public void handleResult(PasswordEntity response) {
        if (TextUtils.isEmpty(response.getError())) {
            result.setValue(Resource.success(response));
        } else {
            result.setValue(Resource.error(response.getError(), null));
        }

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Any failure becomes an error Resource with an empty message.
        result.setValue(Resource.error("", null));
    }

}
