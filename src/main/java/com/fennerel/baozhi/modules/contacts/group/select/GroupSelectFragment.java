/*
 * Lists groups in selection mode so several can be deleted. Check icons are shown. The left
 * toolbar button takes the place of back and marks every loaded group checked, and the right
 * button closes the screen. A view click collects the checked groups, refuses an empty selection
 * and asks for confirmation. Confirming hands the groups to the view model for deletion, and its
 * outcome appears as a toast.
 */
package com.fennerel.baozhi.modules.contacts.group.select;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.Group;
import com.fennerel.baozhi.modules.contacts.GroupsListFragment;
import com.fennerel.baozhi.modules.contacts.group.GroupsViewModel;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;

import java.util.List;

import me.listenzz.navigation.AwesomeToolbar;

public class GroupSelectFragment extends GroupsListFragment implements ConfirmDialog.ConfirmListener {

    public GroupSelectFragment(){
        refreshEnabled = true;
    }

    @Override
    protected void initData() {
        viewModel.allChecked.set(true);
        AwesomeToolbar toolbar = getAwesomeToolbar();
        toolbar.setAwesomeTitle(getString(R.string.select_groups));
        toolbar.addLeftButton(null, getString(R.string.select_all)
                , ContextCompat.getColor(mainActivity, R.color.colorGrayDark)
                , true
                , view -> {
                    List<Group> items = adapter.getData();
                    if (!items.isEmpty()) {
                        for (Group item : items) {
                            item.setChecked(true);
                        }
                    }
                    // The checked flags live on the model objects, so the list must be notified
                    // for the check icons to redraw.
                    adapter.notifyDataSetChanged();
                });
        toolbar.addRightButton(null, getString(R.string.complete)
                , ContextCompat.getColor(mainActivity, R.color.colorAccent)
                , true
                , view -> mainActivity.getNavigation().popFragment()
        );

        viewModel.editResult.observe(this, result -> {
            if(result == null) return;
            // Codes other than 0 and 1 show nothing; code 1 shows the result's message.
            switch (result.code){
                case 0:
                    ToastUtils.showToast(getContext(), "");
                    break;
                case 1:
                    ToastUtils.showToast(getContext(), result.message);
                    break;
                default:
            }
        });
    }

    @Override
    public void onViewClick(View view) {
        List<Group> groups = getCheckedGroups();
        if(groups.size() == 0){
            ToastUtils.showToast(mainActivity,"选择不能为空");
            return;
        }
        // The dialog receives the selected count as text, e.g. "3" for three groups.
        ConfirmDialog dialog = ConfirmDialog.newInstance("" + groups.size() + "");
        dialog.setConfirmListener(this);
        dialog.show(getChildFragmentManager(), "deleteDialog");
    }

    @Override
    protected void setupExtras() {
        adapter.setEditMode(true);
    }

    @Override
    public void onConfirm() {
        // Reads the checked groups again at confirm time rather than reusing the list from
        // onViewClick.
        List<Group> groups = getCheckedGroups();
        viewModel.deleteGroups(groups);
    }

    @Override
    protected boolean shouldHideBackButton() {
        // The back button is hidden because the left slot holds the select-all button.
        return true;
    }
}
