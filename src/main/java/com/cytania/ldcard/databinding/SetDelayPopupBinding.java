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
 * Binding for set_delay_popup. The fields follow the ids' sort order, so add5 comes after add100,
 * not in numeric step order.
 */
public final class SetDelayPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView add1;

  @NonNull
  public final TextView add10;

  @NonNull
  public final TextView add100;

  @NonNull
  public final TextView add5;

  @NonNull
  public final TextView dec1;

  @NonNull
  public final TextView dec10;

  @NonNull
  public final TextView dec100;

  @NonNull
  public final TextView dec5;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvReset;

  /**
   * All TextView parameters share one type, so swapping two arguments here compiles silently. The
   * order must match the bind() call exactly.
   */
  private SetDelayPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView add1,
      @NonNull TextView add10, @NonNull TextView add100, @NonNull TextView add5,
      @NonNull TextView dec1, @NonNull TextView dec10, @NonNull TextView dec100,
      @NonNull TextView dec5, @NonNull TextView tvCancel, @NonNull TextView tvContent,
      @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.add1 = add1;
    this.add10 = add10;
    this.add100 = add100;
    this.add5 = add5;
    this.dec1 = dec1;
    this.dec10 = dec10;
    this.dec100 = dec100;
    this.dec5 = dec5;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetDelayPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetDelayPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.set_delay_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetDelayPopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The first absent id ends the lookups and is the one reported. Ids checked later are not
    // verified.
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

      id = R.id.add_100;
      TextView add100 = ViewBindings.findChildViewById(rootView, id);
      if (add100 == null) {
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

      id = R.id.dec_100;
      TextView dec100 = ViewBindings.findChildViewById(rootView, id);
      if (dec100 == null) {
        break missingId;
      }

      id = R.id.dec_5;
      TextView dec5 = ViewBindings.findChildViewById(rootView, id);
      if (dec5 == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      // This argument list must stay aligned with the constructor's parameter order, for example
      // add100 before add5.
      return new SetDelayPopupBinding((LinearLayout) rootView, add1, add10, add100, add5, dec1,
          dec10, dec100, dec5, tvCancel, tvContent, tvReset);
    }
    // The resource name comes from the same Resources that inflated the view, so it resolves the
    // id in this package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
