package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

/**
 * Binding for center_list_popup. The root must be a LinearLayout, and both pop_list and tv_title
 * are required.
 */
public final class CenterListPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerticalGridView popList;

  @NonNull
  public final TextView tvTitle;

  private CenterListPopupBinding(@NonNull LinearLayout rootView, @NonNull VerticalGridView popList,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.popList = popList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CenterListPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CenterListPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The popup root is never attached by the inflater itself; adding it afterwards keeps bind
    // working on that root. A null parent cannot be used with attachToParent true.
    View root = inflater.inflate(R.layout.center_list_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CenterListPopupBinding bind(@NonNull View rootView) {
    int id;
    // Stops at the first absent view, so the message names that view even if a later one is
    // missing too.
    missingId: {
      id = R.id.pop_list;
      VerticalGridView popList = ViewBindings.findChildViewById(rootView, id);
      if (popList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CenterListPopupBinding((LinearLayout) rootView, popList, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
