/*
 * Maps each layout resource id to a binding class name and to the tag its root view must carry,
 * using three static tables that row() fills once at class load. getDataBinder checks the view's
 * tag against that table and creates the binding by reflection. getLayoutId reads the tables in
 * the other direction, from tag to id. convertBrIdToString turns a variable id into its name by
 * array position. No instance holds state, so every instance reads the same tables.
 */
package android.databinding;

import android.view.View;

import com.fennerel.baozhi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Layout to binding table that data binding runtime 1.3.1 reads (DataBindingUtil creates it with
 * new DataBinderMapper()). The data binding compiler generates this class into each app; here it
 * is written by hand. A layout's root carries the tag "layout/NAME_0". To map a layout, add one
 * row in the static block: row("NAME", R.layout.NAME, "BindingClass") with the simple name of a
 * class in com.fennerel.baozhi.binding. The class is looked up when the layout is first bound, so
 * a row does not pull its binding into compilation.
 */
class DataBinderMapper {

    final static int TARGET_MIN_SDK = 19;

    /**
     * Prefix joined to a row's simple class name to build the name Class.forName needs, e.g.
     * "LoginBinding" becomes "com.fennerel.baozhi.binding.LoginBinding".
     */
    private static final String BINDING_PACKAGE = "com.fennerel.baozhi.binding.";
    /**
     * Layout id to simple binding class name; a layout with no entry here is one this mapper does
     * not bind.
     */
    private static final Map<Integer, String> BINDINGS = new HashMap<>();
    /**
     * Layout id to the tag its root must carry; row() always writes this map together with
     * BINDINGS, so an id found in one is found in the other.
     */
    private static final Map<Integer, String> TAGS = new HashMap<>();
    /**
     * Tag back to layout id; it serves getLayoutId only.
     */
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

    /**
     * Derives the tag from the name, e.g. "fragment_login" gives "layout/fragment_login_0".
     * Because these are plain map puts, a later row with the same layoutId replaces the class and
     * tag an earlier row set for it.
     */
    private static void row(String name, int layoutId, String bindingClass) {
        String tag = "layout/" + name + "_0";
        BINDINGS.put(layoutId, bindingClass);
        TAGS.put(layoutId, tag);
        LAYOUT_IDS.put(tag, layoutId);
    }

    static {
        // dialogs (modules/dialog)
        row("dialog_confirm", R.layout.dialog_confirm, "DialogBinding");
        // Row order does not matter unless a layout id or a tag is repeated; each row stands
        // alone.
        row("dialog_list", R.layout.dialog_list, "SectionBinding");
        row("dialog_loading", R.layout.dialog_loading, "ProgressDialogBinding");
        row("dialog_popup", R.layout.dialog_popup, "TipDialogBinding");
        row("dialog_rate", R.layout.dialog_rate, "RatingDialogBinding");
        row("dialog_tips", R.layout.dialog_tips, "ConfirmDialogBinding");
        row("dialog_version", R.layout.dialog_version, "LoadingDialogBinding");
        row("item_dialog_list", R.layout.item_dialog_list, "DialogListItemBinding");
        // screens
        // login, main, home, my, custom search (modules/login, main, home, my, custom)
        row("fragment_login", R.layout.fragment_login, "LoginBinding");
        row("fragment_register", R.layout.fragment_register, "RegisterBinding");
        row("fragment_forgot_password", R.layout.fragment_forgot_password, "ForgotPasswordBinding");
        row("fragment_main", R.layout.fragment_main, "MainBinding");
        row("fragment_home", R.layout.fragment_home, "HomeBinding");
        row("fragment_home_search", R.layout.fragment_home_search, "HomeSearchBinding");
        row("fragment_train_list", R.layout.fragment_train_list, "TrainListBinding");
        row("fragment_task_list", R.layout.fragment_task_list, "TaskListBinding");
        row("fragment_task_detail", R.layout.fragment_task_detail, "HomeTaskBinding");
        row("item_train", R.layout.item_train, "TrainItemBinding");
        row("item_task", R.layout.item_task, "TaskItemBinding");
        row("fragment_my", R.layout.fragment_my, "MyProfileBinding");
        row("fragment_support", R.layout.fragment_support, "AboutBinding");
        row("fragment_coin", R.layout.fragment_coin, "CoinBinding");
        row("fragment_recharge", R.layout.fragment_recharge, "RechargeBinding");
        row("fragment_coin_logs", R.layout.fragment_coin_logs, "CoinLogsBinding");
        row("fragment_edit_name", R.layout.fragment_edit_name, "EditNameBinding");
        row("fragment_password", R.layout.fragment_password, "ChangePasswordBinding");
        row("fragment_vip", R.layout.fragment_vip, "VipBinding");
        row("fragment_web", R.layout.fragment_web, "WebPageBinding");
        row("fragment_search", R.layout.fragment_search, "SearchBinding");
        // course and preview (modules/course, modules/preview)
        row("fragment_course", R.layout.fragment_course, "CourseBinding");
        row("fragment_categories", R.layout.fragment_categories, "CategoriesBinding");
        row("fragment_course_detail", R.layout.fragment_course_detail, "CourseDetailBinding");
        row("fragment_course_content", R.layout.fragment_course_content, "CourseListBinding");
        row("fragment_course_test", R.layout.fragment_course_test, "PlayCourseBinding2");
        row("fragment_play_course", R.layout.fragment_play_course, "PlayCourseBinding");
        row("item_course", R.layout.item_course, "CourseTabItemBinding");
        row("fragment_show_train", R.layout.fragment_show_train, "ShowTrainBinding");
        row("fragment_play_speech", R.layout.fragment_play_speech, "PlaySpeechBinding");
        row("fragment_test", R.layout.fragment_test, "PreviewItemBinding");
        row("fragment_score", R.layout.fragment_score, "ScoreBinding");
        row("fragment_report", R.layout.fragment_report, "ReportBinding");
        row("fragment_report_detail", R.layout.fragment_report_detail, "ReportDetailBinding");
        row("fragment_sms", R.layout.fragment_sms, "SmsPreviewBinding");
        // speech and contacts (modules/speech, modules/contacts)
        row("fragment_add_single", R.layout.fragment_add_single, "AddSingleBinding");
        row("fragment_base_contacts", R.layout.fragment_base_contacts, "ContactsListBinding");
        row("fragment_base_groups", R.layout.fragment_base_groups, "GroupsBinding");
        row("fragment_contacts", R.layout.fragment_contacts, "ContactsBinding");
        row("fragment_contacts_search", R.layout.fragment_contacts_search, "ContactsSearchBinding");
        row("fragment_group_name", R.layout.fragment_group_name, "GroupNameBinding");
        row("fragment_speech", R.layout.fragment_speech, "SpeechListBinding");
        row("fragment_speech_search", R.layout.fragment_speech_search, "SpeechSearchBinding");
        row("fragment_batch_edit", R.layout.fragment_batch_edit, "SpeechBatchBinding");
        row("fragment_import_file", R.layout.fragment_import_file, "ImportFileBinding");
        row("fragment_edit_page", R.layout.fragment_edit_page, "EditPageBinding");
        row("fragment_question", R.layout.fragment_question, "SpeechQuestionBinding");
        row("fragment_edit_question", R.layout.fragment_edit_question, "QuestionEditBinding");
        row("fragment_publish", R.layout.fragment_publish, "PublishSpeechBinding");
        row("fragment_select_trainee", R.layout.fragment_select_trainee, "SelectTraineeBinding");
        row("item_speech", R.layout.item_speech, "PageItemBinding");
        row("item_question", R.layout.item_question, "QuestionItemBinding");
    }

    /**
     * Needs no state, because all tables are static and fully filled before any instance exists.
     */
    public DataBinderMapper() {
    }

    /**
     * The result is null when the layout id is not mapped, so the caller gets no binding and no
     * exception in that case.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String bindingClass = BINDINGS.get(layoutId);
        if (bindingClass == null) {
            return null;
        }
        // A mapped layout whose root has no tag means the view was not inflated from the expected
        // layout, so this case fails with an exception instead of returning null.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The tag must match exactly, e.g. R.layout.fragment_home expects
        // "layout/fragment_home_0"; any other tag throws, and the message names both values.
        if (!TAGS.get(layoutId).equals(tag)) {
            throw new IllegalArgumentException("The tag for " + TAGS.get(layoutId) + " is invalid. Received: " + tag);
        }
        try {
            // Looks up the class on each call and requires a public constructor taking
            // (DataBindingComponent, View). A missing class, a missing constructor or an exception
            // thrown inside the constructor is rethrown as IllegalStateException with the cause
            // attached. A class that is not a ViewDataBinding fails the cast instead, which this
            // catch does not cover.
            return (ViewDataBinding) Class.forName(BINDING_PACKAGE + bindingClass)
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(bindingComponent, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + bindingClass + " for " + tag, e);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only merge layouts bind several roots; the app has none.
        return null;
    }

    /**
     * The result is 0 for a null tag or an unknown tag. For example, "layout/fragment_home_0"
     * gives R.layout.fragment_home, while "layout/unknown_0" gives 0.
     */
    public int getLayoutId(String tag) {
        Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    /**
     * Indexes BR_NAMES directly, so names must stay in id order. With 17 names, 0 gives "_all", 14
     * gives "viewModel", and -1 or 17 gives null.
     */
    public String convertBrIdToString(int id) {
        return id < 0 || id >= BR_NAMES.length ? null : BR_NAMES[id];
    }

    // com.fennerel.baozhi.BR in id order
    private static final String[] BR_NAMES = {"_all", "course", "courseTab", "dialog", "dialogBean",
            "handler", "isChecked", "page", "question", "questionBean", "report", "task", "train", "user",
            "viewModel", "viewModel2", "viewModel3"};
}
