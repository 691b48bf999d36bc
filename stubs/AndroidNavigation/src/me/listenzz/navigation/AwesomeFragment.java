// Stand-in for AndroidNavigation's AwesomeFragment (me.listenzz.navigation), written from the app's
// callers: a screen of a NavigationFragment stack. It gets its own copy of the activity Style
// (onCustomStyle, after attach), builds its toolbar with a back button when pushed, keeps title and
// right bar button, hands a result back to the screen below, and takes part in back handling.
package me.listenzz.navigation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class AwesomeFragment extends Fragment {
    private Style style;
    private AwesomeToolbar awesomeToolbar;
    private CharSequence title;
    private ToolbarButtonItem rightBarButtonItem;
    private int resultCode;
    private Bundle resultData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen keeps its own state in its arguments, so a screen pushed without any has an
        // empty Bundle there (defaults such as getInt(key, -1) apply).
        FragmentHelper.getArguments(this);
        FragmentActivity activity = getActivity();
        style = new Style(activity instanceof AwesomeActivity
                ? ((AwesomeActivity) activity).getStyle() : new Style(activity));
        onCustomStyle(style);
    }

    /** Change this fragment's copy of the style; called once, after onAttach. */
    protected void onCustomStyle(@NonNull Style style) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getParentFragment() instanceof NavigationFragment) {
            AwesomeToolbar toolbar = onCreateAwesomeToolbar(view);
            if (toolbar != null) {
                customAwesomeToolbar(toolbar);
            }
        }
    }

    /** Makes the toolbar of a pushed screen; null for none. */
    protected AwesomeToolbar onCreateAwesomeToolbar(View parent) {
        if (!(parent instanceof LinearLayout) && !(parent instanceof FrameLayout)) {
            return null;
        }
        AwesomeToolbar toolbar = new AwesomeToolbar(parent.getContext());
        ((ViewGroup) parent).addView(toolbar, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getToolbarHeight()));
        if (isStatusBarTranslucent()) {
            appendStatusBarPadding(toolbar, getToolbarHeight());
        }
        return toolbar;
    }

    private void customAwesomeToolbar(AwesomeToolbar toolbar) {
        awesomeToolbar = toolbar;
        if (toolbar.getBackground() == null) {
            toolbar.setBackgroundColor(style.getToolbarBackgroundColor());
        }
        toolbar.setButtonTintColor(style.getToolbarTintColor());
        toolbar.setButtonTextSize(style.getToolbarButtonTextSize());
        toolbar.setTitleTextColor(style.getTitleTextColor());
        toolbar.setTitleTextSize(style.getTitleTextSize());
        toolbar.setTitleGravity(style.getTitleGravity());
        NavigationFragment navigation = (NavigationFragment) getParentFragment();
        if (navigation.getRootFragment() != this && !shouldHideBackButton() && style.getBackIcon() != null) {
            toolbar.setNavigationIcon(AwesomeToolbar.tint(style.getBackIcon(), style.getToolbarTintColor()));
            toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
        }
        if (title != null) {
            toolbar.setAwesomeTitle(title);
        }
        if (rightBarButtonItem != null) {
            toolbar.setRightButton(rightBarButtonItem);
        }
    }

    /** true keeps the back button off this screen's toolbar (a screen that adds its own left button). */
    protected boolean shouldHideBackButton() {
        return false;
    }

    public AwesomeToolbar getAwesomeToolbar() {
        return awesomeToolbar;
    }

    public int getToolbarHeight() {
        return style.getToolbarHeight();
    }

    public boolean isStatusBarTranslucent() {
        FragmentActivity activity = getActivity();
        return activity instanceof AwesomeActivity && ((AwesomeActivity) activity).isStatusBarTranslucent();
    }

    /** Makes room for the status bar above view: its height is added to the top padding and to viewHeight. */
    public void appendStatusBarPadding(View view, int viewHeight) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && viewHeight > 0) {
            lp.height = viewHeight + statusBarHeight;
            view.setLayoutParams(lp);
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (awesomeToolbar != null) {
            awesomeToolbar.setAwesomeTitle(title);
        }
    }

    public void setRightBarButtonItem(ToolbarButtonItem item) {
        rightBarButtonItem = item;
        if (awesomeToolbar != null) {
            awesomeToolbar.setRightButton(item);
        }
    }

    public ToolbarButtonItem getRightBarButtonItem() {
        return rightBarButtonItem;
    }

    /** The result the screen below receives in onFragmentResult when this one is popped. */
    public void setResult(int resultCode, Bundle data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    int getResultCode() {
        return resultCode;
    }

    Bundle getResultData() {
        return resultData;
    }

    /** A popped screen's result; by default handed on to the child screens. */
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
        if (getHost() == null) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof AwesomeFragment && child.isAdded()) {
                ((AwesomeFragment) child).onFragmentResult(requestCode, resultCode, data);
            }
        }
    }

    /** true when this screen handled the back press itself. */
    protected boolean onBackPressed() {
        return false;
    }

    boolean dispatchBackPressed() {
        return onBackPressed();
    }

    @Nullable
    public AwesomeFragment getParentAwesomeFragment() {
        Fragment parent = getParentFragment();
        return parent instanceof AwesomeFragment ? (AwesomeFragment) parent : null;
    }

    public Window getWindow() {
        return requireActivity().getWindow();
    }
}
