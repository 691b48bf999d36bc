/*
 * Shows the user's groups as a plain list inside a parent ContactsFragment. Tapping a row opens
 * that group's detail screen, the empty view offers a button to start creating a group, and search
 * text goes to the view model. After sorting, it tells the parent whether there is anything to
 * show, so the parent can toggle its content.
 */
package com.fennerel.baozhi.modules.contacts.group;

import android.view.LayoutInflater;
import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.model.Group;
import com.fennerel.baozhi.modules.contacts.ContactsFragment;
import com.fennerel.baozhi.modules.contacts.GroupsListFragment;
import com.fennerel.baozhi.modules.contacts.group.add.GroupNameFragment;
import com.fennerel.baozhi.modules.contacts.group.detail.GroupDetailFragment;

public class GroupListFragment extends GroupsListFragment {

    private ContactsFragment adapter2;

    @Override
    protected void initData() {
        // The parent must be a ContactsFragment or this cast throws; sortContacts uses this field,
        // so it only works after initData has run.
        adapter2 = (ContactsFragment) getParentAwesomeFragment();
        viewModel.allChecked.set(false);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Group data = GroupListFragment.this.adapter.getItem(position);
            // A null item, such as one from a position past the data, is ignored.
            if (data == null) {
                return;
            }
            GroupDetailFragment fragment = GroupDetailFragment.newInstance(data.getId());
            mainActivity.getNavigation().pushFragment(fragment);
        });
    }

    @Override
    protected void sortContacts(){
        adapter2.setContentVisible(hasItems());
    }

    public boolean hasItems(){
        // The adapter's count includes the empty view while it is shown, so an empty list gives 1
        // - 1 = 0 and reports false.
        return adapter.getItemCount() - adapter.getEmptyViewCount() > 0;
    }

    @Override
    protected void setupEmptyView() {
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.empty_view_group, binding.recyclerView, false);
        view.findViewById(R.id.tv_add_group).setOnClickListener(v -> {
            GroupNameFragment fragment = new GroupNameFragment();
            mainActivity.getNavigation().pushFragment(fragment);
        });
        adapter.setEmptyView(view);
    }

    @Override
    protected void setupExtras() {
        // Hides the check icons, since rows here only open details.
        adapter.setEditMode(false);
    }

    @Override
    protected void onSearchTextChanged(String key) {
        viewModel.searchGroups(key);
    }
}
