/*
 * Wraps the activity_item_detail layout, keeping its ConstraintLayout root and the
 * FragmentContainerView found under it by id. Both inflate methods build the view tree and pass it
 * to bind, and callers holding an existing tree can call bind directly. bind returns a binding
 * only when the required child is found, and otherwise throws with that child's resource name. The
 * root is stored twice, as rootView and as the public container field.
 */
package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

public final class ActivityItemDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FragmentContainerView navHostFragmentItemDetail;

  private ActivityItemDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FragmentContainerView navHostFragmentItemDetail) {
    this.rootView = rootView;
    this.container = container;
    this.navHostFragmentItemDetail = navHostFragmentItemDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still supplies
    // layout params; attaching happens only below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root must be a ConstraintLayout, or this cast throws ClassCastException before any
      // lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.nav_host_fragment_item_detail;
      FragmentContainerView navHostFragmentItemDetail = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentItemDetail == null) {
        break missingId;
      }

      return new ActivityItemDetailBinding((ConstraintLayout) rootView, container,
          navHostFragmentItemDetail);
    }
    // Reached only through the break, with id still holding the lookup that failed, so the message
    // names the nav host view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
