/*
 * Gives typed references to the views in the tv_player layout, so callers do not have to look each
 * one up by ID. inflate builds the view tree and passes its root to bind. bind looks up each
 * required child by resource ID, in a fixed order. Only when every lookup succeeds does it call
 * the private constructor with all of them. The root must be a RelativeLayout because bind casts
 * it to one. All fields are final, so a binding always refers to the views of the single tree it
 * was built from.
 */
package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;
import com.cytania.ldcard.extend.TextProgressBar;
import com.google.android.exoplayer2.ui.SubtitleView;

/**
 * getRoot satisfies the ViewBinding interface, so code that only knows ViewBinding can still reach
 * the top of the tree, for example to pass it to setContentView.
 */
public final class TvPlayerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as RelativeLayout because bind
   * casts the root view to that class before constructing.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView audioTrack;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backTiny;

  @NonNull
  public final ProgressBar bottomProgressbar;

  @NonNull
  public final LinearLayout controlBar;

  @NonNull
  public final TextView current;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutBottom2;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView lockScreen;

  @NonNull
  public final TextView nameAsc;

  @NonNull
  public final TextView nameDesc;

  @NonNull
  public final TextView nowTime;

  @NonNull
  public final ImageView pauseIcon;

  /**
   * Uses the app's own TextProgressBar type rather than a framework ProgressBar, so the layout
   * must declare that class, or a subclass of it, under this ID.
   */
  @NonNull
  public final TextProgressBar pauseProgressbar;

  @NonNull
  public final TextView play;

  @NonNull
  public final LinearLayout playList;

  @NonNull
  public final TextView playMode;

  @NonNull
  public final TextView playNext;

  @NonNull
  public final TextView playkodi;

  @NonNull
  public final TextView playmxplayer;

  @NonNull
  public final SeekBar progress;

  /**
   * Held as a leanback VerticalGridView, which is the class this ID resolves to in the layout.
   */
  @NonNull
  public final VerticalGridView recyclerView;

  @NonNull
  public final TextView selectSrt;

  @NonNull
  public final TextView showPlayList;

  @NonNull
  public final TextView showType;

  @NonNull
  public final ImageView smallClose;

  @NonNull
  public final ImageView startHide;

  /**
   * SubtitleView comes from the ExoPlayer UI library, so this binding depends on that library
   * being present.
   */
  @NonNull
  public final SubtitleView subTitleView;

  /**
   * surfaceContainer and thumb are both RelativeLayouts. They are held as containers, not as a
   * specific content view.
   */
  @NonNull
  public final RelativeLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final TextView timeAsc;

  @NonNull
  public final TextView timeDesc;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView videoDefinition;

  @NonNull
  public final TextView videoSpeed;

  /**
   * Private, so bind is the only way to create an instance. The parameters follow the field order
   * exactly, and because every argument has the same static type as its neighbour, swapping two
   * arguments would not fail to compile.
   */
  private TvPlayerBinding(@NonNull RelativeLayout rootView, @NonNull TextView audioTrack,
      @NonNull ImageView back, @NonNull ImageView backTiny, @NonNull ProgressBar bottomProgressbar,
      @NonNull LinearLayout controlBar, @NonNull TextView current,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutBottom2,
      @NonNull LinearLayout layoutTop, @NonNull ProgressBar loading, @NonNull ImageView lockScreen,
      @NonNull TextView nameAsc, @NonNull TextView nameDesc, @NonNull TextView nowTime,
      @NonNull ImageView pauseIcon, @NonNull TextProgressBar pauseProgressbar,
      @NonNull TextView play, @NonNull LinearLayout playList, @NonNull TextView playMode,
      @NonNull TextView playNext, @NonNull TextView playkodi, @NonNull TextView playmxplayer,
      @NonNull SeekBar progress, @NonNull VerticalGridView recyclerView,
      @NonNull TextView selectSrt, @NonNull TextView showPlayList, @NonNull TextView showType,
      @NonNull ImageView smallClose, @NonNull ImageView startHide,
      @NonNull SubtitleView subTitleView, @NonNull RelativeLayout surfaceContainer,
      @NonNull RelativeLayout thumb, @NonNull TextView timeAsc, @NonNull TextView timeDesc,
      @NonNull TextView title, @NonNull TextView total, @NonNull TextView videoDefinition,
      @NonNull TextView videoSpeed) {
    // Each field is assigned exactly once here. That is what allows them all to be final.
    this.rootView = rootView;
    this.audioTrack = audioTrack;
    this.back = back;
    this.backTiny = backTiny;
    this.bottomProgressbar = bottomProgressbar;
    this.controlBar = controlBar;
    this.current = current;
    this.layoutBottom = layoutBottom;
    this.layoutBottom2 = layoutBottom2;
    this.layoutTop = layoutTop;
    this.loading = loading;
    this.lockScreen = lockScreen;
    this.nameAsc = nameAsc;
    this.nameDesc = nameDesc;
    this.nowTime = nowTime;
    this.pauseIcon = pauseIcon;
    this.pauseProgressbar = pauseProgressbar;
    this.play = play;
    this.playList = playList;
    this.playMode = playMode;
    this.playNext = playNext;
    this.playkodi = playkodi;
    this.playmxplayer = playmxplayer;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.selectSrt = selectSrt;
    this.showPlayList = showPlayList;
    this.showType = showType;
    this.smallClose = smallClose;
    this.startHide = startHide;
    this.subTitleView = subTitleView;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.timeAsc = timeAsc;
    this.timeDesc = timeDesc;
    this.title = title;
    this.total = total;
    this.videoDefinition = videoDefinition;
    this.videoSpeed = videoSpeed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind, not a copy and not its parent.
    return rootView;
  }

  @NonNull
  public static TvPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment. A view inflated without a parent has the layout_
    // attributes on its root ignored, so the caller must supply layout params when adding it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asked for attachment. With
    // true, LayoutInflater would return the parent instead of the layout root, and bind would then
    // search the wrong view and fail the RelativeLayout cast.
    View root = inflater.inflate(R.layout.tv_player, parent, false);
    // When attachToParent is true the caller must pass a non-null parent, because the view is
    // added to it here by hand.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so the returned object always wraps the freshly
    // inflated root.
    return bind(root);
  }

  @NonNull
  public static TvPlayerBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. After a break it still names the view that was not
    // found, and the error message reports that ID.
    int id;
    // Every failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the exception. No binding is built from a partial set of views.
    missingId: {
      id = R.id.audio_track;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // ID. The assignment to a typed local casts the result, so a view with the right ID but an
      // incompatible class throws ClassCastException here instead of returning null.
      TextView audioTrack = ViewBindings.findChildViewById(rootView, id);
      if (audioTrack == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_tiny;
      ImageView backTiny = ViewBindings.findChildViewById(rootView, id);
      if (backTiny == null) {
        break missingId;
      }

      id = R.id.bottom_progressbar;
      ProgressBar bottomProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressbar == null) {
        break missingId;
      }

      id = R.id.control_bar;
      LinearLayout controlBar = ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_bottom2;
      LinearLayout layoutBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom2 == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.loading;
      // Worked example: if the layout had no view with R.id.loading, the nine lookups before this
      // one would pass. loading would be null and the break would leave id equal to R.id.loading.
      // The exception message would then end in a resource name of the form package:id/loading.
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock_screen;
      ImageView lockScreen = ViewBindings.findChildViewById(rootView, id);
      if (lockScreen == null) {
        break missingId;
      }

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

      id = R.id.now_time;
      TextView nowTime = ViewBindings.findChildViewById(rootView, id);
      if (nowTime == null) {
        break missingId;
      }

      id = R.id.pause_icon;
      ImageView pauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = R.id.pause_progressbar;
      // This is the lookup where the TextProgressBar type must match what the layout declares for
      // this ID.
      TextProgressBar pauseProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (pauseProgressbar == null) {
        break missingId;
      }

      id = R.id.play;
      TextView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.play_list;
      LinearLayout playList = ViewBindings.findChildViewById(rootView, id);
      if (playList == null) {
        break missingId;
      }

      // This ID, like showType further down, is camel case, so the R constant and the field share
      // the same spelling.
      id = R.id.playMode;
      TextView playMode = ViewBindings.findChildViewById(rootView, id);
      if (playMode == null) {
        break missingId;
      }

      id = R.id.play_next;
      TextView playNext = ViewBindings.findChildViewById(rootView, id);
      if (playNext == null) {
        break missingId;
      }

      id = R.id.playkodi;
      TextView playkodi = ViewBindings.findChildViewById(rootView, id);
      if (playkodi == null) {
        break missingId;
      }

      id = R.id.playmxplayer;
      TextView playmxplayer = ViewBindings.findChildViewById(rootView, id);
      if (playmxplayer == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Cast to VerticalGridView when assigned. A plain RecyclerView under this ID would not
      // satisfy it.
      VerticalGridView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_srt;
      TextView selectSrt = ViewBindings.findChildViewById(rootView, id);
      if (selectSrt == null) {
        break missingId;
      }

      id = R.id.show_play_list;
      TextView showPlayList = ViewBindings.findChildViewById(rootView, id);
      if (showPlayList == null) {
        break missingId;
      }

      id = R.id.showType;
      TextView showType = ViewBindings.findChildViewById(rootView, id);
      if (showType == null) {
        break missingId;
      }

      id = R.id.small_close;
      ImageView smallClose = ViewBindings.findChildViewById(rootView, id);
      if (smallClose == null) {
        break missingId;
      }

      id = R.id.start_hide;
      ImageView startHide = ViewBindings.findChildViewById(rootView, id);
      if (startHide == null) {
        break missingId;
      }

      id = R.id.sub_title_view;
      // The layout must contain an ExoPlayer SubtitleView under this ID for the cast to succeed.
      SubtitleView subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      id = R.id.surface_container;
      RelativeLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.thumb;
      RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.video_definition;
      TextView videoDefinition = ViewBindings.findChildViewById(rootView, id);
      if (videoDefinition == null) {
        break missingId;
      }

      id = R.id.video_speed;
      TextView videoSpeed = ViewBindings.findChildViewById(rootView, id);
      if (videoSpeed == null) {
        break missingId;
      }

      // Reached only after every lookup has produced a non-null view. The root cast throws
      // ClassCastException if the bound view is not a RelativeLayout.
      return new TvPlayerBinding((RelativeLayout) rootView, audioTrack, back, backTiny,
          bottomProgressbar, controlBar, current, layoutBottom, layoutBottom2, layoutTop, loading,
          lockScreen, nameAsc, nameDesc, nowTime, pauseIcon, pauseProgressbar, play, playList,
          playMode, playNext, playkodi, playmxplayer, progress, recyclerView, selectSrt,
          showPlayList, showType, smallClose, startHide, subTitleView, surfaceContainer, thumb,
          timeAsc, timeDesc, title, total, videoDefinition, videoSpeed);
    }
    // Only reached through a break. getResourceName turns the numeric ID into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a binding with missing views and
    // do not need a null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
