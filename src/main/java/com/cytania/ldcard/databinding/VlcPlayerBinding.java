package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;
import com.cytania.lrc.LrcView;
import com.cytania.mpv.MPVView;

/**
 * Typed handles to the 30 ID'd views in R.layout.vlc_player plus its root, built only by bind().
 * Every field is final and non-null because bind() refuses to construct the object while any of
 * these views is missing.
 */
public final class VlcPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView audioTrack;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout controlArea;

  @NonNull
  public final TextView current;

  /**
   * The layout carries several rendering targets at once: exoFrame/exoPlayerView, mpvPlayer,
   * playerSurface and subtitlesSurface. All are required, so removing any one from the XML makes
   * bind() throw even if a screen only uses one player.
   */
  @NonNull
  public final AspectRatioFrameLayout exoFrame;

  @NonNull
  public final PlayerView exoPlayerView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView lockScreen;

  @NonNull
  public final LrcView lrc;

  @NonNull
  public final MPVView mpvPlayer;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView nowTime;

  @NonNull
  public final TextView otherplayer;

  @NonNull
  public final TextView playMode;

  @NonNull
  public final TextView playNext;

  @NonNull
  public final FrameLayout playerLayout;

  @NonNull
  public final SurfaceView playerSurface;

  @NonNull
  public final FrameLayout playerSurfaceFrame;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final LinearLayout progressArea;

  @NonNull
  public final TextView selectSrt;

  @NonNull
  public final TextView showType;

  @NonNull
  public final ImageView start;

  @NonNull
  public final SurfaceView subtitlesSurface;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView tofullscreen;

  @NonNull
  public final LinearLayout topArea;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView videoDefinition;

  @NonNull
  public final TextView videoSpeed;

  /**
   * Private so instances come only from bind(), which has already checked every argument. Argument
   * order must match the call in bind(): 13 of the parameters are TextViews, so swapping two still
   * compiles but binds the wrong views.
   */
  private VlcPlayerBinding(@NonNull RelativeLayout rootView, @NonNull TextView audioTrack,
      @NonNull ImageView back, @NonNull LinearLayout controlArea, @NonNull TextView current,
      @NonNull AspectRatioFrameLayout exoFrame, @NonNull PlayerView exoPlayerView,
      @NonNull ProgressBar loading, @NonNull ImageView lockScreen, @NonNull LrcView lrc,
      @NonNull MPVView mpvPlayer, @NonNull TextView msg, @NonNull TextView nowTime,
      @NonNull TextView otherplayer, @NonNull TextView playMode, @NonNull TextView playNext,
      @NonNull FrameLayout playerLayout, @NonNull SurfaceView playerSurface,
      @NonNull FrameLayout playerSurfaceFrame, @NonNull SeekBar progress,
      @NonNull LinearLayout progressArea, @NonNull TextView selectSrt, @NonNull TextView showType,
      @NonNull ImageView start, @NonNull SurfaceView subtitlesSurface, @NonNull TextView title,
      @NonNull ImageView tofullscreen, @NonNull LinearLayout topArea, @NonNull TextView total,
      @NonNull TextView videoDefinition, @NonNull TextView videoSpeed) {
    this.rootView = rootView;
    this.audioTrack = audioTrack;
    this.back = back;
    this.controlArea = controlArea;
    this.current = current;
    this.exoFrame = exoFrame;
    this.exoPlayerView = exoPlayerView;
    this.loading = loading;
    this.lockScreen = lockScreen;
    this.lrc = lrc;
    this.mpvPlayer = mpvPlayer;
    this.msg = msg;
    this.nowTime = nowTime;
    this.otherplayer = otherplayer;
    this.playMode = playMode;
    this.playNext = playNext;
    this.playerLayout = playerLayout;
    this.playerSurface = playerSurface;
    this.playerSurfaceFrame = playerSurfaceFrame;
    this.progress = progress;
    this.progressArea = progressArea;
    this.selectSrt = selectSrt;
    this.showType = showType;
    this.start = start;
    this.subtitlesSurface = subtitlesSurface;
    this.title = title;
    this.tofullscreen = tofullscreen;
    this.topArea = topArea;
    this.total = total;
    this.videoDefinition = videoDefinition;
    this.videoSpeed = videoSpeed;
  }

  /**
   * Returns the same view that was passed to bind(), the RelativeLayout at the top of the layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater creates no LayoutParams for the root, so the layout_* attributes
   * on the root element are ignored.
   */
  @NonNull
  public static VlcPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching and then adds the root itself. Passing a parent still lets
   * the inflater build matching LayoutParams from the XML. attachToParent true with a null parent
   * throws NullPointerException at addView.
   */
  @NonNull
  public static VlcPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vlc_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order, and only the first missing one is reported. The
   * order therefore decides which ID appears in the error when several are absent.
   */
  @NonNull
  public static VlcPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports its ID.
    int id;
    missingId: {
      id = R.id.audio_track;
      TextView audioTrack = ViewBindings.findChildViewById(rootView, id);
      if (audioTrack == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.control_area;
      LinearLayout controlArea = ViewBindings.findChildViewById(rootView, id);
      if (controlArea == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.exo_frame;
      AspectRatioFrameLayout exoFrame = ViewBindings.findChildViewById(rootView, id);
      if (exoFrame == null) {
        break missingId;
      }

      id = R.id.exo_player_view;
      PlayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerView == null) {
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

      id = R.id.lrc;
      LrcView lrc = ViewBindings.findChildViewById(rootView, id);
      if (lrc == null) {
        break missingId;
      }

      id = R.id.mpv_player;
      MPVView mpvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (mpvPlayer == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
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

      id = R.id.player_layout;
      FrameLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.player_surface;
      SurfaceView playerSurface = ViewBindings.findChildViewById(rootView, id);
      if (playerSurface == null) {
        break missingId;
      }

      id = R.id.player_surface_frame;
      FrameLayout playerSurfaceFrame = ViewBindings.findChildViewById(rootView, id);
      if (playerSurfaceFrame == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_area;
      LinearLayout progressArea = ViewBindings.findChildViewById(rootView, id);
      if (progressArea == null) {
        break missingId;
      }

      id = R.id.select_srt;
      TextView selectSrt = ViewBindings.findChildViewById(rootView, id);
      if (selectSrt == null) {
        break missingId;
      }

      id = R.id.showType;
      TextView showType = ViewBindings.findChildViewById(rootView, id);
      if (showType == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.subtitles_surface;
      SurfaceView subtitlesSurface = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesSurface == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tofullscreen;
      ImageView tofullscreen = ViewBindings.findChildViewById(rootView, id);
      if (tofullscreen == null) {
        break missingId;
      }

      id = R.id.top_area;
      LinearLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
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

      // The cast requires the layout's top element to be a RelativeLayout. Any other root fails
      // here with ClassCastException, not with the missing-ID error.
      return new VlcPlayerBinding((RelativeLayout) rootView, audioTrack, back, controlArea, current,
          exoFrame, exoPlayerView, loading, lockScreen, lrc, mpvPlayer, msg, nowTime, otherplayer,
          playMode, playNext, playerLayout, playerSurface, playerSurfaceFrame, progress,
          progressArea, selectSrt, showType, start, subtitlesSurface, title, tofullscreen, topArea,
          total, videoDefinition, videoSpeed);
    }
    // id still holds the ID being looked up when the block was left, so the message names exactly
    // the view that was not found, as a full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
