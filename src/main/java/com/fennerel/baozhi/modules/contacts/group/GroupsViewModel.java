/*
 * Loads the current user's groups from the local database into groupsLive, each with its member
 * ids filled in, and deletes groups through the remote repository. A delete first puts a loading
 * state in editResult. The view model is its own subscriber, so onSuccess or onError later posts
 * success or error there. On success it also removes the same groups locally and stores the
 * returned contact version. Search and the database-backed load both post into groupsLive.
 */
package com.fennerel.baozhi.modules.contacts.group;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseViewModel;
import com.fennerel.baozhi.data.local.AppDatabase;
import com.fennerel.baozhi.data.local.dao.ContactsDao;
import com.fennerel.baozhi.data.local.merge.GroupAndContactId;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.EditCommonEntity;
import com.fennerel.baozhi.model.Group;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupsViewModel extends BaseViewModel<EditCommonEntity> {

    public MediatorLiveData<List<Group>> groupsLive = new MediatorLiveData<>();

    private final AppDatabase database;

    public ObservableBoolean allChecked = new ObservableBoolean();

    private RemoteRepo repo;

    public MutableLiveData<Resource<EditCommonEntity>> editResult = new MutableLiveData<>();

    /**
     * Groups from the latest deleteGroups call, kept so handleDeleteResult can remove them
     * locally; a second delete before the first answers replaces them.
     */
    private List<Group> groups;

    public GroupsViewModel(){
        database = App.getDatabase();
        repo = new RemoteRepo();
    }

    @Override
    public void onSuccess(EditCommonEntity t) {
        handleDeleteResult(t);
    }

    public void deleteGroups(List<Group> groups){
        this.groups = groups;
        ArrayList<Integer> ids = new ArrayList<>();
        for (Group group : groups) {
            ids.add(group.getId());
        }
        // setValue needs the main thread, so deleteGroups must be called there; later results use
        // postValue because the subscriber runs on an io thread.
        editResult.setValue(Resource.loading(null));
        repo.deleteGroups(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this);
    }

    public void loadGroups() {
        // The DAO query is made on the disk thread, but MediatorLiveData.addSource must run on the
        // main thread, hence the hop back.
        App.getAppExecutors().getDiskIo().execute(() -> {
            LiveData<List<Group>> dbGroups = database.contactsDao().loadGroupsBeans(SettingsStore.getUserId());
            // On every emission of the query, member ids are looked up on the disk thread before
            // posting, so non-empty results reach observers with ids already set.
            App.getAppExecutors().getMainThreadExecutor().execute(() -> groupsLive.addSource(dbGroups, data -> App.getAppExecutors().getDiskIo().execute(() -> {
                if (data != null && !data.isEmpty()) {
                    for (Group temp : data) {
                        GroupAndContactId r = database.contactsDao().loadGroupAndContactId(temp.getId());
                        temp.setContactIds(r.groupChildIds);
                    }
                }
                groupsLive.postValue(data);
            })));
        });
    }

    public void searchGroups(String key){
        App.getAppExecutors().getDiskIo().execute(() -> {
            ContactsDao dao = database.contactsDao();
            int uid = SettingsStore.getUserId();
            List<Group> result;
            if (TextUtils.isEmpty(key)) {
                result = dao.loadGroups(uid);
            } else {
                // A key such as "ab" becomes "%ab%" and matches names containing it anywhere; an
                // empty key loads all groups instead.
                result = dao.loadGroupsBySearch(SettingsStore.getUserId(), "%" + key + "%");
            }
            for (Group group : result) group.setContactIds(dao.loadGroupAndContactId(group.getId()).groupChildIds);
            // This shares groupsLive with the source added by loadGroups, so a later database
            // emission can replace these search results.
            groupsLive.postValue(result);
        });
    }

    public void handleDeleteResult(EditCommonEntity result){
        // An empty error string counts as success.
        if(TextUtils.isEmpty(result.getError())){
            database.contactsDao().deleteGroupsBeans(groups);
            SettingsStore.saveContactVersion(result.getVersion());
            editResult.postValue(Resource.success(result));
        } else {
            editResult.postValue(Resource.error(result.getError(),null));
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Posts an error with an empty message, so editResult does not stay in its loading state
        // after a failed call.
        editResult.postValue(Resource.error("",null));
    }
}
