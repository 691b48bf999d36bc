/*
 * Lets the user pick one document and either upload it as speech pages or import it as a contacts
 * spreadsheet, chosen by the is_speech flag kept in the arguments. newInstance writes the flag and
 * onCreate reads it back. The flag then selects the title, the tip texts, the allowed file
 * extensions and which view model import runs. pickFile opens the file picker with request code
 * 24, and onActivityResult passes the chosen path and a throttled progress listener to
 * ImportFileViewModel, whose LiveData results drive the loading dialog, toasts and closing the
 * screen. A contacts import shows a summary TipsDialog, and the screen closes only when that
 * dialog is confirmed.
 */
package com.fennerel.baozhi.modules.speech;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.ImportFileBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.FileRequestBody.ProgressListener;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.AddContactsEntity;
import com.fennerel.baozhi.modules.dialog.TipsDialog;
import com.leon.lfilepickerlibrary.LFilePicker;

import java.util.List;

import me.listenzz.navigation.FragmentHelper;

public class ImportFileFragment extends BaseFragment<ImportFileBinding, ImportFileViewModel> implements TipsDialog.TipsListener {
    /**
     * Set only from the arguments in onCreate; when there are no arguments it stays false, which
     * selects the contacts import path.
     */
    private boolean isSpeech;

    public static ImportFileFragment newInstance(boolean isSpeech) {
        ImportFileFragment fragment = new ImportFileFragment();
        // The flag is stored in the arguments bundle rather than only in a field, so it is read
        // again when the fragment is recreated.
        FragmentHelper.getArguments(fragment).putBoolean("is_speech", isSpeech);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            isSpeech = getArguments().getBoolean("is_speech");
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.tvFormat;
    }

    @Override
    public ImportFileViewModel getViewModel() {
        return getImportFileViewModel();
    }

    public ImportFileViewModel getImportFileViewModel() {
        return createViewModel(ImportFileViewModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setModel(this);
        setTitle(isSpeech ? "添加其他文件" : "批量导入");
        binding.tvFormatContent.setText(getString(isSpeech ? R.string.speech_format_tip :
                R.string.contact_format_tip));
        binding.tvFunctionContent.setText(getString(isSpeech ? R.string.speech_function_tip :
                R.string.contact_function_tip));

        // Code 2 shows the loading dialog, code 0 hides it and pops this screen, and code 1 hides
        // it and shows the returned message as a toast.
        viewModel.uploadResult.observe(this, result -> {
            if (result == null) return;
            switch (result.code) {
                case 0:
                    dismissLoadingDialog();
                    mainActivity.getNavigation().popFragment();
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(getContext(), result.message);
                    break;
                case 2:
                    showLoadingDialog();
                    break;
            }
        });
        // On code 0 the three counts from the returned entity are shown in a TipsDialog with this
        // fragment as its listener, so the screen closes from onConfirm; a null entity only hides
        // the loading dialog and leaves the screen open.
        viewModel.contactsResult.observe(this, result -> {
            if (result == null) return;
            switch (result.code) {
                case 0:
                    dismissLoadingDialog();
                    AddContactsEntity entity = result.data;
                    if (entity != null) {
                        TipsDialog tipsDialog = TipsDialog.newInstance(entity.getTotal() + "个有效联系人"
                                + "被成功导入\n" + entity.getSameMobile() + "个手机相同的联系人被覆盖"
                                + "\n" + entity.getSameName() + "个姓名相同的联系人被改名");
                        tipsDialog.setListener(this);
                        tipsDialog.show(getChildFragmentManager(), "mTipsDialog");
                    }
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(getContext(), result.message);
                    break;
                case 2:
                    showLoadingDialog();
                    break;
            }
        });
    }

    /**
     * Forwards only values where progress mod 3 equals 1, so 1, 4, 7 and so on reach the loading
     * dialog and the rest are dropped, cutting dialog updates to about a third.
     */
    private ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(int progress) {
            if (progress % 3 == 1) setLoadingProgress(progress);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; 24 matches the request code set in pickFile, and only the
        // first path is used because the picker is limited to one file.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 24) {
            List<String> picked = data.getStringArrayListExtra(com.leon.lfilepickerlibrary.utils.Constant.RESULT_INFO);
            if (picked != null && picked.size() > 0) {
                if (isSpeech) {
                    // 导入文件
                    viewModel.importPdf(picked.get(0), progressListener);
                } else {
                    // 导入联系人
                    viewModel.importExcel(picked.get(0), progressListener);
                }
            }
        }
    }

    /**
     * Bound from the layout. Starts at the external storage root, allows one file, restricts
     * extensions by mode (documents for speech, Excel for contacts) and passes a size of 10 * 1024
     * * 1024 = 10,485,760 bytes to the picker.
     */
    public void pickFile(View view) {
        new LFilePicker()
                .withSupportFragment(this)
                .withRequestCode(24)
                .withStartPath(Environment.getExternalStorageDirectory().toString())
                .withIsGreater(false)
                .withBackgroundColor("#FF674B")
                .withMaxNum(1)
                .withFileFilter(isSpeech ?
                        new String[]{".pdf", ".ppt", ".pptx", ".doc", ".docx"} :
                        new String[]{".xls", ".xlsx"}
                )
                .withFileSize(10 * 1024 * 1024L)
                .start();
    }

    /**
     * Called by the contacts summary TipsDialog, so the screen closes only after the user has seen
     * the import counts.
     */
    @Override
    public void onConfirm() {
        mainActivity.getNavigation().popFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_import_file;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
