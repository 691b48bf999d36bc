/*
 * Holds registration form state for two-way binding. sendVerifyCode sends an SMS to phone and
 * reports loading, then success or an error, through the shared verifyCodeResult. getSubmitResult
 * hands every field to repository.register and returns its LiveData as it is. userType starts at 0
 * until something sets it.
 */
package com.fennerel.baozhi.modules.login;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.api.response.EmptyResponse;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.data.remote.RemoteRepo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Registration form. phone is the mobile the code is sent to; code is the institution account
 * (type 2 only, a personal account uses the mobile).
 */
public class RegisterViewModel extends BaseViewActionModel {

    /**
     * Default 0; getSubmitResult sends whatever it holds at call time.
     */
    public ObservableInt userType = new ObservableInt();
    public ObservableField<String> phone = new ObservableField<>("");
    public ObservableField<String> verifyCode = new ObservableField<>("");
    public ObservableField<String> name = new ObservableField<>("");
    public ObservableField<String> code = new ObservableField<>("");
    public ObservableField<String> password = new ObservableField<>("");
    public ObservableField<String> againPassword = new ObservableField<>("");
    /**
     * One LiveData for every send, so an observer sees each request's loading and outcome in turn,
     * and a newly attached observer gets the last value.
     */
    public MutableLiveData<Resource<Object>> verifyCodeResult = new MutableLiveData<>();
    private RemoteRepo remoteRepo = new RemoteRepo();

    public void sendVerifyCode() {
        // Set on the caller's thread before the request so loading shows at once; the callbacks
        // below run on io and must post.
        verifyCodeResult.setValue(Resource.loading(null));
        remoteRepo.sendSms(phone.get()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new SingleObserver<EmptyResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(EmptyResponse response) {
                        // Only a null error counts as success here; any non-null string, even an
                        // empty one, is posted as an error.
                        if (response.getError() != null) {
                            verifyCodeResult.postValue(Resource.error(response.getError(), null));
                            return;
                        }
                        verifyCodeResult.postValue(Resource.success(null));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure is reported with the generic request_fail
                        // text and not the exception's message.
                        verifyCodeResult.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
                    }
                });
    }

    /**
     * Arguments in DataRepository.register's order: type, name, account, mobile, verify code,
     * password, confirmation.
     */
    public LiveData<Resource<Object>> getSubmitResult() {
        // The fields are read at call time, so each call starts a new registration carrying the
        // form's current values.
        return repository.register(userType.get(), name.get(), code.get(), phone.get(),
                verifyCode.get(), password.get(), againPassword.get());
    }
}
