// Stand-in for the XPopup fork's LoadingPopupView (not served), written from this app's callers:
// a spinner and a title line, built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cytania.ldcard.R;
import com.lxj.xpopup.core.BasePopupView;

public class LoadingPopupView extends BasePopupView {
    private CharSequence title;
    private TextView tvTitle;

    public LoadingPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color._xpopup_dark_color));
        layout.addView(new ProgressBar(getContext()));
        tvTitle = new TextView(getContext());
        tvTitle.setPadding(padding, 0, 0, 0);
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color._xpopup_white_color));
        tvTitle.setText(title);
        layout.addView(tvTitle);
        addView(layout);
    }

    /**
     * May be called from any thread; the text is set on the main thread.
     */
    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tvTitle != null) {
                    tvTitle.setText(LoadingPopupView.this.title);
                }
            }
        });
        return this;
    }
}
