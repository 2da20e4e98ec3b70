/*
 * Part of the device stand-in: the device's media decoders, which Robolectric's device lacks.
 * install() gives the device a decoder for each common audio and video format (in its codec list
 * and as Robolectric's codec), so media3 plays such files as on a device: an audio decoder turns
 * each compressed frame into the silence of the frame's length (its samples per frame, at the
 * stream's channel count), a video decoder passes the frames on unchanged; so the picture and the
 * sound are not made, but the timing is.
 */
package com.cytania.ldcard.host;

import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;

public final class Decoders {
    private static final String[] AUDIO = {"audio/mp4a-latm", "audio/mpeg", "audio/ac3", "audio/eac3", "audio/flac",
            "audio/opus", "audio/vorbis"};
    private static final String[] VIDEO = {"video/avc", "video/hevc", "video/x-vnd.on2.vp9", "video/av01", "video/mp4v-es"};

    private Decoders() {
    }

    public static void install() {
        for (String mime : AUDIO) {
            add(mime, false);
        }
        for (String mime : VIDEO) {
            add(mime, true);
        }
    }

    private static void add(String mime, boolean video) {
        String name = "standin.decoder." + mime.substring(mime.indexOf('/') + 1);
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format)
                .setIsEncoder(false);
        if (video) {
            capabilities.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(name)
                .setIsEncoder(false)
                .setCapabilities(capabilities.build())
                .build());
        ShadowMediaCodec.CodecConfig codec = new ShadowMediaCodec.CodecConfig(1024 * 1024, 1024 * 1024,
                video ? new PassOn() : new Silence(samplesPerFrame(mime)));
        ShadowMediaCodec.addDecoder(name, codec);
        ShadowMediaCodec.addDecoder(mime, codec);
    }

    /** Samples in one compressed frame of the format. */
    private static int samplesPerFrame(String mime) {
        // These are fixed counts, while on a device Opus frames run from 120 to 2880 samples and
        // HE-AAC gives 2048 a frame, so such streams time differently here.
        switch (mime) {
            case "audio/mpeg":
                return 1152;
            case "audio/ac3":
            case "audio/eac3":
                return 1536;
            case "audio/opus":
                return 960;
            case "audio/flac":
                return 4096;
            default:
                return 1024;
        }
    }

    private static final class PassOn implements ShadowMediaCodec.CodecConfig.Codec {
        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            while (in.hasRemaining() && out.hasRemaining()) {
                out.put(in.get());
            }
        }
    }

    /** 16-bit PCM silence for each input buffer holding one frame. */
    private static final class Silence implements ShadowMediaCodec.CodecConfig.Codec {
        private final int samples;
        private int channels = 2;

        Silence(int samples) {
            this.samples = samples;
        }

        @Override
        public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            if (!in.hasRemaining()) {
                return;
            }
            in.position(in.limit());
            int bytes = Math.min(samples * channels * 2, out.remaining());
            for (int i = 0; i < bytes; i++) {
                out.put((byte) 0);
            }
        }
    }
}
