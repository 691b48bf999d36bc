/*
 * Keeps the coin history in the local database and tops it up from the server. getCoinLogs2
 * exposes the stored rows for the current user. fetchCoinLogs reads a timestamp bound from the
 * database on the disk executor, requests logs beyond it and writes the reply back, which in turn
 * updates the observed list. The returned Boolean LiveData reports only success or failure.
 */
package com.fennerel.baozhi.modules.my.coin.logs;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.CoinLog;
import com.fennerel.baozhi.model.CoinLogEntity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;
import io.reactivex.schedulers.Schedulers;

/**
 * describe : 积分
 */
public class CoinLogsViewModel extends BaseViewActionModel {

    /**
     * Created lazily, so repeated calls hand out the same database query.
     */
    private LiveData<List<CoinLog>> coinLogs;

    public LiveData<List<CoinLog>> getCoinLogs2() {
        if (coinLogs == null) {
            coinLogs = repository.getDatabase().coinLogDao().loadCoinLogs(SettingsStore.getUserId());
        }
        return coinLogs;
    }

    /**
     * from is passed to the API unchanged; 1 selects newer entries and any other value selects
     * older ones.
     */
    public LiveData<Boolean> fetchCoinLogs(int from) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        // The timestamp lookup is blocking database work, so it runs on the disk executor rather
        // than the caller's thread.
        App.getAppExecutors().getDiskIo().execute(() -> {
            long maxOrMin = 0;
            // Example: with stored entries stamped 100 to 500, from 1 sends 500 and from 2 sends
            // 100.
            if (from == 1) {
                maxOrMin = repository.getDatabase().coinLogDao().loadMaxTimestamp(SettingsStore.getUserId());
            } else {
                maxOrMin = repository.getDatabase().coinLogDao().loadMinTimestamp(SettingsStore.getUserId());
            }
            repository.getApiService().getCoinLogs(maxOrMin, from).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<CoinLogEntity>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onSuccess(CoinLogEntity response) {
                    handleEntity(response);
                }

                public void handleEntity(CoinLogEntity response) {
                    // A clear flag of 1 removes every stored log for this user before the insert,
                    // so one reply can replace the whole local history.
                    if (response.getClear() == 1) {
                        repository.getDatabase().coinLogDao().deleteAll(SettingsStore.getUserId());
                    }
                    repository.getDatabase().coinLogDao().insertContactsBeans(response.getCoinLogs());
                    // postValue is used because this callback runs on an io thread, not the main
                    // thread.
                    result.postValue(true);
                }

                @Override
                public void onError(Throwable e) {
                    // A failure only reports false; the stored rows are left as they were.
                    result.postValue(false);
                }
            });
        });
        return result;
    }
}
