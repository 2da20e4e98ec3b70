/*
 * Holds typed references to the views of the video_layout_subtitle player layout, so callers can
 * reach each control without their own id lookups. Callers get an instance from inflate, which
 * inflates the layout and passes its root to bind, or from bind alone on a view that is already
 * inflated. bind looks up each required child by id in a fixed order. It then either builds the
 * binding or throws, naming the first id it could not find. Every reference is final and set once
 * in the private constructor, so a binding never changes which views it points at.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;
import com.google.android.exoplayer2.ui.SubtitleView;

/**
 * Implements ViewBinding so generic code can obtain the root through getRoot without knowing the
 * concrete layout.
 */
public final class VideoLayoutSubtitleBinding implements ViewBinding {
  /**
   * The only private field. getRoot exposes it typed as RelativeLayout, because bind casts the
   * given root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Spinner audioTrack;

  @NonNull
  public final ImageView audioTrackArrow;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backTiny;

  @NonNull
  public final ProgressBar bottomProgressbar;

  @NonNull
  public final TextView current;

  @NonNull
  public final ImageView fullscreen;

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
  public final TextView nowTime;

  @NonNull
  public final TextView otherplayer;

  @NonNull
  public final ImageView playMode;

  @NonNull
  public final ImageView playNext;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final ImageView selectSrt;

  @NonNull
  public final Spinner showType;

  @NonNull
  public final ImageView showTypeArrow;

  @NonNull
  public final ImageView smallClose;

  @NonNull
  public final ImageView start;

  /**
   * The only bound view whose type comes from the ExoPlayer UI library rather than the Android
   * framework, so the layout must declare that exact class for the lookup in bind to succeed.
   */
  @NonNull
  public final SubtitleView subTitleView;

  @NonNull
  public final RelativeLayout surfaceContainer;

  /**
   * Typed as RelativeLayout, so the view with this id in the layout must be a RelativeLayout or a
   * subclass.
   */
  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  @NonNull
  public final Spinner videoDefinition;

  @NonNull
  public final ImageView videoDefinitionArrow;

  @NonNull
  public final Spinner videoSpeed;

  @NonNull
  public final ImageView videoSpeedArrow;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup returned non-null.
   */
  private VideoLayoutSubtitleBinding(@NonNull RelativeLayout rootView, @NonNull Spinner audioTrack,
      @NonNull ImageView audioTrackArrow, @NonNull ImageView back, @NonNull ImageView backTiny,
      @NonNull ProgressBar bottomProgressbar, @NonNull TextView current,
      @NonNull ImageView fullscreen, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutBottom2, @NonNull LinearLayout layoutTop,
      @NonNull ProgressBar loading, @NonNull ImageView lockScreen, @NonNull TextView nowTime,
      @NonNull TextView otherplayer, @NonNull ImageView playMode, @NonNull ImageView playNext,
      @NonNull SeekBar progress, @NonNull ImageView selectSrt, @NonNull Spinner showType,
      @NonNull ImageView showTypeArrow, @NonNull ImageView smallClose, @NonNull ImageView start,
      @NonNull SubtitleView subTitleView, @NonNull RelativeLayout surfaceContainer,
      @NonNull RelativeLayout thumb, @NonNull TextView title, @NonNull TextView total,
      @NonNull Spinner videoDefinition, @NonNull ImageView videoDefinitionArrow,
      @NonNull Spinner videoSpeed, @NonNull ImageView videoSpeedArrow) {
    // Plain assignments with no checks here; the non-null guarantee behind the annotations comes
    // entirely from bind.
    this.rootView = rootView;
    this.audioTrack = audioTrack;
    this.audioTrackArrow = audioTrackArrow;
    this.back = back;
    this.backTiny = backTiny;
    this.bottomProgressbar = bottomProgressbar;
    this.current = current;
    this.fullscreen = fullscreen;
    this.layoutBottom = layoutBottom;
    this.layoutBottom2 = layoutBottom2;
    this.layoutTop = layoutTop;
    this.loading = loading;
    this.lockScreen = lockScreen;
    this.nowTime = nowTime;
    this.otherplayer = otherplayer;
    this.playMode = playMode;
    this.playNext = playNext;
    this.progress = progress;
    this.selectSrt = selectSrt;
    this.showType = showType;
    this.showTypeArrow = showTypeArrow;
    this.smallClose = smallClose;
    this.start = start;
    this.subTitleView = subTitleView;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.title = title;
    this.total = total;
    this.videoDefinition = videoDefinition;
    this.videoDefinitionArrow = videoDefinitionArrow;
    this.videoSpeed = videoSpeed;
    this.videoSpeedArrow = videoSpeedArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view object that was passed to bind. After inflate with attachToParent
    // true, this is the view that was added to the parent.
    return rootView;
  }

  @NonNull
  public static VideoLayoutSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the root element's layout_ attributes, so the caller
    // must supply layout params if it adds the root somewhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoLayoutSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand afterwards. With true, LayoutInflater would return
    // the parent instead of the inflated root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.video_layout_subtitle, parent, false);
    // When attachToParent is true, parent must be non-null, or addView here throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached, so the binding always reflects the freshly
    // inflated views.
    return bind(root);
  }

  /**
   * Accepts any inflated copy of this layout, including one inflated elsewhere. The root must be a
   * RelativeLayout, or the cast at the end throws ClassCastException even after every lookup
   * succeeded.
   */
  @NonNull
  public static VideoLayoutSubtitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The labeled block lets each failed lookup break straight past the return to the throw below.
    // For example, if audio_track and audio_track_arrow are found but back is not, id still holds
    // R.id.back at the break, and the exception names that view.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first one in
      // this sequence is reported.
      id = R.id.audio_track;
      // findChildViewById returns null when no matching view is found, and null is the only
      // outcome checked. If a view with this id has a different class, the assignment's implicit
      // cast throws ClassCastException instead.
      Spinner audioTrack = ViewBindings.findChildViewById(rootView, id);
      if (audioTrack == null) {
        break missingId;
      }

      id = R.id.audio_track_arrow;
      ImageView audioTrackArrow = ViewBindings.findChildViewById(rootView, id);
      if (audioTrackArrow == null) {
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

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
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
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lock_screen;
      ImageView lockScreen = ViewBindings.findChildViewById(rootView, id);
      if (lockScreen == null) {
        break missingId;
      }

      id = R.id.now_time;
      TextView nowTime = ViewBindings.findChildViewById(rootView, id);
      if (nowTime == null) {
        break missingId;
      }

      id = R.id.otherplayer;
      TextView otherplayer = ViewBindings.findChildViewById(rootView, id);
      if (otherplayer == null) {
        break missingId;
      }

      // This id is written in camelCase in the resources, unlike most ids here, so a rename in the
      // layout must keep this exact spelling.
      id = R.id.playMode;
      ImageView playMode = ViewBindings.findChildViewById(rootView, id);
      if (playMode == null) {
        break missingId;
      }

      id = R.id.play_next;
      ImageView playNext = ViewBindings.findChildViewById(rootView, id);
      if (playNext == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.select_srt;
      ImageView selectSrt = ViewBindings.findChildViewById(rootView, id);
      if (selectSrt == null) {
        break missingId;
      }

      // Another camelCase id. Its paired arrow image uses the snake_case id show_type_arrow, so
      // the two names do not follow one pattern.
      id = R.id.showType;
      Spinner showType = ViewBindings.findChildViewById(rootView, id);
      if (showType == null) {
        break missingId;
      }

      id = R.id.show_type_arrow;
      ImageView showTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (showTypeArrow == null) {
        break missingId;
      }

      id = R.id.small_close;
      ImageView smallClose = ViewBindings.findChildViewById(rootView, id);
      if (smallClose == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      // The subtitle view is required like every other view, so a layout variant without it cannot
      // be bound by this class.
      id = R.id.sub_title_view;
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
      Spinner videoDefinition = ViewBindings.findChildViewById(rootView, id);
      if (videoDefinition == null) {
        break missingId;
      }

      id = R.id.video_definition_arrow;
      ImageView videoDefinitionArrow = ViewBindings.findChildViewById(rootView, id);
      if (videoDefinitionArrow == null) {
        break missingId;
      }

      id = R.id.video_speed;
      Spinner videoSpeed = ViewBindings.findChildViewById(rootView, id);
      if (videoSpeed == null) {
        break missingId;
      }

      id = R.id.video_speed_arrow;
      ImageView videoSpeedArrow = ViewBindings.findChildViewById(rootView, id);
      if (videoSpeedArrow == null) {
        break missingId;
      }

      // Reached only when all lookups above returned non-null. The arguments must stay in the
      // constructor's parameter order, because several share a type and a swap would still
      // compile.
      return new VideoLayoutSubtitleBinding((RelativeLayout) rootView, audioTrack, audioTrackArrow,
          back, backTiny, bottomProgressbar, current, fullscreen, layoutBottom, layoutBottom2,
          layoutTop, loading, lockScreen, nowTime, otherplayer, playMode, playNext, progress,
          selectSrt, showType, showTypeArrow, smallClose, start, subTitleView, surfaceContainer,
          thumb, title, total, videoDefinition, videoDefinitionArrow, videoSpeed, videoSpeedArrow);
    }
    // Reached only through a break, so id holds the resource id of the first missing view.
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException at bind time rather than later as a null
    // field, so the fields can be read without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
