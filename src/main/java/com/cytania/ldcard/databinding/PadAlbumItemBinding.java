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
import com.google.android.flexbox.FlexboxLayout;

/**
 * Binds pad_album_item, whose root is a FlexboxLayout; all four children are required.
 */
public final class PadAlbumItemBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final ImageView albumIcon;

  @NonNull
  public final ImageView albumImg;

  @NonNull
  public final LinearLayout albumItem;

  @NonNull
  public final TextView albumName;

  private PadAlbumItemBinding(@NonNull FlexboxLayout rootView, @NonNull ImageView albumIcon,
      @NonNull ImageView albumImg, @NonNull LinearLayout albumItem, @NonNull TextView albumName) {
    this.rootView = rootView;
    this.albumIcon = albumIcon;
    this.albumImg = albumImg;
    this.albumItem = albumItem;
    this.albumName = albumName;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens separately below, so a null parent is allowed only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.pad_album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadAlbumItemBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks on null with id still set to that view, so the error names the first
    // absent child.
    missingId: {
      id = R.id.album_icon;
      ImageView albumIcon = ViewBindings.findChildViewById(rootView, id);
      if (albumIcon == null) {
        break missingId;
      }

      id = R.id.album_img;
      ImageView albumImg = ViewBindings.findChildViewById(rootView, id);
      if (albumImg == null) {
        break missingId;
      }

      id = R.id.album_item;
      LinearLayout albumItem = ViewBindings.findChildViewById(rootView, id);
      if (albumItem == null) {
        break missingId;
      }

      id = R.id.album_name;
      TextView albumName = ViewBindings.findChildViewById(rootView, id);
      if (albumName == null) {
        break missingId;
      }

      // The root must be a FlexboxLayout, otherwise the cast throws.
      return new PadAlbumItemBinding((FlexboxLayout) rootView, albumIcon, albumImg, albumItem,
          albumName);
    }
    // getResourceName throws if id does not resolve, in place of this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
