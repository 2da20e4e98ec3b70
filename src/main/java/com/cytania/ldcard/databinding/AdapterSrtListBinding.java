package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

/**
 * Binding for adapter_srt_list. bind throws if to_srt_name is absent, and the layout root must be
 * a RelativeLayout for the cast to succeed.
 */
public final class AdapterSrtListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView toSrtName;

  private AdapterSrtListBinding(@NonNull RelativeLayout rootView, @NonNull TextView toSrtName) {
    this.rootView = rootView;
    this.toSrtName = toSrtName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSrtListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSrtListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind always receives the inflated root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_srt_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSrtListBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id holding the missing view, which the exception then
    // names.
    missingId: {
      id = R.id.to_srt_name;
      TextView toSrtName = ViewBindings.findChildViewById(rootView, id);
      if (toSrtName == null) {
        break missingId;
      }

      return new AdapterSrtListBinding((RelativeLayout) rootView, toSrtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
