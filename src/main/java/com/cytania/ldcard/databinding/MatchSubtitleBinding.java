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
 * Binds match_subtitle; srtLayout is the root itself rather than a child, so the root must be a
 * LinearLayout.
 */
public final class MatchSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aliSearch;

  @NonNull
  public final VerticalRecyclerView recyclerView;

  @NonNull
  public final LinearLayout srtLayout;

  @NonNull
  public final LinearLayout srtLine;

  @NonNull
  public final EditText srtName;

  @NonNull
  public final TextView srtSearch;

  private MatchSubtitleBinding(@NonNull LinearLayout rootView, @NonNull TextView aliSearch,
      @NonNull VerticalRecyclerView recyclerView, @NonNull LinearLayout srtLayout,
      @NonNull LinearLayout srtLine, @NonNull EditText srtName, @NonNull TextView srtSearch) {
    this.rootView = rootView;
    this.aliSearch = aliSearch;
    this.recyclerView = recyclerView;
    this.srtLayout = srtLayout;
    this.srtLine = srtLine;
    this.srtName = srtName;
    this.srtSearch = srtSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only after inflation, keeping parent's layout params without
    // attaching twice.
    View root = inflater.inflate(R.layout.match_subtitle, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchSubtitleBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last looked-up ID, so a break reports exactly the first view not found.
    missingId: {
      id = R.id.ali_search;
      TextView aliSearch = ViewBindings.findChildViewById(rootView, id);
      if (aliSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      VerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup here: srtLayout and getRoot return the same view, and no ID check can fail for
      // it.
      LinearLayout srtLayout = (LinearLayout) rootView;

      id = R.id.srt_line;
      LinearLayout srtLine = ViewBindings.findChildViewById(rootView, id);
      if (srtLine == null) {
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

      // Both this cast and the one for srtLayout require the root to be a LinearLayout, else
      // ClassCastException.
      return new MatchSubtitleBinding((LinearLayout) rootView, aliSearch, recyclerView, srtLayout,
          srtLine, srtName, srtSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
