/*
 * Shows a form for adding a contact or editing an existing one, with a name and a mobile number.
 * newInstance stores a contact id in the arguments, and onCreate reads it back, where -1 selects
 * add mode. In edit mode, onActivityCreated observes the view model's contact to fill the form and
 * lock the name field, then asks the view model to load that contact. The toolbar's complete
 * button checks both fields, observes saveResult and calls saveContact. It pops back on result
 * code 0 and shows the message on code 1.
 */
package com.fennerel.baozhi.modules.contacts.add;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.AddSingleBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.ToastUtils;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.FragmentHelper;

public class AddContactFragment extends BaseFragment<AddSingleBinding, AddSingleViewModel> {

    /**
     * Taken from the "contact_id" argument. A value of -1 means add mode. It chooses the title
     * here and tells saveContact whether to edit or add.
     */
    private int contactId;
    /**
     * The name as loaded from the database, set only in edit mode. It is compared on completion so
     * an unchanged name skips the save.
     */
    private String contactName;

    @Override
    public AddSingleViewModel getViewModel() {
        // Delegates to initViewModel, which also stores the result in the inherited viewModel
        // field that the rest of this class reads.
        return initViewModel();
    }

    public static AddContactFragment newInstance(int id) {
        AddContactFragment fragment = new AddContactFragment();
        Bundle bundle = FragmentHelper.getArguments(fragment);
        // The key must match the one onCreate reads.
        bundle.putInt("contact_id", id);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // A missing key gives -1, so the screen opens in add mode.
            contactId = bundle.getInt("contact_id", -1);
        }
    }

    @Override
    public View provideToolbarAnchor() {
        // Casts the inherited binding to this screen's binding type so the phone field can serve
        // as the toolbar anchor.
        AddSingleBinding binding = (AddSingleBinding) this.binding;
        return binding.phoneEdit;
    }

    public AddSingleViewModel initViewModel() {
        viewModel = createViewModel(AddSingleViewModel.class);
        return viewModel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setHandler(this);
        final AwesomeToolbar toolbar = getAwesomeToolbar();
        if (contactId != -1) {
            // Runs only for an existing contact. A null emission is ignored, so the fields stay as
            // they are until a row arrives.
            viewModel.contact.observe(this, contact -> {
                if (contact == null) {
                    return;
                }
                contactName = contact.getName();
                viewModel.name.set(contact.getName());
                viewModel.mobile.set(contact.getMobile());
                // The name field is disabled and greyed in edit mode, so the user can edit only
                // the mobile field.
                binding.nameEdit.setEnabled(false);
                binding.nameEdit.setTextColor(ContextCompat.getColor(mainActivity, R.color.colorGrayLight));
            });
            // The observer above is already registered, so the contact this load delivers to the
            // view model's contact is applied to the form.
            viewModel.loadContact(contactId);
            setTitle("");
        } else {
            setTitle(getString(R.string.add_phone_number));
        }
        toolbar.addRightButton(null, getString(R.string.complete),
                ContextCompat.getColor(mainActivity, R.color.colorAccent), true, v -> {
                    String mobile = viewModel.mobile.get();
                    String name = viewModel.name.get();
                    // Both fields are required. The toast says the input cannot be empty.
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile)) {
                        ToastUtils.showToast(mainActivity, "输入不能为空");
                        return;
                    }
                    // In edit mode, a name equal to the loaded one pops back without saving. Only
                    // the name is compared, not the mobile.
                    if (contactId != -1 && name.equals(contactName)) {
                        mainActivity.getNavigation().popFragment();
                        return;
                    }
                    // Result code 0 pops back. Code 1 shows resource.message, which is empty for
                    // network failures. Any other code is ignored.
                    viewModel.saveResult.observe(this, resource -> {
                        if (resource == null) return;
                        switch (resource.code) {
                            case 0:
                                mainActivity.getNavigation().popFragment();
                                break;
                            case 1:
                                ToastUtils.showToast(getContext(), resource.message);
                                break;
                            default:
                                break;
                        }
                    });
                    // contactId is passed through unchanged, so -1 makes the view model add the
                    // contact and any other id makes it edit.
                    viewModel.saveContact(mobile, contactId, name);
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_single;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
