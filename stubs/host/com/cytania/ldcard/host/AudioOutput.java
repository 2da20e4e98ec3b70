/*
 * Part of the device stand-in: the device's audio output. Robolectric's AudioTrack takes any
 * amount of sound and counts it as played the moment it is written, so media3 would play a whole
 * file at once. Here, as on a device, a track holds at most its buffer of unplayed frames, plays
 * them at its sample rate as the device's clock moves, stands still while paused, and waits when
 * it has played all it was given. Registered in robolectric.properties.
 */
package com.cytania.ldcard.host;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

@Implements(AudioTrack.class)
public class AudioOutput extends ShadowAudioTrack {
    /** The tracks that have played, as long as they are kept. */
    private static final Set<AudioOutput> PLAYED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    @RealObject
    private AudioTrack track;
    /** Frames played before playingSince; the clock time from which the track plays, -1 while it stands. */
    private long playedFrames;
    private long playingSince = -1;

    @Implementation
    @Override
    protected void play() {
        super.play();
        PLAYED.add(this);
        if (playingSince < 0) {
            playingSince = SystemClock.uptimeMillis();
        }
    }

    @Implementation
    protected void native_pause() {
        playedFrames = clockFrames();
        playingSince = -1;
    }

    @Implementation
    protected void native_stop() {
        // Stop freezes the head as pause does; a device's streaming track plays out its written
        // data first.
        native_pause();
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        playedFrames = 0;
        if (playingSince >= 0) {
            playingSince = SystemClock.uptimeMillis();
        }
    }

    @Implementation
    @Override
    protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
        // Even a blocking write returns after what fits, while AudioTrack's blocking write waits
        // until all of size is taken.
        return super.native_write_byte(data, offset, room(size), format, blocking);
    }

    @Implementation
    @Override
    protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
        return super.native_write_native_bytes(data, position, room(size), format, blocking);
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        int written = super.getPlaybackHeadPosition();
        if (clockFrames() < written) {
            return (int) clockFrames();
        }
        // All that was written has played: the track waits for more from here.
        playedFrames = written;
        if (playingSince >= 0) {
            playingSince = SystemClock.uptimeMillis();
        }
        return written;
    }

    /** How many of size bytes fit in the buffer beside the frames not yet played. */
    private int room(int size) {
        int frameSize = track.getFormat().getFrameSizeInBytes();
        int unplayed = super.getPlaybackHeadPosition() - getPlaybackHeadPosition();
        return Math.max(0, Math.min(size, (track.getBufferSizeInFrames() - unplayed) * frameSize));
    }

    /** The milliseconds of sound that the device's tracks have played (a seek counts a track again from 0), for the start. */
    public static long playedMillis() {
        long millis = 0;
        synchronized (PLAYED) {
            for (AudioOutput output : PLAYED) {
                millis += Math.min(output.clockFrames(), output.writtenFrames()) * 1000 / output.track.getSampleRate();
            }
        }
        return millis;
    }

    private int writtenFrames() {
        return super.getPlaybackHeadPosition();
    }

    private long clockFrames() {
        return playedFrames + (playingSince < 0 ? 0
                : (SystemClock.uptimeMillis() - playingSince) * track.getSampleRate() / 1000);
    }
}
