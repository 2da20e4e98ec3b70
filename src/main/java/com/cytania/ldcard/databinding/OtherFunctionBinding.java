package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

/**
 * Binds other_function: a LinearLayout root with three required buttons, looked up in declared
 * order.
 */
public final class OtherFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearCache;

  @NonNull
  public final Button clearDuplicateList;

  @NonNull
  public final Button clearEmptyFolder;

  private OtherFunctionBinding(@NonNull LinearLayout rootView, @NonNull Button clearCache,
      @NonNull Button clearDuplicateList, @NonNull Button clearEmptyFolder) {
    this.rootView = rootView;
    this.clearCache = clearCache;
    this.clearDuplicateList = clearDuplicateList;
    this.clearEmptyFolder = clearEmptyFolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the view joins it below when attachToParent is true.
    View root = inflater.inflate(R.layout.other_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherFunctionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing button, and id then names that button in the thrown
    // message.
    missingId: {
      id = R.id.clearCache;
      Button clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.clearDuplicateList;
      Button clearDuplicateList = ViewBindings.findChildViewById(rootView, id);
      if (clearDuplicateList == null) {
        break missingId;
      }

      id = R.id.clearEmptyFolder;
      Button clearEmptyFolder = ViewBindings.findChildViewById(rootView, id);
      if (clearEmptyFolder == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout; a different root type throws ClassCastException
      // instead of the missing-view error.
      return new OtherFunctionBinding((LinearLayout) rootView, clearCache, clearDuplicateList,
          clearEmptyFolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
