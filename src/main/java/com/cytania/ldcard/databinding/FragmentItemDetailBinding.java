/*
 * Wraps the fragment_item_detail layout, whose CoordinatorLayout root also serves as
 * itemDetailContainer and which must hold the video player view under video_player. Either inflate
 * method builds the tree and hands it to bind, while bind alone can wrap a tree that already
 * exists. bind looks up the player below the root and builds the binding only if it is found;
 * otherwise it throws a NullPointerException naming the missing id.
 */
package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;
import com.cytania.ldcard.view.exosubtitle.GSYExoSubTitleVideoView;

public final class FragmentItemDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout itemDetailContainer;

  @NonNull
  public final GSYExoSubTitleVideoView videoPlayer;

  private FragmentItemDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout itemDetailContainer,
      @NonNull GSYExoSubTitleVideoView videoPlayer) {
    this.rootView = rootView;
    this.itemDetailContainer = itemDetailContainer;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, while a non-null parent still supplies layout
    // params; addView below attaches only on request, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Fails with ClassCastException unless the layout root is a CoordinatorLayout.
      CoordinatorLayout itemDetailContainer = (CoordinatorLayout) rootView;

      id = R.id.video_player;
      GSYExoSubTitleVideoView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      return new FragmentItemDetailBinding((CoordinatorLayout) rootView, itemDetailContainer,
          videoPlayer);
    }
    // Only the break above leads here, and id then equals R.id.video_player, so the message ends
    // with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
