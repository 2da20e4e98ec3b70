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

@Implements(AudioTrack.class)
public class AudioOutput extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    /** Frames played before playingSince; the clock time from which the track plays, -1 while it stands. */
    private long playedFrames;
    private long playingSince = -1;

    @Implementation
    @Override
    protected void play() {
        super.play();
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

    private long clockFrames() {
        return playedFrames + (playingSince < 0 ? 0
                : (SystemClock.uptimeMillis() - playingSince) * track.getSampleRate() / 1000);
    }
}
