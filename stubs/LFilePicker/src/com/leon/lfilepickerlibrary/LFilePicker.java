// Stand-in for LFilePicker's LFilePicker (com.leon.lfilepickerlibrary), written from the app's
// callers: the settings of a file picker, chained, and start() that opens it from the fragment.
package com.leon.lfilepickerlibrary;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {
    private Fragment supportFragment;
    private int requestCode;
    private String startPath;
    private boolean isGreater = true;
    private String backgroundColor;
    private int maxNum = Integer.MAX_VALUE;
    private String[] fileFilter;
    private long fileSize;

    public LFilePicker withSupportFragment(Fragment fragment) {
        supportFragment = fragment;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** The folder the picker opens in. */
    public LFilePicker withStartPath(String startPath) {
        this.startPath = startPath;
        return this;
    }

    /** true: only files larger than the file size; false: only files up to it. */
    public LFilePicker withIsGreater(boolean isGreater) {
        this.isGreater = isGreater;
        return this;
    }

    /** Title bar colour, e.g. "#FF674B". */
    public LFilePicker withBackgroundColor(String color) {
        backgroundColor = color;
        return this;
    }

    /** How many files may be picked. */
    public LFilePicker withMaxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    /** File name endings offered, e.g. ".pdf". */
    public LFilePicker withFileFilter(String[] fileFilter) {
        this.fileFilter = fileFilter;
        return this;
    }

    /** Size limit in bytes, see withIsGreater; 0 for none. */
    public LFilePicker withFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public void start() {
        Intent intent = new Intent(supportFragment.getActivity(), LFilePickerActivity.class)
                .putExtra(LFilePickerActivity.EXTRA_START_PATH, startPath)
                .putExtra(LFilePickerActivity.EXTRA_IS_GREATER, isGreater)
                .putExtra(LFilePickerActivity.EXTRA_BACKGROUND_COLOR, backgroundColor)
                .putExtra(LFilePickerActivity.EXTRA_MAX_NUM, maxNum)
                .putExtra(LFilePickerActivity.EXTRA_FILE_FILTER, fileFilter)
                .putExtra(LFilePickerActivity.EXTRA_FILE_SIZE, fileSize);
        supportFragment.startActivityForResult(intent, requestCode);
    }
}
