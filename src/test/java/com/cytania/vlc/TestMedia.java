package com.cytania.vlc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small media files that tests put in the stand-in's drive folder: an MP4 header (ftyp and moov
 * with a video and an audio track; no samples) of a given length, which the VLC and mpv stand-ins
 * read, a silent WAV (8 kHz, mono, 8 bit), which media3 plays for real, and an MP3, which media3
 * plays with the host's decoders.
 */
public final class TestMedia {
    private TestMedia() {
    }

    /** An MP4 of lengthMs with a width x height video track at 25 fps and a stereo audio track in each language (e.g. "eng"). */
    public static File mp4(File file, long lengthMs, int width, int height, String... languages) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(box("ftyp", concat(ascii("isom"), u32(512), ascii("isom"), ascii("mp41"))));
        // Timescale 1000, so the duration field is lengthMs as is; 0x00010000 is rate 1.0 in 16.16
        // and 0x0100 volume 1.0 in 8.8; the last field, fixed at 3, is the next track id.
        byte[] mvhd = box("mvhd", concat(u32(0), u32(0), u32(0), u32(1000), u32(lengthMs), u32(0x00010000), u16(0x0100),
                new byte[10], new byte[36], new byte[24], u32(3)));
        // Timescale 1000 with a sample delta of 40 gives 25 fps; 600000 ms declares 15000 frames.
        byte[] video = trak(1, lengthMs, width, height, "vide", "und", 1000,
                box("avc1", concat(new byte[6], u16(1), new byte[16], u16(width), u16(height), new byte[50])), 40);
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        moov.write(concat(mvhd, video));
        for (int i = 0; i < languages.length; i++) {
            // Audio track ids run from 2 in language order; the sample rate is 16.16 fixed point,
            // hence the shift.
            moov.write(trak(2 + i, lengthMs, 0, 0, "soun", languages[i], 48000,
                    box("mp4a", concat(new byte[6], u16(1), new byte[8], u16(2), u16(16), u16(0), u16(0), u32(48000L << 16))), 1024));
        }
        out.write(box("moov", moov.toByteArray()));
        write(file, out.toByteArray());
        return file;
    }

    /** A silent WAV of lengthMs (8000 bytes a second). */
    public static File wav(File file, long lengthMs) throws IOException {
        // 8 kHz, mono, 8 bit is 8 bytes a millisecond: 30000 ms gives 240000 data bytes. The int
        // holds lengths up to about 268 million ms.
        int data = (int) (lengthMs * 8);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the
            // data.
            out.write(concat(ascii("RIFF"), le32(36 + data), ascii("WAVE"),
                    ascii("fmt "), le32(16), le16(1), le16(1), le32(8000), le32(8000), le16(1), le16(8),
                    ascii("data"), le32(data)));
            byte[] silence = new byte[8000];
            // 0x80 is the zero level of unsigned 8-bit PCM; zero bytes would be the lowest level,
            // not silence.
            java.util.Arrays.fill(silence, (byte) 0x80);
            // The last write is cut to what is left, so exactly data bytes are written.
            for (int left = data; left > 0; left -= silence.length) {
                out.write(silence, 0, Math.min(left, silence.length));
            }
        }
        return file;
    }

    /** A constant-bitrate MP3 of lengthMs: MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) with silent data. */
    public static File mp3(File file, long lengthMs) throws IOException {
        // 1152 samples a frame: 10000 ms gives 441000000 / 1152 = 382812, then / 1000 = 382
        // frames, about 9.98 s; the remainder is dropped.
        int frames = (int) (lengthMs * 44100 / 1152 / 1000);
        // 144 × 128000 / 44100 = 417.96, so an unpadded frame is 417 bytes; only the 4 header
        // bytes are set, the rest stays zero.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x00;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            out.write(frame, 0, frame.length);
        }
        write(file, out.toByteArray());
        return file;
    }

    private static byte[] trak(int id, long lengthMs, int width, int height, String handler, String language,
                               long timescale, byte[] sampleEntry, long sampleDelta) {
        // Flags 3 mark the track enabled and in the movie; width and height are 16.16 fixed point;
        // only sound tracks get volume 1.0.
        byte[] tkhd = box("tkhd", concat(u32(3), u32(0), u32(0), u32(id), u32(0), u32(lengthMs), new byte[8],
                u16(0), u16(0), u16(handler.equals("soun") ? 0x0100 : 0), u16(0), new byte[36],
                u32((long) width << 16), u32((long) height << 16)));
        // ISO 639-2 code in 15 bits, 5 a letter, each minus 0x60: "eng" gives (5<<10)|(14<<5)|7 =
        // 5575.
        int lang = 0;
        for (char c : language.toCharArray()) {
            lang = (lang << 5) | (c - 0x60);
        }
        // Duration in the track's timescale: 600000 ms at 48000 is 28800000. u32 keeps the low 32
        // bits, so it wraps above about 89478 s at 48 kHz.
        byte[] mdhd = box("mdhd", concat(u32(0), u32(0), u32(0), u32(timescale), u32(lengthMs * timescale / 1000), u16(lang), u16(0)));
        byte[] hdlr = box("hdlr", concat(u32(0), u32(0), ascii(handler), new byte[12], ascii("track\0")));
        byte[] stsd = box("stsd", concat(u32(0), u32(1), sampleEntry));
        // Only a sample count is declared; no sample sizes or offsets follow.
        long samples = lengthMs * timescale / 1000 / sampleDelta;
        byte[] stts = box("stts", concat(u32(0), u32(1), u32(samples), u32(sampleDelta)));
        byte[] stbl = box("stbl", concat(stsd, stts));
        byte[] minf = box("minf", stbl);
        return box("trak", concat(tkhd, box("mdia", concat(mdhd, hdlr, minf))));
    }

    private static byte[] box(String type, byte[] body) {
        // The size counts the 8 header bytes: an empty body gives 8.
        return concat(u32(8 + body.length), ascii(type), body);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] u32(long v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    private static byte[] le32(long v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private static byte[] le16(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8)};
    }

    private static void write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
