package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

/**
 * View binding for tv_login; bind throws if any of the seven listed child ids is absent, so every
 * one must stay in all layout variants.
 */
public final class TvLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout adArea;

  @NonNull
  public final ImageView adImg;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout loginArea;

  @NonNull
  public final TextView offline;

  @NonNull
  public final TextView qrStatus;

  @NonNull
  public final TextView timeNum;

  private TvLoginBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout adArea,
      @NonNull ImageView adImg, @NonNull ImageView imageView, @NonNull LinearLayout loginArea,
      @NonNull TextView offline, @NonNull TextView qrStatus, @NonNull TextView timeNum) {
    this.rootView = rootView;
    this.adArea = adArea;
    this.adImg = adImg;
    this.imageView = imageView;
    this.loginArea = loginArea;
    this.offline = offline;
    this.qrStatus = qrStatus;
    this.timeNum = timeNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached first so bind runs before the view joins the parent; attaching is done
    // manually below.
    View root = inflater.inflate(R.layout.tv_login, parent, false);
    if (attachToParent) {
      // Parent must be non-null when attachToParent is true, otherwise this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before checking, so the break reports the first missing view by
    // resource name.
    missingId: {
      id = R.id.ad_area;
      RelativeLayout adArea = ViewBindings.findChildViewById(rootView, id);
      if (adArea == null) {
        break missingId;
      }

      id = R.id.ad_img;
      ImageView adImg = ViewBindings.findChildViewById(rootView, id);
      if (adImg == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.login_area;
      LinearLayout loginArea = ViewBindings.findChildViewById(rootView, id);
      if (loginArea == null) {
        break missingId;
      }

      id = R.id.offline;
      TextView offline = ViewBindings.findChildViewById(rootView, id);
      if (offline == null) {
        break missingId;
      }

      id = R.id.qrStatus;
      TextView qrStatus = ViewBindings.findChildViewById(rootView, id);
      if (qrStatus == null) {
        break missingId;
      }

      id = R.id.time_num;
      TextView timeNum = ViewBindings.findChildViewById(rootView, id);
      if (timeNum == null) {
        break missingId;
      }

      // The root cast requires tv_login's top element to be a LinearLayout.
      return new TvLoginBinding((LinearLayout) rootView, adArea, adImg, imageView, loginArea,
          offline, qrStatus, timeNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
