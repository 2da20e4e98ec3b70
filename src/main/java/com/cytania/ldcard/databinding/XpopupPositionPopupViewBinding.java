package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cytania.ldcard.R;
import com.lxj.xpopup.widget.PositionPopupContainer;

/**
 * The root is the PositionPopupContainer itself, with no child lookups. bind fails only on null or
 * on a root of another type.
 */
public final class XpopupPositionPopupViewBinding implements ViewBinding {
  @NonNull
  private final PositionPopupContainer rootView;

  @NonNull
  public final PositionPopupContainer positionPopupContainer;

  private XpopupPositionPopupViewBinding(@NonNull PositionPopupContainer rootView,
      @NonNull PositionPopupContainer positionPopupContainer) {
    this.rootView = rootView;
    this.positionPopupContainer = positionPopupContainer;
  }

  @Override
  @NonNull
  public PositionPopupContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static XpopupPositionPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpopupPositionPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout._xpopup_position_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpopupPositionPopupViewBinding bind(@NonNull View rootView) {
    // This check fails with the parameter name for a null root despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a PositionPopupContainer. The
    // same object becomes both root and positionPopupContainer.
    PositionPopupContainer positionPopupContainer = (PositionPopupContainer) rootView;

    return new XpopupPositionPopupViewBinding((PositionPopupContainer) rootView,
        positionPopupContainer);
  }
}
