/*
 * Lists each recipient of a report with their progress and, when tests exist, their score.
 * newInstance packs the trainee list and test count into the arguments, and onCreate unpacks them.
 * onActivityCreated sets the title, header layout and RecyclerView, then asks ReportViewModel to
 * sort the list and convert it to display rows off the main thread. The nested DetailAdapter
 * renders those rows and switches its columns on the test count, which is set before data arrives
 * so every row binds the same way.
 */
package com.fennerel.baozhi.modules.preview;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.ReportDetailBinding;
import com.fennerel.baozhi.api.request.ShareReportRequest;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.NumberFormatter;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.model.Report;

import java.util.ArrayList;

import me.listenzz.navigation.FragmentHelper;

public class ReportDetailFragment extends BaseFragment<ReportDetailBinding, ReportViewModel> {

    private static final String ARG_PARAM1 = "param1";
    private static final String KEY_TEST_COUNT = "KEY_TEST_COUNT";

    private DetailAdapter adapter;
    private ArrayList<Report.Trainee> reportTrainees;
    private int testCount;

    public ReportDetailFragment() {
    }

    /**
     * The list travels as a Serializable ArrayList, so Report.Trainee must stay serializable for
     * the arguments bundle.
     */
    public static ReportDetailFragment newInstance(int testCount, ArrayList<Report.Trainee> reportTrainees) {
        ReportDetailFragment fragment = new ReportDetailFragment();
        Bundle args = FragmentHelper.getArguments(fragment);
        args.putSerializable(ARG_PARAM1, reportTrainees);
        args.putInt(KEY_TEST_COUNT, testCount);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults: a null list and a zero test count.
        if (getArguments() != null) {
            reportTrainees = (ArrayList<Report.Trainee>) getArguments().getSerializable(ARG_PARAM1);
            testCount = getArguments().getInt(KEY_TEST_COUNT);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.setFragment(this);

        // The title carries the recipient count in parentheses; for example, 12 trainees put 12
        // there.
        setTitle("接收人明细(" + reportTrainees.size() + ")");

        // With no tests the content column is removed and the test column header relabelled,
        // mirroring the adapter's single-column mode.
        if (testCount == 0) {
            binding.contentText.setVisibility(View.GONE);
            binding.testText.setText("内容");
        }

        adapter = new DetailAdapter();
        // Set before setNewData so the first bind already knows which column mode to use.
        adapter.setShowTestCount(testCount);

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        binding.recyclerView.setAdapter(adapter);

        // The observer receives new display-row objects, while the passed list itself is sorted in
        // place by the view model.
        viewModel.sortTrainees(reportTrainees).observe(this, sortedTrainees -> {
            adapter.setNewData(sortedTrainees);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_detail;
    }

    // data binding variable id
    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public ReportViewModel getViewModel() {
        return getReportViewModel();
    }

    public ReportViewModel getReportViewModel() {
        return createViewModel(ReportViewModel.class);
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.nameText;
    }


    /**
     * Binds ShareReportRequest.Trainee rows rather than Report.Trainee because ReportViewModel
     * converts the trainees and resolves their names first.
     */
    public static class DetailAdapter extends BaseQuickAdapter<ShareReportRequest.Trainee, BaseViewHolder> {

        private int showTestCount;

        public DetailAdapter() {
            super(R.layout.item_report_detail);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareReportRequest.Trainee trainee) {
            bindTrainee(helper, trainee);
        }

        protected void bindTrainee(BaseViewHolder helper, ShareReportRequest.Trainee trainee) {
            helper.setText(R.id.tv_name, trainee.getName());

            String progress = NumberFormatter.formatPercent(trainee.getProgress());
            int progressTextColor;
            // Progress at or above 10000 gets the accent color, anything lower the middle gray;
            // the text itself comes from NumberFormatter.
            if (trainee.getProgress() >= 10000) {
                progressTextColor = ContextCompat.getColor(mContext, R.color.colorAccent);
            } else {
                progressTextColor = ContextCompat.getColor(mContext, R.color.colorGrayMiddle);
            }

            // BaseQuickAdapter's setGone shows tv_content when the flag is true and hides it
            // otherwise, so it is visible only when a test count exists.
            helper.setGone(R.id.tv_content, showTestCount > 0);
            if (showTestCount > 0) {
                helper.setTextColor(R.id.tv_content, progressTextColor);
                helper.setText(R.id.tv_content, progress);

                // A negative score shows the pending-test string, while zero or more shows the
                // number with a suffix; for example, 75 becomes 75分.
                if (trainee.getScore() >= 0) {
                    helper.setText(R.id.tv_test, trainee.getScore()+"分");
                } else {
                    helper.setText(R.id.tv_test, App.getAppContext().getString(R.string.pending_test));
                }

                // Scores of 60 or more are accented; a pending negative score falls below 60 and
                // stays gray.
                helper.setTextColor(R.id.tv_test, trainee.getScore() >= 60 ?
                        ContextCompat.getColor(mContext, R.color.colorAccent) :
                        ContextCompat.getColor(mContext, R.color.colorGrayMiddle));

            } else {
                // Single-column mode: tv_test shows progress instead of a score, using the same
                // progress color.
                helper.setTextColor(R.id.tv_test, progressTextColor);
                helper.setText(R.id.tv_test, progress);
            }
        }

        public void setShowTestCount(int showTestCount) {
            this.showTestCount = showTestCount;
        }
    }
}
