/*
 * Fragment that lists the trains held by the shared HomeViewModel, filtered by the parent
 * HomeFragment's filterType. Each emission of the trains LiveData replaces the cached full list
 * and reruns refresh, which rebuilds the shown subset. Tapping a row, or a search result passed to
 * onResultSelected, hands that train's ids to the parent's configure. A load-more request asks the
 * view model to sync and then ends loading whatever the outcome. It must sit inside a
 * HomeFragment, since refresh and open cast the parent fragment.
 */
package com.fennerel.baozhi.modules.home.trains;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.TrainListBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.model.Train;
import com.fennerel.baozhi.modules.home.HomeFragment;
import com.fennerel.baozhi.modules.home.HomeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The "my trains" list under HomeFragment (a fragment despite its name). It shows the stored
 * trains filtered by the home menu's filterType and opens the tapped train's detail.
 */
public class TrainListViewModel extends BaseFragment<TrainListBinding, HomeViewModel> implements BaseQuickAdapter.RequestLoadMoreListener {

    private TrainsAdapter adapter;
    /**
     * Full unfiltered list from the view model. refresh filters a copy of it, so filterType can
     * change without refetching; it starts empty so refresh works before the first emission.
     */
    private List<Train> trains = new ArrayList<>();

    @Override
    public HomeViewModel getViewModel() {
        return createViewModel(HomeViewModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setTrainListViewModel(this);
        adapter = new TrainsAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        binding.recyclerView.setAdapter(adapter);
        adapter.enableLoadMoreEndClick(true);
        adapter.setOnLoadMoreListener(this, binding.recyclerView);
        // The item comes from the adapter, so position refers to the filtered rows and not to
        // trains.
        adapter.setOnItemClickListener((adapter1, view, position) -> open(adapter.getItem(position)));
        viewModel.getTrains().observe(this, list -> {
            // A null emission becomes an empty list, so the loops in refresh and onResultSelected
            // never meet null.
            trains = list == null ? new ArrayList<>() : list;
            refresh();
        });
    }

    /**
     * filterType 1 keeps content (speech) trains, 2 courseware (course) trains, 0 all.
     */
    public void refresh() {
        int filterType = ((HomeFragment) getParentFragment()).filterType;
        List<Train> shown = new ArrayList<>();
        for (Train train : trains) {
            // Example: with filterType 2 and trains of types 1, 2, 2, only the two type-2 trains
            // are shown; filterType 0 keeps all three.
            if (filterType == 0 || train.getTrainableType() == filterType) {
                shown.add(train);
            }
        }
        adapter.setNewData(shown);
    }

    @Override
    public void onLoadMoreRequested() {
        // The sync result is ignored: success and failure both put the footer into its end state,
        // and enableLoadMoreEndClick lets a tap on that footer ask again.
        viewModel.syncTrains(2).observe(this, success -> adapter.loadMoreEnd());
    }

    /**
     * Searches the full list and not only the filtered rows, so a result hidden by filterType
     * still opens; an id that matches nothing does nothing.
     */
    public void onResultSelected(int id) {
        for (Train train : trains) {
            if (train.getId() == id) {
                open(train);
                return;
            }
        }
    }

    private void open(Train train) {
        // The click path passes adapter.getItem's result straight in, so a null train is dropped
        // here.
        if (train == null) {
            return;
        }
        ((HomeFragment) getParentFragment()).configure(true, train.getId(), train.getTrainableType(), train.getTrainableId(), train);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_train_list;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
