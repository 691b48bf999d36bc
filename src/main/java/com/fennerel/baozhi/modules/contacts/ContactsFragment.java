/*
 * Hosts the contacts screen with two tabs, a contact list and a group list, kept as child
 * fragments in one container and swapped by hiding and showing. onActivityCreated calls switchTab
 * for the contacts tab, passing null because switchTab ignores its View argument. The floating and
 * edit buttons branch on whether the contact list is visible. On the contacts tab they open the
 * add popup or contact editing, and on the groups tab they open group naming or group selection.
 * Results from the shared ContractsModel with code 1 are shown as toasts, and every new screen is
 * pushed through the main activity's navigation.
 */
package com.fennerel.baozhi.modules.contacts;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.ContactsBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.modules.contacts.add.AddContactFragment;
import com.fennerel.baozhi.modules.contacts.edit.EditContactsFragment;
import com.fennerel.baozhi.modules.contacts.group.GroupListFragment;
import com.fennerel.baozhi.modules.contacts.group.add.GroupNameFragment;
import com.fennerel.baozhi.modules.contacts.group.select.GroupSelectFragment;
import com.fennerel.baozhi.modules.contacts.list.ContactListFragment;
import com.fennerel.baozhi.modules.contacts.phone.PhoneContactsFragment;
import com.fennerel.baozhi.modules.speech.ImportFileFragment;

public class ContactsFragment extends BaseFragment<ContactsBinding, ContractsModel> {

    /**
     * Cached child fragments; switchTab looks each one up again by tag, so an instance the
     * fragment manager already holds is reused rather than added a second time.
     */
    private ContactListFragment contactsFragment;
    private GroupListFragment groupsFragment;

    @Override
    public ContractsModel getViewModel() {
        return getContractsModel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout's handler is this fragment, so its click bindings call these public methods.
        this.binding.setHandler(this);

        switchTab(null, R.id.rb_contacts);
        // All six ids, three icons and three labels, go to onAddClick, where each icon and label
        // pair opens the same screen, and the popup closes after any choice.
        initPopup(R.layout.popup_menu, (v) -> {
            onAddClick(v);
            dismissPopup();
        }, new int[]{R.id.iv1, R.id.tv_add_phone_contacts, R.id.iv2, R.id.tv_add_phone_number,
                R.id.iv3, R.id.tv_batch_import}
        );
        viewModel.contactsResult.observe(this, resource -> {
            if (resource == null) {
                return;
            }
            // Only code 1 is shown to the user; null resources and other codes are ignored here.
            if (resource.code == 1) {
                ToastUtils.showToast(getContext(), resource.message);
            }
        });
    }

    public void setContentVisible(boolean success) {
        // The back button is shown only when the visible tab has items; switchTab calls this only
        // when it shows a fragment that already existed.
        binding.backButton.setVisibility(success ? View.VISIBLE : View.GONE);
    }

    public void onAddClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_phone_contacts:
            case R.id.iv1: {
                PhoneContactsFragment contactsFragment = new PhoneContactsFragment();
                mainActivity.getNavigation().pushFragment(contactsFragment);
                break;
            }
            case R.id.tv_add_phone_number:
            case R.id.iv2: {
                AddContactFragment addContactFragment = new AddContactFragment();
                mainActivity.getNavigation().pushFragment(addContactFragment);
                break;
            }
            case R.id.tv_batch_import:
            case R.id.iv3: {
                ImportFileFragment fragment = ImportFileFragment.newInstance(false);
                mainActivity.getNavigation().pushFragment(fragment);
                break;
            }
        }
    }

    public ContractsModel getContractsModel() {
        return createViewModel(ContractsModel.class);
    }

    public void onGroupFabClick(View view) {
        // switchTab in onActivityCreated sets contactsFragment, so it is non-null here, and it is
        // visible only while the contacts tab is selected. The popup is offset half the button's
        // width to the right and a quarter of its height upward.
        if (contactsFragment.isVisible()) {
            showPopup(view, view.getWidth() / 2, -(view.getHeight() / 4));
            return;
        }
        GroupNameFragment fragment = new GroupNameFragment();
        mainActivity.getNavigation().pushFragment(fragment);
    }

    public void onGroupEditClick(View view) {
        BaseFragment fragment;
        if (contactsFragment.isVisible()) {
            fragment = EditContactsFragment.newInstance(0, "");
        } else {
            fragment = new GroupSelectFragment();
        }
        mainActivity.getNavigation().pushFragment(fragment);
    }

    /**
     * Every switch first hides both children, then either adds the requested one on first use or
     * shows it, all in one transaction committed at the end; an unknown id just hides both.
     */
    public void switchTab(View view, @IdRes int id) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (id) {
            case R.id.rb_contacts:
                // The contact list lives under the tag "TAG_EDIT_CONTACTS", and the lookup and the
                // add must use the same tag.
                contactsFragment = (ContactListFragment) fm.findFragmentByTag("TAG_EDIT_CONTACTS");
                if (contactsFragment == null) {
                    contactsFragment = new ContactListFragment();
                    transaction.add(R.id.content_contacts, contactsFragment, "TAG_EDIT_CONTACTS");
                } else {
                    transaction.show(contactsFragment);
                    setContentVisible(contactsFragment.hasContacts());
                }
                // Records the selected tab in the shared model.
                viewModel.isContactsTab.set(true);
                break;
            case R.id.rb_groups:
                groupsFragment = (GroupListFragment) fm.findFragmentByTag("TAG_GROUPS");
                if (groupsFragment == null) {
                    groupsFragment = new GroupListFragment();
                    transaction.add(R.id.content_contacts, groupsFragment, "TAG_GROUPS");
                } else {
                    transaction.show(groupsFragment);
                    setContentVisible(groupsFragment.hasItems());
                }
                viewModel.isContactsTab.set(false);
                break;

        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (contactsFragment != null) {
            transaction.hide(contactsFragment);
        }
        // groupsFragment can be null before the groups tab was opened in this instance, so it is
        // looked up by tag in order to hide one the fragment manager already holds.
        if (groupsFragment == null) {
            groupsFragment = (GroupListFragment) getChildFragmentManager().findFragmentByTag("TAG_GROUPS");
        }
        if (groupsFragment != null) {
            transaction.hide(groupsFragment);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
