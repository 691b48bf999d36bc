/*
 * Shows a message from the arguments with a single confirm button, and runs an optional
 * TipsListener before closing. Cancellation is turned off both in onCreate and through
 * isDialogCancelable, so the back key and taps outside the dialog do not close it.
 */
package com.fennerel.baozhi.modules.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.ConfirmDialogBinding;
import com.fennerel.baozhi.common.base.BaseDialogFragment;

public class TipsDialog extends BaseDialogFragment<ConfirmDialogBinding> {

    public String message;
    private TipsListener listener;

    public static TipsDialog newInstance(String message) {
        TipsDialog fragment = new TipsDialog();
        Bundle args = new Bundle();
        args.putString("param1", message);
        fragment.setArguments(args);
        return fragment;
    }

    public TipsDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(false);
        if (getArguments() != null) {
            message = getArguments().getString("param1");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Exposes this dialog, including the public message field, to the layout binding.
        binding.setModel(this);
    }

    public void onConfirmClick(View v) {
        // The listener runs before dismiss. With no listener, the button only closes the dialog.
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    /**
     * Returns this so the call can be chained onto newInstance, as in
     * TipsDialog.newInstance(msg).setListener(...).
     */
    public TipsDialog setListener(TipsListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean isDialogCancelable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tips;
    }

    public interface TipsListener {
        void onConfirm();
    }
}
