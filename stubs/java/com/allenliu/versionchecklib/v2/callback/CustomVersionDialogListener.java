// Stand-in for CheckVersionLib's CustomVersionDialogListener (not served), written from this app's
// callers.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {
    /**
     * The version dialog; the library finds its buttons by the ids
     * versionchecklib_version_dialog_commit (download) and versionchecklib_version_dialog_cancel.
     */
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
