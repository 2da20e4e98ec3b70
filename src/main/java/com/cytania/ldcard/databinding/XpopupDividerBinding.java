package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cytania.ldcard.R;

/**
 * The root is typed as plain View, so the divider layout can use any view class without a cast
 * failing.
 */
public final class XpopupDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View xpopupDivider;

  private XpopupDividerBinding(@NonNull View rootView, @NonNull View xpopupDivider) {
    this.rootView = rootView;
    this.xpopupDivider = xpopupDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static XpopupDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpopupDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout._xpopup_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpopupDividerBinding bind(@NonNull View rootView) {
    // Checked explicitly because no lookup or cast below would reject null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The divider is the root itself, so xpopupDivider and getRoot return the same view.
    View xpopupDivider = rootView;

    return new XpopupDividerBinding(rootView, xpopupDivider);
  }
}
