/*
 * Plays a course video and, when opened for a task, tracks section progress and checks the
 * viewer's attention. The argument may be a Task, a Train or a Course. For Task and Train the
 * course is loaded by trainable id before setupPlayer runs. setupPlayer fills the detail, content
 * and test pages, picks the section to play and starts an 800 ms ticker that calls checkPopup.
 * Watch time flows from accumulateWatchTime into reportProgress, which posts progress and replaces
 * task with the server's copy. The state is shared through fields: furthestPosition,
 * popupIntervalSeconds and popupShownCount together decide forward-seek blocking and when the
 * attention popup appears.
 */
package com.fennerel.baozhi.modules.course;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.jzvd.Jzvd;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.PlayCourseBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.common.glide.ImageLoaderProvider;
import com.fennerel.baozhi.helper.Logger;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.Chapter;
import com.fennerel.baozhi.model.Course;
import com.fennerel.baozhi.model.Extra;
import com.fennerel.baozhi.model.Section;
import com.fennerel.baozhi.model.Task;
import com.fennerel.baozhi.model.Train;
import com.fennerel.baozhi.modules.dialog.PopupDialog;
import com.fennerel.baozhi.modules.dialog.RateDialog;
import com.fennerel.baozhi.modules.preview.TestFragment;
import com.fennerel.baozhi.modules.speech.release.PublishFragment;
import com.fennerel.baozhi.widget.BaoZhiVideoPlayer;

import java.io.Serializable;
import java.util.Random;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.FragmentHelper;

public class PlayCourseFragment extends BaseFragment<PlayCourseBinding, PlayCourseViewModel> {

    /**
     * Its length, three, sets the number of pager pages through getCount.
     */
    private String[] tabTitles = new String[]{"", "", ""};
    private Handler handler = new Handler();

    @Override
    public PlayCourseViewModel getViewModel() {
        return getPlayCourseViewModel();
    }

    /**
     * The Serializable passed to newInstance, read back in onCreate. It is replaced by the updated
     * task before opening a test.
     */
    private Serializable argument;

    public static PlayCourseFragment newInstance(Serializable object) {
        PlayCourseFragment fragment = new PlayCourseFragment();
        FragmentHelper.getArguments(fragment).putSerializable("key_object", object);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument = getArguments().getSerializable("key_object");
        }
    }

    public PlayCourseViewModel getPlayCourseViewModel() {
        return createViewModel(PlayCourseViewModel.class);
    }

    /**
     * The public fields task, train and course are read by the child pages. task is set only for
     * task playback and is replaced with each server response.
     */
    public Task task;

    public Train train;

    public Course course;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        binding.setCourseHandler(this);
        PlayCoursePagerAdapter adapter = new PlayCoursePagerAdapter(getChildFragmentManager());
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive, so the detail, content and test
        // fields stay set after the pager creates them.
        binding.viewPager.setOffscreenPageLimit(2);

        if (argument instanceof Task) {
            task = (Task) argument;
            viewModel.observeCourse(task.getTrainableId()).observe(this, course -> {
                this.course = course;
                setupPlayer();
            });
        } else if (argument instanceof Train) {
            train = (Train) argument;
            viewModel.observeCourse(train.getTrainableId()).observe(this, course -> {
                this.course = course;
                setupPlayer();
            });
        } else {
            course = (Course) argument;
            // A Course argument needs no lookup, so setupPlayer is posted 50 ms later rather than
            // waiting on an observer.
            handler.postDelayed(this::setupPlayer, 50);
        }
    }

    /**
     * Resets the popup counters, plays the chosen section without auto-start and pushes the course
     * into all three pages. Every page field must already be set by the pager.
     */
    public void setupPlayer() {
        if (task != null || train != null) {
            binding.tvPlay.setVisibility(View.GONE);
        }
        ImageLoaderProvider.getImageLoader().load(mainActivity, course.getPath(), binding.videoPlayer.thumbImageView);
        startProgressTicker();
        popupShownCount = 0;
        popupIntervalSeconds = 0;

        // The course must have at least one chapter with one section, or this throws.
        Section test = course.getChapters().get(0).getSections().get(0);
        // Only a task that is not fully complete (overall progress below 10000) resumes. Train and
        // plain course playback, and finished tasks, start at the first section.
        Section section = task != null && task.getProgress() < 10000 ? findResumeSection() : test;
        playSection(section, false);
        detailFragment.showCourse(course);
        contentFragment.showChapters(course.getChapters());
        testFragment.showTestDetail(course);
        testFragment.showChapters(course.getChapters());

        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.SAVE_PROGRESS = false;

        // On completion the full duration is credited as watched. On seek, furthestPosition is
        // first raised to the current time.
        binding.videoPlayer.setListener(new BaoZhiVideoPlayer.PlayerListener() {
            @Override
            public void onVideoCompletion() {
                Logger.log("onVideoCompletion");
                accumulateWatchTime(binding.videoPlayer.getDuration());
            }

            @Override
            public boolean onSeekToTime(long toTime) {
                if (furthestPosition < binding.videoPlayer.getCurrentTime()) {
                    furthestPosition = binding.videoPlayer.getCurrentTime();
                }
                // While progress is tracked, seeking past the furthest point is refused and a
                // toast is shown. Returning true tells the player the seek was handled.
                if (isTrackingProgress() && furthestPosition < toTime) {
                    ToastUtils.showToast(mainActivity, getString(R.string.no_forward));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Resolves in three steps. First it takes the first section in the task's extra list whose
     * progress is below 10000 and finds it in the course. Failing that, it takes the first course
     * section that the extra list does not mention. Otherwise it takes the first section of the
     * first chapter. Example: extra lists section 5 at 10000 and section 7 at 3000, so section 7
     * is returned if the course contains it.
     */
    public Section findResumeSection() {
        int id = 0;
        for (Extra.Section section : task.getExtra().getSections()) {
            if (section.getProgress() < 10000) {
                id = section.getId();
                break;
            }
        }
        // An id of 0 means no unfinished section was recorded, so the search falls through to
        // unlisted sections.
        if (id != 0) {
            for (int h = 0; h < course.getChapters().size(); h++) {
                Chapter chapter = course.getChapters().get(h);
                for (int p = 0; p < chapter.getSections().size(); p++) {
                    final Section s = chapter.getSections().get(p);
                    if (s.getId() == id) {
                        return s;
                    }
                }
            }
        }
        for (int h = 0; h < course.getChapters().size(); h++) {
            Chapter chapter = course.getChapters().get(h);
            for (int p = 0; p < chapter.getSections().size(); p++) {
                final Section s = chapter.getSections().get(p);
                boolean isFound = false;
                for (Extra.Section section : task.getExtra().getSections()) {
                    if (section.getId() == s.getId()) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    return s;
                }
            }
        }
        return course.getChapters().get(0).getSections().get(0);
    }

    /**
     * Returns true for a chapter with no sections. Otherwise every section must appear in the
     * task's extra list with progress exactly 10000; a section that is missing from the list
     * counts as incomplete.
     */
    public boolean isChapterCompleted(Chapter chapter) {
        boolean isCompleted = true;
        for (Section section : chapter.getSections()) {
            isCompleted = false;
            for (Extra.Section s : task.getExtra().getSections()) {
                if (s.getId() == section.getId()) {
                    isCompleted = s.getProgress() == 10000;
                    break;
                }
            }
            if (!isCompleted) {
                break;
            }
        }
        return isCompleted;
    }

    /**
     * Reports true only when the task's extra list has this chapter with usedTimes above zero. A
     * chapter that is not listed gives false.
     */
    public boolean isChapterInUse(Chapter chapter) {
        boolean isUsed = false;
        for (Extra.Chapter c : task.getExtra().getChapters()) {
            if (c.getId() == chapter.getId()) {
                isUsed = c.getUsedTimes() > 0;
                break;
            }
        }
        return isUsed;
    }

    /**
     * The tag is the position of the clicked item. For a task, the test state is fetched first and
     * the returned task replaces both task and argument before TestFragment opens. Without a task,
     * TestFragment opens straight away with the original argument.
     */
    public void onSeeQuestionClick(View view) {
        int pos = (int) view.getTag();
        if (task != null) {
            viewModel.observeTest(task.getId(), pos).observe(this, resource -> {
                if (resource == null) return;
                switch (resource.code) {
                    case 2:
                        showLoadingDialog();
                        break;
                    case 1:
                        dismissLoadingDialog();
                        ToastUtils.showToast(mainActivity, resource.message);
                        break;
                    case 0:
                        dismissLoadingDialog();

                        // Playback is paused before leaving for the test.
                        Jzvd.goOnPlayOnPause();
                        task = resource.data;
                        argument = task;
                        TestFragment fragment = TestFragment.newInstance(argument, pos);
                        mainActivity.getNavigation().pushFragment(fragment);
                        break;
                }
            });
        } else {
            TestFragment fragment = TestFragment.newInstance(argument, pos);
            mainActivity.getNavigation().pushFragment(fragment);
        }
    }

    private CourseDetailFragment detailFragment;

    private CourseContentFragment contentFragment;

    private CourseTestFragment testFragment;

    private Section currentSection;
    /**
     * popupIntervalSeconds is the number of seconds past furthestPosition before the next popup.
     * popupShownCount is the number of popups the viewer continued from, which lengthens later
     * intervals.
     */
    private int popupIntervalSeconds;
    private int popupShownCount;
    /**
     * Millisecond position where the current section resumes, taken from its stored progress.
     * reportProgress ignores positions at or before it.
     */
    private long sectionStartMillis;
    /**
     * Furthest playback position, in milliseconds, reached in the tracked section. Forward seeks
     * beyond it are refused and a popup timeout returns to it.
     */
    long furthestPosition;
    PopupDialog popupDialog;

    /**
     * Credits only time beyond furthestPosition toward the popup countdown. Example:
     * furthestPosition 60000 and toMillis 90000 take 30 seconds off popupIntervalSeconds. It
     * always ends by calling reportProgress.
     */
    public void accumulateWatchTime(long toMillis) {
        if (isTrackingProgress() && toMillis - furthestPosition > 0) {
            popupIntervalSeconds -= (toMillis - furthestPosition) / 1000;
        }
        reportProgress();
    }

    public void reportProgress() {
        if (!isTrackingProgress()) return;
        if (binding.videoPlayer.getCurrentTime() <= sectionStartMillis) return;
        // Progress is scaled to 0–10000 of the video's duration, and anything above 9700 is
        // rounded up to 10000. Example: 59000 of 60000 ms gives 9833, reported as 10000.
        int p = (int) (binding.videoPlayer.getCurrentTime() * 10000 / binding.videoPlayer.getDuration());
        if (p > 9700) p = 10000;
        int progress = p;
        // currentSection is captured now because playSection may change it before the response
        // arrives.
        Section section = currentSection;
        viewModel.observeProgress(task.getId(), currentSection.getId(), progress).observe(this, task -> {
            this.task = task;
            contentFragment.refreshContent();
            // The test list is redrawn only when this section reaches 10000. A rating dialog
            // appears once overall progress is at least 5000 and the content has not been rated.
            if (task.getSectionProgress(section.getId()) == 10000) {
                testFragment.refreshTests();
            }
            if (task.getProgress() >= 5000 && task.getContentRate() == 0) {
                RateDialog rateTaskDialog = new RateDialog();
                rateTaskDialog.setSubmitListener((id, rate) -> updateTaskProgress(id, rate));
                rateTaskDialog.show(getChildFragmentManager(), RateDialog.class.getSimpleName());
            }
        });
    }

    /**
     * Sends the rating. On success it replaces task and reports progress again with the new task.
     */
    public void updateTaskProgress(int id, int rate) {
        viewModel.observeRate(task.getId(), id, rate)
                .observe(this, resource -> {
                    if (resource == null) return;
                    switch (resource.code) {
                        case 1: {
                            dismissLoadingDialog();
                            ToastUtils.showToast(mainActivity, resource.message);
                            break;
                        }
                        case 0: {
                            dismissLoadingDialog();
                            task = resource.data;
                            reportProgress();
                            break;
                        }
                        case 2: {
                            showLoadingDialog();
                            break;
                        }
                    }
                });
    }

    /**
     * Flushes watch time for the previous section first, while currentSection still points to it.
     * Tracked sections resume from their stored progress, e.g. progress 5000 of a 600-second
     * section resumes at 300000 ms.
     */
    public void playSection(Section section, boolean startImmediately) {
        accumulateWatchTime(binding.videoPlayer.getCurrentTime());
        currentSection = section;
        sectionStartMillis = 0L;
        if (isTrackingProgress()) {
            sectionStartMillis = task.getSectionProgress(section.getId()) * section.getDuration() / 10000 * 1000;
            furthestPosition = sectionStartMillis;
            // A popup is scheduled only when none is pending, so an interval already counting down
            // carries over to the new section.
            if (popupIntervalSeconds == 0) {
                scheduleNextPopup();
            }
        }
        // A player that is already playing switches its source in place at the resume point.
        // Otherwise it is set up fresh with the seek queued, and starts only if startImmediately
        // is true.
        if (binding.videoPlayer.currentState == Jzvd.CURRENT_STATE_PLAYING) {
            binding.videoPlayer.changeUrl(section.getPath(), section.getName(), sectionStartMillis);
        } else {
            binding.videoPlayer.setUp(section.getPath(), section.getName(), Jzvd.SCREEN_WINDOW_NORMAL);
            binding.videoPlayer.seekToInAdvance = sectionStartMillis;
            if (startImmediately) {
                binding.videoPlayer.clickStartButton();
            }
        }
    }

    /**
     * Tracking needs a task and a current section whose progress is below 10000. Plain course and
     * train playback is therefore never tracked.
     */
    public boolean isTrackingProgress() {
        return task != null && currentSection != null && task.getSectionProgress(currentSection.getId()) < 10000;
    }

    /**
     * Fires once playback reaches furthestPosition plus the interval. It does nothing when the
     * task has popups off or a dialog is already open. clickStartButton toggles playback here, so
     * it pauses while the dialog shows.
     */
    public void checkPopup() {
        if (!isTrackingProgress()) return;
        if (task.getPopup() == 0) return;
        if (popupDialog != null) return;
        if (binding.videoPlayer.getCurrentTime() < furthestPosition + popupIntervalSeconds * 1000) return;

        Logger.log("check PopupDialog " + binding.videoPlayer.getCurrentTime() + " " + furthestPosition + " " + popupIntervalSeconds);
        binding.videoPlayer.clickStartButton();
        popupDialog = new PopupDialog();
        popupDialog.show(getChildFragmentManager(), PopupDialog.class.getSimpleName());
        popupDialog.setCallback(new PopupDialog.PopupCallback() {
            @Override
            public void onContinue() {
                // Continuing moves the baseline to the current position, resumes playback and
                // schedules a longer interval.
                furthestPosition = binding.videoPlayer.getCurrentTime();
                popupDialog = null;
                binding.videoPlayer.clickStartButton();
                ++popupShownCount;
                scheduleNextPopup();
            }

            @Override
            public void onTimeout() {
                // A timeout resets the escalation and sends playback back to the last confirmed
                // position.
                popupDialog = null;
                popupShownCount = 0;
                binding.videoPlayer.seekTo(furthestPosition);
            }
        });
    }

    public void scheduleNextPopup() {
        // The interval grows by 240 seconds for each continued popup plus a random 0–179. Example:
        // 1 continued popup and a random 100 gives 580 seconds.
        popupIntervalSeconds = 240 + popupShownCount * 240 + new Random().nextInt(180);
        long popupSeconds = furthestPosition / 1000 + popupIntervalSeconds;
        // Example: a 600-second section, furthestPosition 300000 and an interval of 340 give 640,
        // inside 540–660, so the interval becomes 460.
        if (popupSeconds > currentSection.getDuration() - 60 && popupSeconds < currentSection.getDuration() + 60) {
            // 弹框时候不能是当前播放时长的前1分钟与后1分钟之内
            popupIntervalSeconds += 120;
        }
        Logger.log("updatePopupTime " + popupIntervalSeconds);
    }

    /**
     * Pauses playback, creates a train for this course and opens the publish screen with it.
     */
    public void onReleaseClick(View v) {
        Jzvd.goOnPlayOnPause();
        viewModel.createTrain(course).observe(this, train -> {
            PublishFragment fragment = PublishFragment.newInstance(train);
            mainActivity.getNavigation().pushFragment(fragment);
        });
    }

    @Override
    protected boolean onBackPressed() {
        // The player handles back first (for example leaving full screen). Only a real exit
        // reports progress.
        if (Jzvd.backPress()) {
            return true;
        }
        reportProgress();
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing all videos and restoring the orientation globals undoes what setupPlayer
        // changed for this screen.
        Jzvd.releaseAllVideos();
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    private Runnable progressTicker;

    /**
     * Stopping first ensures only one ticker chain runs. Each run calls checkPopup and reposts
     * itself every 800 ms until detached or stopped in onDestroyView.
     */
    private void startProgressTicker() {
        stopProgressTicker();
        progressTicker = new Runnable() {
            @Override
            public void run() {
                if (isDetached()) return;
                checkPopup();
                handler.postDelayed(progressTicker, 800);
            }
        };
        handler.postDelayed(progressTicker, 800);
    }

    private void stopProgressTicker() {
        if (progressTicker != null) {
            handler.removeCallbacks(progressTicker);
            progressTicker = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopProgressTicker();
    }

    private class PlayCoursePagerAdapter extends FragmentStatePagerAdapter {

        public PlayCoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Each new page is also stored in its field so setupPlayer and reportProgress can reach
         * it. Any position above 1 yields the test page.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                detailFragment = new CourseDetailFragment();
                return detailFragment;
            } else if (position == 1) {
                contentFragment = new CourseContentFragment();
                return contentFragment;
            } else {
                testFragment = new CourseTestFragment();
                return testFragment;
            }
        }

        /** A recreated pager hands back its restored pages without getItem, so they are kept here too. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                detailFragment = (CourseDetailFragment) fragment;
            } else if (position == 1) {
                contentFragment = (CourseContentFragment) fragment;
            } else {
                testFragment = (CourseTestFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    @Override
    protected AwesomeToolbar onCreateAwesomeToolbar(View contentView) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play_course;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

}
