// Stand-in for the XPopup fork's CenterPopupView (not served), written from this app's callers:
// a popup whose content (getImplLayoutId) sits in the middle of the app's
// _xpopup_center_popup_view container, no wider / higher than getMaxWidth / getMaxHeight.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.cytania.ldcard.R;
import com.cytania.ldcard.databinding.XpopupCenterPopupViewBinding;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;
    protected View contentView;

    public CenterPopupView(@NonNull Context context) {
        super(context);
        XpopupCenterPopupViewBinding container = XpopupCenterPopupViewBinding.inflate(LayoutInflater.from(context), this, true);
        centerPopupContainer = container.centerPopupContainer;
    }

    /**
     * Inflates the implementation layout into the container (the fork's subclasses call it from
     * their constructors).
     */
    protected void addInnerContent() {
        if (contentView == null && getImplLayoutId() != 0) {
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
            centerPopupContainer.addView(contentView);
        }
    }

    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate() {
        addInnerContent();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(limit(widthMeasureSpec, getMaxWidth()), limit(heightMeasureSpec, getMaxHeight()));
    }

    private static int limit(int measureSpec, int max) {
        if (max <= 0) {
            return measureSpec;
        }
        int size = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        if (mode == MeasureSpec.UNSPECIFIED || size > max) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        return measureSpec;
    }

    /**
     * The app always asks for the dark theme; its popup layouts are dark already.
     */
    protected void applyTheme() {
        if (popupInfo.isDarkTheme) {
            applyDarkTheme();
        } else {
            applyLightTheme();
        }
    }

    protected void applyDarkTheme() {
    }

    protected void applyLightTheme() {
    }
}
