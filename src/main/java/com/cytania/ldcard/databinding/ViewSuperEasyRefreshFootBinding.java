/*
 * Wraps the view_super_easy_refresh_foot layout, a LinearLayout root holding the TextView found
 * under super_easy_refresh_text_view. Both inflate methods create the tree and send it to bind,
 * and bind also accepts a tree built elsewhere. bind returns a binding only when the text view is
 * present, and otherwise throws a NullPointerException naming that id.
 */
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

public final class ViewSuperEasyRefreshFootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView superEasyRefreshTextView;

  private ViewSuperEasyRefreshFootBinding(@NonNull LinearLayout rootView,
      @NonNull TextView superEasyRefreshTextView) {
    this.rootView = rootView;
    this.superEasyRefreshTextView = superEasyRefreshTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSuperEasyRefreshFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSuperEasyRefreshFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument leaves attachment to the lines below, while a non-null parent still
    // supplies layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_super_easy_refresh_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSuperEasyRefreshFootBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.super_easy_refresh_text_view;
      // Null here sends control past the block to the throw, with id still set to the text view's
      // id.
      TextView superEasyRefreshTextView = ViewBindings.findChildViewById(rootView, id);
      if (superEasyRefreshTextView == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root that has the text view but is not a
      // LinearLayout throws ClassCastException after the lookup succeeds.
      return new ViewSuperEasyRefreshFootBinding((LinearLayout) rootView, superEasyRefreshTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
