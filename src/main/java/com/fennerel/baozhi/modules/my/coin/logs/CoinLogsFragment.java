/*
 * Shows the signed-in user's coin history as a pull-to-refresh list with load-more paging. The
 * rows come only from the database-backed LiveData in CoinLogsViewModel. Refresh and load-more
 * each start a network fetch that writes into that database. The Boolean LiveData each fetch
 * returns only tells the fragment when to stop the spinner or the load-more footer.
 */
package com.fennerel.baozhi.modules.my.coin.logs;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.CoinLogsBinding;
import com.fennerel.baozhi.common.base.BaseFragment;

/**
 * describe : 积分明细
 */

public class CoinLogsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private CoinLogsAdapter adapter;

    @Override
    public ViewModel getViewModel() {
        return getCoinLogsViewModel();
    }

    @Override
    public View provideToolbarAnchor() {
        return ((CoinLogsBinding) binding).swipeRefreshLayout;
    }

    /**
     * Assigns the shared viewModel field as well as returning it; the rest of this class casts
     * that field directly, so it must be set before onActivityCreated uses it.
     */
    public CoinLogsViewModel getCoinLogsViewModel() {
        viewModel = createViewModel(CoinLogsViewModel.class);
        return (CoinLogsViewModel) viewModel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((CoinLogsBinding) binding).setLogsHandler(this);
        setTitle(getString(R.string.coin_log));
        setupSwipeRefresh(((CoinLogsBinding) binding).swipeRefreshLayout);
        ((CoinLogsBinding) binding).swipeRefreshLayout.setOnRefreshListener(this);
        ((CoinLogsBinding) binding).recyclerView.addItemDecoration(new DividerItemDecoration(mainActivity, DividerItemDecoration.VERTICAL));
        ((CoinLogsBinding) binding).recyclerView.setHasFixedSize(true);
        ((CoinLogsBinding) binding).recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        // The adapter is built and attached before the list is observed, so the observer's
        // setNewData always has a target.
        adapter = new CoinLogsAdapter();
        adapter.enableLoadMoreEndClick(true);
        adapter.setEmptyView(R.layout.empty_view_coin_logs, ((CoinLogsBinding) binding).recyclerView);
        adapter.setOnLoadMoreListener(this, ((CoinLogsBinding) binding).recyclerView);
        ((CoinLogsBinding) binding).recyclerView.setAdapter(adapter);
        ((CoinLogsViewModel) viewModel).getCoinLogs2().observe(this, list -> {
            // Each database emission replaces the whole data set, so rows inserted by either fetch
            // appear here without any further call.
            adapter.setNewData(list);
        });
        ((CoinLogsBinding) binding).swipeRefreshLayout.setRefreshing(true);
        // setRefreshing(true) does not fire the refresh listener, so the first load calls
        // onRefresh directly after showing the spinner.
        onRefresh();
    }

    /**
     * Mode 1 asks for entries newer than the newest stored one; the spinner stops on both true and
     * false results.
     */
    @Override
    public void onRefresh() {
        ((CoinLogsViewModel) viewModel).fetchCoinLogs(1).observe(this, aBoolean -> {
            ((CoinLogsBinding) binding).swipeRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * Mode 2 pages back from the oldest stored entry; the footer is put into its end state
     * whatever the outcome.
     */
    @Override
    public void onLoadMoreRequested() {
        ((CoinLogsViewModel) viewModel).fetchCoinLogs(2).observe(this, aBoolean -> {
            adapter.loadMoreEnd();
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_coin_logs;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

}
