package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

/**
 * Binding for adapter_user_list. The root must be a RelativeLayout, and both siwtch_name and
 * user_delete must exist.
 */
public final class AdapterUserListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView siwtchName;

  @NonNull
  public final Button userDelete;

  private AdapterUserListBinding(@NonNull RelativeLayout rootView, @NonNull TextView siwtchName,
      @NonNull Button userDelete) {
    this.rootView = rootView;
    this.siwtchName = siwtchName;
    this.userDelete = userDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then adding by hand keeps the item root as the view passed
    // to bind. A true attachToParent with a null parent cannot be added.
    View root = inflater.inflate(R.layout.adapter_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterUserListBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in declaration order; the first one missing ends the search and is the
    // only one reported.
    missingId: {
      id = R.id.siwtch_name;
      TextView siwtchName = ViewBindings.findChildViewById(rootView, id);
      if (siwtchName == null) {
        break missingId;
      }

      id = R.id.user_delete;
      Button userDelete = ViewBindings.findChildViewById(rootView, id);
      if (userDelete == null) {
        break missingId;
      }

      return new AdapterUserListBinding((RelativeLayout) rootView, siwtchName, userDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
