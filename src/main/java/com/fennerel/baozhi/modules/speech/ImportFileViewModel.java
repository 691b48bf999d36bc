/*
 * Uploads a chosen file through RemoteRepo and stores what the server returns in the local
 * database, reporting progress through one LiveData per import kind. Each call first sets a
 * loading Resource with setValue, so it must be called on the main thread. It then subscribes on
 * the io scheduler and also observes there, so database writes stay off the main thread and
 * results are published with postValue. Subscriptions go into the inherited disposables.
 */
package com.fennerel.baozhi.modules.speech;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.helper.FileRequestBody.ProgressListener;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.AddContactsEntity;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.UploadEntity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ImportFileViewModel extends BaseViewActionModel {
    /**
     * Observed by ImportFileFragment; carries loading, success or error for document uploads.
     */
    public MutableLiveData<Resource<UploadEntity>> uploadResult = new MutableLiveData<>();
    public MutableLiveData<Resource<AddContactsEntity>> contactsResult = new MutableLiveData<>();
    private RemoteRepo remoteRepo = new RemoteRepo();
    private final AppDatabase database = App.getDatabase();

    public void importPdf(String path, ProgressListener listener) {
        uploadResult.setValue(Resource.loading(null));
        remoteRepo.uploadPdf(path, listener).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new SingleObserver<UploadEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(UploadEntity uploadEntity) {
                // An empty error string means success: the returned version is saved and the pages
                // inserted before success is posted, so observers react after the data is stored.
                if (TextUtils.isEmpty(uploadEntity.getError())) {
                    SettingsStore.saveSpeechVersion(uploadEntity.getVersion());
                    database.speechDao().insertSpeechPageBeans(uploadEntity.getPages());
                    uploadResult.postValue(Resource.success(uploadEntity));
                } else uploadResult.postValue(Resource.error(uploadEntity.getError(), null));
            }

            @Override
            public void onError(Throwable e) {
                // Any failure in the upload chain becomes one fixed message; the throwable itself
                // is not passed on.
                uploadResult.postValue(Resource.error("服务器连接失败", null));
            }
        });
    }

    public void importExcel(String path, ProgressListener listener) {
        contactsResult.setValue(Resource.loading(null));
        remoteRepo.uploadExcel(path, listener).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new SingleObserver<AddContactsEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(AddContactsEntity entity) {
                // Contacts are inserted before the version update is checked; if
                // updateContactVersion returns false an error is posted, while the inserted
                // contacts stay in the database.
                if (TextUtils.isEmpty(entity.getError())) {
                    List<Contact> array = entity.getContacts();
                    database.contactsDao().insertContactsBeans(array);
                    if (SettingsStore.updateContactVersion(entity.getVersion()))
                        contactsResult.postValue(Resource.success(entity));
                    else contactsResult.postValue(Resource.error("操作失败", null));
                } else contactsResult.postValue(Resource.error(entity.getError(), null));
            }

            @Override
            public void onError(Throwable e) {
                contactsResult.postValue(Resource.error("服务器连接失败", null));
            }
        });
    }
}
