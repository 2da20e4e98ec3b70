/*
 * Part of the network stand-in: plays the subtitle site assrt.net (射手网) from the subtitle files
 * the run gives it, in one folder (-Dstandin.subtitles, by default "subtitles" beside the drive
 * folder). Each entry of the folder is one release: a subtitle file is a single-file release, a
 * folder a packed release ("FOLDER.zip", whose file list is the folder's files). A release's id is
 * computed from its name (CRC32), so ids stay stable while files come and go. It answers:
 * - the token API on api.assrt.net: /v1/sub/search (q, pos, cnt) and /v1/sub/detail (id); a token
 *   is 32 letters or digits, as assrt's are, anything else gets status 101;
 * - the pages ShooterUtils reads on assrt.net: the search page /sub/?searchword=&page= (a.introtitle
 *   links, 15 a page) and a release's page /xml/sub/N/ID.xml (the #detail-filelist rows of a
 *   packed release, or #movietitle1 and #btn_download of a single file);
 * - the downloads /download/ID/-/KEY/NAME (KEY the file's place in its release), on any assrt.net
 *   host and with the path percent-decoded first (as the site's server does), which stream the
 *   file's bytes.
 * A search finds the releases whose name holds every word of the query, ignoring case, by name.
 */
package com.cytania.ldcard.host.net;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

public final class Assrt implements NetworkStandIn.Site {
    private static final int PAGE = 15;

    /** The folder of releases. */
    static File folder() {
        return new File(System.getProperty("standin.subtitles",
                new File(System.getProperty("standin.drive", "target/standin/drive")).getParent() + "/subtitles"));
    }

    @Override
    public NetworkStandIn.Response handle(NetworkStandIn.Request request) throws IOException {
        String path = URLDecoder.decode(request.path.replace("+", "%2B"), StandardCharsets.UTF_8).replaceFirst("^/+", "/");
        if (path.startsWith("/download/")) {
            return download(path.substring("/download/".length()).split("/"));
        }
        if (request.host.equals("api.assrt.net")) {
            String token = request.param("token");
            if (token == null || !token.matches("[A-Za-z0-9]{32}")) {
                return NetworkStandIn.Response.json(Map.of("status", 101, "errmsg", "token error"));
            }
            if (path.equals("/v1/sub/search")) {
                return apiSearch(request.param("q"), number(request.param("pos"), 0), number(request.param("cnt"), PAGE));
            }
            if (path.equals("/v1/sub/detail")) {
                return apiDetail(number(request.param("id"), -1));
            }
        } else if (path.equals("/sub/") || path.equals("/sub")) {
            return searchPage(request.param("searchword"), Math.max(1, number(request.param("page"), 1)));
        } else if (path.matches("/xml/sub/\\d+/\\d+\\.xml")) {
            return releasePage(number(path.substring(path.lastIndexOf('/') + 1, path.length() - 4), -1));
        }
        return NetworkStandIn.Response.notFound();
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The releases of the folder, by name. */
    private static List<File> releases() {
        File[] entries = folder().listFiles();
        List<File> releases = new ArrayList<>();
        if (entries != null) {
            Arrays.sort(entries);
            for (File entry : entries) {
                if (!entry.getName().startsWith(".")) {
                    releases.add(entry);
                }
            }
        }
        return releases;
    }

    static int id(File release) {
        CRC32 crc = new CRC32();
        crc.update(release.getName().getBytes(StandardCharsets.UTF_8));
        // Ids fall in 100000..999999, so two release names can share one; release(id) then gives
        // the first by name, whereas the site gives each release its own id.
        return (int) (crc.getValue() % 900000) + 100000;
    }

    private static File release(int id) {
        for (File release : releases()) {
            if (id(release) == id) {
                return release;
            }
        }
        return null;
    }

    /** The subtitle files of a release: itself, or a packed release's files by name. */
    private static List<File> files(File release) {
        if (release.isFile()) {
            return List.of(release);
        }
        File[] entries = release.listFiles(File::isFile);
        List<File> files = new ArrayList<>(entries == null ? List.of() : Arrays.asList(entries));
        files.sort(null);
        return files;
    }

    private static String filename(File release) {
        return release.isFile() ? release.getName() : release.getName() + ".zip";
    }

    private static List<File> search(String query) {
        List<File> found = new ArrayList<>();
        for (File release : releases()) {
            String name = release.getName().toLowerCase(Locale.ROOT);
            boolean all = query != null && !query.isBlank();
            for (String word : query == null ? new String[0] : query.trim().split("\\s+")) {
                all &= name.contains(word.toLowerCase(Locale.ROOT));
            }
            if (all) {
                found.add(release);
            }
        }
        return found;
    }

    private static String downloadUrl(String base, File release, int key, File file) {
        return base + "/download/" + id(release) + "/-/" + key + "/"
                + URLEncoder.encode(file.getName(), StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static NetworkStandIn.Response apiSearch(String q, int pos, int cnt) {
        List<File> found = search(q);
        List<Object> subs = new ArrayList<>();
        for (int i = Math.max(0, pos); i < found.size() && subs.size() < cnt; i++) {
            File release = found.get(i);
            Map<String, Object> sub = new LinkedHashMap<>();
            sub.put("id", id(release));
            sub.put("native_name", "");
            sub.put("videoname", release.getName().replaceFirst("\\.[^.]*$", ""));
            sub.put("filename", filename(release));
            sub.put("upload_time", DriveFiles.iso(release.lastModified()));
            subs.add(sub);
        }
        return NetworkStandIn.Response.json(answer(Map.of("action", "search", "keyword", String.valueOf(q), "subs", subs)));
    }

    private static NetworkStandIn.Response apiDetail(int id) {
        File release = release(id);
        if (release == null) {
            return NetworkStandIn.Response.json(Map.of("status", 30900, "errmsg", "no such subtitle"));
        }
        Map<String, Object> sub = new LinkedHashMap<>();
        sub.put("id", id);
        sub.put("filename", filename(release));
        List<File> files = files(release);
        if (release.isFile()) {
            sub.put("url", downloadUrl("https://file0.assrt.net", release, 0, release));
        } else {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("f", files.get(i).getName());
                entry.put("s", (files.get(i).length() + 1023) / 1024 + "KB");
                entry.put("url", downloadUrl("https://file0.assrt.net", release, i, files.get(i)));
                list.add(entry);
            }
            sub.put("filelist", list);
        }
        return NetworkStandIn.Response.json(answer(Map.of("action", "detail", "subs", List.of(sub))));
    }

    private static Map<String, Object> answer(Map<String, Object> sub) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("sub", sub);
        return answer;
    }

    private static NetworkStandIn.Response searchPage(String word, int page) {
        List<File> found = search(word);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(String.valueOf(word))).append(" - 射手网</title></head><body><div id=\"resultsdiv\">");
        for (int i = (page - 1) * PAGE; i < found.size() && i < page * PAGE; i++) {
            File release = found.get(i);
            int id = id(release);
            html.append("<div class=\"subitem\"><a class=\"introtitle\" title=\"").append(escape(release.getName()))
                    .append("\" href=\"/xml/sub/").append(id / 1000).append('/').append(id).append(".xml\">")
                    .append(escape(release.getName())).append("</a></div>");
        }
        html.append("</div></body></html>");
        return NetworkStandIn.Response.text(200, "text/html; charset=utf-8", html.toString());
    }

    private static NetworkStandIn.Response releasePage(int id) {
        File release = release(id);
        if (release == null) {
            return NetworkStandIn.Response.notFound();
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(release.getName())).append("</title></head><body><h1 id=\"movietitle1\">")
                .append(escape(release.getName().replaceFirst("\\.[^.]*$", ""))).append("</h1>");
        List<File> files = files(release);
        if (release.isFile()) {
            html.append("<a id=\"btn_download\" href=\"/download/").append(id).append("/-/0/")
                    .append(escape(release.getName())).append("\">下载字幕</a>");
        } else {
            html.append("<div id=\"detail-filelist\">");
            for (int i = 0; i < files.size(); i++) {
                String call = "onthefly(\"" + id + "\",\"" + i + "\",\"" + files.get(i).getName() + "\")";
                html.append("<div class=\"waves-effect\" onclick='").append(escape(call).replace("'", "&#39;")).append("'>")
                        .append(escape(files.get(i).getName())).append("</div>");
            }
            html.append("</div>");
        }
        html.append("</body></html>");
        return NetworkStandIn.Response.text(200, "text/html; charset=utf-8", html.toString());
    }

    /** parts: ID, "-", KEY, NAME. */
    private static NetworkStandIn.Response download(String[] parts) throws IOException {
        File release = parts.length >= 3 ? release(number(parts[0], -1)) : null;
        List<File> files = release == null ? List.of() : files(release);
        int key = parts.length >= 3 ? number(parts[2], -1) : -1;
        if (key < 0 || key >= files.size()) {
            return NetworkStandIn.Response.notFound();
        }
        NetworkStandIn.Response response = NetworkStandIn.Response.of(200, "application/octet-stream", Files.readAllBytes(files.get(key).toPath()));
        response.headers.put("Content-Disposition", "attachment; filename=\"" + URLEncoder.encode(files.get(key).getName(), StandardCharsets.UTF_8) + "\"");
        return response;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
