/*
 * Asks for a new group's name and checks it when the toolbar's next button is pressed. A blank
 * name shows a toast. Otherwise the trimmed name is counted against the user's existing groups
 * through the view model. A match shows a tip dialog, and no match pushes EditContactsFragment
 * with that name. The name field is bound through the layout's viewModel variable.
 */
package com.fennerel.baozhi.modules.contacts.group.add;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.GroupNameBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.modules.contacts.edit.EditContactsFragment;
import com.fennerel.baozhi.modules.dialog.TipsDialog;

import me.listenzz.navigation.AwesomeToolbar;

public class GroupNameFragment extends BaseFragment<GroupNameBinding, GroupNameViewModel> {

    @Override
    public View provideToolbarAnchor() {
        return binding.groupName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_name;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public GroupNameViewModel getViewModel() {
        return getGroupNameViewModel();
    }

    public GroupNameViewModel getGroupNameViewModel() {
        return createViewModel(GroupNameViewModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setPresenter(this);
        AwesomeToolbar toolbar = getAwesomeToolbar();
        setTitle(getString(R.string.group_name));
        toolbar.addRightButton(null, getString(R.string.next)
                , ContextCompat.getColor(mainActivity,R.color.colorAccent)
                , true, view -> {
            String name = viewModel.groupName.get();
            // Also rejects names made only of spaces, such as "   ".
            if(TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())){
                ToastUtils.showToast(mainActivity,"输入不能为空");
                return;
            }
            // The count comes from the database as LiveData and can emit again whenever the table
            // changes.
            LiveData<Integer> groupCount = viewModel.countGroupsByName(name.trim());
            groupCount.observe(this, count ->{
                // Dropping the observer on the first value means a later database change cannot
                // show the dialog or push the next screen a second time.
                groupCount.removeObservers(this);
                if(count > 0){
                    TipsDialog dialog = TipsDialog.newInstance(getString(R.string.exist_group_name));
                    dialog.show(getChildFragmentManager(), TipsDialog.class.getSimpleName());
                    return;
                } else {
                    // The name is read and trimmed again at the moment the count arrives.
                    EditContactsFragment fragment = EditContactsFragment.newInstance(1,
                            viewModel.groupName.get().trim());
                    mainActivity.getNavigation().pushFragment(fragment);
                }
            });
        });
    }
}
