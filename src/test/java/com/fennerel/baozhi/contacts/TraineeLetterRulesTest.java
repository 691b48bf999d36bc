/*
 * Puts one group and three contacts for user 41 straight into the Room database, then checks the
 * order of the index letters that the trainee picker's view model gives its items. No server is
 * started, so the stored session and these local rows are the only input.
 */
package com.fennerel.baozhi.contacts;

import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.data.local.dao.ContactsDao;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.model.BaseItem;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.Group;
import com.fennerel.baozhi.modules.speech.release.SelectTraineeViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Index letters of the trainee picker: groups first, then contacts by the pinyin of their first character. */
@RunWith(RobolectricTestRunner.class)
public class TraineeLetterRulesTest {

    @Test
    public void groupsFirstThenContactsByPinyinLetterAndHashForOthers() throws Exception {
        // Every row below carries user id 41, the same id this session is saved with.
        SettingsStore.saveSession(41, "token");
        ContactsDao dao = App.getDatabase().contactsDao();
        Group group = new Group();
        group.setId(4101);
        group.setName("销售");
        group.setUserId(41);
        // offMain joins its thread, so the rows are in place before the view model is created
        // below.
        Screens.offMain(() -> {
            dao.insertGroupsBean(group);
            dao.insertContactsBeans(Arrays.asList(new Contact(4101, "张三", "13800000001", 41),
                    new Contact(4102, "9号", "13800000002", 41), new Contact(4103, "li", "13800000003", 41)));
        });

        List<BaseItem> items = new ArrayList<>();
        new SelectTraineeViewModel().getItems().observeForever(items::addAll);
        // Each emission is appended, so the count reaches exactly four only when the group and all
        // three contacts have arrived, in one emission or in parts.
        Screens.await(() -> items.size() == 4);
        List<String> letters = new ArrayList<>();
        for (BaseItem item : items) letters.add(item.getFirstLetter());
        // The group comes first. "9号" starts with a digit and falls under "#", "li" under L, and
        // "张三" under Z because the pinyin of its first character starts with Z. "#" sorts ahead of
        // the letters.
        assertEquals(Arrays.asList("群组", "#", "L", "Z"), letters);
    }
}
