/*
 * Holds the forgot-password form fields for two-way binding and runs its two network calls. Both
 * go through request, which sets loading at once and later posts success or an error into a
 * LiveData. sendVerifyCode reuses the shared verifyCodeResult, while submit creates a fresh
 * LiveData per call and returns it to the caller. Each subscription is added to disposables from
 * the base class.
 */
package com.fennerel.baozhi.modules.login;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.api.response.EmptyResponse;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.data.remote.RemoteRepo;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Forgot-password form: a code is sent to phone, then the new password is set with it.
 */
public class ForgotPasswordViewModel extends BaseViewActionModel {

    public ObservableField<String> phone = new ObservableField<>("");
    public ObservableField<String> code = new ObservableField<>("");
    public ObservableField<String> password = new ObservableField<>("");
    public ObservableField<String> passwordAgain = new ObservableField<>("");
    public MutableLiveData<Resource<Object>> verifyCodeResult = new MutableLiveData<>();
    private RemoteRepo remoteRepo = new RemoteRepo();

    public void sendVerifyCode() {
        // Uses whatever phone holds at the moment of the call.
        request(remoteRepo.sendSms(phone.get()), verifyCodeResult);
    }

    public LiveData<Resource<Object>> submit(int userType) {
        MutableLiveData<Resource<Object>> result = new MutableLiveData<>();
        // The fields are read at call time, so the request carries exactly what the form shows
        // when the item is tapped.
        request(remoteRepo.forgotPassword(userType, phone.get(), code.get(), password.get(), passwordAgain.get()), result);
        return result;
    }

    /**
     * A reply with an error posts that error; a failed request posts request_fail.
     */
    private void request(Single<EmptyResponse> single, MutableLiveData<Resource<Object>> result) {
        // setValue runs on the caller's thread, so loading is visible before the request starts.
        // The callbacks below run on an io thread, which is why they use postValue.
        result.setValue(Resource.loading(null));
        single.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<EmptyResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(EmptyResponse response) {
                // A null or empty error string counts as success; any other text is posted as the
                // error message.
                if (TextUtils.isEmpty(response.getError())) {
                    result.postValue(Resource.success(null));
                } else {
                    result.postValue(Resource.error(response.getError(), null));
                }
            }

            @Override
            public void onError(Throwable e) {
                result.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
            }
        });
    }
}
