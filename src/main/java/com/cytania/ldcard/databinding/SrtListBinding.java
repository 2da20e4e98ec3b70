package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;
import com.lxj.xpopup.widget.VerticalRecyclerView;

/**
 * Binding for srt_list: a name field, search and close buttons, a switch and a list.
 */
public final class SrtListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button aliSearch;

  @NonNull
  public final VerticalRecyclerView recyclerView;

  @NonNull
  public final Button srtClose;

  @NonNull
  public final EditText srtName;

  @NonNull
  public final Button srtSearch;

  @NonNull
  public final Switch srtSwitch;

  private SrtListBinding(@NonNull LinearLayout rootView, @NonNull Button aliSearch,
      @NonNull VerticalRecyclerView recyclerView, @NonNull Button srtClose,
      @NonNull EditText srtName, @NonNull Button srtSearch, @NonNull Switch srtSwitch) {
    this.rootView = rootView;
    this.aliSearch = aliSearch;
    this.recyclerView = recyclerView;
    this.srtClose = srtClose;
    this.srtName = srtName;
    this.srtSearch = srtSearch;
    this.srtSwitch = srtSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SrtListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SrtListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.srt_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SrtListBinding bind(@NonNull View rootView) {
    // Views are checked in field order, and the first absent one is named in the thrown exception.
    int id;
    missingId: {
      id = R.id.ali_search;
      Button aliSearch = ViewBindings.findChildViewById(rootView, id);
      if (aliSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      VerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.srt_close;
      Button srtClose = ViewBindings.findChildViewById(rootView, id);
      if (srtClose == null) {
        break missingId;
      }

      id = R.id.srt_name;
      EditText srtName = ViewBindings.findChildViewById(rootView, id);
      if (srtName == null) {
        break missingId;
      }

      id = R.id.srt_search;
      Button srtSearch = ViewBindings.findChildViewById(rootView, id);
      if (srtSearch == null) {
        break missingId;
      }

      id = R.id.srt_switch;
      Switch srtSwitch = ViewBindings.findChildViewById(rootView, id);
      if (srtSwitch == null) {
        break missingId;
      }

      return new SrtListBinding((LinearLayout) rootView, aliSearch, recyclerView, srtClose, srtName,
          srtSearch, srtSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
