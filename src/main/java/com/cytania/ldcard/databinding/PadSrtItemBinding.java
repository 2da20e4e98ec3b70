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
 * Binding for one row of pad_srt_item, whose only required child is toSrtName.
 */
public final class PadSrtItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView toSrtName;

  private PadSrtItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView toSrtName) {
    this.rootView = rootView;
    this.toSrtName = toSrtName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadSrtItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadSrtItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the row's layout params are generated, for example from a
    // RecyclerView when the row is inflated into it. Attaching is left to the caller unless
    // attachToParent is set.
    View root = inflater.inflate(R.layout.pad_srt_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadSrtItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.to_srt_name;
      TextView toSrtName = ViewBindings.findChildViewById(rootView, id);
      if (toSrtName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws.
      return new PadSrtItemBinding((RelativeLayout) rootView, toSrtName);
    }
    // Reached only when to_srt_name is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
