/*
 * Base for group screens: a checkable list of groups fed by GroupsViewModel, with a search box and
 * a toolbar. onActivityCreated runs the subclass hooks initData and setupExtras before the list is
 * wired. It then observes groupsLive and asks the model to load. Each delivered list replaces the
 * adapter data and then calls the sortContacts hook. Taps toggle a group's checked flag, and
 * getCheckedGroups collects the checked groups.
 */
package com.fennerel.baozhi.modules.contacts;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.GroupsBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.model.Group;
import com.fennerel.baozhi.modules.contacts.group.GroupsAdapter;
import com.fennerel.baozhi.modules.contacts.group.GroupsViewModel;

import java.util.ArrayList;
import java.util.List;

import me.listenzz.navigation.AwesomeToolbar;

public abstract class GroupsListFragment extends BaseFragment<GroupsBinding, GroupsViewModel> {

    protected GroupsAdapter adapter;
    public boolean refreshEnabled;

    @Override
    public GroupsViewModel getViewModel() {
        // loadData only obtains the view model through createViewModel; it requests no data.
        return loadData();
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public AwesomeToolbar provideToolbar() {
        return binding.toolbar;
    }

    public GroupsViewModel loadData() {
        return createViewModel(GroupsViewModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setGroupsHandler(this);

        // The adapter exists before initData and setupExtras, so subclasses can configure it.
        adapter = new GroupsAdapter();
        initData();

        setupExtras();

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);

        viewModel.groupsLive.observe(this, result -> {
            // sortContacts runs after the new data is set, so an override sorts what the adapter
            // now holds; by default it does nothing.
            adapter.setNewData(result);
            sortContacts();
        });

        // Loading starts only after the observer is registered.
        viewModel.loadGroups();

        binding.recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer field is qualified because the callback's parameter is also named
                // adapter.
                Group item = GroupsListFragment.this.adapter.getItem(position);
                if (item == null) {
                    return;
                }
                item.setChecked(!item.isChecked());
                GroupsListFragment.this.adapter.notifyItemChanged(position);
            }
        });

        // Hook for subclasses after list setup; empty by default.
        setupEmptyView();

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onSearchTextChanged(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void sortContacts() {

    }

    protected List<Group> getCheckedGroups() {
        List<Group> list = new ArrayList<>();
        Group item;
        // Reads the adapter's data, so flags toggled by taps are included.
        List<Group> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            item = data.get(i);
            if (item.isChecked()) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_groups;
    }

    protected abstract void initData();

    protected abstract void setupExtras();

    public void onViewClick(View view) {

    }

    protected void setupEmptyView() {

    }

    protected void onSearchTextChanged(String text) {

    }
}
