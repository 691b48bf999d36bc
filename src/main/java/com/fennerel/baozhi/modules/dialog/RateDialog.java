/*
 * Collects two star ratings, one for content and one for the lecturer, and passes them to a submit
 * listener as whole numbers. If a cancel listener is set before the view is created, a
 * twenty-second countdown is shown. When that countdown runs out, the cancel listener is called
 * and the dialog closes. Without a cancel listener there is no timer, and the dialog stays open
 * until submitted.
 */
package com.fennerel.baozhi.modules.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.RatingDialogBinding;
import com.fennerel.baozhi.common.base.BaseDialogFragment;
import com.fennerel.baozhi.helper.CountDownHelper;
import com.fennerel.baozhi.helper.ToastUtils;

public class RateDialog extends BaseDialogFragment<RatingDialogBinding> implements CountDownHelper.CountDownListener {

    private CountDownHelper countdownTimer;
    public RateSubmitListener submitListener;
    public RateCancelListener cancelListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setModel(this);

        // The cancel listener decides whether a timer exists at all. Setting it after
        // onActivityCreated gives no countdown.
        if (cancelListener != null) {
            countdownTimer = new CountDownHelper(20L);
            countdownTimer.setListener(this);
            countdownTimer.start();
            binding.timeText.setVisibility(View.VISIBLE);
        }
    }

    public void onSubmitClick(View v) {
        float contentRating = binding.contentRating.getRating();
        float lecturerRating = binding.lecturerRating.getRating();

        // Both ratings must be non-zero. Otherwise a toast asks for a rating and the dialog stays
        // open.
        if (contentRating == 0 || lecturerRating == 0) {
            ToastUtils.showToast(mainActivity, "请先评分");
            return;
        }

        if (submitListener != null) {
            // Ratings are multiplied by ten and truncated, so 3.5 stars becomes 35 and 4 stars
            // becomes 40.
            submitListener.onSubmit((int) (contentRating * 10.0f), (int) (lecturerRating * 10.0f));
        }

        // The timer was started only when a cancel listener was present, so it is stopped under
        // the same condition.
        if (cancelListener != null) {
            countdownTimer.stop();
        }

        dismiss();
    }

    @Override
    public void onFinish2() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        dismiss();
    }

    @Override
    public void onTick2(int secondsLeft) {
        // Formats the remaining time, for example 12 as (12S).
        binding.timeText.setText(String.format("(%dS)", secondsLeft));
    }

    public void setSubmitListener(RateSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setCancelListener(RateCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public boolean isDialogCancelable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rate;
    }

    public interface RateSubmitListener {

        void onSubmit(int contentRating, int lecturerRating);
    }

    public interface RateCancelListener {
        void onCancel();
    }
}
