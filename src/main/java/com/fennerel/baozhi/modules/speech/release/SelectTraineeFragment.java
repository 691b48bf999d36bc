/*
 * Lets the user check groups and contacts to add as trainees, starting from the mobiles passed in
 * by PublishFragment. Items come from SelectTraineeViewModel, and contacts whose mobile is already
 * selected are marked disabled. The index bar jumps to the first matching item, and a search
 * result toggles the matching item. Completing merges the incoming mobiles, the checked contacts'
 * mobiles and the checked groups' mobiles without duplicates. It then enforces the 200 limit and
 * returns the list under the key PublishFragment reads.
 */
package com.fennerel.baozhi.modules.speech.release;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseBooleanArray;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.SelectTraineeBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.BaseItem;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.Group;
import com.fennerel.baozhi.modules.custom.MultiItemAdapter;
import com.fennerel.baozhi.modules.custom.SearchFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import me.listenzz.navigation.ToolbarButtonItem;

public class SelectTraineeFragment extends BaseFragment<SelectTraineeBinding, SelectTraineeViewModel> {

    private MultiItemAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Mobiles already selected on the publish screen; they are the base of the result and decide
     * which contacts are disabled.
     */
    private List<String> mobileList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_trainee;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public SelectTraineeViewModel getViewModel() {
        return getSelectTraineeViewModel();
    }

    public static SelectTraineeFragment newInstance(ArrayList<String> mobiles) {
        SelectTraineeFragment fragment = new SelectTraineeFragment();
        Bundle arguments = me.listenzz.navigation.FragmentHelper.getArguments(fragment);
        arguments.putStringArrayList("KEY_MOBILE_LIST", mobiles);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mobileList = getArguments().getStringArrayList("KEY_MOBILE_LIST");
        }
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.confirmText;
    }

    public SelectTraineeViewModel getSelectTraineeViewModel() {
        return createViewModel(SelectTraineeViewModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setTrainee(this);
        setRightBarButtonItem(new ToolbarButtonItem(
                null,
                0,
                getString(R.string.complete),
                ContextCompat.getColor(mainActivity, R.color.colorAccent),
                false,
                view -> {
                    // Starts from a copy of the incoming mobiles so they stay in the result.
                    // Checked contacts add their mobile directly, while checked groups add their
                    // contact ids for a lookup.
                    List<String> mobileList1 = new ArrayList<>(mobileList);
                    List<Integer> groupList = new ArrayList<>();
                    for (BaseItem item : adapter.getCheckedItems()) {

                        if (item instanceof Group) {
                            groupList.addAll(((Group) item).getContactIds());
                        } else {
                            mobileList1.add(((Contact) item).getMobile());
                        }
                    }

                    // resolve the checked groups into mobiles before returning the result
                    viewModel.loadMobiles2(groupList).observe(this, list -> {
                        // Group mobiles already in the incoming list are skipped. Other overlaps,
                        // such as a checked contact that is also in a checked group, are removed
                        // by the HashSet below, which also loses the order.
                        for (String mobile : list) {
                            if (!mobileList.contains(mobile)) {
                                mobileList1.add(mobile);
                            }
                        }

                        List<String> resultList = new ArrayList<>(new HashSet<>(mobileList1));
                        // Example: 198 incoming mobiles plus 3 new ones give 201, so a toast is
                        // shown and the page stays open with its checks kept.
                        if (resultList.size() > 200) {
                            ToastUtils.showToast(mainActivity, getString(R.string.trainee_limit, 200));
                            return;
                        }

                        Bundle arguments = new Bundle();
                        // The cast holds because resultList is created as an ArrayList just above.
                        arguments.putStringArrayList("KEY_MOBILE_LIST",(ArrayList<String>) resultList);
                        setResult(Activity.RESULT_OK ,arguments);

                        mainActivity.getNavigation().popFragment();
                    });
                }));

        adapter = new MultiItemAdapter(new ArrayList<>());
        // Check mode lets items be ticked, and every click recounts the checked items for the
        // title.
        adapter.setCheckMode(true);
        adapter.setOnItemClickListener((adapter, view, position) -> updateTitle());
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(adapter.createLetterDecoration());
        binding.recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);

        binding.indexLayout.setIndexBarHeightRatio(0.9f);
        // Scrolls to the first item whose letter equals the touched index entry; nothing happens
        // when the list is empty or no item matches.
        binding.indexLayout.getIndexBar().setIndexChangeListener(s -> {
            List<BaseItem> items = adapter.getData();
            if (items.size() == 0) {
                return;
            }
            for (BaseItem item : items) {
                if (item.getFirstLetter().equals(s)) {
                    int index = items.indexOf(item);
                    layoutManager.scrollToPositionWithOffset(index, 0);
                    return;
                }
            }
        });

        // Item type 1 is treated as a contact. Positions come from the list as delivered, so the
        // disabled marks line up with the data handed to the adapter.
        viewModel.getItems().observe(this, items -> {
            // contacts that are already trainees are marked in the adapter
            SparseBooleanArray disabledPositions = new SparseBooleanArray();
            for (BaseItem item : items) {
                if (item.getItemType() == 1) {
                    Contact contact = (Contact) item;
                    if (mobileList.contains(contact.getMobile())) {
                        disabledPositions.put(items.indexOf(item), true);
                    }
                }
            }
            adapter.setDisabledPositions(disabledPositions);
            adapter.setNewData(items);
        });

        updateTitle();
    }


    /**
     * Counts checked groups and contacts, enables the complete button only when at least one is
     * checked, and shows both counts in the title.
     */
    public void updateTitle() {
        int contactCount = 0;
        int groupCount = 0;
        for (BaseItem item : adapter.getCheckedItems()) {
            if (item instanceof Group) {
                groupCount++;
            } else {
                contactCount++;
            }
        }
        getRightBarButtonItem().setEnabled(contactCount > 0 || groupCount > 0);
        setTitle(getString(R.string.choose_trainee2, groupCount, contactCount));
    }

    /**
     * Opens the search page; the item picked there comes back through onFragmentResult.
     */
    public void onAddContactClick(View view) {
        SearchFragment searchFragment = SearchFragment.newInstance(1,-1);
        mainActivity.getNavigation().pushFragment(searchFragment);
    }

    /**
     * Both id and item type must match, since groups and contacts are separate item types. The
     * first match is toggled, scrolled to the top and counted in the title; a result with no match
     * changes nothing.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            int resultId = data.getInt("result_id");
            int resultType = data.getInt("result_item_type");
            List<BaseItem> items = adapter.getData();
            for (int i =0 ;i < items.size() ;i++) {
                BaseItem item = items.get(i);
                if (resultId == item.getId() && resultType == item.getItemType()) {
                    adapter.toggleChecked(i);
                    int location = items.indexOf(item);
                    layoutManager.scrollToPositionWithOffset(location, 0);

                    updateTitle();
                    break;
                }
            }

        }
    }
}
