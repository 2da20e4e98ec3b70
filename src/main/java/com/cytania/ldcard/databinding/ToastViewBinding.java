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
 * Binding for toast_view, holding the single TextView that shows the text.
 */
public final class ToastViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView toastTextview;

  private ToastViewBinding(@NonNull LinearLayout rootView, @NonNull TextView toastTextview) {
    this.rootView = rootView;
    this.toastTextview = toastTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.toast_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastViewBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout containing toast_textview, otherwise bind throws.
    int id;
    missingId: {
      id = R.id.toast_textview;
      TextView toastTextview = ViewBindings.findChildViewById(rootView, id);
      if (toastTextview == null) {
        break missingId;
      }

      return new ToastViewBinding((LinearLayout) rootView, toastTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
