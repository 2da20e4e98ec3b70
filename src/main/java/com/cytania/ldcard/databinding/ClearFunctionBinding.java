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
 * Binding for clear_function. The root must be a LinearLayout, and clearDownload, clearFavorite
 * and clearHistory must all be present.
 */
public final class ClearFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearDownload;

  @NonNull
  public final Button clearFavorite;

  @NonNull
  public final Button clearHistory;

  private ClearFunctionBinding(@NonNull LinearLayout rootView, @NonNull Button clearDownload,
      @NonNull Button clearFavorite, @NonNull Button clearHistory) {
    this.rootView = rootView;
    this.clearDownload = clearDownload;
    this.clearFavorite = clearFavorite;
    this.clearHistory = clearHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClearFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClearFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached manually afterwards, so bind receives the layout root in
    // every case. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.clear_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClearFunctionBinding bind(@NonNull View rootView) {
    int id;
    // The three buttons are checked in order. id keeps the first one not found, and only that one
    // appears in the exception.
    missingId: {
      id = R.id.clearDownload;
      Button clearDownload = ViewBindings.findChildViewById(rootView, id);
      if (clearDownload == null) {
        break missingId;
      }

      id = R.id.clearFavorite;
      Button clearFavorite = ViewBindings.findChildViewById(rootView, id);
      if (clearFavorite == null) {
        break missingId;
      }

      id = R.id.clearHistory;
      Button clearHistory = ViewBindings.findChildViewById(rootView, id);
      if (clearHistory == null) {
        break missingId;
      }

      return new ClearFunctionBinding((LinearLayout) rootView, clearDownload, clearFavorite,
          clearHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
