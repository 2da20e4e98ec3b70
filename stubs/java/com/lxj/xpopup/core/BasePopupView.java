// Stand-in for the XPopup fork's BasePopupView (not served), written from this app's callers:
// the popup is a view shown in a plain Dialog of its context.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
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
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                            return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                                    && onBackPressed();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            BasePopupView.this.onDismiss();
                        }
                    });
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                    onShow();
                }
            }
        });
        return this;
    }

    /**
     * Called on the main thread each time the popup has been shown.
     */
    protected void onShow() {
    }

    /**
     * Called on the main thread each time the popup has closed.
     */
    protected void onDismiss() {
    }

    /**
     * The back key on the popup; true when the popup handled it itself (false lets it close the
     * popup when isDismissOnBackPressed).
     */
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Largest width / height of the popup in px, 0 for no limit; the builder's maxWidth /
     * maxHeight unless a popup says otherwise.
     */
    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo.maxHeight;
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
