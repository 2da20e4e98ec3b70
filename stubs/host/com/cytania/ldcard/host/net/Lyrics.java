/*
 * Part of the network stand-in: plays the two lyrics sites that LrcUtil asks, from the lyric files
 * the run gives it (-Dstandin.lyrics, by default "lyrics" beside the drive folder):
 * "kugou/SINGER - SONG.lrc" are kugou's songs, "163/SINGER - SONG.lrc" NetEase's (a name without
 * " - " is a song without a singer).
 * - kugou: the song search on mobilecdn.kugou.com (/api/v3/search/song?keyword=, each song with
 *   its hash), the lyric search by hash on krcs.kugou.com (/search?hash=, a candidate with id and
 *   accesskey) and the download on lyrics.kugou.com (/download?id=&accesskey=, the text in
 *   Base64);
 * - 163: the song search on s.music.163.com (/search/get/?s=) and the lyric on music.163.com
 *   (/api/song/media?id=).
 * A search finds the songs whose "SINGER SONG" holds every word of the keyword (split at spaces
 * and '-'), ignoring case. Hashes, ids and keys are computed from the file names.
 */
package com.cytania.ldcard.host.net;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Lyrics implements NetworkStandIn.Site {

    /** The lyric files of one site ("kugou" or "163"), by name. */
    private static List<File> songs(String site) {
        File[] files = new File(System.getProperty("standin.lyrics",
                new File(System.getProperty("standin.drive", "target/standin/drive")).getParent() + "/lyrics"), site)
                .listFiles((dir, name) -> name.endsWith(".lrc"));
        List<File> songs = new ArrayList<>(files == null ? List.of() : Arrays.asList(files));
        songs.sort(null);
        return songs;
    }

    private static String singer(File song) {
        String name = song.getName().substring(0, song.getName().length() - 4);
        return name.contains(" - ") ? name.substring(0, name.indexOf(" - ")).trim() : "";
    }

    private static String title(File song) {
        String name = song.getName().substring(0, song.getName().length() - 4);
        return name.contains(" - ") ? name.substring(name.indexOf(" - ") + 3).trim() : name.trim();
    }

    private static List<File> search(String site, String keyword) {
        List<File> found = new ArrayList<>();
        if (keyword == null || keyword.isBlank()) {
            return found;
        }
        for (File song : songs(site)) {
            String text = (singer(song) + " " + title(song)).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : keyword.trim().split("[\\s\\-]+")) {
                all &= text.contains(word.toLowerCase(Locale.ROOT));
            }
            if (all) {
                found.add(song);
            }
        }
        return found;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hash(File song) {
        return md5("hash:" + song.getName());
    }

    /**
     * Only the first eight hex digits are kept, so the id fits in 32 unsigned bits, from 0 up to
     * 4294967295 for "FFFFFFFF". Unlike the sites' own ids, it is derived from the file name
     * alone, so renaming a file changes its id, hash and key.
     */
    private static long id(File song) {
        return Long.parseLong(md5("id:" + song.getName()).substring(0, 8), 16);
    }

    private static String accessKey(File song) {
        return md5("key:" + song.getName());
    }

    @Override
    public NetworkStandIn.Response handle(NetworkStandIn.Request request) throws IOException {
        switch (request.host + request.path) {
            case "mobilecdn.kugou.com/api/v3/search/song":
                return kugouSearch(request.param("keyword"));
            case "krcs.kugou.com/search":
                return kugouCandidates(request.param("hash"));
            case "lyrics.kugou.com/download":
                return kugouDownload(request.param("id"), request.param("accesskey"));
            case "s.music.163.com/search/get/":
            case "s.music.163.com/search/get":
                return neteaseSearch(request.param("s"));
            case "music.163.com/api/song/media":
                return neteaseLyric(request.param("id"));
            default:
                return NetworkStandIn.Response.notFound();
        }
    }

    private static NetworkStandIn.Response kugouSearch(String keyword) {
        List<Object> info = new ArrayList<>();
        for (File song : search("kugou", keyword)) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("hash", hash(song));
            entry.put("songname", title(song));
            entry.put("singername", singer(song));
            entry.put("filename", song.getName().substring(0, song.getName().length() - 4));
            info.add(entry);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", info.size());
        data.put("info", info);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 1);
        answer.put("errcode", 0);
        answer.put("data", data);
        return NetworkStandIn.Response.json(answer);
    }

    private static NetworkStandIn.Response kugouCandidates(String hash) {
        List<Object> candidates = new ArrayList<>();
        for (File song : songs("kugou")) {
            if (hash(song).equalsIgnoreCase(String.valueOf(hash))) {
                Map<String, Object> candidate = new LinkedHashMap<>();
                candidate.put("id", String.valueOf(id(song)));
                candidate.put("accesskey", accessKey(song));
                candidate.put("singer", singer(song));
                candidate.put("song", title(song));
                candidates.add(candidate);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        answer.put("candidates", candidates);
        return NetworkStandIn.Response.json(answer);
    }

    private static NetworkStandIn.Response kugouDownload(String id, String accessKey) throws IOException {
        for (File song : songs("kugou")) {
            if (String.valueOf(id(song)).equals(id) && accessKey(song).equals(accessKey)) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("status", 200);
                answer.put("fmt", "lrc");
                answer.put("charset", "utf8");
                answer.put("content", Base64.getEncoder().encodeToString(Files.readAllBytes(song.toPath())));
                return NetworkStandIn.Response.json(answer);
            }
        }
        return NetworkStandIn.Response.json(Map.of("status", 404, "info", "no lyric"));
    }

    private static NetworkStandIn.Response neteaseSearch(String keyword) {
        List<Object> songs = new ArrayList<>();
        for (File song : search("163", keyword)) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("id", id(song));
            entry.put("name", title(song));
            entry.put("artists", singer(song).isEmpty() ? List.of() : List.of(Map.of("name", singer(song))));
            songs.add(entry);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("songs", songs);
        result.put("songCount", songs.size());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("code", 200);
        return NetworkStandIn.Response.json(answer);
    }

    private static NetworkStandIn.Response neteaseLyric(String id) throws IOException {
        for (File song : songs("163")) {
            if (String.valueOf(id(song)).equals(id)) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("lyric", new String(Files.readAllBytes(song.toPath()), StandardCharsets.UTF_8));
                answer.put("code", 200);
                return NetworkStandIn.Response.json(answer);
            }
        }
        return NetworkStandIn.Response.json(Map.of("nolyric", true, "code", 200));
    }
}
