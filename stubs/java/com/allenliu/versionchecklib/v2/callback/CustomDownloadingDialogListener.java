// Stand-in for CheckVersionLib's CustomDownloadingDialogListener (not served), written from this
// app's callers.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomDownloadingDialogListener {
    Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle);

    /** Called on the main thread each time the download's percentage changes. */
    void updateUI(Dialog dialog, int progress, UIData versionBundle);
}
