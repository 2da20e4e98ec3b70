// Stand-in for mpv-android's MPVLib (not served; a native engine), written from this app's
// callers. "loadfile" reads the file's header on a worker thread (the libvlc stand-in's
// MediaProbe); then the observers get the track list, the duration, FILE_LOADED and
// PLAYBACK_RESTART, or END_FILE when it cannot be read. While playing, time-pos moves with the
// device clock (SystemClock.uptimeMillis) and is reported every second; END_FILE comes at the
// end. Properties set are kept and read back. Events arrive on the main thread.
package is.xyz.mpv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import org.videolan.libvlc.MediaProbe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPVLib {

    public interface EventObserver {
        void eventProperty(String property);

        void eventProperty(String property, long value);

        void eventProperty(String property, boolean value);

        void eventProperty(String property, String value);

        void event(int eventId);
    }

    public static class mpvFormat {
        public static final int MPV_FORMAT_NONE = 0;
        public static final int MPV_FORMAT_STRING = 1;
        public static final int MPV_FORMAT_OSD_STRING = 2;
        public static final int MPV_FORMAT_FLAG = 3;
        public static final int MPV_FORMAT_INT64 = 4;
        public static final int MPV_FORMAT_DOUBLE = 5;
    }

    public static class mpvEvent {
        public static final int MPV_EVENT_NONE = 0;
        public static final int MPV_EVENT_SHUTDOWN = 1;
        public static final int MPV_EVENT_START_FILE = 6;
        public static final int MPV_EVENT_END_FILE = 7;
        public static final int MPV_EVENT_FILE_LOADED = 8;
        public static final int MPV_EVENT_IDLE = 11;
        public static final int MPV_EVENT_PLAYBACK_RESTART = 21;
    }

    /**
     * Observers are called on the main thread here; mpv-android calls them from its own native
     * event thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<EventObserver> observers = new ArrayList<>();
    private static final Map<String, String> options = new HashMap<>();
    private static final Map<String, Integer> observed = new HashMap<>();
    private static boolean created = false;
    private static boolean initialized = false;
    private static Surface surface;
    private static int generation = 0;
    private static String path;
    private static MediaProbe.Info info;
    private static boolean paused = false;
    private static boolean playing = false;
    private static double speed = 1.0;
    private static long baseTime = 0;
    private static long baseClock = 0;

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || paused) {
                return;
            }
            long time = position();
            property("time-pos", time / 1000);
            if (info != null && info.lengthMs > 0 && time >= info.lengthMs) {
                playing = false;
                baseTime = info.lengthMs;
                event(mpvEvent.MPV_EVENT_END_FILE);
                event(mpvEvent.MPV_EVENT_IDLE);
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    private MPVLib() {
    }

    public static synchronized void create(Context appctx) {
        created = true;
    }

    public static synchronized void init() {
        if (!created) {
            throw new IllegalStateException("mpv not created");
        }
        initialized = true;
    }

    public static synchronized void destroy() {
        generation++;
        handler.removeCallbacks(tick);
        playing = false;
        created = false;
        initialized = false;
        observed.clear();
        options.clear();
        surface = null;
        info = null;
        path = null;
    }

    public static void attachSurface(Surface s) {
        // The surface is only kept and nothing is drawn on it, whereas mpv-android renders video
        // into it.
        surface = s;
    }

    public static void detachSurface() {
        surface = null;
    }

    /** "loadfile" path [replace], "stop", "cycle" pause, "seek" seconds [absolute|relative]. */
    public static void command(String[] cmd) {
        if (cmd == null || cmd.length == 0 || !initialized) {
            return;
        }
        switch (cmd[0]) {
            case "loadfile":
                load(cmd[1]);
                break;
            case "stop":
                generation++;
                playing = false;
                handler.removeCallbacks(tick);
                event(mpvEvent.MPV_EVENT_END_FILE);
                break;
            case "cycle":
                if (cmd.length > 1 && "pause".equals(cmd[1])) {
                    setPropertyBoolean("pause", !paused);
                }
                break;
            case "seek":
                if (cmd.length > 1) {
                    double secs = Double.parseDouble(cmd[1]);
                    boolean absolute = cmd.length > 2 && cmd[2].startsWith("absolute");
                    seekTo(absolute ? (long) (secs * 1000) : position() + (long) (secs * 1000));
                }
                break;
            default:
                break;
        }
    }

    private static void load(final String file) {
        final int gen = ++generation;
        handler.removeCallbacks(tick);
        playing = false;
        path = file;
        info = null;
        event(mpvEvent.MPV_EVENT_START_FILE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaProbe.Info read = null;
                try {
                    read = MediaProbe.probe(file);
                } catch (IOException | RuntimeException ignored) {
                }
                final MediaProbe.Info result = read;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation) {
                            return;
                        }
                        if (result == null) {
                            event(mpvEvent.MPV_EVENT_END_FILE);
                            event(mpvEvent.MPV_EVENT_IDLE);
                            return;
                        }
                        info = result;
                        baseTime = 0;
                        baseClock = SystemClock.uptimeMillis();
                        playing = true;
                        property("track-list");
                        property("duration", info.lengthMs / 1000);
                        property("pause", paused);
                        event(mpvEvent.MPV_EVENT_FILE_LOADED);
                        event(mpvEvent.MPV_EVENT_PLAYBACK_RESTART);
                        handler.postDelayed(tick, 1000);
                    }
                });
            }
        }, "mpv-standin").start();
    }

    private static long position() {
        if (playing && !paused) {
            long time = baseTime + (long) ((SystemClock.uptimeMillis() - baseClock) * speed);
            return info != null && info.lengthMs > 0 ? Math.min(time, info.lengthMs) : time;
        }
        return baseTime;
    }

    private static void seekTo(long ms) {
        if (info == null) {
            return;
        }
        baseTime = Math.max(0, Math.min(ms, info.lengthMs));
        baseClock = SystemClock.uptimeMillis();
        property("time-pos", baseTime / 1000);
        event(mpvEvent.MPV_EVENT_PLAYBACK_RESTART);
    }

    private static List<EventObserver> snapshot() {
        synchronized (observers) {
            return new ArrayList<>(observers);
        }
    }

    private static void event(int id) {
        for (EventObserver o : snapshot()) {
            o.event(id);
        }
    }

    private static void property(String name) {
        for (EventObserver o : snapshot()) {
            o.eventProperty(name);
        }
    }

    private static void property(String name, long value) {
        for (EventObserver o : snapshot()) {
            o.eventProperty(name, value);
        }
    }

    private static void property(String name, boolean value) {
        for (EventObserver o : snapshot()) {
            o.eventProperty(name, value);
        }
    }

    public static int setOptionString(String name, String value) {
        options.put(name, value);
        // Always answers 0 and keeps any name, while mpv answers a negative error code for an
        // unknown option.
        return 0;
    }

    public static String getOption(String name) {
        return options.get(name);
    }

    public static Integer getPropertyInt(String property) {
        Double value = getPropertyDouble(property);
        if (value != null) {
            return value.intValue();
        }
        if (property.startsWith("track-list/") && property.endsWith("/id")) {
            MediaProbe.TrackInfo track = track(property);
            return track == null ? null : track.id + 1;
        }
        return null;
    }

    public static Double getPropertyDouble(String property) {
        switch (property) {
            case "time-pos":
                return info == null ? null : position() / 1000.0;
            case "duration":
                return info == null ? null : info.lengthMs / 1000.0;
            case "speed":
                return speed;
            case "track-list/count":
                return info == null ? 0.0 : info.tracks.size();
            default:
                return null;
        }
    }

    public static Boolean getPropertyBoolean(String property) {
        if ("pause".equals(property)) {
            return paused;
        }
        if ("idle-active".equals(property)) {
            return !playing;
        }
        return null;
    }

    public static String getPropertyString(String property) {
        if ("path".equals(property)) {
            return path;
        }
        if (property.startsWith("track-list/")) {
            MediaProbe.TrackInfo track = track(property);
            if (track == null) {
                return null;
            }
            if (property.endsWith("/type")) {
                return track.type == MediaProbe.VIDEO ? "video" : track.type == MediaProbe.AUDIO ? "audio" : "sub";
            }
            if (property.endsWith("/lang")) {
                return track.language;
            }
            if (property.endsWith("/codec")) {
                return track.codec;
            }
            if (property.endsWith("/title")) {
                return null;
            }
        }
        return options.get(property);
    }

    private static MediaProbe.TrackInfo track(String property) {
        String[] parts = property.split("/");
        if (info == null || parts.length < 3) {
            return null;
        }
        try {
            int index = Integer.parseInt(parts[1]);
            return index >= 0 && index < info.tracks.size() ? info.tracks.get(index) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static void setPropertyInt(String property, Integer value) {
        setPropertyDouble(property, value.doubleValue());
    }

    public static void setPropertyDouble(String property, Double value) {
        if ("time-pos".equals(property)) {
            seekTo((long) (value * 1000));
        } else if ("speed".equals(property)) {
            baseTime = position();
            baseClock = SystemClock.uptimeMillis();
            speed = value;
        } else {
            options.put(property, String.valueOf(value));
        }
    }

    public static void setPropertyBoolean(String property, Boolean value) {
        if ("pause".equals(property)) {
            if (value != paused) {
                baseTime = position();
                baseClock = SystemClock.uptimeMillis();
                paused = value;
                property("pause", paused);
                if (!paused) {
                    handler.removeCallbacks(tick);
                    handler.postDelayed(tick, 1000);
                }
            }
        } else {
            options.put(property, String.valueOf(value));
        }
    }

    public static void setPropertyString(String property, String value) {
        // The value is only stored, so setting a property such as "aid" or "sid" changes no track,
        // unlike mpv.
        options.put(property, value);
    }

    public static void observeProperty(String property, int format) {
        // Only recorded: this stub reports its fixed set of properties whether observed or not,
        // while mpv reports changes only for observed properties.
        observed.put(property, format);
    }

    public static void addObserver(EventObserver o) {
        synchronized (observers) {
            observers.add(o);
        }
    }

    public static void removeObserver(EventObserver o) {
        synchronized (observers) {
            observers.remove(o);
        }
    }
}
