// Stand-in for AndroidNavigation's NavigationFragment (me.listenzz.navigation), written from the
// app's callers: a stack of screens in its own container. push shows the new screen and hides the
// one below (TRANSIT_FRAGMENT_OPEN, back stack), pop removes the top (TRANSIT_FRAGMENT_CLOSE) and
// hands its result to the screen revealed; back goes to the top screen first.
package me.listenzz.navigation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.UUID;

public class NavigationFragment extends AwesomeFragment {
    /** The screens from root to top, and the tag each is added under. */
    private final ArrayList<AwesomeFragment> stack = new ArrayList<>();
    private final ArrayList<String> tags = new ArrayList<>();
    /** Fragment transactions waiting for this fragment to be attached or for its state to be writable. */
    private final ArrayList<Runnable> pending = new ArrayList<>();

    public NavigationFragment() {
    }

    /** The first screen; call before this fragment is shown. */
    public void setRootFragment(@NonNull AwesomeFragment fragment) {
        if (!stack.isEmpty()) {
            throw new IllegalStateException("root fragment already set");
        }
        String tag = newTag();
        stack.add(fragment);
        tags.add(tag);
        schedule(() -> getChildFragmentManager().beginTransaction()
                .add(R.id.nav_fragment_container, fragment, tag)
                .commit());
    }

    public void pushFragment(@NonNull AwesomeFragment fragment) {
        if (stack.isEmpty()) {
            setRootFragment(fragment);
            return;
        }
        AwesomeFragment previous = getTopFragment();
        String tag = newTag();
        stack.add(fragment);
        tags.add(tag);
        schedule(() -> getChildFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.nav_fragment_container, fragment, tag)
                .hide(previous)
                .addToBackStack(tag)
                .commit());
    }

    public void popFragment() {
        if (stack.size() < 2) {
            return;
        }
        AwesomeFragment top = removeTop();
        schedule(() -> getChildFragmentManager().popBackStack());
        deliverResult(top);
    }

    public void popToRootFragment() {
        if (stack.size() < 2) {
            return;
        }
        String firstPushed = tags.get(1);
        AwesomeFragment top = getTopFragment();
        while (stack.size() > 1) {
            removeTop();
        }
        schedule(() -> getChildFragmentManager().popBackStack(firstPushed, FragmentManager.POP_BACK_STACK_INCLUSIVE));
        deliverResult(top);
    }

    @Nullable
    AwesomeFragment getRootFragment() {
        return stack.isEmpty() ? null : stack.get(0);
    }

    @Nullable
    AwesomeFragment getTopFragment() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private AwesomeFragment removeTop() {
        tags.remove(tags.size() - 1);
        return stack.remove(stack.size() - 1);
    }

    private void deliverResult(AwesomeFragment popped) {
        getTopFragment().onFragmentResult(0, popped.getResultCode(), popped.getResultData());
    }

    private static String newTag() {
        return "nav_" + UUID.randomUUID();
    }

    private void schedule(Runnable transaction) {
        if (getHost() == null || isStateSaved() || getChildFragmentManager().isStateSaved()) {
            pending.add(transaction);
        } else {
            transaction.run();
        }
    }

    private void runPending() {
        ArrayList<Runnable> transactions = new ArrayList<>(pending);
        pending.clear();
        for (Runnable transaction : transactions) {
            transaction.run();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && stack.isEmpty()) {
            // re-created: the child fragment manager brought the screens back
            pending.clear();
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof AwesomeFragment && fragment.getTag() != null
                        && fragment.getTag().startsWith("nav_")) {
                    stack.add((AwesomeFragment) fragment);
                    tags.add(fragment.getTag());
                }
            }
        } else {
            runPending();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        runPending();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(R.id.nav_fragment_container);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /** The result goes to the top screen only. */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
        AwesomeFragment top = getTopFragment();
        if (top != null) {
            top.onFragmentResult(requestCode, resultCode, data);
        }
    }

    /** The top screen first, then this stack pops; false when only the root is left. */
    @Override
    boolean dispatchBackPressed() {
        AwesomeFragment top = getTopFragment();
        if (top != null && top.isAdded() && top.dispatchBackPressed()) {
            return true;
        }
        if (onBackPressed()) {
            return true;
        }
        if (stack.size() > 1) {
            popFragment();
            return true;
        }
        return false;
    }
}
