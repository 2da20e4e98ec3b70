/*
 * Part of the network stand-in: plays the drive's file calls on api.aliyundrive.com from a real
 * folder tree on local disk, one folder per drive (Accounts.driveFolder). A file id is the hex of
 * the file's path inside its drive folder ("root" is the folder itself), so ids stay stable. It
 * answers list (sort and paging by next_marker), search (the query language AliUtils writes),
 * get, get_path, the download URL, the office preview URL, /v2/batch and the albums' drive
 * (albums_info), and serves the bytes of the files (with Range) and their office preview pages.
 * Every call needs the bearer token of an account that owns the drive.
 */
package com.cytania.ldcard.host.net;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class DriveFiles {
    static final String BASE = "https://api.aliyundrive.com";
    private static final String VIDEO = ";mp4;mkv;avi;mov;wmv;flv;ts;m2ts;mts;rm;rmvb;webm;mpg;mpeg;m4v;3gp;vob;";
    private static final String AUDIO = ";mp3;flac;aac;m4a;wav;ogg;ape;wma;opus;dsf;";
    private static final String IMAGE = ";jpg;jpeg;png;gif;bmp;webp;heic;";
    private static final String DOC = ";txt;md;pdf;doc;docx;xls;xlsx;ppt;pptx;csv;";
    private static final String ZIP = ";zip;rar;7z;tar;gz;";
    private static final String TEXT = ";txt;md;csv;srt;ass;ssa;vtt;lrc;";
    /** Office preview tokens handed out by get_office_preview_url: token → drive id + "/" + file id. */
    private static final Map<String, String> PREVIEWS = new ConcurrentHashMap<>();

    private DriveFiles() {
    }

    /** An answer before it is written: the HTTP status and the JSON body. */
    private static final class Answer {
        final int status;
        final Object body;

        Answer(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public static NetworkStandIn.Response handle(NetworkStandIn.Request request) throws IOException {
        String path = request.path;
        if (path.startsWith("/standin/file/")) {
            return bytes(request, path.substring("/standin/file/".length()).split("/"));
        }
        if (path.startsWith("/standin/preview/")) {
            return preview(request, path.substring("/standin/preview/".length()).split("/"));
        }
        Answer answer;
        if (path.equals("/v2/batch")) {
            answer = batch(request.json(), request.bearer());
        } else if (path.equals("/adrive/v1/user/albums_info")) {
            answer = albumsInfo(request.bearer());
        } else {
            answer = call(local(path), request.json(), request.bearer());
        }
        return NetworkStandIn.Response.text(answer.status, "application/json; charset=utf-8", NetworkStandIn.GSON.toJson(answer.body));
    }

    /** "/adrive/v3/file/list", "/v2/file/list" and a batch's "/file/list" all name the same call. */
    private static String local(String path) {
        for (String prefix : new String[]{"/adrive/v1", "/adrive/v2", "/adrive/v3", "/v2"}) {
            if (path.startsWith(prefix + "/file/")) {
                return path.substring(prefix.length());
            }
        }
        return path;
    }

    private static Answer call(String path, Map<String, Object> body, String token) throws IOException {
        Accounts.Account account = Accounts.byAccessToken(token);
        if (account == null) {
            return error(401, "AccessTokenInvalid", "AccessToken is invalid. ErrValidateTokenFailed");
        }
        String driveId = String.valueOf(body.get("drive_id"));
        if (!Arrays.asList(account.defaultDriveId, account.resourceDriveId, account.backupDriveId, account.defaultSboxDriveId).contains(driveId)) {
            return error(403, "ForbiddenNoPermission.Drive", "No permission to access the drive " + driveId);
        }
        File drive = Accounts.driveFolder(driveId);
        switch (path) {
            case "/file/list":
                return list(drive, driveId, body);
            case "/file/search":
                return search(drive, driveId, body);
            case "/file/get":
            case "/file/get_path":
            case "/file/get_download_url":
            case "/file/get_office_preview_url":
            case "/file/get_video_preview_play_info":
            case "/v2/databox/get_audio_play_info":
                break;
            default:
                return error(404, "NotFound.Url", "The resource " + path + " cannot be found.");
        }
        String fileId = String.valueOf(body.get("file_id"));
        File file = file(drive, fileId);
        if (file == null) {
            return error(404, "NotFound.File", "The resource file cannot be found. file not exist");
        }
        if (path.equals("/file/get")) {
            return new Answer(200, item(drive, driveId, file));
        }
        if (path.equals("/file/get_path")) {
            List<Object> items = new ArrayList<>();
            for (File f = file; !f.equals(drive); f = f.getParentFile()) {
                items.add(item(drive, driveId, f));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("items", items);
            return new Answer(200, answer);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (path.equals("/file/get_download_url")) {
            answer.put("url", url(driveId, fileId, file));
            answer.put("size", file.length());
            answer.put("expiration", iso(System.currentTimeMillis() + 4 * 3600 * 1000L));
            return new Answer(200, answer);
        }
        if (path.equals("/file/get_video_preview_play_info") || path.equals("/v2/databox/get_audio_play_info")) {
            Map<String, Object> info = DrivePlay.playInfo(path, driveId, fileId, file, category(file));
            return info == null ? error(400, "InvalidParameter.FileCategory", "The file is not " + (path.contains("audio") ? "audio" : "a video") + ".") : new Answer(200, info);
        }
        String previewToken = Accounts.random(16);
        PREVIEWS.put(previewToken, driveId + "/" + fileId);
        answer.put("preview_url", BASE + "/standin/preview/" + driveId + "/" + fileId);
        answer.put("access_token", previewToken);
        return new Answer(200, answer);
    }

    /**
     * The user's album drive (AliUtils.getAlbumsInfo): the stand-in keeps the albums in the
     * account's default drive, whose folder tree the usual file calls serve.
     */
    private static Answer albumsInfo(String token) {
        Accounts.Account account = Accounts.byAccessToken(token);
        if (account == null) {
            return error(401, "AccessTokenInvalid", "AccessToken is invalid. ErrValidateTokenFailed");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("driveId", account.defaultDriveId);
        data.put("driveName", "alibum");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "200");
        answer.put("message", "success");
        answer.put("data", data);
        return new Answer(200, answer);
    }

    /** Each sub-request is answered as if it had been sent alone, with the batch's token. */
    @SuppressWarnings("unchecked")
    private static Answer batch(Map<String, Object> body, String token) throws IOException {
        if (Accounts.byAccessToken(token) == null) {
            return error(401, "AccessTokenInvalid", "AccessToken is invalid. ErrValidateTokenFailed");
        }
        List<Object> responses = new ArrayList<>();
        Object requests = body.get("requests");
        for (Object one : requests instanceof List ? (List<Object>) requests : new ArrayList<>()) {
            Map<String, Object> sub = (Map<String, Object>) one;
            Object subBody = sub.get("body");
            Answer answer = call(local(String.valueOf(sub.get("url"))), subBody instanceof Map ? (Map<String, Object>) subBody : new LinkedHashMap<>(), token);
            Map<String, Object> response = new LinkedHashMap<>();
            response.put("id", sub.get("id"));
            response.put("status", answer.status);
            response.put("body", answer.body);
            responses.add(response);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("responses", responses);
        return new Answer(200, answer);
    }

    private static Answer list(File drive, String driveId, Map<String, Object> body) {
        File folder = file(drive, String.valueOf(body.get("parent_file_id")));
        if (folder == null || !folder.isDirectory()) {
            return error(404, "NotFound.File", "The resource parent_file_id cannot be found.");
        }
        List<File> files = children(folder);
        Object type = body.get("type");
        if (type != null && !String.valueOf(type).isEmpty()) {
            files.removeIf(f -> !type(f).equals(type));
        }
        String direction = String.valueOf(body.getOrDefault("order_direction", "ASC"));
        files.sort(order(String.valueOf(body.getOrDefault("order_by", "name")) + " " + direction));
        return page(drive, driveId, files, body, false);
    }

    private static Answer search(File drive, String driveId, Map<String, Object> body) {
        Predicate<File> match;
        try {
            Object query = body.get("query");
            match = query == null || String.valueOf(query).trim().isEmpty() ? f -> true : new Query(drive, String.valueOf(query)).parse();
        } catch (IllegalArgumentException e) {
            return error(400, "InvalidParameter.Query", e.getMessage());
        }
        List<File> files = new ArrayList<>();
        walk(drive, files);
        files.removeIf(match.negate());
        files.sort(order(String.valueOf(body.getOrDefault("order_by", "name ASC"))));
        return page(drive, driveId, files, body, true);
    }

    /** One page from after the marker (the file id of the previous page's last item). */
    private static Answer page(File drive, String driveId, List<File> files, Map<String, Object> body, boolean total) {
        int start = 0;
        String marker = body.get("marker") == null ? "" : String.valueOf(body.get("marker"));
        if (!marker.isEmpty()) {
            File last = file(drive, marker);
            start = last == null ? -1 : files.indexOf(last) + 1;
            if (start <= 0) {
                return error(400, "InvalidParameter.Marker", "The input parameter marker is not valid.");
            }
        }
        Object limitValue = body.get("limit");
        int limit = limitValue instanceof Number ? ((Number) limitValue).intValue() : limitValue == null ? 100 : Integer.parseInt(String.valueOf(limitValue));
        limit = limit <= 0 ? 100 : Math.min(limit, 200);
        int end = Math.min(files.size(), start + limit);
        List<Object> items = new ArrayList<>();
        for (File f : files.subList(start, end)) {
            items.add(item(drive, driveId, f));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("items", items);
        answer.put("next_marker", end < files.size() ? id(drive, files.get(end - 1)) : "");
        if (total) {
            answer.put("total_count", files.size());
        }
        return new Answer(200, answer);
    }

    /** "type ASC,name DESC": keys in turn; a folder sorts before a file under type ASC. */
    private static Comparator<File> order(String orderBy) {
        Comparator<File> order = null;
        for (String part : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            Comparator<File> key;
            switch (words[0].toLowerCase(Locale.ROOT)) {
                case "type":
                    key = Comparator.comparing(f -> f.isDirectory() ? 0 : 1);
                    break;
                case "updated_at":
                case "created_at":
                    // Both keys sort by the file's last-modified time here, so created_at and
                    // updated_at give the same order, unlike the drive, which keeps the two times
                    // apart.
                    key = Comparator.comparingLong(File::lastModified);
                    break;
                case "size":
                    key = Comparator.comparingLong(f -> f.isDirectory() ? 0 : f.length());
                    break;
                default:
                    key = Comparator.comparing(File::getName, String.CASE_INSENSITIVE_ORDER);
            }
            if (words.length > 1 && words[1].equalsIgnoreCase("DESC")) {
                key = key.reversed();
            }
            order = order == null ? key : order.thenComparing(key);
        }
        return order.thenComparing(File::getName).thenComparing(File::getPath);
    }

    private static List<File> children(File folder) {
        List<File> files = new ArrayList<>();
        File[] list = folder.listFiles();
        for (File f : list == null ? new File[0] : list) {
            if (!f.getName().startsWith(".")) {
                files.add(f);
            }
        }
        return files;
    }

    private static void walk(File folder, List<File> into) {
        for (File f : children(folder)) {
            into.add(f);
            if (f.isDirectory()) {
                walk(f, into);
            }
        }
    }

    /** The file of an id inside the drive folder, or null (unknown id, or outside the drive). */
    static File file(File drive, String fileId) {
        if ("root".equals(fileId)) {
            return drive.isDirectory() ? drive : null;
        }
        try {
            if (fileId == null || fileId.isEmpty() || fileId.length() % 2 != 0) {
                return null;
            }
            byte[] bytes = new byte[fileId.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(fileId.substring(2 * i, 2 * i + 2), 16);
            }
            String relative = new String(bytes, StandardCharsets.UTF_8);
            for (String segment : relative.split("/")) {
                if (segment.isEmpty() || segment.startsWith(".")) {
                    return null;
                }
            }
            File file = new File(drive, relative);
            return file.exists() ? file : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A file id here is the hex of its path inside the drive folder, so renaming or moving a file
     * changes its id, unlike the drive, where a file keeps its id through a rename or move.
     */
    static String id(File drive, File file) {
        if (file.equals(drive)) {
            return "root";
        }
        String relative = drive.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        StringBuilder hex = new StringBuilder();
        for (byte b : relative.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String type(File f) {
        return f.isDirectory() ? "folder" : "file";
    }

    private static String extension(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    static String category(File f) {
        String ext = ";" + extension(f) + ";";
        if (ext.equals(";;")) {
            return "others";
        }
        return VIDEO.contains(ext) ? "video" : AUDIO.contains(ext) ? "audio" : IMAGE.contains(ext) ? "image"
                : DOC.contains(ext) ? "doc" : ZIP.contains(ext) ? "zip" : "others";
    }

    private static Map<String, Object> item(File drive, String driveId, File f) {
        Map<String, Object> item = new LinkedHashMap<>();
        String fileId = id(drive, f);
        item.put("drive_id", driveId);
        item.put("file_id", fileId);
        item.put("parent_file_id", id(drive, f.getParentFile()));
        item.put("name", f.getName());
        item.put("type", type(f));
        // created_at is the file's last-modified time in this stub, so it always equals
        // updated_at, unlike the drive, where the two differ once a file has been changed.
        item.put("created_at", iso(f.lastModified()));
        item.put("updated_at", iso(f.lastModified()));
        item.put("description", "");
        if (f.isFile()) {
            String url = url(driveId, fileId, f);
            item.put("size", f.length());
            item.put("file_extension", extension(f));
            item.put("category", category(f));
            item.put("content_type", contentType(f));
            item.put("url", url);
            item.put("download_url", url);
            if ("image".equals(category(f))) {
                item.put("thumbnail", url);
            }
        }
        return item;
    }

    private static String url(String driveId, String fileId, File f) {
        return BASE + "/standin/file/" + driveId + "/" + fileId + "/" + URLEncoder.encode(f.getName(), StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String contentType(File f) {
        String type = URLConnection.guessContentTypeFromName(f.getName());
        return type == null ? "application/octet-stream" : type;
    }

    static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** The file's bytes, or the one range a Range header asks for (206). */
    private static NetworkStandIn.Response bytes(NetworkStandIn.Request request, String[] parts) throws IOException {
        File file = parts.length >= 2 ? file(Accounts.driveFolder(parts[0]), parts[1]) : null;
        if (file == null || !file.isFile()) {
            return NetworkStandIn.Response.notFound();
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        String range = request.header("range");
        boolean partial = range != null && range.startsWith("bytes=") && !range.contains(",");
        if (partial) {
            String[] ends = range.substring(6).trim().split("-", -1);
            if (ends[0].isEmpty()) {
                from = Math.max(0, length - Long.parseLong(ends[1]));
            } else {
                from = Long.parseLong(ends[0]);
                to = ends[1].isEmpty() ? length - 1 : Math.min(Long.parseLong(ends[1]), length - 1);
            }
            if (from >= length || from > to) {
                NetworkStandIn.Response response = NetworkStandIn.Response.text(416, "text/plain", "range not satisfiable");
                response.headers.put("Content-Range", "bytes */" + length);
                return response;
            }
        }
        byte[] body = new byte[(int) (to - from + 1)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            in.readFully(body);
        }
        NetworkStandIn.Response response = NetworkStandIn.Response.of(partial ? 206 : 200, contentType(file), body);
        response.headers.put("Accept-Ranges", "bytes");
        if (partial) {
            response.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        return response;
    }

    /** The office preview page of a file, for the preview token that get_office_preview_url gave. */
    private static NetworkStandIn.Response preview(NetworkStandIn.Request request, String[] parts) throws IOException {
        String token = request.param("access_token");
        if (parts.length != 2 || token == null || !(parts[0] + "/" + parts[1]).equals(PREVIEWS.get(token))) {
            return NetworkStandIn.Response.text(403, "text/plain; charset=utf-8", "preview token refused");
        }
        File file = file(Accounts.driveFolder(parts[0]), parts[1]);
        if (file == null || !file.isFile()) {
            return NetworkStandIn.Response.notFound();
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(file.getName())).append("</title></head><body><h1>").append(escape(file.getName())).append("</h1>");
        if (TEXT.contains(";" + extension(file) + ";")) {
            html.append("<pre>").append(escape(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))).append("</pre>");
        } else {
            html.append("<p>").append(file.length()).append(" bytes, ").append(category(file)).append("</p>");
        }
        return NetworkStandIn.Response.text(200, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Answer error(int status, String code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        return new Answer(status, error);
    }

    /**
     * The search query language as the app writes it: conditions joined by and / or, with
     * parentheses; a condition is field = "value", field match "words" (every word in the value,
     * ignoring case) or field in ['a', 'b']. Fields: name, type, category, file_extension,
     * parent_file_id, file_id.
     */
    static final class Query {
        private final File drive;
        private final List<String> tokens = new ArrayList<>();
        private int pos;

        Query(File drive, String text) {
            this.drive = drive;
            int i = 0;
            while (i < text.length()) {
                char c = text.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '"' || c == '\'') {
                    StringBuilder value = new StringBuilder("\"");
                    for (i++; i < text.length() && text.charAt(i) != c; i++) {
                        if (text.charAt(i) == '\\' && i + 1 < text.length()) {
                            i++;
                        }
                        value.append(text.charAt(i));
                    }
                    if (i >= text.length()) {
                        throw new IllegalArgumentException("unterminated string in query");
                    }
                    i++;
                    tokens.add(value.toString());
                } else if ("()[],=".indexOf(c) >= 0) {
                    tokens.add(String.valueOf(c));
                    i++;
                } else {
                    int start = i;
                    while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_')) {
                        i++;
                    }
                    if (start == i) {
                        throw new IllegalArgumentException("unexpected '" + c + "' in query");
                    }
                    tokens.add(text.substring(start, i));
                }
            }
        }

        Predicate<File> parse() {
            Predicate<File> query = or();
            if (pos != tokens.size()) {
                throw new IllegalArgumentException("unexpected " + tokens.get(pos) + " in query");
            }
            return query;
        }

        private String next() {
            if (pos >= tokens.size()) {
                throw new IllegalArgumentException("query ends too early");
            }
            return tokens.get(pos++);
        }

        private boolean accept(String word) {
            if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(word)) {
                pos++;
                return true;
            }
            return false;
        }

        private Predicate<File> or() {
            Predicate<File> left = and();
            while (accept("or")) {
                left = left.or(and());
            }
            return left;
        }

        private Predicate<File> and() {
            Predicate<File> left = condition();
            while (accept("and")) {
                left = left.and(condition());
            }
            return left;
        }

        private Predicate<File> condition() {
            if (accept("(")) {
                Predicate<File> inner = or();
                if (!accept(")")) {
                    throw new IllegalArgumentException("missing ) in query");
                }
                return inner;
            }
            String field = next();
            if (!Arrays.asList("name", "type", "category", "file_extension", "parent_file_id", "file_id").contains(field)) {
                throw new IllegalArgumentException("unknown field " + field + " in query");
            }
            String op = next().toLowerCase(Locale.ROOT);
            if (op.equals("in")) {
                if (!accept("[")) {
                    throw new IllegalArgumentException("missing [ in query");
                }
                List<String> values = new ArrayList<>();
                do {
                    values.add(value());
                } while (accept(","));
                if (!accept("]")) {
                    throw new IllegalArgumentException("missing ] in query");
                }
                return f -> values.stream().anyMatch(v -> v.equalsIgnoreCase(field(f, field)));
            }
            String value = value();
            if (op.equals("=")) {
                return f -> value.equals(field(f, field));
            }
            if (op.equals("match")) {
                String[] words = value.toLowerCase(Locale.ROOT).trim().split("\\s+");
                return f -> Arrays.stream(words).allMatch(w -> field(f, field).toLowerCase(Locale.ROOT).contains(w));
            }
            throw new IllegalArgumentException("unknown operator " + op + " in query");
        }

        private String value() {
            String value = next();
            if (!value.startsWith("\"")) {
                throw new IllegalArgumentException("expected a quoted value in query, got " + value);
            }
            return value.substring(1);
        }

        private String field(File f, String field) {
            switch (field) {
                case "name":
                    return f.getName();
                case "type":
                    return type(f);
                case "category":
                    return f.isDirectory() ? "" : category(f);
                case "file_extension":
                    return f.isDirectory() ? "" : extension(f);
                case "parent_file_id":
                    return id(drive, f.getParentFile());
                default:
                    return id(drive, f);
            }
        }
    }
}
