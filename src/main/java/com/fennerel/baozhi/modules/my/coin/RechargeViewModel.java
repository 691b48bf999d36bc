/*
 * Makes the three server calls of a recharge: one order request for each payment route, then the
 * payment confirmation. Each call first sets a loading resource with setValue, so it must be
 * called on the main thread. It then subscribes on the io scheduler and posts the outcome from
 * there with postValue. A response with an empty error is posted as success, a non-empty error as
 * an error with that text, and a thrown failure as an error with an empty message.
 */
package com.fennerel.baozhi.modules.my.coin;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.fennerel.baozhi.api.response.AliPayResponse;
import com.fennerel.baozhi.api.response.WechatPayResponse;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.model.CoinEntity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RechargeViewModel extends BaseViewActionModel {

    private RemoteRepo remoteRepo = new RemoteRepo();
    private final AppDatabase database = App.getDatabase();
    public MutableLiveData<Resource<WechatPayResponse>> wechatPayResult = new MutableLiveData<>();
    public MutableLiveData<Resource<AliPayResponse>> aliPayResult = new MutableLiveData<>();
    public MutableLiveData<Resource<CoinEntity>> payResult = new MutableLiveData<>();

    public void requestWechatPay(long totalFee) {
        wechatPayResult.setValue(Resource.loading(null));
        // Subscribing and observing on io keeps the callbacks off the main thread, which is why
        // they use postValue instead of setValue.
        remoteRepo.wechatPay(totalFee).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<WechatPayResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Tracked in the inherited disposables collection along with the other requests'
                // subscriptions.
                disposables.add(d);
            }

            @Override
            public void onSuccess(WechatPayResponse response) {
                if (TextUtils.isEmpty(response.getError())) {
                    wechatPayResult.postValue(Resource.success(response));
                } else {
                    wechatPayResult.postValue(Resource.error(response.getError(), null));
                }
            }

            @Override
            public void onError(Throwable e) {
                wechatPayResult.postValue(Resource.error("", null));
            }
        });
    }

    /**
     * Same pattern as requestWechatPay; the order it returns is consumed by payWithAliPay in
     * RechargeFragment.
     */
    public void requestAliPay(long totalFee) {
        aliPayResult.setValue(Resource.loading(null));
        remoteRepo.aliPay(totalFee).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<AliPayResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(AliPayResponse response) {
                if (TextUtils.isEmpty(response.getError())) {
                    aliPayResult.postValue(Resource.success(response));
                } else {
                    aliPayResult.postValue(Resource.error(response.getError(), null));
                }
            }

            @Override
            public void onError(Throwable e) {
                aliPayResult.postValue(Resource.error("", null));
            }
        });
    }

    /**
     * RechargeFragment passes the selected payment-method item as transaction.
     */
    public void checkPayResult(int transaction) {
        payResult.setValue(Resource.loading(null));
        remoteRepo.payResult(transaction).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<CoinEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(CoinEntity coinResponse) {
                if (TextUtils.isEmpty(coinResponse.getError())) {
                    // The local coin update runs on the io thread before the success post. By the
                    // time RechargeFragment pops, the local user row already holds the coin value
                    // that CoinFragment displays.
                    database.loginDao().updateCoin(coinResponse.getCoin(), SettingsStore.getUserId());
                    payResult.postValue(Resource.success(coinResponse));
                } else {
                    payResult.postValue(Resource.error(coinResponse.getError(), null));
                }
            }

            @Override
            public void onError(Throwable e) {
                payResult.postValue(Resource.error("", null));
            }
        });
    }
}
