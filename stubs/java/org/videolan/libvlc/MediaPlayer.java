// Stand-in for libvlc's MediaPlayer (libvlc's served AAR holds only Android native libraries),
// written from this app's callers. It plays the media it is given as libvlc reports it: play()
// reads the media's header on a worker thread (MediaProbe), then sends Opening, LengthChanged,
// ESAdded, Buffering and Playing, or EncounteredError when the media cannot be read. While
// playing, the time moves with the device clock (SystemClock.uptimeMillis) at the chosen rate,
// with TimeChanged and PositionChanged four times a second, and EndReached at the length.
// Seeks, pause, rate, volume, delays, track choices and added subtitle files are kept and
// reported back. Events arrive on the main thread, as libvlc's do.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    public static class Event {
        public static final int MediaChanged = 0x100;
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;
        public static final int SeekableChanged = 0x10d;
        public static final int PausableChanged = 0x10e;
        public static final int LengthChanged = 0x111;
        public static final int Vout = 0x112;
        public static final int ESAdded = 0x114;
        public static final int ESDeleted = 0x115;
        public static final int ESSelected = 0x116;

        public final int type;
        private final long arg1;
        private final long arg2;
        private final float argf1;
        private final String text;

        public Event(int type) {
            this(type, 0, 0, 0f, null);
        }

        Event(int type, long arg1, long arg2, float argf1, String text) {
            this.type = type;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.argf1 = argf1;
            this.text = text;
        }

        public long getTimeChanged() {
            return arg1;
        }

        public long getLengthChanged() {
            return arg1;
        }

        public float getPositionChanged() {
            return argf1;
        }

        public float getBuffering() {
            return argf1;
        }

        public int getVoutCount() {
            return (int) arg1;
        }

        public int getEsChangedType() {
            return (int) arg1;
        }

        public int getEsChangedID() {
            return (int) arg2;
        }

        public boolean getSeekable() {
            return arg1 != 0;
        }

        public boolean getPausable() {
            return arg1 != 0;
        }

        @Override
        public String toString() {
            return text != null ? text : "MediaPlayer.Event 0x" + Integer.toHexString(type);
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final int IDLE = 0;
    private static final int OPENING = 1;
    private static final int PLAYING = 3;
    private static final int PAUSED = 4;
    private static final int STOPPED = 5;
    private static final int ENDED = 6;
    private static final int ERROR = 7;
    private static final long TICK_MS = 250;

    private final LibVLC libVLC;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VLCVout vout = new VLCVout();
    private EventListener listener;
    private Media media;
    private int state = IDLE;
    /** Bumped by every new media, stop and release, so a late header read is dropped. */
    private int generation = 0;
    private long length = -1;
    private long baseTime = 0;
    private long baseClock = 0;
    private float rate = 1.0f;
    private int volume = 100;
    private long spuDelay = 0;
    private long audioDelay = 0;
    private int audioTrack = -1;
    private int spuTrack = -1;
    private int videoTrack = -1;
    private boolean videoEnabled = true;
    private String aspectRatio;
    private float scale = 0;
    private String audioOutput;
    private String audioOutputDevice;
    private boolean digitalOutput = false;
    private int nextSlaveId = 1000;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != PLAYING) {
                return;
            }
            long time = getTime();
            send(new Event(Event.TimeChanged, time, 0, 0f, null));
            send(new Event(Event.PositionChanged, 0, 0, getPosition(), null));
            if (length > 0 && time >= length) {
                baseTime = length;
                state = ENDED;
                send(new Event(Event.EndReached));
                return;
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    private void send(Event event) {
        EventListener l = listener;
        if (l != null) {
            l.onEvent(event);
        }
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                send(event);
            }
        });
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(IMedia media) {
        generation++;
        handler.removeCallbacks(tick);
        this.media = (Media) media;
        state = IDLE;
        length = -1;
        baseTime = 0;
        audioTrack = -1;
        spuTrack = -1;
        videoTrack = -1;
        post(new Event(Event.MediaChanged));
    }

    public IMedia getMedia() {
        return media;
    }

    public void play() {
        if (media == null) {
            return;
        }
        if (state == PAUSED) {
            baseClock = SystemClock.uptimeMillis();
            state = PLAYING;
            post(new Event(Event.Playing));
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK_MS);
            return;
        }
        if (state == PLAYING || state == OPENING) {
            return;
        }
        open();
    }

    /** Reads the media's header off the main thread, then starts playing on it. */
    private void open() {
        final int gen = ++generation;
        final Media opened = media;
        state = OPENING;
        post(new Event(Event.Opening));
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaProbe.Info info = null;
                String error = null;
                try {
                    info = MediaProbe.probe(opened.location());
                } catch (IOException | RuntimeException e) {
                    error = "VLC could not open " + opened.getUri() + ": " + e.getMessage();
                }
                final MediaProbe.Info result = info;
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation) {
                            return;
                        }
                        if (result == null) {
                            state = ERROR;
                            send(new Event(Event.EncounteredError, 0, 0, 0f, message));
                            return;
                        }
                        started(opened, result);
                    }
                });
            }
        }, "libvlc-standin").start();
    }

    private void started(Media opened, MediaProbe.Info info) {
        List<IMedia.Track> slaves = new ArrayList<>();
        for (IMedia.Track track : opened.tracks()) {
            if (track.id >= 1000) {
                slaves.add(track);
            }
        }
        opened.setInfo(info);
        for (IMedia.Track slave : slaves) {
            opened.addTrack(slave);
        }
        length = info.lengthMs;
        audioTrack = first(IMedia.Track.Type.Audio);
        videoTrack = videoEnabled ? first(IMedia.Track.Type.Video) : -1;
        long start = 0;
        String startTime = opened.option("start-time");
        if (startTime != null) {
            try {
                start = (long) (Double.parseDouble(startTime) * 1000);
            } catch (NumberFormatException ignored) {
            }
        }
        if (length > 0 && start > length) {
            start = length;
        }
        send(new Event(Event.LengthChanged, length, 0, 0f, null));
        for (IMedia.Track track : opened.tracks()) {
            send(new Event(Event.ESAdded, track.type, track.id, 0f, null));
        }
        send(new Event(Event.SeekableChanged, length > 0 ? 1 : 0, 0, 0f, null));
        send(new Event(Event.PausableChanged, 1, 0, 0f, null));
        if (videoTrack != -1) {
            send(new Event(Event.Vout, 1, 0, 0f, null));
            vout.layout();
        }
        send(new Event(Event.Buffering, 0, 0, 100f, null));
        baseTime = start;
        baseClock = SystemClock.uptimeMillis();
        state = PLAYING;
        send(new Event(Event.Playing));
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    private int first(int type) {
        if (media == null) {
            return -1;
        }
        for (IMedia.Track track : media.tracks()) {
            if (track.type == type) {
                return track.id;
            }
        }
        return -1;
    }

    public void pause() {
        if (state != PLAYING) {
            return;
        }
        baseTime = getTime();
        state = PAUSED;
        handler.removeCallbacks(tick);
        post(new Event(Event.Paused));
    }

    public void stop() {
        generation++;
        handler.removeCallbacks(tick);
        if (state != IDLE && state != STOPPED) {
            state = STOPPED;
            baseTime = 0;
            post(new Event(Event.Stopped));
        }
    }

    public void release() {
        stop();
        listener = null;
        vout.detachViews();
        media = null;
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    /** 0 nothing, 1 opening, 3 playing, 4 paused, 5 stopped, 6 ended, 7 error (libvlc's values). */
    public int getPlayerState() {
        return state;
    }

    public boolean isSeekable() {
        // Any known length counts as seekable here, while libvlc asks the demuxer, so a stream of
        // known length may still refuse seeks there.
        return length > 0 && (state == PLAYING || state == PAUSED || state == ENDED);
    }

    public long getLength() {
        return length;
    }

    public long getTime() {
        if (state == PLAYING) {
            long time = baseTime + (long) ((SystemClock.uptimeMillis() - baseClock) * rate);
            return length > 0 ? Math.min(time, length) : time;
        }
        return state == IDLE ? -1 : baseTime;
    }

    public float getPosition() {
        return length > 0 ? Math.max(0, getTime()) / (float) length : 0f;
    }

    public void setTime(long time, boolean fast) {
        if (!isSeekable()) {
            return;
        }
        baseTime = Math.max(0, Math.min(time, length));
        baseClock = SystemClock.uptimeMillis();
        if (state == ENDED && baseTime < length) {
            state = PAUSED;
        }
        post(new Event(Event.TimeChanged, baseTime, 0, 0f, null));
    }

    public void setTime(long time) {
        setTime(time, false);
    }

    public void setPosition(float pos, boolean fast) {
        if (length > 0) {
            setTime((long) (pos * length), fast);
        }
    }

    public void setPosition(float pos) {
        setPosition(pos, false);
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        if (state == PLAYING) {
            baseTime = getTime();
            baseClock = SystemClock.uptimeMillis();
        }
        this.rate = rate;
    }

    public int getVolume() {
        return volume;
    }

    public int setVolume(int volume) {
        this.volume = Math.max(0, Math.min(volume, 200));
        return 0;
    }

    public long getSpuDelay() {
        return spuDelay;
    }

    public boolean setSpuDelay(long delay) {
        spuDelay = delay;
        return true;
    }

    public long getAudioDelay() {
        return audioDelay;
    }

    public boolean setAudioDelay(long delay) {
        audioDelay = delay;
        return true;
    }

    public boolean setAudioDigitalOutputEnabled(boolean enabled) {
        digitalOutput = enabled;
        return true;
    }

    public boolean isAudioDigitalOutputEnabled() {
        return digitalOutput;
    }

    public boolean setAudioOutput(String aout) {
        audioOutput = aout;
        return true;
    }

    public String getAudioOutput() {
        return audioOutput;
    }

    public boolean setAudioOutputDevice(String id) {
        audioOutputDevice = id;
        return true;
    }

    public String getAudioOutputDevice() {
        return audioOutputDevice;
    }

    private TrackDescription[] describe(int type, boolean withSlaves) {
        if (media == null) {
            return null;
        }
        List<TrackDescription> list = new ArrayList<>();
        int n = 0;
        for (IMedia.Track track : media.tracks()) {
            if (track.type != type) {
                continue;
            }
            n++;
            String name;
            if (track.description != null) {
                name = track.description;
            } else {
                name = "Track " + n + (track.language != null ? " - [" + track.language + "]" : "");
            }
            list.add(new TrackDescription(track.id, name));
        }
        if (list.isEmpty()) {
            return null;
        }
        list.add(0, new TrackDescription(-1, "Disable"));
        return list.toArray(new TrackDescription[0]);
    }

    public TrackDescription[] getAudioTracks() {
        return describe(IMedia.Track.Type.Audio, false);
    }

    public int getAudioTracksCount() {
        TrackDescription[] tracks = getAudioTracks();
        return tracks == null ? 0 : tracks.length;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public boolean setAudioTrack(int index) {
        if (index != -1 && !has(IMedia.Track.Type.Audio, index)) {
            return false;
        }
        audioTrack = index;
        post(new Event(Event.ESSelected, IMedia.Track.Type.Audio, index, 0f, null));
        return true;
    }

    public TrackDescription[] getSpuTracks() {
        return describe(IMedia.Track.Type.Text, true);
    }

    public int getSpuTracksCount() {
        TrackDescription[] tracks = getSpuTracks();
        return tracks == null ? 0 : tracks.length;
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public boolean setSpuTrack(int index) {
        if (index != -1 && !has(IMedia.Track.Type.Text, index)) {
            return false;
        }
        spuTrack = index;
        post(new Event(Event.ESSelected, IMedia.Track.Type.Text, index, 0f, null));
        return true;
    }

    public int getVideoTrack() {
        return videoEnabled ? videoTrack : -1;
    }

    public boolean setVideoTrack(int index) {
        if (index != -1 && !has(IMedia.Track.Type.Video, index)) {
            return false;
        }
        videoTrack = index;
        return true;
    }

    public void setVideoTrackEnabled(boolean enabled) {
        videoEnabled = enabled;
        videoTrack = enabled ? first(IMedia.Track.Type.Video) : -1;
    }

    public IMedia.VideoTrack getCurrentVideoTrack() {
        if (media == null || getVideoTrack() == -1) {
            return null;
        }
        for (IMedia.Track track : media.tracks()) {
            if (track.type == IMedia.Track.Type.Video && track.id == videoTrack) {
                return (IMedia.VideoTrack) track;
            }
        }
        return null;
    }

    private boolean has(int type, int id) {
        if (media == null) {
            return false;
        }
        for (IMedia.Track track : media.tracks()) {
            if (track.type == type && track.id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a subtitle (type 0) or audio (type 1) file to the media; select makes it the current
     * track of its kind. Its name is the file's name.
     */
    public boolean addSlave(int type, Uri uri, boolean select) {
        if (media == null || uri == null) {
            return false;
        }
        final int id = nextSlaveId++;
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : uri.toString();
        final IMedia.Track track = type == 1
                ? new IMedia.AudioTrack("", "", 0, id, 0, 0, 0, null, name, 0, 0)
                : new IMedia.SubtitleTrack("", "", 0, id, 0, 0, 0, null, name, "UTF-8");
        final Media target = media;
        // Callers add slaves from worker threads (downloads); tracks change on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != media) {
                    return;
                }
                target.addTrack(track);
                send(new Event(Event.ESAdded, track.type, id, 0f, null));
                if (select) {
                    if (track.type == IMedia.Track.Type.Text) {
                        setSpuTrack(id);
                    } else {
                        setAudioTrack(id);
                    }
                }
            }
        });
        return true;
    }

    public void setAspectRatio(String aspect) {
        // Only stored because nothing is drawn, while libvlc rescales the picture to this ratio.
        aspectRatio = aspect;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setScale(float scale) {
        // Only stored, while libvlc applies the scale to the picture it draws.
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public LibVLC getLibVLC() {
        return libVLC;
    }

    /** The surfaces; a new video size is reported to the attached listener. */
    private class VLCVout implements IVLCVout {
        private SurfaceView videoView;
        private SurfaceView subtitlesView;
        private OnNewVideoLayoutListener layoutListener;
        private boolean attached = false;
        private int windowWidth;
        private int windowHeight;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            videoView = videoSurfaceView;
        }

        @Override
        public void setSubtitlesView(SurfaceView subtitlesSurfaceView) {
            subtitlesView = subtitlesSurfaceView;
        }

        @Override
        public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
            if (videoView == null) {
                throw new IllegalStateException("no video view");
            }
            layoutListener = onNewVideoLayoutListener;
            attached = true;
            if (getCurrentVideoTrack() != null) {
                layout();
            }
        }

        @Override
        public void detachViews() {
            attached = false;
            layoutListener = null;
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }

        @Override
        public void setWindowSize(int width, int height) {
            // Only kept and never used for layout, unlike libvlc, which sizes its video output to
            // the window.
            windowWidth = width;
            windowHeight = height;
        }

        void layout() {
            IMedia.VideoTrack track = getCurrentVideoTrack();
            OnNewVideoLayoutListener l = layoutListener;
            if (attached && l != null && track != null) {
                l.onNewVideoLayout(this, track.width, track.height, track.width, track.height, track.sarNum, track.sarDen);
            }
        }
    }
}
