/*
 * Supplies profile data. getUser2 fetches the repository's user LiveData once and caches it.
 * refreshUser requests the user from the API on an io thread and copies the name, coin count and
 * VIP type into the login table row for the stored user id. The subscription is kept in
 * disposables, the base model's collection.
 */
package com.fennerel.baozhi.modules.my;

import android.arch.lifecycle.LiveData;

import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.User;

import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;

public class MyViewModel extends BaseViewActionModel {

    private LiveData<User> user;

    /**
     * Cached, so every caller observes the same LiveData instance.
     */
    public LiveData<User> getUser2() {
        if (user == null) {
            user = repository.getUser();
        }

        return user;
    }

    public void refreshUser() {
        repository.getApiService().getUser(SettingsStore.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(User user) {
                        saveUser(user);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // 保存用户信息
                    void saveUser(User user) {
                        // Only the name, coin count and VIP type are written. The row is chosen by
                        // SettingsStore's user id, not by an id from the response.
                        repository.getDatabase().loginDao()
                                .update(user.getName(), user.getCoin(), user.getVipType(), SettingsStore.getUserId());
                    }
                });
    }

}
