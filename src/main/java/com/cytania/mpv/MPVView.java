package com.cytania.mpv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import is.xyz.mpv.MPVLib;

/**
 * The mpv core's surface: creates and initialises mpv with its configuration folder, hands it the
 * surface while it exists, observes the properties the player reads and keeps the file's track
 * list.
 */
public class MPVView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * One audio, video or subtitle track of the loaded file, as mpv lists it.
     */
    public static class Track {
        public final int mpvId;
        public final String type;
        public final String name;

        Track(int mpvId, String type, String name) {
            this.mpvId = mpvId;
            this.type = type;
            this.name = name;
        }
    }

    private final List<Track> tracks = new ArrayList<>();
    private boolean initialized = false;

    public MPVView(Context context) {
        super(context);
    }

    public MPVView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * configDir holds mpv's own files.
     */
    public void initialize(String configDir) {
        // Takes the application context, so the core does not hold the activity.
        MPVLib.create(getContext().getApplicationContext());
        MPVLib.setOptionString("config", "yes");
        MPVLib.setOptionString("config-dir", configDir);
        MPVLib.setOptionString("hwdec", "mediacodec-copy");
        MPVLib.setOptionString("vo", "gpu");
        MPVLib.setOptionString("gpu-context", "android");
        MPVLib.setOptionString("ao", "audiotrack,opensles");
        // No window until a surface exists; surfaceCreated turns it on.
        MPVLib.setOptionString("force-window", "no");
        MPVLib.setOptionString("idle", "once");
        // The options above must come before init. After init, changes go through
        // setPropertyString, as in the surface callbacks.
        MPVLib.init();
        observeProperties();
        // Added only after init, so surface events always reach an initialised core.
        getHolder().addCallback(this);
        initialized = true;
    }

    private void observeProperties() {
        MPVLib.observeProperty("time-pos", MPVLib.mpvFormat.MPV_FORMAT_INT64);
        MPVLib.observeProperty("duration", MPVLib.mpvFormat.MPV_FORMAT_INT64);
        MPVLib.observeProperty("pause", MPVLib.mpvFormat.MPV_FORMAT_FLAG);
        MPVLib.observeProperty("track-list", MPVLib.mpvFormat.MPV_FORMAT_NONE);
        MPVLib.observeProperty("video-params", MPVLib.mpvFormat.MPV_FORMAT_NONE);
        MPVLib.observeProperty("video-format", MPVLib.mpvFormat.MPV_FORMAT_NONE);
        MPVLib.observeProperty("hwdec-current", MPVLib.mpvFormat.MPV_FORMAT_NONE);
        MPVLib.observeProperty("playlist-pos", MPVLib.mpvFormat.MPV_FORMAT_INT64);
        MPVLib.observeProperty("playlist-count", MPVLib.mpvFormat.MPV_FORMAT_INT64);
    }

    public void destroy() {
        getHolder().removeCallback(this);
        // Stops a second destroy, or a destroy before initialize, from reaching MPVLib.destroy.
        if (initialized) {
            initialized = false;
            MPVLib.destroy();
        }
    }

    public void addObserver(MPVLib.EventObserver o) {
        MPVLib.addObserver(o);
    }

    public void removeObserver(MPVLib.EventObserver o) {
        MPVLib.removeObserver(o);
    }

    /**
     * Reads mpv's track list; a track is named by its title, else its language, else its number.
     */
    public void loadTracks() {
        tracks.clear();
        Integer count = MPVLib.getPropertyInt("track-list/count");
        // null leaves the list empty.
        if (count == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            String type = MPVLib.getPropertyString("track-list/" + i + "/type");
            Integer id = MPVLib.getPropertyInt("track-list/" + i + "/id");
            // Entries missing a type or an id are skipped.
            if (type == null || id == null) {
                continue;
            }
            String title = MPVLib.getPropertyString("track-list/" + i + "/title");
            String lang = MPVLib.getPropertyString("track-list/" + i + "/lang");
            // E.g. no title with lang "eng" gives "eng"; neither gives "#2" for id 2.
            String name = title != null ? title : lang != null ? lang : "#" + id;
            tracks.add(new Track(id, type, name));
        }
    }

    public List<Track> getTracks() {
        // This is the live list, which the next loadTracks clears and refills.
        return tracks;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MPVLib.attachSurface(holder.getSurface());
        MPVLib.setOptionString("force-window", "yes");
        // Switches vo back from "null", set in surfaceDestroyed, so video output resumes on the
        // new surface.
        MPVLib.setPropertyString("vo", "gpu");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Sent as "WIDTHxHEIGHT", e.g. "1920x1080".
        MPVLib.setPropertyString("android-surface-size", width + "x" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Output is switched off before the surface is detached, so mpv stops drawing to it first.
        MPVLib.setPropertyString("vo", "null");
        MPVLib.setOptionString("force-window", "no");
        MPVLib.detachSurface();
    }
}
