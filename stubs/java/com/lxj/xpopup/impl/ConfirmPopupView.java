// Stand-in for the XPopup fork's ConfirmPopupView (not served), written from this app's callers:
// the app's own _xpopup_center_impl_confirm layout with a title, a text and two buttons.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.cytania.ldcard.R;
import com.cytania.ldcard.databinding.XpopupCenterImplConfirmBinding;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends BasePopupView implements View.OnClickListener {
    /**
     * A layout with the same ids to use instead of the default one; 0 for the default.
     */
    private final int bindLayoutId;
    private XpopupCenterImplConfirmBinding binding;
    private CharSequence title;
    private CharSequence content;
    private CharSequence cancelText;
    private CharSequence confirmText;
    /**
     * Text sizes in sp; 0 keeps the layout's size.
     */
    private int titleSize;
    private int contentSize;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    public boolean isHideCancel = false;

    public ConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
        return this;
    }

    public ConfirmPopupView setTextSize(int titleSize, int contentSize) {
        this.titleSize = titleSize;
        this.contentSize = contentSize;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * An empty title hides the title row; empty button texts keep the layout's 取消 / 确定.
     */
    @Override
    protected void onCreate() {
        View root = LayoutInflater.from(getContext()).inflate(bindLayoutId != 0 ? bindLayoutId : R.layout._xpopup_center_impl_confirm, this, false);
        addView(root);
        binding = XpopupCenterImplConfirmBinding.bind(root);

        if (TextUtils.isEmpty(title)) {
            binding.tvTitle.setVisibility(GONE);
        } else {
            binding.tvTitle.setText(title);
        }
        binding.tvContent.setText(content);
        if (titleSize > 0) {
            binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        }
        if (contentSize > 0) {
            binding.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            binding.tvCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            binding.tvConfirm.setText(confirmText);
        }
        if (isHideCancel) {
            binding.tvCancel.setVisibility(GONE);
            binding.xpopupDivider2.setVisibility(GONE);
        }
        binding.tvCancel.setOnClickListener(this);
        binding.tvConfirm.setOnClickListener(this);
    }

    /**
     * The popup closes before the listener runs, so a listener that finishes the activity does
     * not leave the dialog behind.
     */
    @Override
    public void onClick(View v) {
        if (popupInfo.autoDismiss) {
            dismiss();
        }
        if (v == binding.tvCancel) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        } else if (v == binding.tvConfirm) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
    }
}
