// Part of the libvlc stand-in (libvlc's served AAR holds only Android native libraries): reads a
// media's container header from its bytes (a local file, or an http(s) URL through the JVM's
// proxy settings, with Range requests) and reports its length and tracks. It knows MP4 / M4A /
// MOV (mvhd, trak: tkhd, mdhd, hdlr, stsd, stts) and WAV (RIFF fmt / data); anything else cannot
// be read. The mpv stand-in uses it too.
package org.videolan.libvlc;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class MediaProbe {
    public static final int AUDIO = 0;
    public static final int VIDEO = 1;
    public static final int TEXT = 2;

    /** One track of the header. */
    public static final class TrackInfo {
        public int type;
        public int id;
        public String codec = "";
        public String language;
        public int width;
        public int height;
        public int channels;
        public int rate;
        public int bitrate;
        public int frameRateNum;
        public int frameRateDen;
    }

    /** What the header says: the length in ms and the tracks. */
    public static final class Info {
        public long lengthMs;
        public final List<TrackInfo> tracks = new ArrayList<>();
    }

    private MediaProbe() {
    }

    /**
     * location: a path, a file:// URI or an http(s) URL. Throws when the bytes cannot be read or
     * hold no known container.
     */
    public static Info probe(String location) throws IOException {
        Source source = open(location);
        try {
            byte[] head = source.read(0, (int) Math.min(12, source.length()));
            if (head.length >= 12 && ascii(head, 0, 4).equals("RIFF") && ascii(head, 8, 4).equals("WAVE")) {
                return wav(source);
            }
            if (head.length >= 8 && isMp4Box(ascii(head, 4, 4))) {
                return mp4(source);
            }
            throw new IOException("unknown container: " + location);
        } finally {
            source.close();
        }
    }

    private static boolean isMp4Box(String type) {
        return type.equals("ftyp") || type.equals("moov") || type.equals("mdat") || type.equals("free")
                || type.equals("wide") || type.equals("skip");
    }

    // ---- WAV ----

    private static Info wav(Source source) throws IOException {
        Info info = new Info();
        long offset = 12;
        int channels = 0;
        int rate = 0;
        long byteRate = 0;
        int format = 0;
        while (offset + 8 <= source.length()) {
            byte[] header = source.read(offset, 8);
            String id = ascii(header, 0, 4);
            long size = le32(header, 4);
            if (id.equals("fmt ")) {
                byte[] fmt = source.read(offset + 8, 16);
                format = le16(fmt, 0);
                channels = le16(fmt, 2);
                rate = (int) le32(fmt, 4);
                byteRate = le32(fmt, 8);
            } else if (id.equals("data")) {
                if (byteRate <= 0) {
                    throw new IOException("WAV without fmt");
                }
                long dataSize = Math.min(size, source.length() - offset - 8);
                info.lengthMs = dataSize * 1000 / byteRate;
                TrackInfo track = new TrackInfo();
                track.type = AUDIO;
                track.id = 0;
                track.codec = format == 1 ? "PCM" : "WAV format " + format;
                track.channels = channels;
                track.rate = rate;
                track.bitrate = (int) (byteRate * 8);
                info.tracks.add(track);
                return info;
            }
            offset += 8 + size + (size & 1);
        }
        throw new IOException("WAV without data");
    }

    // ---- MP4 ----

    private static Info mp4(Source source) throws IOException {
        long offset = 0;
        while (offset + 8 <= source.length()) {
            byte[] header = source.read(offset, 8);
            long size = be32(header, 0);
            String type = ascii(header, 4, 4);
            int headerSize = 8;
            if (size == 1) {
                size = be64(source.read(offset + 8, 8), 0);
                headerSize = 16;
            } else if (size == 0) {
                size = source.length() - offset;
            }
            if (size < headerSize) {
                break;
            }
            if (type.equals("moov")) {
                if (size > 64L * 1024 * 1024) {
                    throw new IOException("moov too large");
                }
                byte[] moov = source.read(offset + headerSize, (int) (size - headerSize));
                return moov(moov);
            }
            offset += size;
        }
        throw new IOException("MP4 without moov");
    }

    private static Info moov(byte[] moov) throws IOException {
        Info info = new Info();
        int trackId = 0;
        for (int[] box : boxes(moov, 0, moov.length)) {
            String type = ascii(moov, box[0] + 4, 4);
            int body = box[0] + 8;
            if (type.equals("mvhd")) {
                int version = moov[body] & 0xff;
                long timescale;
                long duration;
                if (version == 1) {
                    timescale = be32(moov, body + 4 + 16);
                    duration = be64(moov, body + 4 + 20);
                } else {
                    timescale = be32(moov, body + 4 + 8);
                    duration = be32(moov, body + 4 + 12);
                }
                if (timescale > 0) {
                    info.lengthMs = duration * 1000 / timescale;
                }
            } else if (type.equals("trak")) {
                TrackInfo track = trak(moov, body, box[0] + box[1]);
                if (track != null) {
                    track.id = trackId++;
                    info.tracks.add(track);
                }
            }
        }
        return info;
    }

    private static TrackInfo trak(byte[] b, int from, int to) {
        TrackInfo track = new TrackInfo();
        String handler = null;
        long timescale = 0;
        int sampleDelta = 0;
        int tkhdWidth = 0;
        int tkhdHeight = 0;
        List<int[]> pending = boxes(b, from, to);
        for (int i = 0; i < pending.size(); i++) {
            int[] box = pending.get(i);
            String type = ascii(b, box[0] + 4, 4);
            int body = box[0] + 8;
            int end = box[0] + box[1];
            switch (type) {
                case "mdia":
                case "minf":
                case "stbl":
                    pending.addAll(boxes(b, body, end));
                    break;
                case "tkhd": {
                    int version = b[body] & 0xff;
                    int wOffset = body + 4 + (version == 1 ? 32 : 20) + 8 + 8 + 36;
                    if (wOffset + 8 <= end) {
                        tkhdWidth = (int) (be32(b, wOffset) >> 16);
                        tkhdHeight = (int) (be32(b, wOffset + 4) >> 16);
                    }
                    break;
                }
                case "mdhd": {
                    int version = b[body] & 0xff;
                    int base = body + 4 + (version == 1 ? 16 : 8);
                    timescale = be32(b, base);
                    int langOffset = base + 4 + (version == 1 ? 8 : 4);
                    int packed = ((b[langOffset] & 0xff) << 8) | (b[langOffset + 1] & 0xff);
                    String language = "" + (char) (((packed >> 10) & 0x1f) + 0x60)
                            + (char) (((packed >> 5) & 0x1f) + 0x60) + (char) ((packed & 0x1f) + 0x60);
                    if (packed != 0 && !language.equals("und")) {
                        track.language = language;
                    }
                    break;
                }
                case "hdlr":
                    handler = ascii(b, body + 8, 4);
                    break;
                case "stsd": {
                    int entry = body + 8;
                    if (entry + 8 <= end) {
                        track.codec = ascii(b, entry + 4, 4).trim();
                        int sample = entry + 8;
                        if ("vide".equals(handler) && sample + 28 <= end) {
                            track.width = be16(b, sample + 24);
                            track.height = be16(b, sample + 26);
                        } else if ("soun".equals(handler) && sample + 28 <= end) {
                            track.channels = be16(b, sample + 16);
                            track.rate = (int) (be32(b, sample + 24) >> 16);
                        }
                    }
                    break;
                }
                case "stts":
                    if (be32(b, body + 4) > 0) {
                        sampleDelta = (int) be32(b, body + 12);
                    }
                    break;
                default:
                    break;
            }
        }
        if ("vide".equals(handler)) {
            track.type = VIDEO;
            if (track.width == 0) {
                track.width = tkhdWidth;
                track.height = tkhdHeight;
            }
            if (sampleDelta > 0 && timescale > 0) {
                track.frameRateNum = (int) timescale;
                track.frameRateDen = sampleDelta;
            }
        } else if ("soun".equals(handler)) {
            track.type = AUDIO;
        } else if ("text".equals(handler) || "sbtl".equals(handler) || "subt".equals(handler)) {
            track.type = TEXT;
        } else {
            return null;
        }
        return track;
    }

    /** The boxes between from and to: {offset, size} each. */
    private static List<int[]> boxes(byte[] b, int from, int to) {
        List<int[]> list = new ArrayList<>();
        int offset = from;
        while (offset + 8 <= to) {
            int size = (int) be32(b, offset);
            if (size < 8 || offset + size > to) {
                break;
            }
            list.add(new int[]{offset, size});
            offset += size;
        }
        return list;
    }

    // ---- bytes ----

    private static String ascii(byte[] b, int offset, int len) {
        return new String(b, offset, len, StandardCharsets.ISO_8859_1);
    }

    private static long be32(byte[] b, int o) {
        return ((long) (b[o] & 0xff) << 24) | ((b[o + 1] & 0xff) << 16) | ((b[o + 2] & 0xff) << 8) | (b[o + 3] & 0xff);
    }

    private static long be64(byte[] b, int o) {
        return (be32(b, o) << 32) | be32(b, o + 4);
    }

    private static int be16(byte[] b, int o) {
        return ((b[o] & 0xff) << 8) | (b[o + 1] & 0xff);
    }

    private static long le32(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8) | ((b[o + 2] & 0xff) << 16) | ((long) (b[o + 3] & 0xff) << 24);
    }

    private static int le16(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8);
    }

    /** Random access to the media's bytes. */
    private interface Source {
        long length();

        byte[] read(long offset, int len) throws IOException;

        void close();
    }

    private static Source open(String location) throws IOException {
        if (location.startsWith("http://") || location.startsWith("https://")) {
            return new HttpSource(location);
        }
        String path = location.startsWith("file:") ? Uri.parse(location).getPath() : location;
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("no such file: " + path);
        }
        final RandomAccessFile in = new RandomAccessFile(file, "r");
        return new Source() {
            @Override
            public long length() {
                try {
                    return in.length();
                } catch (IOException e) {
                    return 0;
                }
            }

            @Override
            public byte[] read(long offset, int len) throws IOException {
                byte[] data = new byte[len];
                in.seek(offset);
                in.readFully(data);
                return data;
            }

            @Override
            public void close() {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        };
    }

    /**
     * Reads with Range requests; a server that answers 200 to a Range request is read whole
     * (up to 64 MB) instead.
     */
    private static final class HttpSource implements Source {
        private final String url;
        private long length = -1;
        private byte[] whole;

        HttpSource(String url) throws IOException {
            this.url = url;
            read(0, 1);
        }

        @Override
        public long length() {
            return whole != null ? whole.length : length;
        }

        @Override
        public byte[] read(long offset, int len) throws IOException {
            if (whole != null) {
                if (offset + len > whole.length) {
                    throw new EOFException();
                }
                byte[] part = new byte[len];
                System.arraycopy(whole, (int) offset, part, 0, len);
                return part;
            }
            if (length >= 0 && offset + len > length) {
                throw new EOFException();
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Referer", "https://www.aliyundrive.com/drive");
            connection.setRequestProperty("Range", "bytes=" + offset + "-" + (offset + len - 1));
            try {
                int code = connection.getResponseCode();
                if (code == 206) {
                    String range = connection.getHeaderField("Content-Range");
                    if (range != null && range.contains("/")) {
                        String total = range.substring(range.indexOf('/') + 1).trim();
                        if (!total.equals("*")) {
                            length = Long.parseLong(total);
                        }
                    }
                    try (InputStream in = connection.getInputStream()) {
                        return readAll(in, len);
                    }
                }
                if (code == 200) {
                    try (InputStream in = connection.getInputStream()) {
                        whole = readAll(in, 64 * 1024 * 1024);
                    }
                    return read(offset, len);
                }
                throw new IOException("HTTP " + code + " for " + url);
            } finally {
                connection.disconnect();
            }
        }

        private static byte[] readAll(InputStream in, int max) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[64 * 1024];
            int n;
            while (out.size() < max && (n = in.read(buffer, 0, Math.min(buffer.length, max - out.size()))) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }

        @Override
        public void close() {
        }
    }
}
