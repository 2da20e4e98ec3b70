package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

/**
 * Set time pop-up window view
 */
public final class SetTimePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView add1;

  @NonNull
  public final TextView add10;

  @NonNull
  public final TextView add30;

  @NonNull
  public final TextView add5;

  @NonNull
  public final TextView dec1;

  @NonNull
  public final TextView dec10;

  @NonNull
  public final TextView dec30;

  @NonNull
  public final TextView dec5;

  @NonNull
  public final TextView setCurrent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private SetTimePopupBinding(@NonNull LinearLayout rootView, @NonNull TextView add1,
      @NonNull TextView add10, @NonNull TextView add30, @NonNull TextView add5,
      @NonNull TextView dec1, @NonNull TextView dec10, @NonNull TextView dec30,
      @NonNull TextView dec5, @NonNull TextView setCurrent, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.add1 = add1;
    this.add10 = add10;
    this.add30 = add30;
    this.add5 = add5;
    this.dec1 = dec1;
    this.dec10 = dec10;
    this.dec30 = dec30;
    this.dec5 = dec5;
    this.setCurrent = setCurrent;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetTimePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetTimePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false so the layout params come from parent but the
    // add happens here; attaching when parent is null throws a NullPointerException.
    View root = inflater.inflate(R.layout.set_time_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetTimePopupBinding bind(@NonNull View rootView) {
    // Binds an already inflated set_time_popup tree; the root must be a LinearLayout or the final
    // cast throws ClassCastException.
    int id;
    // Each lookup records its ID in id before searching, so a break leaves id naming the first
    // view that was not found.
    missingId: {
      id = R.id.add_1;
      TextView add1 = ViewBindings.findChildViewById(rootView, id);
      if (add1 == null) {
        break missingId;
      }

      id = R.id.add_10;
      TextView add10 = ViewBindings.findChildViewById(rootView, id);
      if (add10 == null) {
        break missingId;
      }

      id = R.id.add_30;
      TextView add30 = ViewBindings.findChildViewById(rootView, id);
      if (add30 == null) {
        break missingId;
      }

      id = R.id.add_5;
      TextView add5 = ViewBindings.findChildViewById(rootView, id);
      if (add5 == null) {
        break missingId;
      }

      id = R.id.dec_1;
      TextView dec1 = ViewBindings.findChildViewById(rootView, id);
      if (dec1 == null) {
        break missingId;
      }

      id = R.id.dec_10;
      TextView dec10 = ViewBindings.findChildViewById(rootView, id);
      if (dec10 == null) {
        break missingId;
      }

      id = R.id.dec_30;
      TextView dec30 = ViewBindings.findChildViewById(rootView, id);
      if (dec30 == null) {
        break missingId;
      }

      id = R.id.dec_5;
      TextView dec5 = ViewBindings.findChildViewById(rootView, id);
      if (dec5 == null) {
        break missingId;
      }

      id = R.id.set_current;
      TextView setCurrent = ViewBindings.findChildViewById(rootView, id);
      if (setCurrent == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SetTimePopupBinding((LinearLayout) rootView, add1, add10, add30, add5, dec1, dec10,
          dec30, dec5, setCurrent, tvCancel, tvConfirm, tvContent, tvTitle);
    }
    // Only reached by a break, so id is the resource that was missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
