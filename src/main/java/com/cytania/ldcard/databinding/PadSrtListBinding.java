package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;
import com.lxj.xpopup.widget.VerticalRecyclerView;

/**
 * Binding for pad_srt_list. All four children are required and are looked up in declaration order.
 */
public final class PadSrtListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aliSearch;

  @NonNull
  public final VerticalRecyclerView recyclerView;

  @NonNull
  public final EditText srtName;

  @NonNull
  public final TextView srtSearch;

  private PadSrtListBinding(@NonNull LinearLayout rootView, @NonNull TextView aliSearch,
      @NonNull VerticalRecyclerView recyclerView, @NonNull EditText srtName,
      @NonNull TextView srtSearch) {
    this.rootView = rootView;
    this.aliSearch = aliSearch;
    this.recyclerView = recyclerView;
    this.srtName = srtName;
    this.srtSearch = srtSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadSrtListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadSrtListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, otherwise addView throws.
    View root = inflater.inflate(R.layout.pad_srt_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadSrtListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ali_search;
      TextView aliSearch = ViewBindings.findChildViewById(rootView, id);
      if (aliSearch == null) {
        break missingId;
      }

      // The recyclerView id must resolve to the VerticalRecyclerView type. A plain RecyclerView
      // under this id would fail with a ClassCastException rather than a missing-view error.
      id = R.id.recyclerView;
      VerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.srt_name;
      EditText srtName = ViewBindings.findChildViewById(rootView, id);
      if (srtName == null) {
        break missingId;
      }

      id = R.id.srt_search;
      TextView srtSearch = ViewBindings.findChildViewById(rootView, id);
      if (srtSearch == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws.
      return new PadSrtListBinding((LinearLayout) rootView, aliSearch, recyclerView, srtName,
          srtSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
