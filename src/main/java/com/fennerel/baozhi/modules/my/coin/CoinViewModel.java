/*
 * Supplies CoinFragment with the logged-in user's record and a result stream for coin responses. A
 * CoinEntity with an empty error writes its coin value into the local user row and is posted as
 * success. An error text, or a thrown failure, is posted as an error resource.
 */
package com.fennerel.baozhi.modules.my.coin;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.common.base.BaseViewModel;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.model.CoinEntity;
import com.fennerel.baozhi.model.User;

public class CoinViewModel extends BaseViewModel<CoinEntity> {

    private final AppDatabase database = App.getDatabase();
    private RemoteRepo remoteRepo = new RemoteRepo();
    /**
     * Declared as MutableLiveData but constructed as a MediatorLiveData.
     */
    public MutableLiveData<Resource<CoinEntity>> coinResult = new MediatorLiveData<>();

    @Override
    public void onSuccess(CoinEntity data) {
        updateCoin2(data);
    }

    public LiveData<User> getUser() {
        return database.loginDao().loadUserEntity(SettingsStore.getUserId());
    }

    /**
     * postValue lets this run off the main thread. The local coin write happens before the success
     * post.
     */
    public void updateCoin2(CoinEntity coinResponse) {
        if (TextUtils.isEmpty(coinResponse.getError())) {
            database.loginDao().updateCoin(coinResponse.getCoin(), SettingsStore.getUserId());
            coinResult.postValue(Resource.success(coinResponse));
        } else {
            coinResult.postValue(Resource.error(coinResponse.getError(), null));
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A thrown failure is posted with an empty message, unlike a server error, which carries
        // its own text.
        coinResult.postValue(Resource.error("", null));
    }
}
