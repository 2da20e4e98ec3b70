/*
 * Wraps the fragment_item_doc_detail layout, whose CoordinatorLayout root is the only view it
 * exposes, as itemDetailDocContainer. The inflate methods build the tree and pass it to bind,
 * which performs no child lookups.
 */
package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.cytania.ldcard.R;

public final class FragmentItemDocDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout itemDetailDocContainer;

  private FragmentItemDocDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout itemDetailDocContainer) {
    this.rootView = rootView;
    this.itemDetailDocContainer = itemDetailDocContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemDocDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemDocDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, any given parent supplies only layout params; the root is attached below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_item_doc_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemDocDetailBinding bind(@NonNull View rootView) {
    // No lookup runs before the cast, so without this check a null rootView would pass the cast
    // and yield a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a CoordinatorLayout throws ClassCastException here.
    CoordinatorLayout itemDetailDocContainer = (CoordinatorLayout) rootView;

    return new FragmentItemDocDetailBinding((CoordinatorLayout) rootView, itemDetailDocContainer);
  }
}
