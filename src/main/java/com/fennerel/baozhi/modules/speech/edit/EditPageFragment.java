/*
 * Screen for re-recording the audio of one speech page and editing its remark. The view model
 * loads the page, any existing recording is copied into StoragePaths.recordPath, and that one file
 * is what MediaRecorder writes, MediaPlayer plays back and the toolbar's complete button uploads.
 * Recording and playback exclude each other: starting one finalizes or resets the other and
 * disables the competing buttons. The recordPaused and playbackPaused flags, together with whether
 * recorder and player are null, encode the current state. Two Runnables on one Handler poll every
 * 50 ms to refresh the record timer and the playback seek bar until they are removed or their
 * media object becomes null.
 */
package com.fennerel.baozhi.modules.speech.edit;

import android.arch.lifecycle.ViewModel;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.SeekBar;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.StoragePaths;
import com.fennerel.baozhi.binding.EditPageBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.FileUtil;
import com.fennerel.baozhi.helper.Logger;
import com.fennerel.baozhi.helper.TimeFormatter;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;

import java.io.IOException;

import me.listenzz.navigation.FragmentHelper;
import me.listenzz.navigation.ToolbarButtonItem;

public class EditPageFragment extends BaseFragment<EditPageBinding, EditPageViewModel>
    implements MediaPlayer.OnCompletionListener {

    /**
     * Read from the arguments in onCreate; stays 0 when no arguments were set.
     */
    private int pageId;

    /**
     * Non-null for a whole playback session, including while paused; stopPlayer releases it and
     * sets it back to null, which also ends playbackRunnable's loop.
     */
    private MediaPlayer player = null;
    /**
     * Non-null from the start of a recording until stopRecorder; recordRunnable stops polling once
     * this is null.
     */
    private MediaRecorder recorder = null;

    /**
     * Remembers at drag start whether playback was running, so the drag can pause it and
     * onStopTrackingTouch resumes only in that case.
     */
    private boolean resumeAfterSeek = false;
    /**
     * True while a recording is paused; finishRecording acts only while this is true, so the pause
     * path and the max-duration listener set it before calling finishRecording.
     */
    private boolean recordPaused = false;
    private boolean playbackPaused = false;

    /**
     * Sent with the upload; becomes 1 once a recording is finished or deleted, and only then does
     * the complete button upload when the remark is unchanged.
     */
    private int recordState = 0;

    /**
     * Recorded time in milliseconds; the record timer advances it by 50 per tick, so it is an
     * estimate until finishRecording replaces it with the file's real duration.
     */
    private int recordTimeMs;

    private Handler handler = new Handler();
    private Runnable playbackRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDetached() || player == null) {
                return;
            }
            // Reschedules before the paused check, so a paused player keeps being polled and label
            // updates resume without a new post; the loop ends only when the player is released or
            // the fragment detached.
            handler.postDelayed(this, 50);
            if (playbackPaused) {
                return;
            }
            int progress = player.getCurrentPosition();
            binding.playCurrentLabel.setText(TimeFormatter.formatClock(progress / 1000));
            // The animated setProgress overload exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.seekBar.setProgress(progress, true);
            } else {
                binding.seekBar.setProgress(progress);
            }
        }
    };

    private Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDetached() || recorder == null) {
                return;
            }
            // Each tick adds the 50 ms delay to the total, so 20 ticks add 1000 ms, one more
            // second on the labels.
            handler.postDelayed(this, 50);
            if (recordPaused) {
                return;
            }
            updateTime(recordTimeMs + 50);
        }
    };

    @Override
    public EditPageViewModel getViewModel() {
        return obtainViewModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_page;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    /**
     * Stores the page id under "speech_page_id", which onCreate reads back.
     */
    public static EditPageFragment newInstance(int pageId) {
        EditPageFragment fragment = new EditPageFragment();
        FragmentHelper.getArguments(fragment).putInt("speech_page_id", pageId);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageId = getArguments().getInt("speech_page_id");
        }
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.rootLayout;
    }

    public EditPageViewModel obtainViewModel() {
        return createViewModel(EditPageViewModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Exposes this fragment to the binding's handler variable.
        binding.setHandler(this);
        ToolbarButtonItem item = new ToolbarButtonItem(null, 0,
            getString(R.string.complete), ContextCompat.getColor(mainActivity, R.color.colorAccent), true,
            view -> {
                // Ends any paused playback and finalizes a paused recording first, so the file at
                // recordPath is complete before the remark check and the upload.
                resetPlayback();
                finishRecording();
                Page page = viewModel.page;
                String remark = binding.remarkEdit.getText().toString().trim();
                // Leaves without uploading when the trimmed remark equals the stored one and no
                // recording was finished or deleted in this session.
                if (page.getRemarks().equals(remark) && recordState != 1) {
                    // no change
                    mainActivity.getNavigation().popFragment();
                    return;
                }
                // Duration goes up in whole seconds, e.g. 25830 ms becomes 25.
                viewModel.uploadRecord(recordState, recordTimeMs / 1000, remark).observe(this, resource -> {
                    if (resource == null) {
                        return;
                    }
                    switch (resource.code) {
                        case 0: // success
                            dismissLoadingDialog();
                            ToastUtils.showToast(getContext(), getString(R.string.success));
                            mainActivity.getNavigation().popFragment();
                            break;

                        case 1: // error
                            dismissLoadingDialog();
                            ToastUtils.showToast(getContext(), resource.message);
                            break;

                        case 2: // loading
                            showLoadingDialog();
                            break;

                        default:
                            break;
                    }
                });
            });
        setRightBarButtonItem(item);

        binding.photoView.setMinimumScale(1f);
        binding.photoView.setMaximumScale(2.5f);

        // The observer runs once the view model has read the page and the speech total on the disk
        // thread, so viewModel.page is set only from here on.
        viewModel.loadPage2(pageId).observe(this, aBoolean -> {
            Page page = viewModel.page;
            setTitle("第" + page.getNum() + "页");
            binding.setPage(page);
            // Removes a recording left from an earlier session so recordPath holds only this
            // page's audio.
            if (FileUtil.isFileExists(StoragePaths.recordPath)) {
                FileUtil.deleteFile(StoragePaths.recordPath);
            }
            FileUtil.createOrExistsDir(StoragePaths.rootDir);

            // duration
            updateTime((int) page.getDuration() * 1000);

            // An existing remote recording is fetched and copied to recordPath so it can be
            // played; without one, prevButton and playButton are greyed out and made unclickable,
            // as there is no file to play.
            if (page.getRecordPath().length() > 0) {
                viewModel.loadRecord(page.getRecordPath()).observe(this, resource -> {
                    switch (resource.code) {
                        case 0: // success
                            boolean result = FileUtil.copyFile(resource.data, StoragePaths.recordPath);
                            if (!result) {
                                ToastUtils.showToast(getContext(), getString(R.string.fail));
                            }
                            dismissLoadingDialog();
                            break;

                        case 1: // error
                            dismissLoadingDialog();
                            ToastUtils.showToast(getContext(), resource.message);
                            break;

                        case 2: // loading
                            showLoadingDialog();
                            break;
                        default:
                            break;
                    }
                });
            } else {
                binding.prevButton.setImageResource(R.drawable.ic_record_play_gray);
                binding.playButton.setImageResource(R.drawable.ic_undo_gray);
                binding.prevButton.setClickable(false);
                binding.playButton.setClickable(false);
            }
        });
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags move the player; progress set by playbackRunnable reports fromUser
                // false and is ignored here.
                if (fromUser) {
                    if (player == null) {
                        return;
                    }
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (player == null) {
                    return;
                }
                resumeAfterSeek = player.isPlaying();
                if (player.isPlaying()) {
                    player.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player == null) {
                    return;
                }
                if (resumeAfterSeek) {
                    player.start();
                }
            }
        });
    }

    /**
     * Stores the new time and refreshes two labels: the page's own time, and the speech total with
     * this page's old duration swapped for the new one. For example a 300 s speech whose page had
     * 40 s, now recorded at 25000 ms, shows 25 s and 285 s.
     */
    public void updateTime(int timeMs) {
        this.recordTimeMs = timeMs;
        int seconds = timeMs / 1000;
        binding.recordDurationLabel.setText(TimeFormatter.formatClock(seconds));
        binding.durationLabel.setText(TimeFormatter.formatClock(seconds + viewModel.duration - viewModel.page.getDuration()));
    }

    public void stopRecorder() {
        if (null != recorder) {
            Logger.log("stop recorder");
            // On API 24+ a paused recorder is resumed before stop; below 24 there is no paused
            // recorder here, because the pause path finishes the recording right away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                recorder.resume();
            }
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Turns a paused recording into a final file: releases the recorder, sets recordState to 1,
     * stops the timer and reads the file's real duration to replace the ticked estimate, then
     * enables play, undo and complete. Has no effect unless a recording is paused, so other
     * actions call it freely.
     */
    public void finishRecording() {
        if (!recordPaused) {
            return;
        }
        recordPaused = false;
        stopRecorder();
        recordState = 1;
        stopRecordTimer();

        // The metadata duration is a millisecond string, e.g. "25830" sets recordTimeMs to 25830.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(StoragePaths.recordPath);
        String timeString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        updateTime(Integer.parseInt(timeString));
        Logger.log("record duration " + timeString);
        binding.nextButton.setImageResource(R.drawable.ic_record_ready);
        binding.prevButton.setImageResource(R.drawable.ic_record_play);
        binding.playButton.setImageResource(R.drawable.ic_undo);
        binding.prevButton.setClickable(true);
        binding.playButton.setClickable(true);
        getRightBarButtonItem().setEnabled(true);
    }

    /**
     * One button toggles recording: while a recorder runs, it pauses (API 24+) or ends (older) the
     * recording and re-enables the other controls; otherwise it resumes a paused recording or
     * starts a new one, disabling play, undo and complete meanwhile.
     */
    public void onRecordClick(View view) {
        if (recorder != null && !recordPaused) {
            binding.nextButton.setImageResource(R.drawable.ic_record_ready);
            binding.prevButton.setImageResource(R.drawable.ic_record_play);
            binding.playButton.setImageResource(R.drawable.ic_undo);
            binding.prevButton.setClickable(true);
            binding.playButton.setClickable(true);
            getRightBarButtonItem().setEnabled(true);
            recordPaused = true;
            Logger.log("pause recorder");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                recorder.pause();
            } else {
                // Without MediaRecorder.pause the click ends the recording; recordPaused is
                // already true, so finishRecording proceeds.
                finishRecording();
            }
            return;
        }
        // Ends any paused playback and restores the duration layout before recording starts.
        resetPlayback();
        binding.nextButton.setImageResource(R.drawable.ic_record_end);
        binding.prevButton.setImageResource(R.drawable.ic_record_play_gray);
        binding.playButton.setImageResource(R.drawable.ic_undo_gray);
        binding.prevButton.setClickable(false);
        binding.playButton.setClickable(false);
        getRightBarButtonItem().setEnabled(false);
        if (recordPaused) {
            recordPaused = false;
            // Reached only on API 24+, because below that finishRecording has already cleared
            // recordPaused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                recorder.resume();
                Logger.log("resume recorder");
            }
        } else {
            try {
                // A new recorder overwrites recordPath with mono AAC at 16 kHz, capped at five
                // minutes (300000 ms).
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setOutputFile(StoragePaths.recordPath);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioChannels(1);
                recorder.setMaxDuration(5 * 60 * 1000);
                // Comparing mr with recorder drops callbacks from a recorder that has already been
                // replaced or released.
                recorder.setOnInfoListener((mr, what, extra) -> {
                    // The recorder ends itself at the limit; finalize it like a paused recording.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mr == recorder) {
                        recordPaused = true;
                        finishRecording();
                    }
                });
                recorder.setAudioSamplingRate(16000);
                recorder.prepare();
                recorder.start();
                // startRecordTimer resets the shown time to 0 before ticking.
                startRecordTimer();
            } catch (IOException e) {
                // When setup throws IOException, the recorder is released and the controls return
                // to the ready state as if nothing had started.
                e.printStackTrace();
                recorder.release();
                recorder = null;
                stopRecordTimer();
                binding.nextButton.setImageResource(R.drawable.ic_record_ready);
                binding.prevButton.setImageResource(R.drawable.ic_record_play);
                binding.playButton.setImageResource(R.drawable.ic_undo);
                binding.prevButton.setClickable(true);
                binding.playButton.setClickable(true);
                getRightBarButtonItem().setEnabled(true);
            }
        }
    }

    /**
     * Toggles playback of recordPath: a playing player is paused and record, undo and complete are
     * re-enabled; otherwise any paused recording is finalized first and playback resumes or starts
     * fresh, with those controls disabled.
     */
    public void onPlayClick(View view) {
        if (player != null && player.isPlaying()) {
            binding.prevButton.setImageResource(R.drawable.ic_record_play);
            binding.nextButton.setImageResource(R.drawable.ic_record_ready);
            binding.playButton.setImageResource(R.drawable.ic_undo);
            binding.nextButton.setClickable(true);
            binding.playButton.setClickable(true);
            getRightBarButtonItem().setEnabled(true);
            player.pause();
            playbackPaused = true;
            Logger.log("pause player");
            return;
        }
        // Finalizes a paused recording so the player reads a finished file.
        finishRecording();
        binding.prevButton.setImageResource(R.drawable.ic_record_pause);
        binding.nextButton.setImageResource(R.drawable.ic_record_no_ready);
        binding.playButton.setImageResource(R.drawable.ic_undo_gray);
        binding.nextButton.setClickable(false);
        binding.playButton.setClickable(false);
        getRightBarButtonItem().setEnabled(false);
        if (playbackPaused) {
            playbackPaused = false;
            player.start();
            Logger.log("resume player");
        } else {
            try {
                player = new MediaPlayer();
                player.setOnCompletionListener(this);
                player.reset();
                player.setDataSource(StoragePaths.recordPath);
                player.prepare();
                player.start();

                // The seek bar works in milliseconds, matching getCurrentPosition and seekTo,
                // while the labels show whole seconds.
                int duration = player.getDuration();
                binding.seekBar.setMax(duration);
                binding.playDurationLabel.setText(TimeFormatter.formatClock(duration / 1000));
                int progress = player.getCurrentPosition();
                binding.playCurrentLabel.setText(TimeFormatter.formatClock(progress / 1000));
                binding.seekBar.setProgress(progress);
                binding.playLayout.setVisibility(View.VISIBLE);
                binding.durationLayout.setVisibility(View.GONE);
                startProgressUpdates();
                Logger.log("start player");
            } catch (IOException e) {
                // A file that cannot be opened is handled like finished playback: the UI is
                // restored and the player released.
                onCompletion(null);
            }
        }
    }

    public void stopPlayer() {
        if (player != null) {
            Logger.log("stop player");
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Only a paused player is torn down here; a running one is left alone.
     */
    public void resetPlayback() {
        if (playbackPaused) {
            playbackPaused = false;
            onCompletion(null);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.log("onCompletion player");
        stopProgressUpdates();
        binding.playLayout.setVisibility(View.GONE);
        binding.durationLayout.setVisibility(View.VISIBLE);
        binding.prevButton.setImageResource(R.drawable.ic_record_play);
        binding.nextButton.setImageResource(R.drawable.ic_record_ready);
        binding.playButton.setImageResource(R.drawable.ic_undo);
        binding.nextButton.setClickable(true);
        binding.playButton.setClickable(true);
        getRightBarButtonItem().setEnabled(true);
        stopPlayer();
    }

    private void startProgressUpdates() {
        // Removing first keeps at most one pending callback even when called twice.
        stopProgressUpdates();
        handler.postDelayed(playbackRunnable, 50);
    }

    private void stopProgressUpdates() {
        handler.removeCallbacks(playbackRunnable);
    }

    private void startRecordTimer() {
        updateTime(0);
        stopRecordTimer();
        handler.postDelayed(recordRunnable, 50);
    }

    private void stopRecordTimer() {
        handler.removeCallbacks(recordRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopPlayer();
        stopRecorder();
        stopProgressUpdates();
        stopRecordTimer();
    }


    /**
     * Finalizes the state first; after confirmation it removes the file, sets recordState to 1 so
     * the complete button uploads the change, and zeroes the time.
     */
    public void onDeleteClick(View view) {
        resetPlayback();
        finishRecording();
        ConfirmDialog dialog = ConfirmDialog.newInstance("是否清除当前录音？");
        dialog.setConfirmListener(() -> {
            FileUtil.deleteFile(StoragePaths.recordPath);
            recordState = 1;
            updateTime(0);
            binding.prevButton.setImageResource(R.drawable.ic_record_play_gray);
            binding.playButton.setImageResource(R.drawable.ic_undo_gray);
            binding.prevButton.setClickable(false);
            binding.playButton.setClickable(false);
        });
        dialog.show(getChildFragmentManager(), "deleteDialog");
    }
}
