/*
 * Binds one page row to a Page, plus a nullable Boolean that controls whether the check icon is
 * shown at all. Each setter sets its own dirty bit, 0x1 for the checked state and 0x2 for the
 * page, and invalidateAll sets 0x4. executeBindings snapshots and clears the bits, runs the
 * checked-state part when 0x5 overlaps and the page part when 0x6 overlaps, so changing one
 * variable leaves the other's views alone. The page part sets the check drawable, thumbnail, date,
 * remarks and number. It also sets a status area whose icon, background colour and text depend on
 * whether the page has a recorded duration.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.common.ViewBindings;
import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.util.HttpHelper;

public class PageItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 7 is the note text, found by id, so its tag is not cleared and this binding never
        // writes to it.
        sViewsWithIds.put(R.id.tv_note, 7);
    }

    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final TextView remarksText;
    @NonNull
    public final TextView numberText;
    @NonNull
    public final TextView statusText;
    @Nullable
    private Boolean checkedState;
    @Nullable
    private Page page;
    /**
     * Bit 0x1 is the checked state, 0x2 the page and 0x4 a full refresh. Higher bits are set
     * during executeBindings to record which branch each condition took.
     */
    private long dirtyFlags = -1L;

    public PageItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots: 0 is the root, 1 to 6 are the tagged views and 7 is the note found through
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.checkIcon = (ImageView) bindings[4];
        this.checkIcon.setTag(null);
        this.thumbnail = (ImageView) bindings[1];
        this.thumbnail.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeText = (TextView) bindings[6];
        this.timeText.setTag(null);
        this.noteText = (TextView) bindings[7];
        this.remarksText = (TextView) bindings[5];
        this.remarksText.setTag(null);
        this.numberText = (TextView) bindings[2];
        this.numberText.setTag(null);
        this.statusText = (TextView) bindings[3];
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // Id 6 is the checked state and id 7 the page; other ids return false.
        if (6 == variableId) {
            setCheckedState((Boolean) variable);
            variableSet = true;
        } else if (7 == variableId) {
            setPage((Page) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCheckedState(@Nullable Boolean checkedState) {
        this.checkedState = checkedState;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setPage(@Nullable Page page) {
        this.page = page;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock means a setter call made during this pass schedules another
            // pass rather than being lost.
            this.dirtyFlags = 0L;
        }
        final Boolean checkedState = this.checkedState;
        final Page page = this.page;
        Drawable checkedStateImageViewAndroidDrawableCheckIcon = null;
        long pageUpdatedAt = 0;
        long pageDuration = 0;
        Drawable statusDrawable = null;
        int pageNum = 0;
        String pagePath = null;
        String pageRemarks = null;
        int statusTextColor = 0;
        String pageNumConvertIntegerStringPageNum = null;
        long dirtyFlagsSum = dirtyFlags & 0x5L;
        boolean pageIsChecked = false;
        boolean noRecord = false;
        int checkedStateVisibility = 0;
        if (dirtyFlagsSum != 0) {
            // safeUnbox turns a null Boolean into false, so a null checked state hides the icon.
            boolean booleanCheckedStateInt2 = ViewDataBinding.safeUnbox(checkedState);
            if (dirtyFlagsSum != 0) {
                dirtyFlags |= booleanCheckedStateInt2 ? 0x1000L : 0x800L;
            }
            checkedStateVisibility = booleanCheckedStateInt2 ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null page, the number shows as "0" and the duration counts as 0, so the row
            // gets the no-record status.
            if (page != null) {
                pageNum = page.getNum();
                pagePath = page.getPath();
                pageIsChecked = page.isChecked();
                pageUpdatedAt = page.getUpdatedAt();
                pageRemarks = page.getRemarks();
                pageDuration = page.getDuration();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= pageIsChecked ? 0x40L : 0x20L;
            }
            pageNumConvertIntegerStringPageNum = String.valueOf(pageNum);
            checkedStateImageViewAndroidDrawableCheckIcon = getDrawableFromResource(this.checkIcon, pageIsChecked ? R.drawable.ic_square_checked : R.drawable.ic_square_nor);
            // a page without a recorded duration shows the "no record" warning state
            noRecord = pageDuration == 0L;
            if ((dirtyFlags & 0x6L) != 0) {
                // When noRecord is true, bit 0x8 stays clear, which keeps formatClock from running
                // below; otherwise 0x8 is set and the duration is formatted.
                dirtyFlags |= noRecord ? 0x10L | 0x100L | 0x400L : 0x8L | 0x80L | 0x200L;
            }
            statusDrawable = getDrawableFromResource(this.statusText, noRecord ? R.drawable.ic_record_warning : R.drawable.ic_record_time);
            statusTextColor = getColorFromResource(this.statusText, noRecord ? R.color.colorRed : R.color.colorGrayTranslucent);
        }
        // Example: a page with duration 0 gets noRecord true, no formatted clock, and the
        // no_record string on red with the warning icon. A nonzero duration shows formatClock's
        // text on translucent gray with the time icon.
        String formattedDuration = (dirtyFlags & 0x8L) != 0 ? HttpHelper.formatClock(pageDuration) : null;
        String statusTextValue = ((dirtyFlags & 0x6L) != 0) ?
                noRecord ? this.statusText.getResources().getString(R.string.no_record) : formattedDuration :
                null;
        if ((dirtyFlags & 0x6) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.checkIcon, checkedStateImageViewAndroidDrawableCheckIcon);
            ViewBindings.loadImage(this.thumbnail, pagePath);
            ViewBindings.setDateText(this.timeText, pageUpdatedAt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.remarksText, pageRemarks);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.numberText, pageNumConvertIntegerStringPageNum);
            // The background is a plain colour drawable made from the chosen colour resource.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.statusText,
                    android.databinding.adapters.Converters.convertColorToDrawable(statusTextColor));
            android.databinding.adapters.TextViewBindingAdapter
                    .setDrawableStart(this.statusText, statusDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, statusTextValue);
        }
        // Runs for checked-state changes and full refreshes, so toggling the checked state changes
        // only the icon's visibility, not its drawable.
        if ((dirtyFlags & 0x5L) != 0) {
            this.checkIcon.setVisibility(checkedStateVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
