/*
 * Shows the contacts that belong to one group, identified by an id passed in the fragment's
 * arguments. loadData chains two view model results. Loading the group yields its member ids,
 * which set the title and trigger loading those contacts, and the contacts result fills the list.
 * Two toolbar icons open EditContactsFragment for the same group and differ only in the first
 * argument passed. Rows are not checkable, and search text reloads contacts through the view
 * model.
 */
package com.fennerel.baozhi.modules.contacts.group.detail;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.contacts.ContactsListFragment;
import com.fennerel.baozhi.modules.contacts.edit.EditContactsFragment;
import com.fennerel.baozhi.modules.contacts.edit.EditContractsViewModel;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.FragmentHelper;

public class GroupDetailFragment extends ContactsListFragment<EditContractsViewModel> {

    private int groupId;

    public static GroupDetailFragment newInstance(int groupId) {
        GroupDetailFragment fragment = new GroupDetailFragment();
        // Stored under "group_id", the key onCreate reads back.
        FragmentHelper.getArguments(fragment).putInt("group_id", groupId);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments groupId stays 0, and that id is what loadGroup receives.
        if (getArguments() != null) {
            groupId = getArguments().getInt("group_id");
        }
    }

    @Override
    protected void loadData() {
        AwesomeToolbar toolbar = getAwesomeToolbar();
        // Both observers are attached before loadGroup is called; contacts arrive only after the
        // group result has requested them by id.
        viewModel.contacts.observe(this, results -> {
            showContacts(results);
        });
        viewModel.groupAndContactIds.observe(this, result -> {
            if (result != null) {
                // Name and member count are joined with no separator, so a group "Team" with 3
                // members is titled "Team3".
                setTitle((CharSequence) (result.group.getName() + "" + result.groupChildIds.size() + ""));
                viewModel.loadContactsByIds(result.groupChildIds);
            }
        });
        viewModel.loadGroup(groupId);
        Menu menu = toolbar.getMenu();
        // Items are added in this order, so the batch icon comes before the add icon.
        MenuItem editItem = addMenuIcon(menu, R.drawable.ic_batch);
        MenuItem addItem = addMenuIcon(menu, R.drawable.ic_add);
        addItem.setOnMenuItemClickListener(item -> {
            EditContactsFragment fragment = EditContactsFragment.newInstance(2, groupId);
            mainActivity.getNavigation().pushFragment(fragment);
            return true;
        });
        editItem.setOnMenuItemClickListener(item -> {
            EditContactsFragment fragment = EditContactsFragment.newInstance(3, groupId);
            mainActivity.getNavigation().pushFragment(fragment);
            return true;
        });
    }

    @Override
    protected void onSearchTextChanged(String key) {
        viewModel.loadContacts(key,true);
    }

    @NonNull
    private MenuItem addMenuIcon(Menu menu, @DrawableRes int drawableRes) {
        // The item has an empty title and shows as an icon in the toolbar when there is room;
        // otherwise it goes to the overflow menu.
        MenuItem item = menu.add("");
        item.setIcon(drawableRes);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return item;
    }

    @Override
    protected void initData() {
        // Turns off check boxes on contact rows.
        adapter3.setCheckable(false);
    }

    @Override
    public EditContractsViewModel getViewModel() {
        return getEditContractsViewModel();
    }

    public EditContractsViewModel getEditContractsViewModel(){
        return createViewModel(EditContractsViewModel.class);
    }

    @Override
    public int getVariableId() {
        return BR.editViewModel;
    }
}
