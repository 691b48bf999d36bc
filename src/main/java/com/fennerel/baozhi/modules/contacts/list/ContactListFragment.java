/*
 * Shows the user's contacts. It observes the view model's contactList, shows the list, and tells
 * the parent ContactsFragment whether any contacts exist. Tapping a contact opens
 * AddContactFragment for that contact's id, which puts the form in edit mode. The empty view's
 * three buttons forward clicks to the parent's onAddClick. Search and pull-to-refresh delegate to
 * the view model.
 */
package com.fennerel.baozhi.modules.contacts.list;

import android.arch.lifecycle.ViewModel;
import android.view.LayoutInflater;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.ContactsListBinding;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.modules.contacts.ContactsFragment;
import com.fennerel.baozhi.modules.contacts.ContactsListFragment;
import com.fennerel.baozhi.modules.contacts.ContractsModel;
import com.fennerel.baozhi.modules.contacts.add.AddContactFragment;

public class ContactListFragment extends ContactsListFragment<ContractsModel> implements View.OnClickListener {

    private ContactsFragment presenter;

    @Override
    public ContractsModel getViewModel() {
        return getContractsModel();
    }

    public ContractsModel getContractsModel() {
        return createViewModel(ContractsModel.class);
    }

    @Override
    protected void loadData() {
        binding.swipeRefreshLayout.setEnabled(true);
        // The parent is assumed to be a ContactsFragment. It is assigned before the observer is
        // registered, because the observer calls it.
        presenter = (ContactsFragment) getParentAwesomeFragment();
        viewModel.contactList.observe(this, contacts -> {
            showContacts(contacts);
            presenter.setContentVisible(hasContacts());
        });
        viewModel.loadContacts();

        adapter3.setOnItemClickListener((adapter, view, position) -> {
            Contact contact = (Contact) adapter3.getItem(position);
            // A null item is ignored, so no screen opens.
            if (contact == null) {
                return;
            }
            AddContactFragment fragment = AddContactFragment.newInstance(contact.getId());
            mainActivity.getNavigation().pushFragment(fragment);
        });
    }

    public boolean hasContacts() {
        // Subtracts the empty view from the item count. An empty list with its empty view gives 1
        // - 1 = 0, so false.
        return adapter3.getItemCount() - adapter3.getEmptyViewCount() > 0;
    }

    @Override
    public void onRefresh() {
        // The spinner stops on the first emission of getGroupUpdates, whatever value it carries.
        viewModel.getGroupUpdates().observe(this,
                v -> binding.swipeRefreshLayout.setRefreshing(false));
    }

    @Override
    protected void setupExtras() {
        // 设置空的布局
        View emptyView = LayoutInflater.from(mainActivity).inflate(R.layout.empty_view_contact,
                binding.recyclerView, false);
        emptyView.findViewById(R.id.tv_add_phone_contacts).setOnClickListener(this);
        emptyView.findViewById(R.id.tv_add_phone_number).setOnClickListener(this);
        emptyView.findViewById(R.id.tv_batch_import).setOnClickListener(this);
        adapter3.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        adapter3.setCheckable(false);
    }

    @Override
    protected void onSearchTextChanged(String key) {
        viewModel.searchContacts(key);
    }

    @Override
    public void onClick(View v) {
        // All three empty-view buttons route here, so the parent tells them apart by the clicked
        // view.
        presenter.onAddClick(v);
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
