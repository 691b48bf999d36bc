/*
 * Handles paying for and sending SMS messages for a train. getUser caches the user LiveData from
 * the repository. payAndSendSms marks coinResult as loading and sends the train, price, coin and
 * mobile list on an io thread. On a response with no error it writes the returned coin count to
 * the local user row before posting success.
 */
package com.fennerel.baozhi.modules.preview;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.model.CoinEntity;
import com.fennerel.baozhi.model.User;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SmsViewModel extends BaseViewActionModel {
    private LiveData<User> userLiveData;
    public MutableLiveData<Resource<CoinEntity>> coinResult = new MutableLiveData<>();
    private RemoteRepo remoteRepo;
    private final AppDatabase database;

    public SmsViewModel() {
        remoteRepo = new RemoteRepo();
        database = App.getDatabase();
    }

    /**
     * Loaded once and reused, so repeated observers share the same source.
     */
    public LiveData<User> getUser() {
        if (userLiveData == null) {
            userLiveData = repository.getUser();
        }
        return userLiveData;
    }

    public void payAndSendSms(int trainId, int price, int coin, List<String> mobiles) {
        // Must be called on the main thread because of setValue; the loading state reaches
        // observers before the request goes out.
        coinResult.setValue(Resource.loading(null));
        remoteRepo.payAndSendSms(trainId, price, coin, mobiles)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new SingleObserver<CoinEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(CoinEntity coinEntity) {
                        // An empty or null error means success; the returned coin count is stored
                        // for the current user on the io thread before the result is posted.
                        if (TextUtils.isEmpty(coinEntity.getError())) {
                            database.loginDao().updateCoin(coinEntity.getCoin(), SettingsStore.getUserId());
                            coinResult.postValue(Resource.success(coinEntity));
                        } else {
                            // Server-side refusals pass their own message through; only transport
                            // failures use the fixed text below.
                            coinResult.postValue(Resource.error(coinEntity.getError(), null));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        coinResult.postValue(Resource.error("服务器连接失败", null));
                    }
                });
    }
}
