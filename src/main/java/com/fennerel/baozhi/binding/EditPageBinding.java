/*
 * Binds the edit-page layout to a Page and an EditPageFragment. The constructor looks up fourteen
 * views once. Each setter stores its object and sets a bit in mDirtyFlags, and executeBindings
 * later reads and clears those bits so it refreshes only what changed. A page change rewrites the
 * remark text and hands the page path to ViewBindings.loadImage for the PhotoView. A fragment
 * change rebinds three reusable click listeners, which send the prev, next and play buttons to the
 * fragment's onPlayClick, onRecordClick and onDeleteClick. The view model is only stored and is
 * never read during a binding pass.
 */
package com.fennerel.baozhi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.common.ViewBindings;
import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.modules.speech.edit.EditPageFragment;
import com.fennerel.baozhi.modules.speech.edit.EditPageViewModel;

public class EditPageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 6–13 of the bindings array, where mapBindings finds these views by
     * id; slots 0–5 hold the tagged views that the binding pass writes to.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_remark, 6);
        sViewsWithIds.put(R.id.layout_duration, 7);
        sViewsWithIds.put(R.id.tv_record_duration, 8);
        sViewsWithIds.put(R.id.tv_duration, 9);
        sViewsWithIds.put(R.id.layout_play, 10);
        sViewsWithIds.put(R.id.tv_play_current, 11);
        sViewsWithIds.put(R.id.seek_bar, 12);
        sViewsWithIds.put(R.id.tv_play_duration, 13);
    }

    /**
     * Dirty bits are 0x1 for a handler change, 0x2 for a page change and 0x8 for a full refresh
     * from invalidateAll. The field starts at -1, with every bit set, so hasPendingBindings
     * reports true before the first pass.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private EditPageFragment handler;
    @Nullable
    private Page page;

    @NonNull
    public final EditText remarkEdit;
    @NonNull
    public final ImageView prevButton;
    @NonNull
    public final ImageView nextButton;
    @NonNull
    public final ConstraintLayout durationLayout;
    @NonNull
    public final ConstraintLayout playLayout;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView durationLabel;
    @NonNull
    public final TextView playCurrentLabel;
    @NonNull
    public final TextView playDurationLabel;
    @NonNull
    public final TextView recordDurationLabel;
    @NonNull
    public final TextView remarkLabel;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final PhotoView photoView;
    @NonNull
    public final ImageView playButton;

    @Nullable
    private EditPageViewModel viewModel;
    private EditPageClickListenerA prevClickListener;
    private EditPageClickListenerB nextClickListener;
    private EditPageClickListenerC playClickListener;

    public EditPageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree once and fills a 14-slot array, putting tagged views at
        // their tag index and id'd views at the index from sViewsWithIds. Every cast below depends
        // on that numbering matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        remarkEdit = (EditText) bindings[1];
        // Clearing the tag removes the marker that mapBindings used to find this view, which
        // leaves the tag free for other use.
        remarkEdit.setTag(null);
        prevButton = (ImageView) bindings[3];
        prevButton.setTag(null);
        nextButton = (ImageView) bindings[4];
        nextButton.setTag(null);
        playButton = (ImageView) bindings[5];
        playButton.setTag(null);
        durationLayout = (ConstraintLayout) bindings[7];
        playLayout = (ConstraintLayout) bindings[10];
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        photoView = (PhotoView) bindings[2];
        photoView.setTag(null);
        seekBar = (SeekBar) bindings[12];
        durationLabel = (TextView) bindings[9];
        playCurrentLabel = (TextView) bindings[11];
        playDurationLabel = (TextView) bindings[13];
        recordDurationLabel = (TextView) bindings[8];
        remarkLabel = (TextView) bindings[6];
        setRootTag(root);
        // Schedules the first executeBindings, so the views get their initial state even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 (0x8) falls inside both masks that executeBindings tests, 0x9 and 0xa, so a full
            // invalidation refreshes the page views and the button listeners together.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Variable ids 5, 7 and 14 go to the handler, page and view-model setters. Any other id
        // returns false, so the caller learns that this layout has no such variable. A value of
        // the wrong type throws ClassCastException at the cast.
        if (5 == variableId) {
            setHandler((EditPageFragment) variable);
        } else if (7 == variableId) {
            setPage((Page) variable);
        } else if (14 == variableId) {
            setViewModel((EditPageViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setHandler(@Nullable EditPageFragment handler) {
        this.handler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // The views are not touched here. requestRebind defers the work to executeBindings, so
        // several setter calls made before the next pass are merged into one pass.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setPage(@Nullable Page page) {
        this.page = page;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setViewModel(@Nullable EditPageViewModel viewModel) {
        // Only the field is stored: no dirty bit is set and no rebind is requested.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock. A setter that runs during this pass
            // therefore sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EditPageClickListenerA onClickViewAndroidViewViewOnClickListener1AndroidViewViewOnClickListener0 = null;
        EditPageClickListenerC onClickViewAndroidViewViewOnClickListener2 = null;
        String pagePath = null;
        EditPageClickListenerB onClickViewAndroidViewViewOnClickListener0 = null;
        EditPageFragment handler = this.handler;
        Page page = this.page;
        String pageRemark = null;

        // 0x9 is the handler bit 0x1 plus the full-refresh bit 0x8. For example, after setHandler
        // alone the flags are 0x1, so this block runs and the page block (0xa) is skipped.
        if ((dirtyFlags & 0x9L) != 0) {

            // With a null handler the three locals stay null. The buttons below then get null
            // listeners and lose any earlier click handling.
            if (handler != null) {
                // read handler::onPlayClick
                if (prevClickListener == null) {
                    // Each listener object is created once and rebound on later passes, so
                    // switching to another fragment reuses the same instances.
                    prevClickListener = new EditPageClickListenerA();
                }
                onClickViewAndroidViewViewOnClickListener1AndroidViewViewOnClickListener0 = prevClickListener.bind(handler);
                // read handler::onRecordClick
                if (nextClickListener == null) {
                    nextClickListener = new EditPageClickListenerB();
                }
                onClickViewAndroidViewViewOnClickListener0 = nextClickListener.bind(handler);
                // read handler::onDeleteClick
                if (playClickListener == null) {
                    playClickListener = new EditPageClickListenerC();
                }
                onClickViewAndroidViewViewOnClickListener2 = playClickListener.bind(handler);
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // A null page leaves pagePath and pageRemark null, and both are still pushed to the
            // views below. This clears the remark text and passes a null path to loadImage.
            if (page != null) {
                // read page.path
                pagePath = page.getPath();
                // read page.remarks
                pageRemark = page.getRemarks();
            }
        }
        // Uses the same 0xa mask (page bit 0x2 plus 0x8) as the read above, so values are written
        // only in a pass where they were just read.
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.remarkEdit, pageRemark);
            ViewBindings.loadImage(this.photoView, pagePath);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // nextButton gets the listener that calls onRecordClick, playButton gets
            // onDeleteClick, and prevButton, below, gets onPlayClick.
            this.nextButton.setOnClickListener(onClickViewAndroidViewViewOnClickListener0);
            this.playButton.setOnClickListener(onClickViewAndroidViewViewOnClickListener2);
            this.prevButton.setOnClickListener(onClickViewAndroidViewViewOnClickListener1AndroidViewViewOnClickListener0);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given 0 observable slots and nothing is registered, so no
        // field change can arrive here.
        return false;
    }


    /**
     * Forwards prevButton clicks to the fragment's onPlayClick.
     */
    public static class EditPageClickListenerA implements android.view.View.OnClickListener {
        private EditPageFragment handler;

        public EditPageClickListenerA bind(EditPageFragment value) {
            this.handler = value;
            // Returning null for a null fragment lets the caller pass the result straight to
            // setOnClickListener. onClick has no null check and relies on executeBindings calling
            // bind only with a non-null handler.
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.handler.onPlayClick(arg0);
        }
    }

    /**
     * Forwards nextButton clicks to the fragment's onRecordClick and has the same bind contract as
     * the listener above.
     */
    public static class EditPageClickListenerB implements android.view.View.OnClickListener {
        private EditPageFragment handler;

        public EditPageClickListenerB bind(EditPageFragment value) {
            this.handler = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.handler.onRecordClick(arg0);
        }
    }

    /**
     * Forwards playButton clicks to the fragment's onDeleteClick and has the same bind contract as
     * the listener above.
     */
    public static class EditPageClickListenerC implements android.view.View.OnClickListener {
        private EditPageFragment handler;

        public EditPageClickListenerC bind(EditPageFragment value) {
            this.handler = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.handler.onDeleteClick(arg0);
        }
    }
}
