/*
 * Asks the user to confirm an action, using a message from the arguments and optional custom
 * labels for its two buttons. Callers set the labels and a ConfirmListener on the instance before
 * showing it. Confirm runs the listener and closes the dialog; cancel only closes it.
 */
package com.fennerel.baozhi.modules.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.DialogBinding;
import com.fennerel.baozhi.common.base.BaseDialogFragment;

public class ConfirmDialog extends BaseDialogFragment<DialogBinding> {

    /**
     * Filled from the param1 argument in onCreate.
     */
    public String message;
    private String title;
    private String content;
    private ConfirmListener confirmListener;


    public static ConfirmDialog newInstance(String message) {
        ConfirmDialog fragment = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("param1", message);
        fragment.setArguments(args);
        return fragment;
    }

    public ConfirmDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            message = getArguments().getString("param1");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setDialog(this);

        // Labels are applied only here, so setTitle and setContent must be called before the
        // dialog's activity is created. An empty or null value keeps the layout's default text.
        // The title goes on the secondary button and the content on the primary one.
        if (!TextUtils.isEmpty(title)) {
            binding.secondaryButton.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            binding.primaryButton.setText(content);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void onConfirmClick(View v) {
        // The listener runs before dismiss. With no listener, the button still closes the dialog.
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        dismiss();
    }

    public void onCancelClick(View v) {
        dismiss();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public boolean isDialogCancelable() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
