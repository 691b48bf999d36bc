/*
 * Shows a prompt with a five-second countdown and reports either a Continue tap or the timeout to
 * a PopupCallback. The countdown starts in onActivityCreated, and onTick2 rewrites the prompt on
 * each tick. When it finishes, onFinish2 calls onTimeout and closes the dialog. onDestroyView
 * stops any countdown still running.
 */
package com.fennerel.baozhi.modules.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.TipDialogBinding;
import com.fennerel.baozhi.common.base.BaseDialogFragment;
import com.fennerel.baozhi.helper.CountDownHelper;

public class PopupDialog extends BaseDialogFragment<TipDialogBinding> implements CountDownHelper.CountDownListener {

    private CountDownHelper countdownTimer;
    public PopupCallback callback;

    public PopupDialog() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setModel(this);
        // The timer is created only here, so countdownTimer stays null until the view is set up.
        countdownTimer = new CountDownHelper(5L);
        countdownTimer.setListener(this);
        countdownTimer.start();
    }

    /**
     * Continue calls onContinue and stops the countdown. onTimeout is reached only through
     * onFinish2.
     */
    public void onContinueClick(View v) {
        if (callback != null) {
            callback.onContinue();
        }
        countdownTimer.stop();
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Stopping the countdown when the view goes away keeps ticks from writing to a destroyed
        // view and keeps a timeout from firing late. The null check covers a view destroyed before
        // onActivityCreated.
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onFinish2() {
        if (callback != null) {
            callback.onTimeout();
        }
        dismiss();
    }

    @Override
    public void onTick2(int secondsLeft) {
        // Shows the remaining seconds in parentheses after the prompt, for example 3 partway
        // through the countdown.
        binding.secondText.setText("是否仍在观看？（" + secondsLeft + "）");
    }

    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isDialogCancelable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_popup;
    }

    public interface PopupCallback {
        void onContinue();
        void onTimeout();
    }
}
