/*
 * Shows a user's profile and routes taps on its menu items to a MyFragment presenter. setPresenter
 * and setUser set bits in dirtyFlags and request a rebind. executeBindings takes and clears those
 * bits under the lock, derives display values from the User and writes them to the views. One
 * shared ClickListener is attached to eight views and forwards every tap to the presenter's
 * onItemClick together with the tapped View. No ObservableField is registered, so the views change
 * only when a User is set or everything is invalidated.
 */
package com.fennerel.baozhi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.helper.NumberFormatter;
import com.fennerel.baozhi.model.User;
import com.fennerel.baozhi.modules.my.MyFragment;
import com.fennerel.baozhi.modules.my.MyViewModel;

public class MyProfileBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views without bound expressions to their slot in the mapBindings array; it is
     * filled in the static block at the end.
     */
    @Nullable

    private static final SparseIntArray sViewsWithIds;
    /**
     * Every view is read from a fixed slot of the mapBindings array; only those whose tags are
     * cleared carry bound values or click listeners.
     */
    @NonNull

    public final ImageView ivEdit;
    @NonNull

    public final ImageView ivVip;
    @NonNull

    public final ImageView ivRight1;
    @NonNull

    public final ImageView ivRight2;
    @NonNull

    public final ImageView ivRight3;
    @NonNull

    public final ImageView ivRight4;
    @NonNull

    public final ImageView ivUserIcon;
    @NonNull

    public final NestedScrollView scrollView;
    @NonNull

    public final View topBg;
    @NonNull

    public final TextView tvMenu1;
    @NonNull

    public final TextView tvMenu2;
    @NonNull

    public final TextView tvVipStatus;
    @NonNull

    public final TextView tvUsername;
    @NonNull

    public final TextView tvMenu3;
    @NonNull

    public final TextView tvMenu4;
    @NonNull

    public final TextView tvNickname;
    @NonNull

    public final TextView tvMenu5;
    @NonNull

    public final TextView tvVersion;
    @NonNull

    public final TextView tvMenu6;
    @NonNull

    public final TextView tvCoin;
    /**
     * Created on the first pass that binds a non-null presenter, then reused and re-pointed at
     * whichever presenter is current.
     */
    private MyProfileBinding.ClickListener clickListener;
    // bit 0: presenter, bit 1: user, bit 3: rebind everything
    private long dirtyFlags = -1L;
    @Nullable
    private MyViewModel viewModel;
    /**
     * Receives every click; setting it marks bit 0.
     */
    @Nullable
    private MyFragment presenter;
    /**
     * Supplies all displayed text and VIP styling; setting it marks bit 1. A null user is accepted
     * and yields null username and nickname and the non-VIP styling.
     */
    @Nullable
    private User user;

    /**
     * Passes 0 observed-field slots, since nothing is registered, and asks mapBindings for 20
     * views; invalidateAll then forces a full first pass.
     */
    public MyProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.ivEdit = (ImageView)bindings[1];
        this.ivEdit.setTag(null);
        this.ivVip = (ImageView)bindings[3];
        this.ivVip.setTag(null);
        this.ivRight1 = (ImageView)bindings[15];
        this.ivRight2 = (ImageView)bindings[16];
        this.ivRight3 = (ImageView)bindings[17];
        this.ivRight4 = (ImageView)bindings[18];
        this.ivUserIcon = (ImageView)bindings[14];
        this.scrollView = (NestedScrollView)bindings[0];
        this.scrollView.setTag(null);
        this.topBg = (View)bindings[13];
        this.tvMenu1 = (TextView)bindings[10];
        this.tvMenu1.setTag(null);
        this.tvMenu2 = (TextView)bindings[12];
        this.tvMenu2.setTag(null);
        this.tvVipStatus = (TextView)bindings[5];
        this.tvVipStatus.setTag(null);
        this.tvUsername = (TextView)bindings[4];
        this.tvUsername.setTag(null);
        this.tvMenu3 = (TextView)bindings[6];
        this.tvMenu3.setTag(null);
        this.tvMenu4 = (TextView)bindings[9];
        this.tvMenu4.setTag(null);
        this.tvNickname = (TextView)bindings[2];
        this.tvNickname.setTag(null);
        this.tvMenu5 = (TextView)bindings[11];
        this.tvMenu5.setTag(null);
        this.tvVersion = (TextView)bindings[19];
        this.tvMenu6 = (TextView)bindings[7];
        this.tvMenu6.setTag(null);
        this.tvCoin = (TextView)bindings[8];
        this.tvCoin.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Sets only bit 8, which masks 9 and 10 both include, so one pass reattaches the listeners and
     * rewrites every profile view.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 8L;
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
     * Id 5 goes to setPresenter, 13 to setUser and 14 to setViewModel, each returning true; any
     * other id returns false, and a wrong object type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (5 == variableId) {
            this.setPresenter((MyFragment) variable);
        } else if (13 == variableId) {
            this.setUser((User) variable);
        } else {
            if (14 != variableId) {
                return false;
            }

            this.setViewModel((MyViewModel) variable);
        }

        return true;
    }

    public void setPresenter(@Nullable MyFragment Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * The reference is stored, not observed: changes made inside the same User later do not reach
     * the views until setUser or invalidateAll runs again.
     */
    public void setUser(@Nullable User User) {
        this.user = User;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(13);
        super.requestRebind();
    }

    public void setViewModel(@Nullable MyViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    /**
     * Snapshots and clears the flags under the lock, builds the listener when bit 0 or 8 is set,
     * computes every user-derived value when bit 1 or 8 is set, and then writes views under those
     * same two masks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String androidxDatabindingViewDataBindingSafeUnboxTvCoinAndroidStringMemberPermissionsTvCoinAndroidStringJoinMember = null;
        Drawable AndroidxDatabindingViewDataBindingSafeUnboxTvVipStatusGetDrawableMemberWithVipSVipStatusGetDrawableMemberWithNoVip = null;
        Integer androidxDatabindingViewDataBindingSafeUnboxUserCoin = null;
        String androidxDatabindingViewDataBindingSafeUnboxUserUsername = null;
        int androidxDatabindingViewDataBindingSafeUnboxUserVipType = 0;
        int tvVipStatusGetColorAndroidColorWhiteTvVipStatusGetColorAndroidColorColorAccent = 0;
        String androidxDatabindingViewDataBindingSafeUnboxUserName = null;
        String coin = null;
        int userVipTypeEquals1vISVISGONE;
        MyFragment presenter = this.presenter;
        User user = this.user;
        int ivVipVisibility = 0;
        MyProfileBinding.ClickListener clickListener = null;
        // Mask 9 is bit 0 or bit 8. With a null presenter this block is skipped and clickListener
        // stays null, which removes the listeners set below.
        if ((9L & dirtyFlags) != 0L && presenter != null) {
            clickListener = this.clickListener;
            if (this.clickListener == null) {
                clickListener = new MyProfileBinding.ClickListener();
                this.clickListener = clickListener;
            }

            clickListener = clickListener.setPresenter(presenter);
        }

        // Mask 10 is bit 1 or bit 8. When user is null the four values keep their defaults: null
        // texts, vipType 0 and a null coin handed to the formatter.
        if ((10L & dirtyFlags) != 0L) {
            if (user != null) {
                androidxDatabindingViewDataBindingSafeUnboxUserUsername = user.getUsername();
                androidxDatabindingViewDataBindingSafeUnboxUserName = user.getName();
                androidxDatabindingViewDataBindingSafeUnboxUserVipType = user.getVipType();
                androidxDatabindingViewDataBindingSafeUnboxUserCoin = user.getCoin();
            }

            // Holds 1 for VIP type 1 and 0 for every other value, and all styling below branches
            // on it. For example, vipType 2 gives 0, so tvVipStatus shows join_member.
            userVipTypeEquals1vISVISGONE = androidxDatabindingViewDataBindingSafeUnboxUserVipType == 1 ? 1 : 0;
            // tvCoin shows whatever NumberFormatter.formatFee returns for the boxed coin, which is
            // null when there is no user.
            coin = NumberFormatter.formatFee(androidxDatabindingViewDataBindingSafeUnboxUserCoin);
            if ((10L & dirtyFlags) != 0L) {
                if (userVipTypeEquals1vISVISGONE != 0) {
                    dirtyFlags |= 32L;
                    dirtyFlags |= 128L;
                    dirtyFlags |= 512L;
                    dirtyFlags |= 2048L;
                } else {
                    dirtyFlags |= 16L;
                    dirtyFlags |= 64L;
                    dirtyFlags |= 256L;
                    dirtyFlags |= 1024L;
                }
            }

            // Resources are fetched through tvVipStatus, so the strings, colors and drawables
            // follow that view's context.
            if (userVipTypeEquals1vISVISGONE != 0) {
                androidxDatabindingViewDataBindingSafeUnboxTvCoinAndroidStringMemberPermissionsTvCoinAndroidStringJoinMember = this.tvVipStatus.getResources().getString(R.string.member_permissions);
            } else {
                androidxDatabindingViewDataBindingSafeUnboxTvCoinAndroidStringMemberPermissionsTvCoinAndroidStringJoinMember = this.tvVipStatus.getResources().getString(R.string.join_member);
            }

            // VIP users get white text on the rectangle_vip_big background; everyone else gets
            // colorAccent on rectangle_stroke_orange_big.
            tvVipStatusGetColorAndroidColorWhiteTvVipStatusGetColorAndroidColorColorAccent = userVipTypeEquals1vISVISGONE != 0 ? getColorFromResource(this.tvVipStatus, android.R.color.white) : getColorFromResource(this.tvVipStatus, R.color.colorAccent);
            // 0 and 8 are View.VISIBLE and View.GONE: the VIP badge shows only for VIP type 1 and
            // takes no space otherwise.
            ivVipVisibility = userVipTypeEquals1vISVISGONE != 0 ? 0 : 8;
            AndroidxDatabindingViewDataBindingSafeUnboxTvVipStatusGetDrawableMemberWithVipSVipStatusGetDrawableMemberWithNoVip = userVipTypeEquals1vISVISGONE != 0 ? getDrawableFromResource(this.tvVipStatus, R.drawable.rectangle_vip_big) : getDrawableFromResource(this.tvVipStatus, R.drawable.rectangle_stroke_orange_big);
        }

        // Eight views share one listener, so the presenter tells them apart by the View passed to
        // onItemClick.
        if ((9L & dirtyFlags) != 0L) {
            this.ivEdit.setOnClickListener(clickListener);
            this.tvMenu1.setOnClickListener(clickListener);
            this.tvMenu2.setOnClickListener(clickListener);
            this.tvVipStatus.setOnClickListener(clickListener);
            this.tvMenu3.setOnClickListener(clickListener);
            this.tvMenu4.setOnClickListener(clickListener);
            this.tvMenu5.setOnClickListener(clickListener);
            this.tvMenu6.setOnClickListener(clickListener);
        }

        // Gated by the same mask used to compute the values, so the writes never use defaults left
        // over from a skipped computation.
        if ((10L & dirtyFlags) != 0L) {
            this.ivVip.setVisibility(ivVipVisibility);
            ViewBindingAdapter.setBackground(this.tvVipStatus, AndroidxDatabindingViewDataBindingSafeUnboxTvVipStatusGetDrawableMemberWithVipSVipStatusGetDrawableMemberWithNoVip);
            TextViewBindingAdapter.setText(this.tvVipStatus, androidxDatabindingViewDataBindingSafeUnboxTvCoinAndroidStringMemberPermissionsTvCoinAndroidStringJoinMember);
            this.tvVipStatus.setTextColor(tvVipStatusGetColorAndroidColorWhiteTvVipStatusGetColorAndroidColorColorAccent);
            TextViewBindingAdapter.setText(this.tvUsername, androidxDatabindingViewDataBindingSafeUnboxUserUsername);
            TextViewBindingAdapter.setText(this.tvNickname, androidxDatabindingViewDataBindingSafeUnboxUserName);
            TextViewBindingAdapter.setText(this.tvCoin, coin);
        }

    }

    /**
     * Nothing is registered, so no field change can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Forwards a click on any of the eight bound views to the presenter's onItemClick.
     */
    public static class ClickListener implements View.OnClickListener {
        private MyFragment presenter;

        public MyProfileBinding.ClickListener setPresenter(MyFragment presenter) {
            this.presenter = presenter;
            // Returns null for a null presenter, so the views end up with no listener at all.
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.presenter.onItemClick(arg0);
        }
    }

    // views that have an id but no bound expression, mapped to their binding index
    static {
        // Indices 13 to 19 match the slots read without clearing tags in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bg, 13);
        sViewsWithIds.put(R.id.iv_user_icon, 14);
        sViewsWithIds.put(R.id.iv_right1, 15);
        sViewsWithIds.put(R.id.iv_right2, 16);
        sViewsWithIds.put(R.id.iv_right3, 17);
        sViewsWithIds.put(R.id.iv_right4, 18);
        sViewsWithIds.put(R.id.tv_version_number, 19);
    }
}
