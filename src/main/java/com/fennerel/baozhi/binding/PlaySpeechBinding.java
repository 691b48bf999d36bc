/*
 * Binds the speech preview layout to a PlaySpeechFragment presenter through three click listeners,
 * one on ivIcon and one each on tvPrevious and tvNext. setPresenter marks bit 0 and requests a
 * rebind. executeBindings takes and clears the flags under the lock and, when bit 0 or the
 * full-rebind bit 2 is set, fetches or creates each listener, points it at the presenter and
 * attaches it. The photo view, seek bar, divider and remaining text views are only looked up by
 * id, and no observed field is registered.
 */
package com.fennerel.baozhi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.preview.PlaySpeechFragment;
import com.fennerel.baozhi.modules.preview.PlaySpeechViewModel;

public class PlaySpeechBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable

    private static final SparseIntArray sViewsWithIds;
    @NonNull

    public final ImageView ivIcon;
    @NonNull

    public final View line;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull

    public final PhotoView photoView;
    @NonNull

    public final SeekBar seekBar;
    @NonNull

    public final TextView tvDuration;
    @NonNull

    public final TextView tvPrevious;
    @NonNull

    public final TextView tvNum;
    @NonNull

    public final TextView tvNext;
    /**
     * Each listener is created once and re-pointed at the current presenter on later passes; each
     * one calls a different presenter method.
     */
    private IconClickListener iconListener;
    private ActionClickListener actionListener;
    private PlaySpeechBinding.TextClickListener textListener;
    // bit 0: presenter, bit 2: rebind everything
    private long dirtyFlags = -1L;
    /**
     * Target of all three listeners; setting it marks bit 0.
     */
    @Nullable
    private PlaySpeechFragment presenter;
    @Nullable
    private PlaySpeechViewModel viewModel;

    /**
     * Uses no observed-field slots and 9 views; tags are cleared only on the root and the three
     * clickable views.
     */
    public PlaySpeechBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView)bindings[1];
        this.ivIcon.setTag(null);
        this.line = (View)bindings[5];
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.photoView = (PhotoView)bindings[4];
        this.seekBar = (SeekBar)bindings[6];
        this.tvDuration = (TextView)bindings[7];
        this.tvPrevious = (TextView)bindings[3];
        this.tvPrevious.setTag(null);
        this.tvNum = (TextView)bindings[8];
        this.tvNext = (TextView)bindings[2];
        this.tvNext.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Bit 4 is inside mask 5, so a full pass reattaches all three listeners.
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
     * Id 5 goes to setPresenter and 14 to setViewModel, both returning true; other ids return
     * false, and a wrong object type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (5 == variableId) {
            this.setPresenter((PlaySpeechFragment) variable);
        } else {
            if (14 != variableId) {
                return false;
            }

            this.setViewModel((PlaySpeechViewModel) variable);
        }

        return true;
    }

    public void setPresenter(@Nullable PlaySpeechFragment Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setViewModel(@Nullable PlaySpeechViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    /**
     * Snapshots and clears the flags under the lock, so a presenter set during the pass still
     * marks bit 0 for the next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        PlaySpeechFragment presenter = this.presenter;
        PlaySpeechBinding.TextClickListener textListener = null;
        PlaySpeechBinding.ActionClickListener actionListener = null;
        PlaySpeechBinding.IconClickListener iconListener = null;
        // Mask 5 is bit 0 or bit 4. If presenter is null, all three listeners stay null and the
        // block below removes the clicks on ivIcon, tvPrevious and tvNext.
        if ((5L & dirtyFlags) != 0L && presenter != null) {
            iconListener = this.iconListener;
            if (this.iconListener == null) {
                iconListener = new PlaySpeechBinding.IconClickListener();
                this.iconListener = iconListener;
            }

            // The presenter is known non-null here, so each setPresenter call returns the listener
            // itself rather than null.
            iconListener = iconListener.setPresenter(presenter);
            actionListener = this.actionListener;
            if (this.actionListener == null) {
                actionListener = new PlaySpeechBinding.ActionClickListener();
                this.actionListener = actionListener;
            }

            actionListener = actionListener.setPresenter(presenter);
            textListener = this.textListener;
            if (this.textListener == null) {
                textListener = new PlaySpeechBinding.TextClickListener();
                this.textListener = textListener;
            }

            textListener = textListener.setPresenter(presenter);
        }

        // Uses the same mask as the setup above, so listeners are replaced only when the presenter
        // changed or a full rebind was requested.
        if ((5L & dirtyFlags) != 0L) {
            this.ivIcon.setOnClickListener(iconListener);
            this.tvPrevious.setOnClickListener(textListener);
            this.tvNext.setOnClickListener(actionListener);
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Forwards a click to the presenter's onNextClick, passing the tapped view.
     */
    public static class TextClickListener implements View.OnClickListener {
        private PlaySpeechFragment presenter;

        public PlaySpeechBinding.TextClickListener setPresenter(PlaySpeechFragment presenter) {
            this.presenter = presenter;
            // Returns null for a null presenter, so no view gets a listener without a presenter
            // behind it.
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.presenter.onNextClick(arg0);
        }
    }

    /**
     * Forwards a click to the presenter's onPrevClick, passing the tapped view.
     */
    public static class ActionClickListener implements View.OnClickListener {
        private PlaySpeechFragment presenter;

        public PlaySpeechBinding.ActionClickListener setPresenter(PlaySpeechFragment presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.presenter.onPrevClick(arg0);
        }
    }

    /**
     * Forwards a click on ivIcon to the presenter's onPlayClick.
     */
    public static class IconClickListener implements View.OnClickListener {
        private PlaySpeechFragment presenter;

        public PlaySpeechBinding.IconClickListener setPresenter(PlaySpeechFragment presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.presenter.onPlayClick(arg0);
        }
    }

    // views that have an id but no bound expression, mapped to their binding index
    static {
        // Indices 4 to 8 match the views read without clearing tags in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.photo_view, 4);
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.seek_bar, 6);
        sViewsWithIds.put(R.id.tv_duration, 7);
        sViewsWithIds.put(R.id.tv_num, 8);
    }
}
