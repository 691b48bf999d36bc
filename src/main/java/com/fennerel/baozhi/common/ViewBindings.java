/*
 * Static helpers that fill ImageViews, TextViews, RatingBars and CheckBoxes from model values.
 * Images go through the shared ImageLoader2, and numbers and times go through NumberFormatter and
 * TimeFormatter. A question's answer is read as a bit mask in which options A, B, C and D are the
 * bits 1, 2, 4 and 8. Highlighting appends a fixed marker to the text and colours only that marker
 * with the accent colour.
 */
package com.fennerel.baozhi.common;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.common.glide.ImageLoaderProvider;
import com.fennerel.baozhi.helper.NumberFormatter;
import com.fennerel.baozhi.helper.TimeFormatter;
import com.fennerel.baozhi.model.Question;

public class ViewBindings {

    /**
     * The path is passed on unchanged; GlideImageLoader prefixes it with a base URL before
     * loading.
     */
    public static void loadImage(ImageView imageView, String imagePath) {
        ImageLoaderProvider.getImageLoader().load(imageView.getContext(), imagePath, imageView);
    }

    public static void setAnswerText(TextView textView, int answer) {
        textView.setText(NumberFormatter.formatPercent(answer));
    }

    public static void setDateText(TextView textView, long time) {
        textView.setText(TimeFormatter.formatTimeAgo(time));
    }

    public static void setTimeText(TextView textView, long time) {
        textView.setText(TimeFormatter.formatDuration(time));
    }

    public static void setRatingScore(RatingBar ratingBar, float score) {
        // Scores are held at ten times the shown value, so a score of 85 gives a rating of 8.5.
        ratingBar.setRating(score / 10);
    }

    public static void setScoreText(TextView textView, float score) {
        // Float division keeps the decimal, so 85 is shown as 8.5 followed by the fixed suffix.
        textView.setText(score / 10 + "分");
    }

    public static void setQuestionTitle(TextView tvTitle, Question question) {
        // The title is the question number, then a separator string resource, then the question's
        // own title.
        String title = question.getNum() + App.getAppContext().getString(R.string.num_point) + question.getTitle();
        String text = null;

        int type = question.getType();
        // Only type 2 gets a marker; for any other type text stays null and the title is set
        // without styling.
        if (2 == type) {
            text = "【多选】";
        }
        if (TextUtils.isEmpty(text)) {
            tvTitle.setText(title);
        } else {
            title = title + text;
            Spannable spannable = new SpannableString(title);
            // The span starts at title.length() - text.length(), so it covers the appended marker
            // and none of the title.
            spannable.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(App.getAppContext(), R.color.colorAccent)),
                    title.length() - text.length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spannable);
        }
    }

    public static void setQuestionAnswer(TextView tvAnswer, Question question) {
        int answer = question.getAnswer();
        // The view id picks which option this TextView shows, and a view with any other id is left
        // unchanged. For example, answer 5 (1 + 4) highlights options A and C.
        switch (tvAnswer.getId()) {
            case R.id.tv_a_text:
                setAnswerHighlight(tvAnswer, question.getA(), answer, 1);
                break;
            case R.id.tv_b_text:
                setAnswerHighlight(tvAnswer, question.getB(), answer, 2);
                break;
            case R.id.tv_c_text:
                setAnswerHighlight(tvAnswer, question.getC(), answer, 4);
                break;
            case R.id.tv_d_text:
                setAnswerHighlight(tvAnswer, question.getD(), answer, 8);
                break;
        }
    }

    public static void setCheckedOptions(CheckBox cb, int answer, boolean hasChecked) {
        switch (cb.getId()) {
            case R.id.cb_a:
                setCheckedOption(cb, answer, 1, hasChecked);
                break;
            case R.id.cb_b:
                setCheckedOption(cb, answer, 2, hasChecked);
                break;
            case R.id.cb_c:
                setCheckedOption(cb, answer, 4, hasChecked);
                break;
            case R.id.cb_d:
                setCheckedOption(cb, answer, 8, hasChecked);
                break;
        }
    }

    private static void setCheckedOption(CheckBox checkBox, int answer, int mask, boolean hasChecked) {
        // A box is ticked only when its bit is set in answer and hasChecked is false, so passing
        // hasChecked true clears every box. With answer 6, cb_b and cb_c are ticked because 6 & 2
        // is 2 and 6 & 4 is 4.
        if ((answer & mask) == mask && !hasChecked) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    private static void setAnswerHighlight(TextView textView, String text, int answer, int mask) {
        if ((answer & mask) == mask) {
            text = text + "【答案】";
            Spannable spannable = new SpannableString(text);
            // The literal 4 equals the appended marker's character count, so the span colours
            // exactly the marker; if the marker text changes, this number has to change with it.
            spannable.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(App.getAppContext(), R.color.colorAccent)),
                    text.length() - 4, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        } else {
            textView.setText(text);
        }
    }

}
