package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

/**
 * View binding for tv_play_list holding four sort labels and a leanback VerticalGridView; all five
 * ids are required.
 */
public final class TvPlayListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameAsc;

  @NonNull
  public final TextView nameDesc;

  @NonNull
  public final VerticalGridView recyclerView;

  @NonNull
  public final TextView timeAsc;

  @NonNull
  public final TextView timeDesc;

  private TvPlayListBinding(@NonNull LinearLayout rootView, @NonNull TextView nameAsc,
      @NonNull TextView nameDesc, @NonNull VerticalGridView recyclerView, @NonNull TextView timeAsc,
      @NonNull TextView timeDesc) {
    this.rootView = rootView;
    this.nameAsc = nameAsc;
    this.nameDesc = nameDesc;
    this.recyclerView = recyclerView;
    this.timeAsc = timeAsc;
    this.timeDesc = timeDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPlayListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind sees the finished view tree before it is added to a parent.
    View root = inflater.inflate(R.layout.tv_play_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPlayListBinding bind(@NonNull View rootView) {
    int id;
    // A missing id breaks out with id still set to it, which the code below turns into a named
    // error.
    missingId: {
      id = R.id.name_asc;
      TextView nameAsc = ViewBindings.findChildViewById(rootView, id);
      if (nameAsc == null) {
        break missingId;
      }

      id = R.id.name_desc;
      TextView nameDesc = ViewBindings.findChildViewById(rootView, id);
      if (nameDesc == null) {
        break missingId;
      }

      // The field is called recyclerView but the view must be a VerticalGridView, or the
      // assignment fails with a cast error.
      id = R.id.recyclerView;
      VerticalGridView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.time_asc;
      TextView timeAsc = ViewBindings.findChildViewById(rootView, id);
      if (timeAsc == null) {
        break missingId;
      }

      id = R.id.time_desc;
      TextView timeDesc = ViewBindings.findChildViewById(rootView, id);
      if (timeDesc == null) {
        break missingId;
      }

      // The root element of tv_play_list must be a LinearLayout for this cast to succeed.
      return new TvPlayListBinding((LinearLayout) rootView, nameAsc, nameDesc, recyclerView,
          timeAsc, timeDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
