/*
 * Extends the JZVideo standard player so a host can take over seeks and hear about playback
 * completion through a PlayerListener. Seek, position and start-button calls act on the fullscreen
 * player from JzvdMgr.getSecondFloor() when one exists, otherwise on this view.
 * startWindowFullscreen hands the listener to that fullscreen player. If onSeekToTime returns
 * true, a drag or swipe seek counts as handled and the library's own seek is skipped; otherwise
 * the inherited behaviour runs.
 */
package com.fennerel.baozhi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import cn.jzvd.JzvdStd;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdMgr;

import com.fennerel.baozhi.R;

public class BaoZhiVideoPlayer extends JzvdStd {

    public BaoZhiVideoPlayer(Context context) {
        super(context);
    }

    public BaoZhiVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();

        // The player from JzvdMgr.getSecondFloor() is cast to this class and given the same
        // listener, so seek and completion callbacks still arrive.
        if (JzvdMgr.getSecondFloor() != null) {
            BaoZhiVideoPlayer player = (BaoZhiVideoPlayer) JzvdMgr.getSecondFloor();
            player.setListener(mListener);
        }
    }

    public void seekTo(long time) {
        BaoZhiVideoPlayer player = this;
        // Acts on JzvdMgr.getSecondFloor() when it is non-null, otherwise on this instance.
        if (JzvdMgr.getSecondFloor() != null) {
            player = (BaoZhiVideoPlayer) JzvdMgr.getSecondFloor();
        }

        player.onEvent(12);
        JZMediaManager.seekTo(time);//seekTo

        long totalTimeDuration = player.getDuration();
        // A duration of 0 is replaced by 1 so the percentage division below cannot throw
        // ArithmeticException.
        totalTimeDuration = totalTimeDuration == 0 ? 1 : totalTimeDuration;
        // Progress is a 0–100 percentage, so seeking to 30000 of a 120000 duration gives 30000 *
        // 100 / 120000 = 25.
        int currentProgress = (int) (time * 100 / totalTimeDuration);

        player.progressBar.setProgress(currentProgress);
    }

    public long getCurrentTime() {
        BaoZhiVideoPlayer player = this;
        if (JzvdMgr.getSecondFloor() != null) {
            player = (BaoZhiVideoPlayer) JzvdMgr.getSecondFloor();
        }
        return player.getCurrentPositionWhenPlaying();
    }

    public void clickStartButton() {
        BaoZhiVideoPlayer player = this;
        if (JzvdMgr.getSecondFloor() != null) {
            player = (BaoZhiVideoPlayer) JzvdMgr.getSecondFloor();
        }
        player.startButton.performClick();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mListener != null) {
            // 获取seek到的时间

            long time = seekBar.getProgress() * getDuration() / 100;

            // Progress is turned back into a time, so progress 25 of 120000 gives 30000. On true
            // the super call is skipped, and controls are hidden at once while playing or after
            // the dismiss timer otherwise.
            if (mListener.onSeekToTime(time)) {
                if (currentState == CURRENT_STATE_PLAYING) {
                    dissmissControlView();
                } else {
                    startDismissControlViewTimer();
                }
                return;
            }
        }

        super.onStopTrackingTouch(seekBar);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only a finger lift on the surface after a position-change swipe is offered to the
        // listener, with mSeekTimePosition as the target.
        if (v.getId() == R.id.surface_container &&
                event.getAction() == MotionEvent.ACTION_UP &&
                mChangePosition &&
                mListener != null) {

            if (mListener.onSeekToTime(mSeekTimePosition)) {
                startDismissControlViewTimer();
                // When the listener takes the seek, this clears the touch flag, hides the progress
                // dialog and restarts the progress timer, then skips super.onTouch.
                mTouchingProgressBar = false;
                dismissProgressDialog();
                startProgressTimer();
                return false;
            }

        }

        return super.onTouch(v, event);
    }

    @Override
    public void onAutoCompletion() {
        if (mListener != null) {
            // The listener is told before the superclass handles completion.
            mListener.onVideoCompletion();
        }
        super.onAutoCompletion();
    }

    public void setListener(PlayerListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Null until setListener is called; each callback checks for null and falls back to the
     * default behaviour.
     */
    private PlayerListener mListener;

    public interface PlayerListener {

        /**
         * Return true to take over the seek; false lets the player seek as usual.
         */
        boolean onSeekToTime(long seekTime);

        void onVideoCompletion();
    }
}
