package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

/**
 * Binding for apk_update with seven required children under a LinearLayout root. A missing child
 * makes bind throw, naming its resource.
 */
public final class ApkUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final NestedScrollView tvNest;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView versionchecklibVersionDialogCancel;

  @NonNull
  public final TextView versionchecklibVersionDialogCommit;

  @NonNull
  public final View xpopupDivider1;

  @NonNull
  public final View xpopupDivider2;

  private ApkUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent,
      @NonNull NestedScrollView tvNest, @NonNull TextView tvTitle,
      @NonNull TextView versionchecklibVersionDialogCancel,
      @NonNull TextView versionchecklibVersionDialogCommit, @NonNull View xpopupDivider1,
      @NonNull View xpopupDivider2) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvNest = tvNest;
    this.tvTitle = tvTitle;
    this.versionchecklibVersionDialogCancel = versionchecklibVersionDialogCancel;
    this.versionchecklibVersionDialogCommit = versionchecklibVersionDialogCommit;
    this.xpopupDivider1 = xpopupDivider1;
    this.xpopupDivider2 = xpopupDivider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApkUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApkUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added only on request, so the returned binding always
    // wraps this root. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.apk_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApkUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before its null check, so a break carries out the id of the view
    // that was absent.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_nest;
      NestedScrollView tvNest = ViewBindings.findChildViewById(rootView, id);
      if (tvNest == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.versionchecklib_version_dialog_cancel;
      TextView versionchecklibVersionDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (versionchecklibVersionDialogCancel == null) {
        break missingId;
      }

      id = R.id.versionchecklib_version_dialog_commit;
      TextView versionchecklibVersionDialogCommit = ViewBindings.findChildViewById(rootView, id);
      if (versionchecklibVersionDialogCommit == null) {
        break missingId;
      }

      id = R.id.xpopup_divider1;
      View xpopupDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (xpopupDivider1 == null) {
        break missingId;
      }

      id = R.id.xpopup_divider2;
      View xpopupDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (xpopupDivider2 == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws here, not as a missing-view error.
      return new ApkUpdateBinding((LinearLayout) rootView, tvContent, tvNest, tvTitle,
          versionchecklibVersionDialogCancel, versionchecklibVersionDialogCommit, xpopupDivider1,
          xpopupDivider2);
    }
    // Reached only by a break, so id names the first child not found in declaration order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
