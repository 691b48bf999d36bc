/*
 * Screen for changing the user's nickname. The current name arrives through the fragment arguments
 * and seeds the ViewModel's bound name field. The toolbar's complete button stays disabled until
 * onNameChanged sees a non-empty name that differs from it. Pressing the button calls submitName,
 * and the result LiveData drives a toast and, on success, a pop back to the previous screen.
 */
package com.fennerel.baozhi.modules.my.edit;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.EditNameBinding;
import com.fennerel.baozhi.common.base.BaseFragment;

import me.listenzz.navigation.FragmentHelper;
import me.listenzz.navigation.ToolbarButtonItem;

/**
 * describe : 修改昵称
 */

public class EditNameFragment extends BaseFragment {
    /**
     * The original name from the arguments; it is the baseline that decides whether the complete
     * button is enabled.
     */
    private String userName;

    @Override
    public ViewModel getViewModel() {
        return getEditNameViewModel();
    }

    /**
     * Stores the name under the user_name key that onCreate reads back, so it travels with the
     * fragment's arguments.
     */
    public static EditNameFragment newInstance(String userName) {
        EditNameFragment fragment = new EditNameFragment();
        Bundle bundle = FragmentHelper.getArguments(fragment);
        bundle.putString("user_name", userName);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, userName stays null.
        if (getArguments() != null) {
            userName = getArguments().getString("user_name");
        }
    }

    @Override
    public View provideToolbarAnchor() {
        return ((EditNameBinding) binding).etName;
    }


    public EditNameViewModel getEditNameViewModel() {
        viewModel = createViewModel(EditNameViewModel.class);
        return (EditNameViewModel) viewModel;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((EditNameBinding) binding).setHandler(this);
        ((EditNameViewModel) viewModel).name.set(userName);
        setTitle("");

        ToolbarButtonItem item = new ToolbarButtonItem(null, 0, getString(R.string.complete), ContextCompat.getColor(mainActivity, R.color.colorAccent), false, view -> {
            ((EditNameViewModel) viewModel).submitName();
        });
        // Starts disabled because the field first holds the original name.
        item.setEnabled(false);
        setRightBarButtonItem(item);

        ((EditNameViewModel) viewModel).result.observe(this, resource -> {
            if (resource == null) {
                return;
            }
            // Code 0 with data counts as success; code 1 shows the carried message; any other code
            // is ignored.
            switch (resource.code) {
                case 0:
                    if (resource.data != null) {
                        Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                        mainActivity.getNavigation().popFragment();
                    }
                    break;
                case 1:
                    Toast.makeText(getContext(), resource.message, Toast.LENGTH_SHORT).show();
                    break;
            }
        });
    }

    /**
     * Called from the layout on each text change. Example: with original "Lin", the field "Lin"
     * disables the button, "Lin2" enables it and an empty field disables it.
     */
    public void onNameChanged(Editable editable) {
        if (!TextUtils.isEmpty(((EditNameViewModel) viewModel).name.get()) && !userName.equals(((EditNameViewModel) viewModel).name.get())) {
            getRightBarButtonItem().setEnabled(true);
        } else {
            getRightBarButtonItem().setEnabled(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_name;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
