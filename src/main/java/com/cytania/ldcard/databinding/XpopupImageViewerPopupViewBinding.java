package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;
import com.lxj.xpopup.widget.BlankView;
import com.lxj.xpopup.widget.HackyViewPager;
import com.lxj.xpopup.widget.PhotoViewContainer;

/**
 * Holds the image viewer views. container is the root itself, and the pager, photo container,
 * placeholder, page indicator and save button are required children.
 */
public final class XpopupImageViewerPopupViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final HackyViewPager pager;

  @NonNull
  public final PhotoViewContainer photoViewContainer;

  @NonNull
  public final BlankView placeholderView;

  @NonNull
  public final TextView tvPagerIndicator;

  @NonNull
  public final TextView tvSave;

  private XpopupImageViewerPopupViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull HackyViewPager pager,
      @NonNull PhotoViewContainer photoViewContainer, @NonNull BlankView placeholderView,
      @NonNull TextView tvPagerIndicator, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.container = container;
    this.pager = pager;
    this.photoViewContainer = photoViewContainer;
    this.placeholderView = placeholderView;
    this.tvPagerIndicator = tvPagerIndicator;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XpopupImageViewerPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpopupImageViewerPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout._xpopup_image_viewer_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpopupImageViewerPopupViewBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the message names the first missing child. The
    // container cast runs before any lookup and sets no id.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a FrameLayout fails with ClassCastException
      // before any child is checked.
      FrameLayout container = (FrameLayout) rootView;

      // Lookups run pager, photoViewContainer, placeholderView, tv_pager_indicator, then tv_save.
      // Reordering them changes which id a broken layout reports.
      id = R.id.pager;
      HackyViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.photoViewContainer;
      PhotoViewContainer photoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (photoViewContainer == null) {
        break missingId;
      }

      id = R.id.placeholderView;
      BlankView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.tv_pager_indicator;
      TextView tvPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPagerIndicator == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The root is cast again for the root field, so container and getRoot return the same
      // object.
      return new XpopupImageViewerPopupViewBinding((FrameLayout) rootView, container, pager,
          photoViewContainer, placeholderView, tvPagerIndicator, tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
