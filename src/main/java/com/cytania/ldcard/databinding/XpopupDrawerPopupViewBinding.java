package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;
import com.lxj.xpopup.widget.PopupDrawerLayout;

/**
 * Holds the drawer layout. The root is the PopupDrawerLayout, and the content container must be
 * found beneath it.
 */
public final class XpopupDrawerPopupViewBinding implements ViewBinding {
  @NonNull
  private final PopupDrawerLayout rootView;

  @NonNull
  public final FrameLayout drawerContentContainer;

  @NonNull
  public final PopupDrawerLayout drawerLayout;

  private XpopupDrawerPopupViewBinding(@NonNull PopupDrawerLayout rootView,
      @NonNull FrameLayout drawerContentContainer, @NonNull PopupDrawerLayout drawerLayout) {
    this.rootView = rootView;
    this.drawerContentContainer = drawerContentContainer;
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public PopupDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XpopupDrawerPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpopupDrawerPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout._xpopup_drawer_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpopupDrawerPopupViewBinding bind(@NonNull View rootView) {
    // Only drawerContentContainer is looked up, so it is the only id the exception can name.
    int id;
    missingId: {
      id = R.id.drawerContentContainer;
      FrameLayout drawerContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContentContainer == null) {
        break missingId;
      }

      // drawerLayout is the root, not a child lookup. A root of any other type throws
      // ClassCastException here, after the container was found.
      PopupDrawerLayout drawerLayout = (PopupDrawerLayout) rootView;

      // getRoot and drawerLayout return the same object.
      return new XpopupDrawerPopupViewBinding((PopupDrawerLayout) rootView, drawerContentContainer,
          drawerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
