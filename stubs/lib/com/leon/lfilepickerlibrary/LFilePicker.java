// Stand-in for LFilePicker (com.leon.lfilepickerlibrary): LFilePicker, the builder that opens the file list
// screen (ui.LFilePickerActivity) for a request code.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;
import com.leon.lfilepickerlibrary.utils.Constant;

public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private boolean mutilyMode = true;
    private String startPath;
    private boolean isGreater = true;
    private long fileSize;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** true: several files, confirmed with a button; false: one tap returns one file. */
    public LFilePicker withMutilyMode(boolean mutilyMode) {
        this.mutilyMode = mutilyMode;
        return this;
    }

    public LFilePicker withStartPath(String startPath) {
        this.startPath = startPath;
        return this;
    }

    /** true: list only files larger than the file size; false: only smaller ones. */
    public LFilePicker withIsGreater(boolean isGreater) {
        this.isGreater = isGreater;
        return this;
    }

    /** Size limit in bytes; 0 lists files of any size. */
    public LFilePicker withFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, LFilePickerActivity.class)
                .putExtra(Constant.START_PATH, startPath != null ? startPath
                        : Environment.getExternalStorageDirectory().getAbsolutePath())
                .putExtra(Constant.MUTILY_MODE, mutilyMode)
                .putExtra(Constant.IS_GREATER, isGreater)
                .putExtra(Constant.FILE_SIZE, fileSize);
        activity.startActivityForResult(intent, requestCode);
    }
}
