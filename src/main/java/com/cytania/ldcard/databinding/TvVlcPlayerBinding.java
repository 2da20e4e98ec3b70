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
import androidx.leanback.widget.VerticalGridView;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;
import com.cytania.lrc.LrcView;

/**
 * 视频播放
 */
public final class TvVlcPlayerBinding implements ViewBinding {
    /**
     * Binding for the tv_vlc_player layout: the root is a RelativeLayout, and every child listed
     * here must exist in that layout or bind() throws.
     */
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
    @NonNull
    public final AspectRatioFrameLayout exoFrame;
    @NonNull
    public final PlayerView exoPlayerView;
    @NonNull
    public final ProgressBar loading;
    @NonNull
    public final LrcView lrc;
    @NonNull
    public final TextView msg;
    @NonNull
    public final TextView nameAsc;
    @NonNull
    public final TextView nameDesc;
    @NonNull
    public final TextView nowTime;
    @NonNull
    public final TextView otherplayer;
    @NonNull
    public final LinearLayout playList;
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
    public final TextView playkodi;
    @NonNull
    public final TextView playmxplayer;
    @NonNull
    public final SeekBar progress;
    @NonNull
    public final LinearLayout progressArea;
    @NonNull
    public final VerticalGridView recyclerView;
    @NonNull
    public final TextView selectSrt;
    @NonNull
    public final TextView showPlayList;
    @NonNull
    public final TextView showType;
    @NonNull
    public final ImageView start;
    @NonNull
    public final SurfaceView subtitlesSurface;
    @NonNull
    public final TextView timeAsc;
    @NonNull
    public final TextView timeDesc;
    @NonNull
    public final TextView title;
    @NonNull
    public final LinearLayout topArea;
    @NonNull
    public final TextView total;
    @NonNull
    public final TextView videoDefinition;
    @NonNull
    public final TextView videoSpeed;

    /**
     * Private so that instances come only from bind(), which has already checked every view for
     * null; each field therefore holds a real view.
     */
    private TvVlcPlayerBinding(@NonNull RelativeLayout rootView, @NonNull TextView audioTrack,
            @NonNull ImageView back, @NonNull LinearLayout controlArea, @NonNull TextView current,
            @NonNull AspectRatioFrameLayout exoFrame, @NonNull PlayerView exoPlayerView,
            @NonNull ProgressBar loading, @NonNull LrcView lrc, @NonNull TextView msg,
            @NonNull TextView nameAsc, @NonNull TextView nameDesc, @NonNull TextView nowTime,
            @NonNull TextView otherplayer, @NonNull LinearLayout playList, @NonNull TextView playMode,
            @NonNull TextView playNext, @NonNull FrameLayout playerLayout,
            @NonNull SurfaceView playerSurface, @NonNull FrameLayout playerSurfaceFrame,
            @NonNull TextView playkodi, @NonNull TextView playmxplayer, @NonNull SeekBar progress,
            @NonNull LinearLayout progressArea, @NonNull VerticalGridView recyclerView,
            @NonNull TextView selectSrt, @NonNull TextView showPlayList, @NonNull TextView showType,
            @NonNull ImageView start, @NonNull SurfaceView subtitlesSurface,
            @NonNull TextView timeAsc, @NonNull TextView timeDesc, @NonNull TextView title,
            @NonNull LinearLayout topArea, @NonNull TextView total,
            @NonNull TextView videoDefinition, @NonNull TextView videoSpeed) {
        this.rootView = rootView;
        this.audioTrack = audioTrack;
        this.back = back;
        this.controlArea = controlArea;
        this.current = current;
        this.exoFrame = exoFrame;
        this.exoPlayerView = exoPlayerView;
        this.loading = loading;
        this.lrc = lrc;
        this.msg = msg;
        this.nameAsc = nameAsc;
        this.nameDesc = nameDesc;
        this.nowTime = nowTime;
        this.otherplayer = otherplayer;
        this.playList = playList;
        this.playMode = playMode;
        this.playNext = playNext;
        this.playerLayout = playerLayout;
        this.playerSurface = playerSurface;
        this.playerSurfaceFrame = playerSurfaceFrame;
        this.playkodi = playkodi;
        this.playmxplayer = playmxplayer;
        this.progress = progress;
        this.progressArea = progressArea;
        this.recyclerView = recyclerView;
        this.selectSrt = selectSrt;
        this.showPlayList = showPlayList;
        this.showType = showType;
        this.start = start;
        this.subtitlesSurface = subtitlesSurface;
        this.timeAsc = timeAsc;
        this.timeDesc = timeDesc;
        this.title = title;
        this.topArea = topArea;
        this.total = total;
        this.videoDefinition = videoDefinition;
        this.videoSpeed = videoSpeed;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so layout params from the root's XML attributes that need a
     * parent are not applied.
     */
    @NonNull
    public static TvVlcPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToParent false and added by hand afterwards. This
     * way root is the inflated layout's own root, which bind() needs to cast to RelativeLayout. If
     * attachToParent is true, parent must be non-null or addView throws a NullPointerException.
     */
    @NonNull
    public static TvVlcPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tv_vlc_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view by ID in a fixed order. The first one not found stops the
     * search, and its resource name is reported. rootView must be the layout's root
     * RelativeLayout, or the cast in the final constructor call throws ClassCastException.
     */
    @NonNull
    public static TvVlcPlayerBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets every failed lookup jump to a single error path. id always holds
        // the ID of the view that failed.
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

            id = R.id.lrc;
            LrcView lrc = ViewBindings.findChildViewById(rootView, id);
            if (lrc == null) {
                break missingId;
            }

            id = R.id.msg;
            TextView msg = ViewBindings.findChildViewById(rootView, id);
            if (msg == null) {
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

            id = R.id.otherplayer;
            TextView otherplayer = ViewBindings.findChildViewById(rootView, id);
            if (otherplayer == null) {
                break missingId;
            }

            id = R.id.play_list;
            LinearLayout playList = ViewBindings.findChildViewById(rootView, id);
            if (playList == null) {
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

            // The layout has two SurfaceViews, player_surface and subtitles_surface. Each is
            // looked up by its own ID, so swapping the IDs in XML would silently swap the fields.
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

            id = R.id.progress_area;
            LinearLayout progressArea = ViewBindings.findChildViewById(rootView, id);
            if (progressArea == null) {
                break missingId;
            }

            // VerticalGridView is a leanback widget, yet the field is named recyclerView after its
            // XML ID. Callers get the grid type, not a plain RecyclerView.
            id = R.id.recyclerView;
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

            // Reached only when all 36 lookups succeeded. The argument order must match the
            // constructor's parameter order exactly, because several neighbouring parameters share
            // a type and a swap would still compile.
            return new TvVlcPlayerBinding((RelativeLayout) rootView, audioTrack, back, controlArea,
                    current, exoFrame, exoPlayerView, loading, lrc, msg, nameAsc, nameDesc, nowTime,
                    otherplayer, playList, playMode, playNext, playerLayout, playerSurface,
                    playerSurfaceFrame, playkodi, playmxplayer, progress, progressArea, recyclerView,
                    selectSrt, showPlayList, showType, start, subtitlesSurface, timeAsc, timeDesc,
                    title, topArea, total, videoDefinition, videoSpeed);
        }
        // Turns the numeric ID into a readable name such as a package-qualified "id/..." string,
        // so the crash names the missing view. An ID not present in the resources would make
        // getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
