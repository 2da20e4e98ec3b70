// Stand-in for the XPopup fork's BasePopupView (not served), written from this app's callers:
// the popup is a view shown in a plain Dialog of its context.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * Builds the popup's content into this view; called once, on the main thread, before the
     * first show.
     */
    protected void onCreate() {
    }

    /**
     * May be called from any thread: the dialog is created and shown on the main thread.
     */
    public BasePopupView show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    onCreate();
                    dialog = new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(BasePopupView.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(popupInfo.isDismissOnBackPressed);
                    dialog.setCanceledOnTouchOutside(popupInfo.isDismissOnTouchOutside);
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
        return this;
    }

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    /**
     * Closes at once on the main thread, otherwise as soon as the main thread gets to it.
     */
    public void dismiss() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissTask.run();
        } else {
            handler.post(dismissTask);
        }
    }

    public void delayDismiss(long delay) {
        handler.postDelayed(dismissTask, delay);
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
