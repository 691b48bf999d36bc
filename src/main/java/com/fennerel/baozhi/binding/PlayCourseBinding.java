/*
 * Binds the course playback layout to a PlayCourseFragment handler, whose only bound effect is one
 * click listener on tvPlay. setCourseHandler marks bit 0 and requests a rebind. executeBindings
 * takes and clears the flags under the lock and, when bit 0 or the full-rebind bit 2 is set,
 * points a shared PlayCourseClickListener at the handler and attaches it to tvPlay. The video
 * player, tabs, divider and pager are only located by id for callers to use.
 */
package com.fennerel.baozhi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.course.PlayCourseFragment;
import com.fennerel.baozhi.modules.course.PlayCourseViewModel;
import com.fennerel.baozhi.widget.BaoZhiVideoPlayer;

public class PlayCourseBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable

    private static final SparseIntArray sViewsWithIds;
    @NonNull

    public final View line;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull

    public final TabLayout tabLayout;
    @NonNull

    public final TextView tvPlay;
    @NonNull

    public final BaoZhiVideoPlayer videoPlayer;
    @NonNull

    public final ViewPager viewPager;
    /**
     * Created once, on the first pass with a non-null handler, and only re-pointed at the current
     * handler afterwards.
     */
    private PlayCourseClickListener clickListener;
    // bit 0: course handler, bit 2: rebind everything
    private long dirtyFlags = -1L;
    @Nullable
    private PlayCourseFragment courseHandler;
    @Nullable
    private PlayCourseViewModel viewModel;

    /**
     * Uses no observed-field slots and 6 views; invalidateAll makes the first pass run the
     * listener setup.
     */
    public PlayCourseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.line = (View)bindings[4];
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.tabLayout = (TabLayout)bindings[3];
        this.tvPlay = (TextView)bindings[1];
        this.tvPlay.setTag(null);
        this.videoPlayer = (BaoZhiVideoPlayer)bindings[2];
        this.viewPager = (ViewPager)bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Sets bit 4 alone, which mask 5 includes, so the next pass reattaches the tvPlay listener.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Id 5 goes to setCourseHandler and 14 to setViewModel, both returning true; other ids return
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (5 == variableId) {
            this.setCourseHandler((PlayCourseFragment) variable);
        } else {
            if (14 != variableId) {
                return false;
            }

            this.setViewModel((PlayCourseViewModel) variable);
        }

        return true;
    }

    public void setCourseHandler(@Nullable PlayCourseFragment CourseHandler) {
        this.courseHandler = CourseHandler;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setViewModel(@Nullable PlayCourseViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    /**
     * Mask 5 is bit 0 or bit 4. A null handler leaves clickListener null, so tvPlay is left with
     * no listener; otherwise taps reach the handler's onReleaseClick.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        PlayCourseFragment courseHandler = this.courseHandler;
        PlayCourseClickListener clickListener = null;
        if ((5L & dirtyFlags) != 0L && courseHandler != null) {
            clickListener = this.clickListener;
            if (this.clickListener == null) {
                clickListener = new PlayCourseClickListener();
                this.clickListener = clickListener;
            }

            clickListener = clickListener.setCourseHandler(courseHandler);
        }

        if ((5L & dirtyFlags) != 0L) {
            this.tvPlay.setOnClickListener(clickListener);
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Forwards a tap on tvPlay to the handler's onReleaseClick with the tapped view.
     */
    public static class PlayCourseClickListener implements View.OnClickListener {
        private PlayCourseFragment courseHandler;

        public PlayCourseClickListener setCourseHandler(PlayCourseFragment courseHandler) {
            this.courseHandler = courseHandler;
            // Null in, null out, so tvPlay never gets a listener without a handler behind it.
            return courseHandler == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.courseHandler.onReleaseClick(arg0);
        }
    }

    // views that have an id but no bound expression, mapped to their binding index
    static {
        // Indices 2 to 5 match the views read without clearing tags in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_player, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        sViewsWithIds.put(R.id.line, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
    }
}
