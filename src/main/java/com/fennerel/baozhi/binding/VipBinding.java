/*
 * Binds a membership screen to a VipViewModel and a VipFragment presenter. Three observables of
 * the view model are watched through local field slots 0, 1 and 2 (isVip, expireText and
 * userName). A change in one of them reaches onFieldChange, which ORs 0x1, 0x2 or 0x4 into
 * mDirtyFlags; the presenter setter sets 0x8, the view model setter 0x10 and invalidateAll() 0x20.
 * executeBindings() takes and clears the bits, then tests each group of views against a mask made
 * of its own bit plus 0x10 and 0x20. A new view model or a full pass therefore refreshes every
 * view, while one observable change refreshes only its own views.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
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
import com.fennerel.baozhi.modules.my.vip.VipFragment;
import com.fennerel.baozhi.modules.my.vip.VipViewModel;

import me.listenzz.navigation.AwesomeToolbar;

public class VipBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views found by id rather than by tag take slots 11 to 17. Slots 1 to 10 hold the views
        // whose tags are cleared in the constructor.
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.line, 12);
        sViewsWithIds.put(R.id.tv_tip, 13);
        sViewsWithIds.put(R.id.line1, 14);
        sViewsWithIds.put(R.id.line2, 15);
        sViewsWithIds.put(R.id.line3, 16);
        sViewsWithIds.put(R.id.line4, 17);
    }

    /**
     * Bit meanings: 0x1 isVip changed, 0x2 expireText changed, 0x4 userName changed, 0x8 presenter
     * set, 0x10 view model set, 0x20 full pass. Starting at -1L sets them all, so the first pass
     * refreshes every view.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final View divider4;
    @NonNull
    public final View divider5;
    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private VipFragment vipPresenter;
    @Nullable
    private VipViewModel vipViewModel;

    /**
     * Created on the first pass that has a non-null presenter, then reused; later passes only swap
     * the presenter inside it.
     */
    private VipClickListener joinClickListener;

    @NonNull
    public final AwesomeToolbar toolbar;
    @NonNull
    public final TextView nameTextView;
    @NonNull
    public final TextView priceTextView;
    @NonNull
    public final TextView validityTextView;
    @NonNull
    public final TextView memberTitleTextView;
    @NonNull
    public final TextView joinTextView;
    @NonNull
    public final TextView benefitTextView;
    @NonNull
    public final TextView sloganTextView;
    @NonNull
    public final TextView tipTextView;
    @NonNull
    public final TextView agencyTextView;

    public VipBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 tells the base class this layout watches three local observable fields, matching
        // slots 0 to 2 used by updateRegistration() and onFieldChange().
        super(bindingComponent, root, 3);
        // 18 slots: the root at 0, the tagged views at 1 to 10 and the views from sViewsWithIds at
        // 11 to 17.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.avatarImage = (ImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.badgeImage = (ImageView) bindings[3];
        this.badgeImage.setTag(null);
        this.divider1 = (View) bindings[12];
        this.divider2 = (View) bindings[14];
        this.divider3 = (View) bindings[15];
        this.divider4 = (View) bindings[16];
        this.divider5 = (View) bindings[17];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (AwesomeToolbar) bindings[11];
        this.nameTextView = (TextView) bindings[8];
        this.nameTextView.setTag(null);
        this.priceTextView = (TextView) bindings[9];
        this.priceTextView.setTag(null);
        this.validityTextView = (TextView) bindings[5];
        this.validityTextView.setTag(null);
        this.memberTitleTextView = (TextView) bindings[2];
        this.memberTitleTextView.setTag(null);
        this.joinTextView = (TextView) bindings[10];
        this.joinTextView.setTag(null);
        this.benefitTextView = (TextView) bindings[6];
        this.benefitTextView.setTag(null);
        this.sloganTextView = (TextView) bindings[7];
        this.sloganTextView.setTag(null);
        this.tipTextView = (TextView) bindings[13];
        this.agencyTextView = (TextView) bindings[4];
        this.agencyTextView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 lies in every mask executeBindings() tests (0x28, 0x31, 0x32 and 0x34), so one
            // full pass touches every bound view.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    // Reports whether bindings are waiting to be executed.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Sets a layout variable by its id; unknown ids return false.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 sets the presenter and id 14 the view model. Unmatched ids return false and change
        // nothing.
        if (5 == variableId) {
            setVipPresenter((VipFragment) variable);
        }
        else if (14 == variableId) {
            setVipViewModel((VipViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVipPresenter(@Nullable VipFragment VipPresenter) {
        this.vipPresenter = VipPresenter;
        synchronized(this) {
            // 0x8 is tested only by the 0x28 mask, so a new presenter reattaches the join click
            // listener and updates nothing else.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setVipViewModel(@Nullable VipViewModel VipViewModel) {
        this.vipViewModel = VipViewModel;
        synchronized(this) {
            // 0x10 lies in the 0x31, 0x32 and 0x34 masks, so a new view model re-reads all three
            // observables and re-registers on them.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    // Handles a change of an observed field by marking its bindings dirty.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration() in executeBindings(). Slot 0 is
        // isVip, slot 1 is expireText and slot 2 is userName, whatever the handler names say.
        // Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeVipViewModelIsVip((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVipViewModelVipTitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeVipViewModelVipSubtitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVipViewModelIsVip(ObservableBoolean VipViewModelIsVip, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the binding dirty, and any other field id is ignored. Returning
            // true tells the base class to schedule a rebind.
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeVipViewModelVipTitle(ObservableField<String> VipViewModelVipTitle, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    // Bit 0x2 affects only the 0x32 mask, so only agencyTextView is refreshed.
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeVipViewModelVipSubtitle(ObservableField<String> VipViewModelVipSubtitle, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    // Bit 0x4 affects only the 0x34 mask, so only memberTitleTextView is
                    // refreshed.
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    // Executes the pending bindings.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits under one lock means a change that arrives mid-pass
            // sets its bit again and is handled by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vipValidityTextViewVipTrue30VipValidityTextViewVipFalse5 = null;
        String vipMemberTitleTextViewVipViewModelUserName = null;
        Drawable vipAvatarImageViptrueVipAvatarImageVipfalseJavaLangVoidAgnsBgDrawable = null;
        Drawable vipBadgeImageViptrueVipBadgeImageVipfalseJavaLangVoidVipDrawable = null;
        int vipJoinTextViewVipTrueJoinTextViewVipFalseColorAccentMiddleJoinTextViewColorAccent = 0;
        boolean isVipVipBooleanGet = false;
        String vipViewModelExpireText = null;
        VipFragment vipPresenter = this.vipPresenter;
        String vipJoinTextViewVipTrueJoinTextViewVipFalseVipMemberRenewsNowJoinVip = null;
        String vipBenefitTextViewVipTrue5VipBenefitTextViewVipFalse3 = null;
        VipViewModel vipViewModel = this.vipViewModel;
        String vipPriceTextViewVipTrue5VipPriceTextViewVipFalse2 = null;
        String vipNameTextViewVipTrue400VipFalse150 = null;
        String vipSloganTextViewVipTrue20VipSloganTextViewVipFalse5 = null;
        VipClickListener vipPresenterOnJoinClickAndroidViewViewAndroidDatabindingViewDataBindingGeneratedCallback = null;

        // 0x28 is the presenter bit 0x8 plus the full-pass bit 0x20. A null presenter leaves the
        // local listener null, so the join view's click listener is removed further down.
        if ((dirtyFlags & 0x28L) != 0) {
            if (vipPresenter != null) {
                if (joinClickListener == null) {
                    joinClickListener = new VipClickListener();
                }
                vipPresenterOnJoinClickAndroidViewViewAndroidDatabindingViewDataBindingGeneratedCallback = joinClickListener.setPresenter(vipPresenter);
            }
        }
        // 0x37 joins bits 0x1, 0x2, 0x4, 0x10 and 0x20. Only the inner 0x31 test does any work
        // here; expireText and userName are handled in their own blocks below.
        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                // With no view model the observable is null. updateRegistration(0, null) drops any
                // earlier listener and isVip stays false, so the non-member values are shown.
                ObservableBoolean vipViewModelIsVip = vipViewModel != null ? vipViewModel.isVip : null;
                // Registering on slot 0 means a later change of isVip calls onFieldChange(0, ...),
                // which sets bit 0x1.
                updateRegistration(0, vipViewModelIsVip);
                if (vipViewModelIsVip != null) {
                    isVipVipBooleanGet = vipViewModelIsVip.get();
                }
                if((dirtyFlags & 0x31L) != 0) {
                    // These bits go into the local copy only, one set for each isVip branch, and
                    // mDirtyFlags is not changed. None of them overlaps 0x28, 0x31, 0x32 or 0x34,
                    // so they alter no later branch.
                    if(isVipVipBooleanGet) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000L;
                    }
                }
                // Each value is picked by isVip from two fixed choices. True gives the member
                // background and badge, the renew text, colorAccentMiddle and the strings 30, 5,
                // 400, 5 and 20 for validity, benefit, name, price and slogan. False gives the
                // agency images, the join text, colorAccent and 5, 3, 150, 2 and 5.
                vipAvatarImageViptrueVipAvatarImageVipfalseJavaLangVoidAgnsBgDrawable = isVipVipBooleanGet ? getDrawableFromResource(this.avatarImage, R.drawable.ic_member_bg) : getDrawableFromResource(this.avatarImage, R.drawable.ic_agency_bg);
                vipBadgeImageViptrueVipBadgeImageVipfalseJavaLangVoidVipDrawable = isVipVipBooleanGet ? getDrawableFromResource(this.badgeImage, R.drawable.ic_vip_member) : getDrawableFromResource(this.badgeImage, R.drawable.ic_vip_agency);
                vipJoinTextViewVipTrueJoinTextViewVipFalseVipMemberRenewsNowJoinVip = isVipVipBooleanGet ? this.joinTextView.getResources().getString(R.string.vip_member_renews) : this.joinTextView.getResources().getString(R.string.now_join_vip);
                vipJoinTextViewVipTrueJoinTextViewVipFalseColorAccentMiddleJoinTextViewColorAccent = isVipVipBooleanGet ? getColorFromResource(this.joinTextView, R.color.colorAccentMiddle) : getColorFromResource(this.joinTextView, R.color.colorAccent);
                vipValidityTextViewVipTrue30VipValidityTextViewVipFalse5 = isVipVipBooleanGet ? String.valueOf(30) : String.valueOf(5);
                vipBenefitTextViewVipTrue5VipBenefitTextViewVipFalse3 = isVipVipBooleanGet ? String.valueOf(5) : String.valueOf(3);
                vipNameTextViewVipTrue400VipFalse150 = isVipVipBooleanGet ? String.valueOf(400) : String.valueOf(150);
                vipPriceTextViewVipTrue5VipPriceTextViewVipFalse2 = isVipVipBooleanGet ? String.valueOf(5) : String.valueOf(2);
                vipSloganTextViewVipTrue20VipSloganTextViewVipFalse5 = isVipVipBooleanGet ? String.valueOf(20) : String.valueOf(5);
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Slot 1 watches expireText. Its value, or null when there is no view model, becomes
            // the text of agencyTextView.
            ObservableField<String> vipViewModelExpireTextField = vipViewModel != null ? vipViewModel.expireText : null;
            updateRegistration(1, vipViewModelExpireTextField);
            if (vipViewModelExpireTextField != null) {
                vipViewModelExpireText = vipViewModelExpireTextField.get();
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Slot 2 watches userName. Its value, or null when there is no view model, is shown in
            // memberTitleTextView.
            ObservableField<String> vipViewModelUserName = vipViewModel != null ? vipViewModel.userName : null;
            updateRegistration(2, vipViewModelUserName);
            if (vipViewModelUserName != null) {
                vipMemberTitleTextViewVipViewModelUserName = vipViewModelUserName.get();
            }
        }
        // Same mask as the compute step, so these views are written exactly when their values were
        // recomputed; otherwise they keep their current content.
        if ((dirtyFlags & 0x31L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.avatarImage, vipAvatarImageViptrueVipAvatarImageVipfalseJavaLangVoidAgnsBgDrawable);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.badgeImage, vipBadgeImageViptrueVipBadgeImageVipfalseJavaLangVoidVipDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameTextView, vipNameTextViewVipTrue400VipFalse150);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceTextView, vipPriceTextViewVipTrue5VipPriceTextViewVipFalse2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.validityTextView, vipValidityTextViewVipTrue30VipValidityTextViewVipFalse5);
            // The chosen color int is wrapped as a drawable and set as the join view's background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.joinTextView, android.databinding.adapters.Converters.convertColorToDrawable(vipJoinTextViewVipTrueJoinTextViewVipFalseColorAccentMiddleJoinTextViewColorAccent));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.joinTextView, vipJoinTextViewVipTrueJoinTextViewVipFalseVipMemberRenewsNowJoinVip);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.benefitTextView, vipBenefitTextViewVipTrue5VipBenefitTextViewVipFalse3);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sloganTextView, vipSloganTextViewVipTrue20VipSloganTextViewVipFalse5);
        }
        // Runs for bits 0x4, 0x10 or 0x20, so a change of isVip alone leaves the member title as
        // it is.
        if ((dirtyFlags & 0x34L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.memberTitleTextView, vipMemberTitleTextViewVipViewModelUserName);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.joinTextView.setOnClickListener(vipPresenterOnJoinClickAndroidViewViewAndroidDatabindingViewDataBindingGeneratedCallback);
        }
        // A null expireText, for example when there is no view model, passes null to setText.
        if ((dirtyFlags & 0x32L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.agencyTextView, vipViewModelExpireText);
        }
    }
    /**
     * Passes a click on the join view to the presenter's onJoinClick. setPresenter returns null
     * for a null presenter, so the view is then left with no listener.
     */
    public static class VipClickListener implements android.view.View.OnClickListener{
        private VipFragment value;
        public VipClickListener setPresenter(VipFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onJoinClick(arg0);
        }
    }

}
