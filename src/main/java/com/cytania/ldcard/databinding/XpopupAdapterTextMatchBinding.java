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
import com.lxj.xpopup.widget.CheckView;

/**
 * Handles for R.layout._xpopup_adapter_text_match. tvLine and the root are the same LinearLayout
 * object.
 */
public final class XpopupAdapterTextMatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckView checkView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout tvLine;

  @NonNull
  public final TextView tvText;

  private XpopupAdapterTextMatchBinding(@NonNull LinearLayout rootView,
      @NonNull CheckView checkView, @NonNull ImageView ivImage, @NonNull LinearLayout tvLine,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.ivImage = ivImage;
    this.tvLine = tvLine;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XpopupAdapterTextMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpopupAdapterTextMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent only supplies LayoutParams. attachToParent true with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout._xpopup_adapter_text_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpopupAdapterTextMatchBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    missingId: {
      // Lookup order check_view, iv_image, tv_text decides which ID is reported when several are
      // missing.
      id = R.id.check_view;
      CheckView checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // tvLine is the root itself, so it needs no lookup and can never be reported missing.
      // Changing the root's type in the XML breaks this cast with ClassCastException.
      LinearLayout tvLine = (LinearLayout) rootView;

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new XpopupAdapterTextMatchBinding((LinearLayout) rootView, checkView, ivImage, tvLine,
          tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
