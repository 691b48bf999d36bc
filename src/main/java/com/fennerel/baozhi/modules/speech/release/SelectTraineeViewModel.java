/*
 * Builds the single list shown in the trainee picker: all groups first, then every contact ordered
 * by the initial of its name. The MediatorLiveData is created once. It waits for the first group
 * emission, then follows contacts, rebuilding the combined list on each contacts change with that
 * first group snapshot. loadMobiles2 turns contact ids into mobiles through the contact-group DAO.
 */
package com.fennerel.baozhi.modules.speech.release;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.model.BaseItem;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.Group;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SelectTraineeViewModel extends BaseViewActionModel {

    private MediatorLiveData<List<BaseItem>> itemsData;

    public LiveData<List<BaseItem>> getItems() {
        if (itemsData == null) {
            itemsData = new MediatorLiveData<>();
            LiveData<List<Group>> groups = repository.getGroups();
            // groups come first, followed by the contacts sorted by first letter
            itemsData.addSource(groups, items -> {
                // Removing the groups source means only the first group list is used, so the
                // contacts source is added once.
                itemsData.removeSource(groups);
                for (Group group : items) {
                    // Every group gets the same label as its letter, so the index bar finds all
                    // groups under one entry.
                    group.setFirstLetter(App.getAppContext().getString(R.string.group));
                }
                itemsData.addSource(repository.getContacts(), contacts -> {
                    final List<BaseItem> list = new ArrayList<>(items);
                    for (Contact contact : contacts) {
                        // The initial is the first letter of the pinyin of the name's first
                        // character. Anything that is not an ASCII letter becomes #, and letters
                        // are uppercased.
                        String text = com.github.promeg.pinyinhelper.Pinyin.toPinyin(contact.getName().charAt(0)).substring(0, 1);
                        if (!text.matches("[A-Za-z]")) {
                            text = "#";
                        }
                        contact.setFirstLetter(text.toUpperCase());
                    }
                    // Sorted in place by initial alone with a Chinese collator; contacts with the
                    // same initial keep their relative order, because Collections.sort is stable.
                    Collections.sort(contacts, (lhs, rhs) -> {
                        String lhsP = lhs.getFirstLetter();
                        String rhsP = rhs.getFirstLetter();
                        return Collator.getInstance(Locale.CHINESE).compare(lhsP, rhsP);
                    });
                    list.addAll(contacts);
                    itemsData.postValue(list);
                });
            });
        }
        return itemsData;
    }


    /**
     * Called with the contact ids gathered from checked groups.
     */
    public LiveData<List<String>> loadMobiles2(List<Integer> contactIds) {
        return repository.getDatabase().contactGroupDao().loadMobiles(contactIds);
    }
}
