/*
 * Holds login form state for two-way binding and runs the login request. login sets loading at
 * once; on a reply it passes the response and the same LiveData to repository.loginAfter, which
 * posts the outcome, and a failed request posts request_fail. Only username and password are sent;
 * loginType is read by the screen when it pushes register or forgot-password.
 */
package com.fennerel.baozhi.modules.login;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.api.response.LoginResponse;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.data.remote.RemoteRepo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Login form. loginType 1 logs in with a phone number, 2 with an institution account.
 */
public class LoginViewModel extends BaseViewActionModel {

    public ObservableField<String> username = new ObservableField<>("");
    public ObservableField<String> password = new ObservableField<>("");
    /**
     * Set by LoginFragment from whether username is empty.
     */
    public ObservableBoolean clearVisible = new ObservableBoolean();
    /**
     * true means the password is shown unmasked.
     */
    public ObservableBoolean passwordVisible = new ObservableBoolean();
    public ObservableInt loginType = new ObservableInt(1);
    private RemoteRepo remoteRepo = new RemoteRepo();

    /**
     * A reply goes through loginAfter like a registration: the session is stored and contacts and
     * draft are synced before success is posted.
     */
    public LiveData<Resource<Object>> login() {
        final MediatorLiveData<Resource<Object>> data = new MediatorLiveData<>();
        // Set synchronously, so the observer that the caller attaches right after login returns
        // sees loading first.
        data.setValue(Resource.loading(null));
        // Both the subscription and its callbacks run on io, so every later value is posted, never
        // set.
        remoteRepo.login(username.get(), password.get()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new SingleObserver<LoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(LoginResponse response) {
                        repository.loginAfter(response, data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parse failure shows the generic request_fail text, not
                        // the exception's message.
                        data.postValue(Resource.error(App.getAppContext().getString(R.string.request_fail), null));
                    }
                });
        return data;
    }
}
