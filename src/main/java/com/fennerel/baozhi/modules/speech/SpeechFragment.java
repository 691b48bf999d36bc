/*
 * Shows the current speech's pages in a pull-to-refresh list and serves as the hub for working on
 * them: adding images or files, opening a page editor, adding questions, batch editing, choosing
 * options and publishing. The page and question lists come from SpeechViewModel LiveData fed by
 * the local database, so uploads here or edits in pushed screens update the list without extra
 * calls. Images are picked with Matisse under request code 23 and uploaded with a progress
 * listener that updates the loading dialog. Publishing builds a Train in the view model and hands
 * it to PublishFragment, after a confirmation when some pages have no recording.
 */
package com.fennerel.baozhi.modules.speech;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.SpeechListBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.common.image.GlideImageEngine;
import com.fennerel.baozhi.helper.DensityUtils;
import com.fennerel.baozhi.helper.FileRequestBody.ProgressListener;
import com.fennerel.baozhi.helper.Logger;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;
import com.fennerel.baozhi.modules.speech.batch.BatchEditFragment;
import com.fennerel.baozhi.modules.speech.edit.EditPageFragment;
import com.fennerel.baozhi.modules.speech.question.QuestionFragment;
import com.fennerel.baozhi.modules.speech.release.PublishFragment;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

import me.listenzz.navigation.Style;

public class SpeechFragment extends BaseFragment<SpeechListBinding, SpeechViewModel> implements SwipeRefreshLayout.OnRefreshListener, SpeechListPresenter {
    /**
     * Created in onActivityCreated; the publish button, item clicks and result callbacks read it,
     * and they only run after that point.
     */
    private SpeechPageAdapter pageAdapter;

    @Override
    public SpeechViewModel getViewModel() {
        return getSpeechViewModel();
    }

    /**
     * On open, the incoming screen slides up while the outgoing one runs a delay animation. On
     * close this is reversed: the revealed screen delays and the leaving one slides down. Other
     * transits use the default.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter)
                return AnimationUtils.loadAnimation(getContext(), R.anim.nav_slide_up);
            return AnimationUtils.loadAnimation(getContext(), R.anim.nav_delay);
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (enter)
                return AnimationUtils.loadAnimation(getContext(), R.anim.nav_delay);
            return AnimationUtils.loadAnimation(getContext(), R.anim.nav_slide_down);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.tvSecond;
    }

    public SpeechViewModel getSpeechViewModel() {
        return createViewModel(SpeechViewModel.class);
    }

    @Override
    protected void onCustomStyle(@NonNull Style toolbar) {
        super.onCustomStyle(toolbar);
        // The back icon and tint change only if the drawable loads; otherwise the base style
        // stays.
        Drawable icon = ContextCompat.getDrawable(mainActivity, R.drawable.ic_speech_top);
        if (icon != null) {
            toolbar.setBackIcon(icon);
            int color = ContextCompat.getColor(mainActivity, R.color.colorGrayMiddle);
            toolbar.setToolbarTintColor(color);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setPresenter(this);
        setTitle("创建内容");
        setupSwipeRefresh(binding.swipeRefreshLayout);
        // Publish does nothing when there are no pages. Otherwise it counts pages with duration 0:
        // for example, 5 pages with 2 unrecorded give a ConfirmDialog starting "2个页面" whose
        // confirm calls publish. With none unrecorded it publishes directly.
        getAwesomeToolbar().addRightButton(null, getString(R.string.publish), ContextCompat.getColor(mainActivity, R.color.colorAccent),
                true, view -> {
                    List<Page> pages = pageAdapter.getData();
                    if (pages.size() == 0) return;
                    int emptyCount = 0;
                    for (Page beans : pages) {
                        if (beans.getDuration() == 0) ++emptyCount;
                    }
                    if (emptyCount != 0) {
                        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(emptyCount + "个页面没有录音，" +
                                "未录音的页面首次播放默认展示10S");
                        confirmDialog.setTitle("继续发布");
                        confirmDialog.show(getChildFragmentManager(), "confirmDialog");
                        confirmDialog.setConfirmListener(this::publish);
                    } else publish();
                });

        pageAdapter = new SpeechPageAdapter();
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        binding.recyclerView.setAdapter(pageAdapter);
        binding.swipeRefreshLayout.setOnRefreshListener(this);

        // Each handled popup item closes the popup afterwards; the file item opens
        // ImportFileFragment in speech mode.
        initPopup(R.layout.popup_speech_menu, v -> {
            switch (v.getId()) {
                case R.id.tv_add_photo:
                    pickImages();
                    break;
                case R.id.tv_add_file:
                    ImportFileFragment fragment = ImportFileFragment.newInstance(true);
                    mainActivity.getNavigation().pushFragment(fragment);
                    break;
            }
            dismissPopup();
        }, new int[]{R.id.tv_add_photo, R.id.tv_add_file});

        pageAdapter.setOnItemClickListener((adapter, view, position) -> {
            Page item = (Page) pageAdapter.getItem(position);
            if (item == null) return;
            openEditor(item);
        });

        // The group view is hidden whenever the emitted list leaves the adapter empty.
        viewModel.speechPages.observe(this, pages -> {
            pageAdapter.setNewData(pages);
            binding.group.setVisibility(
                    pageAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE
            );
        });
        // The question button label gets the count appended, e.g. 3 questions give the label
        // followed by "(3)"; null or empty shows the plain label.
        viewModel.speechQuestions.observe(this, questions -> {
            if (questions != null && questions.size() > 0)
                binding.tvFirst.setText(
                        getString(R.string.add_question) + "(" + questions.size() + ")"
                );
            else
                binding.tvFirst.setText(
                        getString(R.string.add_question)
                );
        });
        // Success only hides the dialog, because the uploaded pages reach the list through the
        // database-backed speechPages.
        viewModel.uploadResult.observe(this, result -> {
            if (result == null) return;
            switch (result.code) {
                case 0:
                    dismissLoadingDialog();
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(getContext(), result.message);
                    break;
                case 2:
                    showLoadingDialog();
                    break;
            }
        });
        // Both loads attach their database sources asynchronously, so the lists fill shortly after
        // these calls return.
        viewModel.loadPagesLive();
        viewModel.loadQuestionsLive();
    }

    /**
     * prepareTrain returns a new LiveData on each call and posts one Train to it, so each publish
     * pushes one PublishFragment once the Train is built.
     */
    private void publish() {
        viewModel.prepareTrain().observe(this, train -> {
            PublishFragment fragment = PublishFragment.newInstance(train);
            mainActivity.getNavigation().pushFragment(fragment);
        });
    }

    private void openEditor(Page page) {
        EditPageFragment fragment = EditPageFragment.newInstance(page.getId());
        mainActivity.getNavigation().pushFragment(fragment);
    }

    /**
     * Last progress value sent to the dialog; a repeated value is ignored. It is kept across
     * uploads and not reset.
     */
    private int lastProgress = 0;

    /**
     * Allows JPEG and PNG only, up to 9 images, with camera capture through the authority formed
     * from the package name plus ".provider"; results come back to onActivityResult under request
     * code 23.
     */
    private void pickImages() {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG), false)
                .countable(true)
                .capture(true)
                .theme(R.style.MatisseTheme)
                .captureStrategy(new CaptureStrategy(true, mainActivity.getPackageName() + ".provider"))
                .maxSelectable(9)
                .gridExpectedSize(DensityUtils.dpToPx(mainActivity, 120))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideImageEngine())
                .originalEnable(true)
                .forResult(23);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 23) {
            // Image uploads make the loading dialog cancelable; onRefresh sets it back to false.
            loadingCancelable = true;
            List<String> picked = Matisse.obtainPathResult(data);
            ProgressListener listener = new ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    // Repeats are dropped first, then only values with progress mod 3 equal to 1
                    // pass; for example, 4, 4, 5, 7 sends 4 and then 7.
                    if (lastProgress == progress) return;
                    if (progress % 3 == 1) {
                        lastProgress = progress;
                        setLoadingProgress(progress);
                        Logger.debug("进度：" + progress);
                    }
                }
            };
            viewModel.importImages(picked, listener);
        }
    }

    @Override
    public void onRefresh() {
        loadingCancelable = false;
        // The refresh spinner stops on the first emission whatever its value; each refresh
        // observes a newly returned LiveData.
        viewModel.getDraftUpdateStatus().observe(this, ok -> {
            binding.swipeRefreshLayout.setRefreshing(false);
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle bundle) {
        super.onFragmentResult(requestCode, resultCode, bundle);
        // Looks for the page whose id matches "result_id" in the current list and opens its
        // editor; if no page matches, nothing happens.
        if (resultCode == Activity.RESULT_OK && bundle != null) {
            int pageId = bundle.getInt("result_id");
            for (Page page : (List<Page>) pageAdapter.getData()) {
                if (pageId == page.getId()) {
                    openEditor(page);
                    break;
                }
            }
        }
    }

    public void showAddPopup(View v) {
        // The popup is offset half the view's width to the right and a quarter of its height up;
        // for example, a 200 by 80 view gives offsets 100 and -20.
        showPopup(v, v.getWidth() / 2, -(v.getHeight() / 4));
    }

    public void onAddQuestionClick(View v) {
        QuestionFragment fragment = new QuestionFragment();
        mainActivity.getNavigation().pushFragment(fragment);
    }

    public void onBatchImportClick(View v) {
        BatchEditFragment fragment = BatchEditFragment.newInstance(true);
        mainActivity.getNavigation().pushFragment(fragment);
    }

    public void onOptionsClick(View v) {
        SpeechModeFragment fragment = SpeechModeFragment.newInstance(true);
        mainActivity.getNavigation().pushFragment(fragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speech;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
