/*
 * Shows a progress wheel that either spins with no value or shows a fraction set by the caller,
 * depending on the determinate flag given to newInstance. isDialogCancelable returns false.
 */
package com.fennerel.baozhi.modules.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.ProgressDialogBinding;
import com.fennerel.baozhi.common.base.BaseDialogFragment;

public class LoadingDialog extends BaseDialogFragment<ProgressDialogBinding> {

    private boolean determinate;

    public static LoadingDialog newInstance(boolean determinate) {
        LoadingDialog fragment = new LoadingDialog();
        Bundle args = new Bundle();
        args.putBoolean("param1", determinate);
        fragment.setArguments(args);
        return fragment;
    }

    public LoadingDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            determinate = getArguments().getBoolean("param1");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setModel(this);

        // Determinate mode starts the wheel at zero and waits for setProgress. Otherwise the wheel
        // just spins.
        if (determinate) {
            binding.progressWheel.setProgress(0.0f);
        } else {
            binding.progressWheel.spin();
        }
    }

    /**
     * Uses the binding, so call it only after onActivityCreated. The value is passed to the wheel
     * unchanged.
     */
    public void setProgress(float progress) {
        binding.progressWheel.setProgress(progress);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public boolean isDialogCancelable() {
        return false;
    }
}
