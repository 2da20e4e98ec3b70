/*
 * Wraps the view_super_easy_refresh_head layout, a LinearLayout root holding a ProgressBar and a
 * TextView. The text view uses the same id, super_easy_refresh_text_view, that the foot layout's
 * binding also looks up. Both inflate methods create the tree and forward it to bind, which also
 * accepts an existing tree. bind requires the progress bar and then the text view, and throws a
 * NullPointerException naming the first one missing.
 */
package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

public final class ViewSuperEasyRefreshHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar superEasyRefreshHeadProgressBar;

  @NonNull
  public final TextView superEasyRefreshTextView;

  private ViewSuperEasyRefreshHeadBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar superEasyRefreshHeadProgressBar,
      @NonNull TextView superEasyRefreshTextView) {
    this.rootView = rootView;
    this.superEasyRefreshHeadProgressBar = superEasyRefreshHeadProgressBar;
    this.superEasyRefreshTextView = superEasyRefreshTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSuperEasyRefreshHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSuperEasyRefreshHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, while a non-null parent still supplies layout
    // params; addView below runs only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_super_easy_refresh_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSuperEasyRefreshHeadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so a layout missing both views is reported by the progress bar's id.
      id = R.id.super_easy_refresh_head_progress_bar;
      ProgressBar superEasyRefreshHeadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (superEasyRefreshHeadProgressBar == null) {
        break missingId;
      }

      id = R.id.super_easy_refresh_text_view;
      // Reached only after the progress bar was found; a null here breaks with id set to the text
      // view's id.
      TextView superEasyRefreshTextView = ViewBindings.findChildViewById(rootView, id);
      if (superEasyRefreshTextView == null) {
        break missingId;
      }

      // Casts only after both lookups succeed, so a root with both views that is not a
      // LinearLayout throws ClassCastException here.
      return new ViewSuperEasyRefreshHeadBinding((LinearLayout) rootView,
          superEasyRefreshHeadProgressBar, superEasyRefreshTextView);
    }
    // Only the two breaks reach this line, each leaving id equal to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
