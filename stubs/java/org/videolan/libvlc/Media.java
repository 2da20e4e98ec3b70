// Stand-in for libvlc's Media (libvlc's served AAR holds only Android native libraries), written
// from this app's callers: a location with its options; its tracks are known once the media's
// bytes have been read (parse() for local files, or by the MediaPlayer when it plays it).
package org.videolan.libvlc;

import android.net.Uri;

import org.videolan.libvlc.interfaces.IMedia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Media implements IMedia {
    private final LibVLC libVLC;
    private final Uri uri;
    private final List<String> options = new ArrayList<>();
    private final List<Track> tracks = new ArrayList<>();
    private long duration = -1;
    private boolean parsed = false;
    private boolean hwDecoderEnabled = true;
    private boolean hwDecoderForced = false;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    public Media(LibVLC libVLC, String path) {
        this.libVLC = libVLC;
        this.uri = Uri.fromFile(new java.io.File(path));
    }

    public Uri getUri() {
        return uri;
    }

    /** The path for file URIs, the URL otherwise. */
    String location() {
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }

    @Override
    public void addOption(String option) {
        // Only "start-time" is ever read back by the MediaPlayer stub, while libvlc applies every
        // media option it is given.
        options.add(option);
    }

    public List<String> getOptions() {
        return options;
    }

    /** The last value of an option given as ":name=value", or null. */
    String option(String name) {
        String value = null;
        for (String option : options) {
            String o = option.startsWith(":") || option.startsWith("-") ? option.replaceFirst("^[:-]+", "") : option;
            if (o.startsWith(name + "=")) {
                value = o.substring(name.length() + 1);
            }
        }
        return value;
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        // Only the two flags are stored and decoding is unaffected, whereas libvlc turns them into
        // codec options on the media.
        hwDecoderEnabled = enabled;
        hwDecoderForced = force;
    }

    public boolean isHWDecoderEnabled() {
        return hwDecoderEnabled;
    }

    /**
     * As libvlc's default parse (local only): a local file is read now; network media are read
     * when played. Returns whether the media could be read (true for network media).
     */
    public boolean parse() {
        if (!"file".equals(uri.getScheme())) {
            return true;
        }
        try {
            setInfo(MediaProbe.probe(location()));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isParsed() {
        return parsed;
    }

    /** Takes the tracks and length the header gave. */
    synchronized void setInfo(MediaProbe.Info info) {
        tracks.clear();
        for (MediaProbe.TrackInfo t : info.tracks) {
            if (t.type == MediaProbe.VIDEO) {
                tracks.add(new VideoTrack(t.codec, t.codec, 0, t.id, 0, 0, t.bitrate, t.language, null,
                        t.height, t.width, 1, 1, t.frameRateNum, t.frameRateDen, VideoTrack.Orientation.TopLeft, 0));
            } else if (t.type == MediaProbe.AUDIO) {
                tracks.add(new AudioTrack(t.codec, t.codec, 0, t.id, 0, 0, t.bitrate, t.language, null, t.channels, t.rate));
            } else {
                tracks.add(new SubtitleTrack(t.codec, t.codec, 0, t.id, 0, 0, 0, t.language, null, null));
            }
        }
        duration = info.lengthMs;
        parsed = true;
    }

    /** A subtitle or audio file added to the playing media. */
    synchronized void addTrack(Track track) {
        tracks.add(track);
    }

    synchronized List<Track> tracks() {
        return new ArrayList<>(tracks);
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public synchronized int getTrackCount() {
        return tracks.size();
    }

    @Override
    public synchronized Track getTrack(int idx) {
        return idx >= 0 && idx < tracks.size() ? tracks.get(idx) : null;
    }

    public LibVLC getLibVLC() {
        return libVLC;
    }

    /** The player keeps its own reference, so this only ends the caller's use. */
    public void release() {
    }
}
