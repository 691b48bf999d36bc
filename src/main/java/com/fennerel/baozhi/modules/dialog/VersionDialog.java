/*
 * Shows an update dialog that the user can't dismiss, downloads a new APK and hands it to the
 * system installer. onDownloadClick starts the download through CommonActionModel into external
 * storage. The progress LiveData then drives the progress bar. At exactly 100, SettingsStore
 * records the update date and installApk builds an ACTION_VIEW intent for the saved file.
 * installApk reads the file path back from the model's filePath rather than rebuilding it, so it
 * relies on the model having set that path.
 */
package com.fennerel.baozhi.modules.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.LoadingDialogBinding;
import com.fennerel.baozhi.common.base.BaseDialogFragment;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.modules.CommonActionModel;

import java.io.File;

public class VersionDialog extends BaseDialogFragment<LoadingDialogBinding> {

    private int versionCode;
    private String downloadUrl;
    private CommonActionModel actionModel = new CommonActionModel();

    /**
     * The "param1" and "param2" keys must match the ones onCreate reads back, because arguments
     * survive recreation of the fragment while the fields do not.
     */
    public static VersionDialog newInstance(int versionCode, String downloadUrl) {
        VersionDialog fragment = new VersionDialog();
        Bundle args = new Bundle();
        args.putInt("param1", versionCode);
        args.putString("param2", downloadUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isDialogCancelable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_version;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep 0 and null.
        if (getArguments() != null) {
            versionCode = getArguments().getInt("param1");
            downloadUrl = getArguments().getString("param2");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout binding gets this fragment itself as its model.
        binding.setModel(this);

        // Install the package as soon as the download has finished
        actionModel.progress.observe(this, progress -> {
            if (progress == null) return;
            binding.progressBar.setProgress(progress);
            // Install runs only when the value equals 100; every other value only moves the bar.
            if (progress == 100) {
                SettingsStore.updateVersionDate();
                installApk();
            }
        });
    }

    public void onDownloadClick(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.titleText.setText("");
        binding.titleText.setEnabled(false);
        // The target file is named by the version code, so for example 42 becomes 42.apk at the
        // root of external storage.
        actionModel.downloadFile(downloadUrl, Environment.getExternalStorageDirectory().toString() + "/" + versionCode + ".apk");
    }

    private void installApk() {
        String filePath = actionModel.filePath.get();
        // Nothing is installed when the model reports no path.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File apkfile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".provider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
}
