/*
 * Wraps the item_list_content layout, a LinearLayout root that also serves as bg and holds a
 * TextView content and an ImageView icon. Both inflate methods create the tree and forward it to
 * bind, which also accepts an existing one. bind checks content, then icon, and returns a binding
 * only if both are found; otherwise it throws a NullPointerException naming the first one missing.
 */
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

public final class ItemListContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  private ItemListContentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView content, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.bg = bg;
    this.content = content;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a given parent supply layout params without attaching; attaching happens
    // below only on request, so a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.item_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casts before any lookup, so a root other than a LinearLayout throws ClassCastException
      // first.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      // Looked up only after content was found, so when both are absent the message names content,
      // not icon.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new ItemListContentBinding((LinearLayout) rootView, bg, content, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
