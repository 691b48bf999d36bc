/*
 * Holds the group name being typed and counts the current user's groups with a given name,
 * returning the database's LiveData for the caller to observe.
 */
package com.fennerel.baozhi.modules.contacts.group.add;

import android.arch.lifecycle.LiveData;
import android.databinding.ObservableField;

import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.helper.SettingsStore;

public class GroupNameViewModel extends BaseViewActionModel {

    public ObservableField<String> groupName = new ObservableField<>();

    public LiveData<Integer> countGroupsByName(String name){
        return repository.getDatabase().contactGroupDao().groupCountByName(name, SettingsStore.getUserId());
    }
}
