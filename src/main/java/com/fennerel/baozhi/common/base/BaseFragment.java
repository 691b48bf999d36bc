/*
 * Base fragment that wires a data-binding layout to an optional ViewModel and adds shared toolbar,
 * loading dialog, pull-to-refresh and popup helpers. The lifecycle sets state in order: onAttach
 * stores the MainActivity host, onCreate obtains the ViewModel, onCreateView inflates the binding,
 * and onViewCreated links the two. Helpers that read mainActivity (styling, swipe refresh, popups)
 * therefore need the fragment attached. The toolbar is taken from provideToolbar() if a subclass
 * gives one; otherwise a white one is built and, for a ConstraintLayout root, inserted and
 * constrained.
 */
package com.fennerel.baozhi.common.base;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.common.ViewLayout;
import com.fennerel.baozhi.helper.ConstraintHelper;
import com.fennerel.baozhi.modules.dialog.LoadingDialog;
import com.fennerel.baozhi.modules.main.MainActivity;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.AwesomeFragment;
import me.listenzz.navigation.Style;

/**
 * FileName: BaseFragment
 * Profile: Fragment父类
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends ViewModel> extends AwesomeFragment
        implements ViewLayout<V, VM> {

    /**
     * Set in onCreateView; null before the view is inflated.
     */
    protected V binding;

    /**
     * Comes from getViewModel() in onCreate and may be null, which onViewCreated checks.
     */
    protected VM viewModel;

    /**
     * Null until initPopup runs; showPopup and dismissPopup do nothing while it is null.
     */
    protected com.zyyoona7.popup.EasyPopup popup;

    protected MainActivity mainActivity;

    /**
     * Non-null only while a loading dialog is showing, so at most one exists at a time.
     */
    private LoadingDialog loadingDialog;

    /**
     * Read only when a dialog is created, so changing it while one is showing affects only the
     * next one.
     */
    protected boolean loadingCancelable;

    /**
     * The ViewModel is scoped to this fragment. It is registered with the fragment lifecycle only
     * when it implements LifecycleObserver, and that registration is what lets its ON_DESTROY clear() run.
     */
    protected <T extends ViewModel> T createViewModel(Class<T> modelClass) {
        T viewModel = ViewModelProviders.of(this).get(modelClass);
        // The check is made on the class, not the instance; a BaseViewModel or BaseViewActionModel
        // subclass passes because both implement LifecycleObserver.
        if (LifecycleObserver.class.isAssignableFrom(modelClass)) {
            getLifecycle().addObserver((LifecycleObserver) viewModel);
        }
        return viewModel;
    }

    /**
     * Uses mainActivity for colors and icons, so it relies on onAttach having run.
     */
    @Override
    protected void onCustomStyle(@NonNull Style config) {
        super.onCustomStyle(config);

        config.setTitleGravity(Gravity.CENTER);
        config.setToolbarButtonTextSize(15);
        config.setTitleTextSize(18);
        config.setTitleTextColor(ContextCompat.getColor(mainActivity, R.color.colorGrayDark));
        Drawable navigationIcon = ContextCompat.getDrawable(mainActivity, R.drawable.ic_back);
        // The back icon and its tint are applied together, and neither is applied if the drawable
        // cannot be loaded.
        if (navigationIcon != null) {
            config.setBackIcon(navigationIcon);
            config.setToolbarTintColor(ContextCompat.getColor(mainActivity, R.color.colorGrayMiddle));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    protected AwesomeToolbar onCreateAwesomeToolbar(View createdView) {
        // A toolbar from the subclass wins and is returned untouched: it is not added to the
        // layout or padded.
        AwesomeToolbar toolbar = provideToolbar();
        if (toolbar != null) {
            return toolbar;
        }
        if (getView() == null) {
            return null;
        }
        if (getContext() == null) {
            return null;
        }
        // Height comes from getToolbarHeight(); it sizes the layout params and is passed again for
        // the status-bar padding.
        int height = getToolbarHeight();
        toolbar = new AwesomeToolbar(getContext());
        toolbar.setBackgroundColor(Color.WHITE);
        // A runtime-unique id is needed because the constraint edits below refer to the toolbar by
        // id.
        int id = View.generateViewId();
        toolbar.setId(id);

        // For any other root type the toolbar is returned but not added to the view tree here.
        if (createdView instanceof ConstraintLayout) {
            ConstraintLayout constraintLayout = (ConstraintLayout) createdView;
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height);
            // Index 0 makes it the first child, so later siblings are drawn over it.
            constraintLayout.addView(toolbar, 0, lp);

            View anchorView = provideToolbarAnchor();
            // Without an anchor the constraint edits are skipped, and the toolbar keeps only its
            // match-parent width and height params.
            if (anchorView != null) {
                int anchor = anchorView.getId();
                ConstraintHelper constraintHelper = new ConstraintHelper(constraintLayout);
                constraintHelper.edit().alignTopTo(id, ConstraintSet.PARENT_ID).alignLeftTo(id, ConstraintSet.PARENT_ID)
                        .alignRightTo(id, ConstraintSet.PARENT_ID).alignStartTo(id, ConstraintSet.PARENT_ID)
                        .topToBottomOf(anchor, id).apply();
            }
        }

        if (isStatusBarTranslucent()) {
            appendStatusBarPadding(toolbar, getToolbarHeight());
        }
        return toolbar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view so onViewCreated can bind it.
        viewModel = getViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fragments without a ViewModel skip the variable binding and the
        // executePendingBindings() call.
        if (viewModel != null) {
            binding.setVariable(getVariableId(), viewModel);
            binding.executePendingBindings();
        }
    }

    protected void showLoadingDialog() {
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = LoadingDialog.newInstance(loadingCancelable);
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        loadingDialog.show(getChildFragmentManager(), "loadingDialog");
    }

    protected void setLoadingProgress(int progress) {
        // Progress before show or after dismiss is dropped silently.
        if (loadingDialog != null) {
            loadingDialog.setProgress(progress);
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field lets the next showLoadingDialog create a new dialog.
            loadingDialog = null;
        }
    }

    protected void setupSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mainActivity, R.color.colorAccent));
        // The argument is a pull distance in pixels.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        //设定下拉圆圈的背景
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设定下拉圆圈的大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    }

    protected void initPopup(@LayoutRes int id, View.OnClickListener clickListener, @IdRes int... clickId) {
        // Each call replaces any earlier popup; the dim value 0.5f darkens the background by half.
        popup = com.zyyoona7.popup.EasyPopup.create().setContext(mainActivity).setContentView(id).setAnimationStyle(R.style.RightTop2PopAnim)
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f).apply();
        for (int click : clickId) {
            // Every id in clickId must exist in the popup layout, or findViewById returns null and
            // this call throws.
            popup.findViewById(Integer.valueOf(click)).setOnClickListener(clickListener);
        }
    }

    protected void showPopup(View anchorView, int x, int y) {
        if (popup == null) return;
        // x and y are offsets passed through to the anchored placement.
        popup.showAtAnchorView(anchorView, 2, 4, x, y);
    }

    protected void dismissPopup() {
        if (popup == null) return;
        popup.dismiss();
    }

    /**
     * Returning null, the default, makes onCreateAwesomeToolbar build its own toolbar.
     */
    public AwesomeToolbar provideToolbar() {
        return null;
    }

    /**
     * Returning null, the default, leaves the built toolbar without the anchor constraints.
     */
    public View provideToolbarAnchor() {
        return null;
    }
}
