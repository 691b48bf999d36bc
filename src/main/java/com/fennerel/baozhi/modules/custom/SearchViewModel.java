/*
 * Gives the search screen one list of items, taken from the repository source chosen by item type
 * and extra value and merged into a single MediatorLiveData. The first call to loadItems builds
 * the mediator and attaches its sources. Later calls return the same object and ignore their
 * arguments. Each source emission is copied into a new ArrayList of BaseItem and posted to the
 * mediator.
 */
package com.fennerel.baozhi.modules.custom;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.model.BaseItem;
import com.fennerel.baozhi.model.Group;

import java.util.ArrayList;
import java.util.List;

public class SearchViewModel extends BaseViewActionModel {

    private MediatorLiveData<List<BaseItem>> results;

    public LiveData<List<BaseItem>> loadItems(int itemType, int extra) {
        // Only the first call decides the sources. An itemType outside 1 to 4 leaves the mediator
        // with no source, so it never emits.
        if (results == null) {
            results = new MediatorLiveData<>();

            switch (itemType) {
                case 1:
                    if (extra == 0) { // 全部联系人
                        results.addSource(repository.getContacts(), contacts -> {
                            // postValue hands the copy to the main thread, so observers receive it
                            // asynchronously. If several values arrive quickly, observers get only
                            // the latest pending one.
                            results.postValue(new ArrayList<>(contacts));
                        });
                    } else if (extra == -1) { // 全部分组和联系人
                        LiveData<List<Group>> groupsData = repository.getGroups();
                        results.addSource(groupsData, groups -> {
                            // The groups source is dropped after its first emission, so only that
                            // snapshot of groups is used. On each contacts emission a new list is
                            // built with the contacts after the groups.
                            results.removeSource(groupsData);
                            List<BaseItem> onlyGroups = new ArrayList<>(groups);
                            results.addSource(repository.getContacts(), contacts -> {
                                List<BaseItem> items = new ArrayList<>(onlyGroups);
                                items.addAll(contacts);
                                results.postValue(items);
                            });
                        });
                    } else {
                        // Any extra other than 0 or -1 is used as a group id, so only that group's
                        // contacts are listed.
                        results.addSource(repository.getContactsByGroupId(extra), contacts -> {
                            results.postValue(new ArrayList<>(contacts));
                        });
                    }
                    break;
                case 2:
                    results.addSource(repository.getGroups(), groups -> {
                        results.postValue(new ArrayList<>(groups));
                    });
                    break;
                case 3:
                    results.addSource(repository.getPages(SettingsStore.getSpeechId()), speeches -> {
                        results.postValue(new ArrayList<>(speeches));
                    });
                    break;
                case 4:
                    // Loads questions for the speech id saved in SettingsStore. The page case
                    // above uses the same stored id.
                    results.addSource(repository.getQuestions(1, SettingsStore.getSpeechId()), questions -> {
                        results.postValue(new ArrayList<>(questions));
                    });
                    break;
            }
        }
        return results;
    }
}
