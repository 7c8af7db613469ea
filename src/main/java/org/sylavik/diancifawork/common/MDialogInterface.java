package org.sylavik.diancifawork.common;

import android.content.DialogInterface;

public interface MDialogInterface {

    /**
     * Receives the text entered in UIhelper.dialogEdit.
     */
    interface EditOnClickListener {
        void onClick(DialogInterface dialog, int which, String text);
    }
}
