/*
 * Plays a course page by page, showing each page image with its audio recording and a seek bar,
 * and tracks how far the learner has got so that progress can be saved and a test unlocked.
 * onActivityCreated reads the target reflectively, loads its pages and calls changePage.
 * changePage resets playback, then either loads the page's record or starts a ten-second
 * countdown, and updates the duration labels. Playback completion, the countdown and the delayed
 * tip dialog each lead to onPageFinished or to the rate dialog. One Handler runs both the 50 ms
 * progress updater and the 5 s tip dialog, and onDestroyView cancels both along with the player
 * and the timer.
 */
package com.fennerel.baozhi.modules.preview;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.PlaySpeechBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.common.glide.ImageLoaderProvider;
import com.fennerel.baozhi.helper.Logger;
import com.fennerel.baozhi.helper.TimeFormatter;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.model.Task;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;
import com.fennerel.baozhi.modules.dialog.PopupDialog;
import com.fennerel.baozhi.modules.dialog.RateDialog;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import me.listenzz.navigation.FragmentHelper;
import me.listenzz.navigation.ToolbarButtonItem;

public class PlaySpeechFragment extends BaseFragment<PlaySpeechBinding, PlaySpeechViewModel> implements MediaPlayer.OnCompletionListener {

    private Serializable target;
    private Task task;
    private List<Page> pages;
    /**
     * progress runs from 0 to 10000, where 10000 means every page is learned. maxPosition is a
     * playback position in milliseconds. totalDuration and pageDuration are in seconds, because
     * the seek bar multiplies them by 1000 to match MediaPlayer positions.
     */
    private int pageIndex, maxPosition, progress, totalDuration, pageDuration;
    private String recordPath;
    private MediaPlayer mediaPlayer = null;
    /**
     * True only while a player exists but is paused mid-track; onPlayClick resumes that player
     * instead of building a new one.
     */
    private boolean paused = false;
    private boolean wasPlaying = false;
    private Handler handler = new Handler();
    private Runnable progressUpdater;
    private CountDownTimer countDownTimer;
    /**
     * The tip-dialog Runnable waiting on the handler. It is non-null only during the 5 s window
     * after a track completes on a page that is not yet learned.
     */
    private Runnable pendingDialog;

    public static PlaySpeechFragment newInstance(Serializable target) {
        PlaySpeechFragment fragment = new PlaySpeechFragment();
        Bundle bundle = FragmentHelper.getArguments(fragment);
        bundle.putSerializable("key_object", target);
        return fragment;
    }

    public PlaySpeechFragment() {
        // Reposts itself every 50 ms while a player exists. It stops once the player is released
        // to null, the fragment is detached or stopProgressUpdates removes it.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (isDetached() || mediaPlayer == null) {
                    return;
                }
                handler.postDelayed(this, 50);
                updateSeekBar();
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            target = getArguments().getSerializable("key_object");
        }
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.photoView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play_speech;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public PlaySpeechViewModel getViewModel() {
        return obtainViewModel();
    }

    public PlaySpeechViewModel obtainViewModel() {
        return createViewModel(PlaySpeechViewModel.class);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.setPresenter(this);

        if (target instanceof Task) {
            task = (Task) target;
        }

        // Without a Task nothing is tracked: progress counts as complete, so the test button is
        // enabled and canProceed is always false.
        progress = task != null ? task.getProgress() : 10000;

        try {
            // The target is only known as Serializable, so its getters are looked up by
            // reflection. If any lookup or call throws, the rest of this block is skipped and no
            // pages are loaded.
            int count = (int) target.getClass().getDeclaredMethod("getQuestionCount").invoke(target);
            if (count > 0) {
                ToolbarButtonItem action;
                // The test button exists only when the target has questions, and it is enabled
                // only once progress reaches 10000.
                action = new ToolbarButtonItem(null, R.drawable.ic_preview_test, "", ContextCompat.getColor(mainActivity, R.color.colorAccent), progress == 10000,
                        view -> startTest());
                this.setRightBarButtonItem(action);
            }

            String name = (String) target.getClass().getDeclaredMethod("getName").invoke(target);
            this.setTitle(name);
            totalDuration = ((Long) target.getClass().getDeclaredMethod("getDuration").invoke(target)).intValue();

            int trainableId = ((Integer) target.getClass().getDeclaredMethod("getTrainableId").invoke(target)).intValue();
            // Each delivery of pages restarts from the page that progress points to, resetting
            // pageIndex and trimming totalDuration to the time that remains.
            viewModel.getPages(trainableId).observe(this, it -> {
                pages = it;
                pageIndex = -1;
                if (progress > 0 && progress < 10000) {
                    // jump to correct page
                    pageIndex = Math.round((pages.size() * progress / 10000f) - 1);
                    pageIndex--;
                    for (int i = 0; i < pageIndex; i++) {
                        totalDuration -= pages.get(i).getDuration();
                    }
                }
                pageDuration = pageIndex != -1 ? (int) pages.get(pageIndex).getDuration() : 0;
                changePage(true);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // listener
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (mediaPlayer == null) {
                    return;
                }
                // Only user drags move playback; the progress updater's own setProgress calls are
                // ignored here.
                mediaPlayer.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the seek bar counts as interaction, so any pending tip dialog is
                // dropped and the page is credited.
                cancelAutoAdvance();
                if (mediaPlayer == null) {
                    return;
                }
                wasPlaying = mediaPlayer.isPlaying();
                // Records the furthest point reached before this drag, so the release handler can
                // refuse a jump past it.
                if (maxPosition < mediaPlayer.getCurrentPosition()) {
                    maxPosition = mediaPlayer.getCurrentPosition();
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    paused = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer == null) {
                    return;
                }
                // If the touch began while the player was neither playing nor paused, the thumb
                // snaps back to 0.
                if (!paused) {
                    binding.seekBar.setProgress(0);
                    return;
                }
                // On a page that is not yet learned, a forward jump past maxPosition is undone
                // with a toast; backward seeks are allowed.
                if (canProceed() && maxPosition < mediaPlayer.getCurrentPosition()) {
                    ToastUtils.showToast(mainActivity, getString(R.string.no_forward));
                    mediaPlayer.seekTo(maxPosition);
                }

                // Playback resumes only if it was running when the drag began; a player the user
                // had paused stays paused.
                if (wasPlaying) {
                    paused = false;
                    mediaPlayer.start();
                }
            }
        });

        binding.photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                cancelAutoAdvance();
            }
        });

        binding.photoView.setOnScaleChangeListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                cancelAutoAdvance();
            }
        });

    }


    /**
     * 学习进度是否尚未达到当前页
     *
     * @return true表示当前页尚未学完
     */
    private boolean canProceed() {
        // Checks whether stored progress is still below the end of the current page. With 4 pages
        // at pageIndex 1 the threshold is 2 * 10000 / 4 = 5000.
        return task != null && progress < ((pageIndex + 1) * 10000 / pages.size());
    }

    private void changePage(boolean next) {
        // Pending work from the old page is cancelled before pageIndex moves, so a dialog, timer
        // or player cannot act on the new page.
        cancelAutoAdvance();
        pauseIfPlaying();
        cancelCountDown();
        pageIndex = next ? (pageIndex + 1) : (pageIndex - 1);
        // tvNext is enabled only past the first page.
        binding.tvNext.setEnabled(pageIndex > 0);
        updateNextButton();
        binding.tvNum.setText(String.format("%d/%d", pageIndex + 1, pages.size()));
        binding.seekBar.setEnabled(false);
        binding.ivIcon.setClickable(false);
        // A page that has a recording waits for it to load. A page without one falls to the
        // countdown, but only if the page is not yet learned.
        if (pages.get(pageIndex).getRecordPath().length() > 0) {
            final int loadIndex = pageIndex;
            viewModel.loadRecord(pages.get(pageIndex).getRecordPath()).observe(this, resource -> {
                switch (resource.code) {
                    case 0:
                        dismissLoadingDialog();
                        // A load that finishes after the user has moved to another page is
                        // dropped, so recordPath always belongs to the page on screen.
                        if (loadIndex != pageIndex) {
                            break;
                        }
                        recordPath = resource.data;
                        binding.seekBar.setEnabled(true);
                        binding.ivIcon.setClickable(true);
                        break;
                    case 1:
                        dismissLoadingDialog();
                        break;
                    case 2:
                        showLoadingDialog();
                        break;
                }
            });
        } else if (canProceed()) {
            // Runs 10 s with a tick every 500 ms, showing whole seconds left on tvPrevious. For
            // example, 7400 ms left shows 7S.
            countDownTimer = new CountDownTimer(10000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    binding.tvPrevious.setText(String.format("%dS", Math.round(millisUntilFinished / 1000f)));
                }

                @Override
                public void onFinish() {
                    updateNextButton();
                    countDownTimer = null;
                    binding.tvPrevious.setEnabled(true);
                    if (pageIndex == pages.size() - 1) {
                        RateDialog mRateDialog = new RateDialog();
                        mRateDialog.setSubmitListener(PlaySpeechFragment.this::saveProgress);
                        mRateDialog.show(getChildFragmentManager(), "mRateDialog");
                    } else {
                        onPageFinished();
                    }
                }
            };
            countDownTimer.start();
        }
        // Moving forward removes the page just left from the remaining total; moving back adds the
        // newly shown page. From 300 s remaining, stepping forward from a 40 s page leaves 260 s.
        if (next) {
            totalDuration -= pageDuration;
            pageDuration = (int) pages.get(pageIndex).getDuration();
        } else {
            pageDuration = (int) pages.get(pageIndex).getDuration();
            totalDuration += pageDuration;
        }

        binding.seekBar.setMax(pageDuration * 1000);
        resetPlayback();

        ImageLoaderProvider.getImageLoader().load(binding.photoView.getContext(), pages.get(pageIndex).getPath(), binding.photoView);
    }

    /**
     * 重置已播放的最大位置并刷新进度
     */
    public void resetPlayback() {
        // tvPrevious stays disabled until the page counts as learned, and maxPosition restarts at
        // 0 for the new track.
        binding.tvPrevious.setEnabled(!canProceed());
        maxPosition = 0;
        updateSeekBar();
    }

    public void updateSeekBar() {
        int position = 0;
        if (mediaPlayer != null) {
            position = mediaPlayer.getCurrentPosition();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.seekBar.setProgress(position, true);
        } else {
            binding.seekBar.setProgress(position);
        }
        // The label shows seconds left on this page and seconds left in the whole course, both
        // measured from the current position.
        position /= 1000;
        binding.tvDuration.setText(String.format("%s/%s", TimeFormatter.formatClock(pageDuration - position),
                TimeFormatter.formatClock(totalDuration - position)));
    }

    private void onPageFinished() {
        // Progress is the share of pages done: finishing index 2 of 4 gives 3 * 10000 / 4 = 7500.
        // It is sent to the server only at 10000, which also enables the test button.
        progress = (pageIndex + 1) * 10000 / pages.size();
        // update progress when all pages are done
        if (progress == 10000) {
            viewModel.updateProgress(task.getId(), 0, progress).observe(this, task -> {
                setTask(task);
            });
            if (getRightBarButtonItem() != null) {
                getRightBarButtonItem().setEnabled(true);
            }
        }
    }

    /**
     * 更新下一页按钮的信息
     */
    private void updateNextButton() {
        // On the last page the label depends on whether a test button exists, matching what
        // onNextClick does.
        if (pageIndex == pages.size() - 1) {
            // The last-page label follows the same getRightBarButtonItem() check as onNextClick.
            int string = getRightBarButtonItem() != null ? R.string.begin_test : R.string.complete;
            binding.tvPrevious.setText(string);
        } else {
            binding.tvPrevious.setText(R.string.next_page);
        }
    }

    public void onPrevClick(View view) {
        changePage(false);
    }

    public void onNextClick(View view) {
        // On the last page the button starts the test if there is one, and otherwise leaves the
        // screen.
        if (pageIndex == pages.size() - 1) {
            if (this.getRightBarButtonItem() != null) {
                startTest();
            } else {
                mainActivity.getNavigation().popFragment();
            }
            return;
        }
        changePage(true);
    }

    public void startTest() {
        if (this.task != null) {
            // The confirmation text shows the remaining attempts, testTimes minus usedTimes.
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.test_tips, task.getTestTimes() - task.getUsedTimes()));
            confirmDialog.setTitle(getString(R.string.begin_test));
            confirmDialog.setContent(getString(R.string.cancel_test));
            confirmDialog.show(getChildFragmentManager(), "confirmDialog");
            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The result is handled by code: 0 stores the updated task and opens the test,
                    // 1 shows its message, and 2 shows the loading dialog.
                    viewModel.requestTest(task.getId(), 0).observe(PlaySpeechFragment.this, it -> {
                        if (it == null) {
                            return;
                        }
                        switch (it.code) {
                            case 0:
                                dismissLoadingDialog();
                                setTask(it.data);
                                TestFragment fragment = TestFragment.newInstance(target, 0);
                                mainActivity.getNavigation().pushFragment(fragment);
                                break;
                            case 1:
                                dismissLoadingDialog();
                                ToastUtils.showToast(mainActivity, it.message);
                                break;
                            case 2:
                                showLoadingDialog();
                                break;
                        }
                    });
                }
            });
        } else {
            TestFragment fragment = TestFragment.newInstance(target, 0);
            mainActivity.getNavigation().pushFragment(fragment);
        }
    }

    public void onPlayClick(View view) {
        cancelAutoAdvance();
        // The icon cycles through three states: a playing track is paused, a paused track resumes,
        // and otherwise a new player is built from recordPath. ivIcon is clickable only after a
        // record has loaded.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            binding.ivIcon.setImageResource(R.drawable.ic_preview_play);
            mediaPlayer.pause();
            paused = true;
            Logger.log("pause player");
        } else {
            binding.ivIcon.setImageResource(R.drawable.ic_preview_pause);
            if (paused) { // resume
                paused = false;
                mediaPlayer.start();
                Logger.log("resume player");
            } else { // start
                try {
                    // prepare() runs synchronously, so start() and the progress updates follow as
                    // soon as the data source is ready.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(recordPath);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    startProgressUpdates();
                    Logger.log("start player");
                } catch (IOException e) {
                    // A load failure resets the icon and releases the player.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    binding.ivIcon.setImageResource(R.drawable.ic_preview_play);
                }
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        cancelAutoAdvance();
        // 如果progress不一致, 更新progress到server
        if (task != null && task.getProgress() != progress) {
            // If local progress differs from the task's, it is uploaded first. The screen pops
            // only after the updated task arrives, and returning true consumes the back press.
            viewModel.updateProgress(task.getId(), 0, progress).observe(this, task -> {
                setTask(task);
                mainActivity.getNavigation().popFragment();
            });
            return true;
        }
        return super.onBackPressed();
    }


    public void setTask(Task task) {
        this.task = task;
        // target is replaced too, so a TestFragment opened later receives the updated task.
        target = this.task;
    }

    public void saveProgress(int realScore, int postScore) {
        // Submitting a rating on the last page stores the returned task and then credits the page
        // through onPageFinished.
        viewModel.updateRate(task.getId(), realScore, postScore).observe(this, it -> {
            if (it == null) {
                return;
            }
            switch (it.code) {
                case 0:
                    dismissLoadingDialog();
                    setTask(it.data);
                    onPageFinished();
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(mainActivity, it.message);
                    break;
                case 2:
                    showLoadingDialog();
                    break;
            }
        });
    }

    public void stopPlayer() {
        if (mediaPlayer != null) {
            Logger.log("stop player");
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * This does more than pause. It releases the player without the completion dialogs, so the next play
     * builds a new one. paused is cleared first so onPlayClick does not call start() on a released
     * player.
     */
    public void pauseIfPlaying() {
        if (paused || (mediaPlayer != null && mediaPlayer.isPlaying())) {
            paused = false;
            stopProgressUpdates();
            binding.ivIcon.setImageResource(R.drawable.ic_preview_play);
            stopPlayer();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.log("onCompletion player");
        stopProgressUpdates();
        binding.ivIcon.setImageResource(R.drawable.ic_preview_play);
        stopPlayer();
        // Only a page not yet learned gets follow-up: the last page opens the rate dialog, and
        // cancelling it resets playback. Any other page schedules the tip dialog.
        if (canProceed()) {
            // 可以继续
            binding.tvPrevious.setEnabled(true);
            if (pageIndex == pages.size() - 1) {
                RateDialog mRateDialog = new RateDialog();
                mRateDialog.setSubmitListener(this::saveProgress);
                mRateDialog.setCancelListener(this::resetPlayback);
                mRateDialog.show(getChildFragmentManager(), RateDialog.class.getSimpleName());
            } else {
                scheduleTipDialog();
            }
        }
    }


    private void startProgressUpdates() {
        // Any earlier posting is removed first, so only one updater loop runs at a time.
        stopProgressUpdates();
        handler.postDelayed(progressUpdater, 50);
    }

    private void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    private void cancelAutoAdvance() {
        // Cancelling the delayed dialog still credits the page, so interacting during the 5 s
        // window counts as finishing it.
        if (pendingDialog != null) {
            handler.removeCallbacks(pendingDialog);
            pendingDialog = null;
            onPageFinished();
        }
    }

    private void scheduleTipDialog() {
        cancelScheduledDialog();
        // The dialog's continue option credits the page, and its timeout resets playback without
        // crediting.
        pendingDialog = new Runnable() {
            @Override

            public void run() {
                if (isDetached()) {
                    return;
                }
                pendingDialog = null;
                PopupDialog dialog = new PopupDialog();
                dialog.show(getChildFragmentManager(), PopupDialog.class.getSimpleName());
                dialog.setCallback(new PopupDialog.PopupCallback() {
                    @Override
                    public void onContinue() {
                        onPageFinished();
                    }

                    @Override
                    public void onTimeout() {
                        resetPlayback();
                    }
                });
            }
        };
        handler.postDelayed(pendingDialog, 5000);
    }

    private void cancelScheduledDialog() {
        if (pendingDialog != null) {
            handler.removeCallbacks(pendingDialog);
            pendingDialog = null;
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player and clears every handler task and the timer, so none of them touch
        // the binding after the view is gone.
        stopPlayer();
        stopProgressUpdates();
        cancelScheduledDialog();
        cancelCountDown();
    }

}
