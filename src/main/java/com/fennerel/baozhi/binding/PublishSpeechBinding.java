/*
 * Binds the publish-speech layout's views to public fields and routes four text clicks and one
 * switch toggle to a PublishFragment handler. The constructor pulls every view out of the inflated
 * hierarchy in one mapBindings call, then invalidateAll schedules a first binding pass. setHandler
 * sets a dirty bit and requests a rebind. executeBindings later reads and clears the bits under
 * the object lock. When the handler bit or the full-invalidate bit is set, it points each of five
 * reusable listener stubs at the current handler and installs them on their views, while the view
 * model is only stored.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.speech.release.PublishFragment;
import com.fennerel.baozhi.modules.speech.release.PublishViewModel;

import me.listenzz.navigation.AwesomeToolbar;

public class PublishSpeechBinding extends ViewDataBinding {
    /**
     * No included sub-layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps layout view ids to slots in the array mapBindings returns; the static block fills slots
     * 6 through 45, leaving slot 0 for the root and slots 1 to 5 for the five tag-located views
     * that get listeners.
     */
    @Nullable
    private static final SparseIntArray SPARSE_VIEW_IDS;

    @NonNull
    public final EditText contentEdit;
    @NonNull
    public final EditText contentNameEdit;
    @NonNull
    public final Group randomWindowGroup;
    @NonNull
    public final ImageView rightIcon1;
    @NonNull
    public final ImageView rightIcon2;
    @NonNull
    public final ImageView rightIcon3;
    @NonNull
    public final SwitchCompat orderSwitch;
    @NonNull
    public final SwitchCompat randomWindowSwitch;
    @NonNull
    public final SwitchCompat enableSwitch;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final AwesomeToolbar toolbar;
    @NonNull
    public final ConstraintLayout testLayout;
    @NonNull
    public final TextView allBeanText;
    @NonNull
    public final TextView allCoinText;
    @NonNull
    public final TextView allCoinContentText;
    @NonNull
    public final TextView answerTimeContentText;
    @NonNull
    public final TextView clickTextOne;
    @NonNull
    public final TextView clickTextTwo;
    @NonNull
    public final TextView contentNameText;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView clickTextThree;
    @NonNull
    public final TextView clickTextFour;
    @NonNull
    public final TextView examsNumberContentText;
    @NonNull
    public final TextView orderText;
    @NonNull
    public final TextView orderTipText;
    @NonNull
    public final TextView questionNumberText;
    @NonNull
    public final TextView questionNumberContentText;
    @NonNull
    public final TextView randomWindowText;
    @NonNull
    public final TextView randomWindowTipText;
    @NonNull
    public final TextView selectReceiverText;
    @NonNull
    public final TextView smsText;
    @NonNull
    public final TextView smsContentText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView timeContentText;
    @NonNull
    public final TextView tipsText;
    @NonNull
    public final TextView unitPriceText;
    @NonNull
    public final TextView unitPriceContentText;
    @NonNull
    public final View line1;
    @NonNull
    public final View line2;
    @NonNull
    public final View line3;
    @NonNull
    public final View line4;
    @NonNull
    public final View line5;
    @NonNull
    public final View line6;
    @NonNull
    public final View line7;
    @NonNull
    public final View lineRandom;
    @NonNull
    public final View lineTips;
    /**
     * Set through setViewModel or setVariable id 14; executeBindings does not read it.
     */
    @Nullable
    private PublishViewModel viewModel;
    /**
     * Target for every listener stub; copied into a local at the start of each binding pass.
     */
    @Nullable
    private PublishFragment handler;
    /**
     * Bit set of pending work, guarded by this object's monitor: 0x1 after setHandler, 0x4 after
     * invalidateAll. The starting -1 is overwritten with 0x4 when the constructor calls
     * invalidateAll.
     */
    private long dirtyFlags = -1;

    static {
        // Every slot here must be unique and below 46, the array size the constructor passes to
        // mapBindings.
        SPARSE_VIEW_IDS = new SparseIntArray();
        SPARSE_VIEW_IDS.put(R.id.toolbar, 6);
        SPARSE_VIEW_IDS.put(R.id.tv_select_receiver, 7);
        SPARSE_VIEW_IDS.put(R.id.iv_right1, 8);
        SPARSE_VIEW_IDS.put(R.id.line1, 9);
        SPARSE_VIEW_IDS.put(R.id.tv_sms, 10);
        SPARSE_VIEW_IDS.put(R.id.tv_sms_content, 11);
        SPARSE_VIEW_IDS.put(R.id.group_random_window, 12);
        SPARSE_VIEW_IDS.put(R.id.tv_unit_price, 13);
        SPARSE_VIEW_IDS.put(R.id.tv_unit_price_content, 14);
        SPARSE_VIEW_IDS.put(R.id.tv_tips, 15);
        SPARSE_VIEW_IDS.put(R.id.line_tips, 16);
        SPARSE_VIEW_IDS.put(R.id.tv_content_name, 17);
        SPARSE_VIEW_IDS.put(R.id.et_content_name, 18);
        SPARSE_VIEW_IDS.put(R.id.line2, 19);
        SPARSE_VIEW_IDS.put(R.id.tv_content, 20);
        SPARSE_VIEW_IDS.put(R.id.et_content, 21);
        SPARSE_VIEW_IDS.put(R.id.line3, 22);
        SPARSE_VIEW_IDS.put(R.id.tv_time, 23);
        SPARSE_VIEW_IDS.put(R.id.tv_time_content, 24);
        SPARSE_VIEW_IDS.put(R.id.line4, 25);
        SPARSE_VIEW_IDS.put(R.id.tv_random_window, 26);
        SPARSE_VIEW_IDS.put(R.id.switch_random_window, 27);
        SPARSE_VIEW_IDS.put(R.id.tv_random_window_tip, 28);
        SPARSE_VIEW_IDS.put(R.id.line_random, 29);
        SPARSE_VIEW_IDS.put(R.id.layout_test, 30);
        SPARSE_VIEW_IDS.put(R.id.tv_question_number, 31);
        SPARSE_VIEW_IDS.put(R.id.tv_question_number_content, 32);
        SPARSE_VIEW_IDS.put(R.id.line5, 33);
        SPARSE_VIEW_IDS.put(R.id.tv_exams_number_content, 34);
        SPARSE_VIEW_IDS.put(R.id.iv_right2, 35);
        SPARSE_VIEW_IDS.put(R.id.line6, 36);
        SPARSE_VIEW_IDS.put(R.id.tv_answer_time_content, 37);
        SPARSE_VIEW_IDS.put(R.id.iv_right3, 38);
        SPARSE_VIEW_IDS.put(R.id.line7, 39);
        SPARSE_VIEW_IDS.put(R.id.tv_order, 40);
        SPARSE_VIEW_IDS.put(R.id.switch_order, 41);
        SPARSE_VIEW_IDS.put(R.id.tv_order_tip, 42);
        SPARSE_VIEW_IDS.put(R.id.tv_all_coin, 43);
        SPARSE_VIEW_IDS.put(R.id.tv_all_coin_content, 44);
        SPARSE_VIEW_IDS.put(R.id.tv_all_bean, 45);
    }

    /**
     * Listener stubs created lazily in executeBindings and reused on later passes; each holds the
     * handler most recently given to it.
     */
    private PublishSpeechBinding.PublishClickListenerB clickListenerB;
    private PublishSpeechBinding.PublishClickListenerC clickListenerC;
    private PublishSpeechBinding.PublishCheckedListener checkedListenerA;
    private PublishSpeechBinding.PublishClickListenerD clickListenerD;
    private PublishSpeechBinding.PublishClickListenerE clickListenerE;

    /**
     * The 0 passed to the superclass is the count of observed local fields, which matches
     * onFieldChange always returning false.
     */
    public PublishSpeechBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // Fills a 46-slot array: slot 0 is the root, slots 1 to 5 come from views tagged in the
        // layout, and the rest come from the id table.
        final Object[] bindings = mapBindings(bindingComponent, view, 46, INCLUDES, SPARSE_VIEW_IDS);
        this.contentEdit = (EditText) bindings[21];
        this.contentNameEdit = (EditText) bindings[18];
        this.randomWindowGroup = (Group) bindings[12];
        this.rightIcon1 = (ImageView) bindings[8];
        this.rightIcon2 = (ImageView) bindings[35];
        this.rightIcon3 = (ImageView) bindings[38];
        this.orderSwitch = (SwitchCompat) bindings[41];
        this.randomWindowSwitch = (SwitchCompat) bindings[27];
        this.enableSwitch = (SwitchCompat) bindings[2];
        // Only the tag-located views (slots 0 to 5) clear their tags here, dropping the marker
        // mapBindings used to find them; id-located views keep theirs.
        this.enableSwitch.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (AwesomeToolbar) bindings[6];
        this.testLayout = (ConstraintLayout) bindings[30];
        this.allBeanText = (TextView) bindings[45];
        this.allCoinText = (TextView) bindings[43];
        this.allCoinContentText = (TextView) bindings[44];
        this.answerTimeContentText = (TextView) bindings[37];
        this.clickTextOne = (TextView) bindings[4];
        this.clickTextOne.setTag(null);
        this.clickTextTwo = (TextView) bindings[3];
        this.clickTextTwo.setTag(null);
        this.contentNameText = (TextView) bindings[17];
        this.contentText = (TextView) bindings[20];
        this.clickTextThree = (TextView) bindings[1];
        this.clickTextThree.setTag(null);
        this.clickTextFour = (TextView) bindings[5];
        this.clickTextFour.setTag(null);
        this.examsNumberContentText = (TextView) bindings[34];
        this.orderText = (TextView) bindings[40];
        this.orderTipText = (TextView) bindings[42];
        this.questionNumberText = (TextView) bindings[31];
        this.questionNumberContentText = (TextView) bindings[32];
        this.randomWindowText = (TextView) bindings[26];
        this.randomWindowTipText = (TextView) bindings[28];
        this.selectReceiverText = (TextView) bindings[7];
        this.smsText = (TextView) bindings[10];
        this.smsContentText = (TextView) bindings[11];
        this.timeText = (TextView) bindings[23];
        this.timeContentText = (TextView) bindings[24];
        this.tipsText = (TextView) bindings[15];
        this.unitPriceText = (TextView) bindings[13];
        this.unitPriceContentText = (TextView) bindings[14];
        this.line1 = (View) bindings[9];
        this.line2 = (View) bindings[19];
        this.line3 = (View) bindings[22];
        this.line4 = (View) bindings[25];
        this.line5 = (View) bindings[33];
        this.line6 = (View) bindings[36];
        this.line7 = (View) bindings[39];
        this.lineRandom = (View) bindings[29];
        this.lineTips = (View) bindings[16];
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(view);
        // Schedules the first pass; if the handler is still null when that pass runs, all five
        // views receive null listeners.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the flags, since 0x4 alone already makes executeBindings redo
     * every binding.
     */
    public void invalidateAll() {
        // 0x4 marks every binding as dirty
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        // Asks the base class to run executeBindings later; the bits set just above tell that pass
        // what to refresh.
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
        if (5 == variableId) {
            setHandler((PublishFragment) variable);
        } else if (14 == variableId) {
            setViewModel((PublishViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Only stores the reference: no dirty bit, property notification or rebind follows.
     */
    public void setViewModel(@Nullable PublishViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    /**
     * Null is accepted; the next pass then installs null listeners on all five views.
     */
    public void setHandler(@Nullable PublishFragment Handler) {
        this.handler = Handler;
        synchronized (this) {
            // OR keeps a pending 0x4 from invalidateAll; 0x4 | 0x1 gives 0x5, and one pass clears
            // both bits together.
            dirtyFlags |= 0x1L;
        }
        // Reports the change under id 5, the same id setVariable maps to the handler, before the
        // rebind is requested.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step, so a setHandler during the pass sets
        // fresh bits and triggers another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so all five stubs in this pass get the same handler even if the field changes
        // meanwhile.
        PublishFragment handler = this.handler;

        // These stay null unless a non-null handler is present and bit 0x1 or 0x4 is set.
        PublishSpeechBinding.PublishCheckedListener handlerCheckedListenerA = null;
        PublishSpeechBinding.PublishClickListenerE handlerClickListenerE = null;

        PublishSpeechBinding.PublishClickListenerD handlerClickListenerD = null;

        PublishSpeechBinding.PublishClickListenerC handlerClickListenerC = null;

        PublishSpeechBinding.PublishClickListenerB handlerClickListenerB = null;


        // 0x5: the handler changed or everything is dirty
        if ((dirtyFlags & 0x5L) != 0) {
            // With no handler the stubs are left untouched and not installed, because the locals
            // below stay null.
            if (handler != null) {
                {
                    // Created on first use; later passes call setHandler on the same instance,
                    // which swaps its target and returns it.
                    if (clickListenerB == null) {
                        clickListenerB = new PublishSpeechBinding.PublishClickListenerB();
                    }
                    handlerClickListenerB = clickListenerB.setHandler(handler);
                }
                {
                    if (clickListenerC == null) {
                        clickListenerC = new PublishSpeechBinding.PublishClickListenerC();
                    }
                    handlerClickListenerC = clickListenerC.setHandler(handler);
                }
                {
                    if (checkedListenerA == null) {
                        checkedListenerA = new PublishSpeechBinding.PublishCheckedListener();
                    }
                    handlerCheckedListenerA = checkedListenerA.setHandler(handler);
                }
                {
                    if (clickListenerD == null) {
                        clickListenerD = new PublishSpeechBinding.PublishClickListenerD();
                    }
                    handlerClickListenerD = clickListenerD.setHandler(handler);
                }
                {
                    if (clickListenerE == null) {
                        clickListenerE = new PublishSpeechBinding.PublishClickListenerE();
                    }
                    handlerClickListenerE = clickListenerE.setHandler(handler);
                }
            }
        }
        // Same mask as the block above, so listeners are applied exactly when they were
        // recomputed; e.g. flags 0x4 from the constructor give 0x4 & 0x5 = 4, which is non-zero.
        if ((dirtyFlags & 0x5L) != 0) {
            // Installs handlerCheckedListenerA as enableSwitch's checked-change listener with no
            // inverse-binding listener.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.enableSwitch, handlerCheckedListenerA, (android.databinding.InverseBindingListener) null);
            // A null argument here removes any listener installed by an earlier pass.
            this.clickTextOne.setOnClickListener(handlerClickListenerE);
            this.clickTextTwo.setOnClickListener(handlerClickListenerB);
            this.clickTextThree.setOnClickListener(handlerClickListenerC);
            this.clickTextFour.setOnClickListener(handlerClickListenerD);
        }
    }
    // Listener Stub Implementations

    public static class PublishCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
        /**
         * Handler this stub forwards to; replaced on each pass that has a non-null handler.
         */
        private PublishFragment value;

        /**
         * Returns this for a non-null handler and null otherwise, so the result can go straight to
         * the view and a null handler removes the listener.
         */
        public PublishSpeechBinding.PublishCheckedListener setHandler(PublishFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            // Passes the button and its new checked state to the handler's onSmsChecked.
            value.onSmsChecked(arg0, arg1);
        }
    }

    /**
     * Sends clicks on clickTextOne to the handler's onResponseTimeClick, passing the clicked view.
     */
    public static class PublishClickListenerE implements android.view.View.OnClickListener {
        private PublishFragment value;

        /**
         * Same rule as the checked-change stub: null in, null out.
         */
        public PublishSpeechBinding.PublishClickListenerE setHandler(PublishFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings installs this stub only right after giving it a non-null handler.
            value.onResponseTimeClick(arg0);
        }
    }

    /**
     * Sends clicks on clickTextFour to the handler's onPublishClick.
     */
    public static class PublishClickListenerD implements android.view.View.OnClickListener {
        private PublishFragment value;

        public PublishSpeechBinding.PublishClickListenerD setHandler(PublishFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.onPublishClick(arg0);
        }
    }

    /**
     * Sends clicks on clickTextThree to the handler's onNextClick.
     */
    public static class PublishClickListenerC implements android.view.View.OnClickListener {
        private PublishFragment value;

        public PublishSpeechBinding.PublishClickListenerC setHandler(PublishFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.onNextClick(arg0);
        }
    }

    /**
     * Sends clicks on clickTextTwo to the handler's onTestTimesClick.
     */
    public static class PublishClickListenerB implements android.view.View.OnClickListener {
        private PublishFragment value;

        public PublishSpeechBinding.PublishClickListenerB setHandler(PublishFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.onTestTimesClick(arg0);
        }
    }
}
