package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cytania.ldcard.R;
import com.lxj.xpopup.widget.BubbleLayout;

/**
 * The layout is a single BubbleLayout, so getRoot() and bubbleContainer return the same object.
 */
public final class XpopupBubbleAttachPopupViewBinding implements ViewBinding {
  @NonNull
  private final BubbleLayout rootView;

  @NonNull
  public final BubbleLayout bubbleContainer;

  private XpopupBubbleAttachPopupViewBinding(@NonNull BubbleLayout rootView,
      @NonNull BubbleLayout bubbleContainer) {
    this.rootView = rootView;
    this.bubbleContainer = bubbleContainer;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XpopupBubbleAttachPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpopupBubbleAttachPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout._xpopup_bubble_attach_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpopupBubbleAttachPopupViewBinding bind(@NonNull View rootView) {
    // With no child lookup there is no missing-ID path, so a null root is rejected here
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a BubbleLayout.
    BubbleLayout bubbleContainer = (BubbleLayout) rootView;

    return new XpopupBubbleAttachPopupViewBinding((BubbleLayout) rootView, bubbleContainer);
  }
}
