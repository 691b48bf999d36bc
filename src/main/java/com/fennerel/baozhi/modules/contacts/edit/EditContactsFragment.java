/*
 * Shows a checkable contact list whose behaviour depends on actionType, read from the arguments.
 * Types 0 and 3 hide the back button, enable refresh and offer select-all, and their complete
 * button only pops. Types 1 and 2 save the checked contacts into a group. Types 0, 1 and 2 list
 * all contacts. Type 3 lists one group's members by observing groupAndContactIds and then loading
 * those ids. A view click asks for confirmation, then deletes the checked contacts or detaches
 * them from the group, depending on groupId.
 */
package com.fennerel.baozhi.modules.contacts.edit;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.modules.contacts.ContactsListFragment;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;

import java.util.List;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.FragmentHelper;

public class EditContactsFragment extends ContactsListFragment<EditContractsViewModel> implements ConfirmDialog.ConfirmListener {

    /**
     * The mode selector. Only the values 0 to 3 are tested.
     */
    private int actionType;
    /**
     * Set only by the name-based factory. When empty, saveGroup adds contacts to groupId instead
     * of creating a new group.
     */
    private String groupName;
    /**
     * Set only by the id-based factory. Otherwise it stays 0, which onConfirm treats as "delete
     * contacts".
     */
    private int groupId;

    @Override
    public EditContractsViewModel getViewModel() {
        return getContactsViewModel();
    }

    /**
     * Leaves group_id unset, so onCreate reads it as 0.
     */
    public static EditContactsFragment newInstance(int actionType, String groupName) {
        EditContactsFragment fragment = new EditContactsFragment();
        Bundle bundle = FragmentHelper.getArguments(fragment);
        bundle.putInt("action_type", actionType);
        bundle.putString("group_name", groupName);
        return fragment;
    }

    /**
     * Leaves group_name unset, so groupName is null and saveGroup targets the existing groupId.
     */
    public static EditContactsFragment newInstance(int actionType, int groupId) {
        EditContactsFragment fragment = new EditContactsFragment();
        Bundle bundle = FragmentHelper.getArguments(fragment);
        bundle.putInt("action_type", actionType);
        bundle.putInt("group_id", groupId);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            actionType = bundle.getInt("action_type", 0);
            groupName = bundle.getString("group_name");
            // getInt without a default returns 0 when the key is absent.
            groupId = bundle.getInt("group_id");
            // refreshEnabled is an inherited flag, turned on only for the two list-management
            // modes.
            if (actionType == 0 || actionType == 3) {
                refreshEnabled = true;
            }
        }
    }

    @Override
    protected boolean shouldHideBackButton() {
        if (actionType == 0 || actionType == 3) {
            return true;
        }
        return false;
    }

    @Override
    protected void loadData() {
        AwesomeToolbar toolbar = getAwesomeToolbar();
        // The cast picks the CharSequence overload of setTitle.
        setTitle((CharSequence) getString(R.string.select_contacts));
        if (actionType == 0 || actionType == 3) {
            toolbar.addLeftButton(null, getString(R.string.select_all), ContextCompat.getColor(mainActivity, R.color.colorGrayDark),
                    true, v -> setAllChecked(true));
        }
        toolbar.addRightButton(null, getString(R.string.complete), ContextCompat.getColor(mainActivity, R.color.colorAccent),
                true, v -> {
                    // A new group is created by name, or contacts are added to groupId. The result
                    // arrives through saveResult below.
                    if (actionType == 1 || actionType == 2) {
                        // 将选中的联系人保存到分组
                        List<Contact> contacts = getCheckedContacts();
                        viewModel.saveGroup(groupName, groupId, contacts);
                    } else {
                        mainActivity.getNavigation().popFragment();
                    }
                });

        // On success, type 2 pops one screen, type 1 pops to the root, and types 0 and 3 stay.
        // Code 2 shows the loading dialog, which saveGroup triggers by setting a loading resource
        // before its request.
        viewModel.saveResult.observe(this, resource -> {
            if (resource == null) return;
            switch (resource.code) {
                case 0:
                    dismissLoadingDialog();
                    ToastUtils.showToast(getContext(), "");
                    if (actionType == 2) {
                        mainActivity.getNavigation().popFragment();
                    } else if (actionType != 0 && actionType != 3) {
                        mainActivity.getNavigation().popToRootFragment();
                    }
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(getContext(), resource.message);
                    break;
                case 2:
                    showLoadingDialog();
                    break;
                default:
                    break;
            }
        });

        // contacts is fed either by a live database source or by one-off search results. Whichever
        // posts last is shown.
        viewModel.contacts.observe(this, contacts -> showContacts(contacts));

        if (actionType == 0 || actionType == 1 || actionType == 2) {
            // 显示全部联系人
            viewModel.loadAllContacts();
        } else if (actionType == 3) {
            // 显示分组中的联系人
            viewModel.groupAndContactIds.observe(this, group -> {
                if (group == null) return;
                viewModel.loadContactsByIds(group.groupChildIds);
            });
            viewModel.loadGroup(groupId);
        }
    }

    /**
     * true checks every item. false inverts each item, so [checked, unchecked] becomes [unchecked,
     * checked].
     */
    private void setAllChecked(boolean isChecked) {
        List<Contact> contacts = adapter3.getData();
        if (!contacts.isEmpty()) {
            for (Contact contact : contacts) {
                if (isChecked) {
                    contact.setChecked(true);
                } else {
                    contact.setChecked(!contact.isChecked());
                }
            }
        }
        // 更新查询到的数据
        adapter3.notifyDataSetChanged();
    }

    @Override
    public void onConfirm() {
        List<Contact> contactList = getCheckedContacts();
        // Without a group id, the checked contacts are deleted outright. Inside a group, they are
        // only removed from it.
        if (groupId == 0) {
            viewModel.deleteContacts(contactList);
        } else {
            viewModel.detachContacts(contactList, groupId);
        }
    }

    @Override
    public void onViewClick(View v) {
        List<Contact> list = getCheckedContacts();
        // An empty selection shows a toast saying the selection cannot be empty, and no dialog
        // opens.
        if (list.size() == 0) {
            ToastUtils.showToast(mainActivity, "选择不能为空");
            return;
        }
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                "" + list.size() + "");
        // This fragment is the listener, so confirming the dialog runs onConfirm.
        confirmDialog.setConfirmListener(this);
        confirmDialog.show(getChildFragmentManager(), "deleteDialog");
    }

    @Override
    public void onViewLongClick(View v) {
        // A long click inverts the current selection.
        setAllChecked(false);
    }

    @Override
    protected void onSearchTextChanged(String str) {
        // Only type 3 searches within the group's members. Every other type searches all of the
        // user's contacts.
        viewModel.loadContacts(str, actionType == 3);
    }

    @Override
    protected void initData() {
        // Makes list items show and toggle a checked state.
        adapter3.setCheckable(true);
    }

    public EditContractsViewModel getContactsViewModel() {
        return createViewModel(EditContractsViewModel.class);
    }

    @Override
    public int getVariableId() {
        return BR.editViewModel;
    }
}
