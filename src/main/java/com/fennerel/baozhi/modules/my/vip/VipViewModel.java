/*
 * Holds the membership screen's state: observable fields for the layout, a MediatorLiveData fed
 * from the local user row, and a LiveData of join results. loadUser queries the user on the disk
 * executor and attaches that query as a source on the main thread. joinVip sends the request on an
 * io thread with this model as the observer. onSuccess or onError then run on that thread, write
 * the new membership data to the database and post the outcome to joinResult.
 */
package com.fennerel.baozhi.modules.my.vip;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.common.base.BaseViewModel;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.model.JoinVipEntity;
import com.fennerel.baozhi.model.User;
import io.reactivex.schedulers.Schedulers;

public class VipViewModel extends BaseViewModel {

    public ObservableBoolean isVip = new ObservableBoolean();
    public ObservableField<String> userName = new ObservableField<>();
    public ObservableField<String> expireText = new ObservableField<>();
    public MutableLiveData<Resource<JoinVipEntity>> joinResult = new MutableLiveData<>();
    private final AppDatabase database;
    private RemoteRepo remoteRepo;
    /**
     * Stays the same object across loadUser calls, so fragment observers registered once keep
     * receiving values.
     */
    public MediatorLiveData<User> userLiveData;

    public VipViewModel() {
        database = App.getDatabase();
        remoteRepo = new RemoteRepo();
        userLiveData = new MediatorLiveData<>();
    }

    @Override
    public void onSuccess(Object response) {
        // The cast relies on joinVip being the subscription that delivers to this observer.
        handleJoinResult((JoinVipEntity) response);
    }

    public void loadUser() {
        App.getAppExecutors().getDiskIo().execute(() -> {
            LiveData<User> userLiveData = database.loginDao().loadUserEntity(SettingsStore.getUserId());
            // MediatorLiveData.addSource must run on the main thread, hence the hop back from the
            // disk executor.
            App.getAppExecutors().getMainThreadExecutor().execute(() ->
                    VipViewModel.this.userLiveData.addSource(userLiveData, VipViewModel.this.userLiveData::postValue));
        });
    }

    public void joinVip() {
        remoteRepo.joinVip().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this);
    }

    public void handleJoinResult(JoinVipEntity result) {
        // An empty or null error string means success: coin, vip type and expiry are written for
        // the current user before the result is posted, all on the io thread, hence postValue.
        if (TextUtils.isEmpty(result.getError())) {
            database.loginDao().updateContactsVip(result.getCoin(), result.getVipType(),
                    result.getVipExpiredAt(), SettingsStore.getUserId());
            joinResult.postValue(Resource.success(result));
        } else {
            joinResult.postValue(Resource.error(result.getError(), null));
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Any transport failure becomes a fixed connection-failure message after the base
        // handling.
        joinResult.postValue(Resource.error("服务器连接失败", null));
    }
}
