/*
 * Shows a training's report. It reads the train id from its arguments, observes the train and the
 * report from the view model, and fills the bound views as each arrives. Click handlers read the
 * latest values of those same streams, so they act only once both have loaded. From there they
 * push a detail screen or a comparison screen, or upload a sorted report and share the link that
 * comes back. The uploaded link is kept in a field, so a second share goes straight to the share
 * call.
 */
package com.fennerel.baozhi.modules.preview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.ReportBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.helper.WxApiManager;
import com.fennerel.baozhi.model.Report;
import com.fennerel.baozhi.model.Train;

import java.util.ArrayList;
import java.util.Map;

import me.listenzz.navigation.FragmentHelper;

public class ReportFragment extends BaseFragment<ReportBinding, ReportViewModel> {

    private int trainId;
    private String reportUrl;

    /**
     * Stores the id under "key_id", the key onCreate reads back, so any change must be made in
     * both places.
     */
    public static ReportFragment newInstance(int trainId) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = FragmentHelper.getArguments(fragment);
        args.putInt("key_id", trainId);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            trainId = args.getInt("key_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.scrollView;
    }

    public ReportViewModel getReportViewModel() {
        return createViewModel(ReportViewModel.class);
    }
    @Override
    public ReportViewModel getViewModel() {
        return getReportViewModel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.setPresenter(this);

        setTitle(getString(R.string.view_report));

        // Type 1 trains show whether SMS is on (sms == 1 gives yes); other types show a fixed
        // 'contain' text. The test section stays hidden unless the train has questions.
        viewModel.getTrain(trainId).observe(this, train -> {
            binding.nameContentText.setText(train.getName());
            if (train.getTrainableType() == 1) {
                binding.smsContentText.setText(getString(train.getSms() == 1 ? R.string.yes : R.string.no));
            } else {
                binding.smsContentText.setText(getString(R.string.contain));
            }
            if (train.getQuestionCount() > 0) {
                binding.testGroup.setVisibility(View.VISIBLE);
            }
        });

        viewModel.getReport(trainId).observe(this, reportResource -> {
            if (reportResource == null) {
                return;
            }
            // Code 0 carries the report for the binding and code 1 an error message for a toast.
            // Code 2 means the request is in flight, so only the loading dialog is shown until 0
            // or 1 arrives.
            switch (reportResource.code) {
                case 0:
                    dismissLoadingDialog();
                    binding.setReport((Report) reportResource.data);
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(mainActivity, reportResource.message);
                    break;
                case 2:
                    showLoadingDialog();
                    break;
            }
        });
    }

    /**
     * The click handlers return early while the report or train data is still null.
     */
    public void onDetailClick(View view) {
        Report report = viewModel.getReport(trainId).getValue().data;
        if (report == null) {
            return;
        }
        Train train = viewModel.getTrain(trainId).getValue();
        if (train == null) {
            return;
        }
        // The detail screen receives the train's test count along with the per-trainee detail list
        // from the report.
        ReportDetailFragment reportDetailFragment = ReportDetailFragment.newInstance(train.getTestCount(), report.getDetail());
        mainActivity.getNavigation().pushFragment(reportDetailFragment);
    }

    public void onShareClick(View view) {
        Report report = viewModel.getReport(trainId).getValue().data;
        if (report == null) {
            return;
        }
        // A link from an earlier successful upload is reused, which skips the sort and the upload.
        if (reportUrl != null) {
            shareReport();
            return;
        }
        ArrayList<Report.Trainee> detail = report.getDetail();
        // Sorting runs through the view model and delivers its result later. The upload starts
        // only inside that callback and uses the current train, so the trainees reach the server
        // in sorted order.
        viewModel.sortTrainees(detail).observe(this, trainees -> {
            Train train = viewModel.getTrain(trainId).getValue();
            if (train == null) {
                return;
            }
            viewModel.shareReport(train.getName(), train.getSms(), train.getTestCount(), report, trainees).observe(this, reportUrlResource -> {
                if (reportUrlResource == null) {
                    return;
                }
                switch (reportUrlResource.code) {
                    case 0:
                        dismissLoadingDialog();
                        // Success data is a map whose "url" entry becomes the cached share link.
                        reportUrl = ((Map) reportUrlResource.data).get("url").toString();
                        shareReport();
                        break;
                    case 1:
                        dismissLoadingDialog();
                        ToastUtils.showToast(mainActivity, reportUrlResource.message);
                        break;
                    case 2:
                        showLoadingDialog();
                }
            });
        });
    }

    public void onCompareClick(View view) {
        Report report = viewModel.getReport(trainId).getValue().data;
        if (report == null) {
            return;
        }
        Train train = viewModel.getTrain(trainId).getValue();
        if (train == null) {
            return;
        }
        SmsFragment fragment = SmsFragment.newInstance(trainId, report.getDetail(),  train.getName(), train.getTestCount());
        mainActivity.getNavigation().pushFragment(fragment);
    }

    /**
     * Shares the cached link as a web page titled with the train name, with the launcher icon as
     * thumbnail. It expects both the link and the loaded train to be present.
     */
    private void shareReport() {
        Train train = viewModel.getTrain(trainId).getValue();
        WxApiManager.getInstance().shareWebpage(reportUrl, train.getName(), "详细报表", R.mipmap.ic_launcher);
    }
}
