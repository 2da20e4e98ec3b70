package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

/**
 * Binding for center_list_item. The root must be a LinearLayout holding checkedIcon and itemName;
 * otherwise bind throws.
 */
public final class CenterListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkedIcon;

  @NonNull
  public final TextView itemName;

  private CenterListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkedIcon,
      @NonNull TextView itemName) {
    this.rootView = rootView;
    this.checkedIcon = checkedIcon;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CenterListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CenterListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added manually, so bind gets the item root itself.
    // attachToParent true assumes parent is non-null.
    View root = inflater.inflate(R.layout.center_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CenterListItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set to that view, and the code after the block turns
    // it into the exception message.
    missingId: {
      id = R.id.checkedIcon;
      ImageView checkedIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkedIcon == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      return new CenterListItemBinding((LinearLayout) rootView, checkedIcon, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
