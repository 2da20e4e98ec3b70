/*
 * Part of the network stand-in: plays the operator's relay (AliApiUtils.ApiHost) for the QR login,
 * and the phone that scans and confirms a code. The relay's login answers are SM2-encrypted with
 * the relay's public key below (its private key is LoginActivity.SM2_PRIVATE_KEY). A code's image
 * is a PNG drawn from its sid; the image served last is what the phone sees. The phone's requests:
 * POST /phone/scan, POST /phone/confirm {user_name, identity?, vip_days?} and
 * POST /phone/signout {user_name} (the user ends the account's drive sessions). It also keeps each
 * user's history and favourite lists for the app's sync, and answers the app's latest release.
 */
package com.cytania.ldcard.host.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.ruoyi.common.utils.sm.SM2Util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class Relay implements NetworkStandIn.Site {
    public static final String PUBLIC_KEY = "0452d6d1e8c47d882640964145e42d4feb687494429428a0fb8ed60245214f7757a1489e327a25a93a37f0fa95803e93d44c45d17a22a28be706b32cd2eef1093a";
    private static final long DAY = 24L * 3600 * 1000;

    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    /** Each user's play history and favourites (user id → file id → record), which the app syncs. */
    private final Map<String, Map<String, Map<String, Object>>> history = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> favorites = new ConcurrentHashMap<>();
    private static final Gson NUMBERS = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private volatile Code lastServed;

    private static final class Code {
        String sid;
        int size;
        long expires;
        String status = "WaitLogin";
        String authCode = "";
        Accounts.Account account;

        String status() {
            return !"LoginSuccess".equals(status) && System.currentTimeMillis() > expires ? "QRCodeExpired" : status;
        }
    }

    @Override
    public NetworkStandIn.Response handle(NetworkStandIn.Request request) throws IOException {
        String path = request.path;
        Map<String, Object> body = request.json();
        synchronized (this) {
            if (path.equals("/oauth/qrcode")) {
                return newCode(body);
            }
            if (path.equals("/oauth/token")) {
                return token(body);
            }
            if (path.startsWith("/oauth/qrcode/")) {
                String[] parts = path.substring("/oauth/qrcode/".length()).split("/");
                Code code = codes.get(parts[0]);
                if (parts.length == 2 && parts[1].equals("status")) {
                    Map<String, Object> status = new LinkedHashMap<>();
                    status.put("status", code == null ? "QRCodeExpired" : code.status());
                    status.put("authCode", code == null || !"LoginSuccess".equals(code.status) ? "" : code.authCode);
                    return NetworkStandIn.Response.json(status);
                }
                if (parts.length != 1 || code == null) {
                    return NetworkStandIn.Response.notFound();
                }
                lastServed = code;
                return NetworkStandIn.Response.of(200, "image/png", image(code));
            }
            if (path.startsWith("/phone/")) {
                return phone(path, body);
            }
            if (path.startsWith("/record/") || path.startsWith("/favorite/")) {
                return lists(path, request);
            }
            if (path.startsWith("/app/")) {
                return release(request.host, path);
            }
        }
        return NetworkStandIn.Response.notFound();
    }

    /**
     * The history (record/...) and favourite (favorite/...) lists it keeps for each user, whose
     * drive access token comes as the bearer: list (newest first; the favourites by pages of 100
     * from marker, next_marker "" after the last) and save {items} (per file, the newer
     * update_time stays).
     */
    private NetworkStandIn.Response lists(String path, NetworkStandIn.Request request) {
        Accounts.Account account = Accounts.byAccessToken(request.bearer());
        if (account == null) {
            return NetworkStandIn.Response.text(401, "application/json; charset=utf-8", "{\"code\":\"AccessTokenInvalid\"}");
        }
        Map<String, Map<String, Object>> list = (path.startsWith("/record/") ? history : favorites)
                .computeIfAbsent(account.userId, id -> new LinkedHashMap<>());
        Map<String, Object> body = request.body.length == 0 ? Map.of() : NUMBERS.fromJson(request.text(), Map.class);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (path.endsWith("/save")) {
            int count = 0;
            for (Object each : (List<?>) body.getOrDefault("items", List.of())) {
                Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) each);
                item.remove("id");
                item.put("user_id", account.userId);
                Map<String, Object> old = list.get(String.valueOf(item.get("file_id")));
                if (old == null || time(item) > time(old)) {
                    list.put(String.valueOf(item.get("file_id")), item);
                    count++;
                }
            }
            answer.put("count", count);
        } else if (path.endsWith("/list")) {
            List<Map<String, Object>> items = new ArrayList<>(list.values());
            items.sort((a, b) -> Long.compare(time(b), time(a)));
            if (path.startsWith("/favorite/")) {
                Object marker = body.get("marker");
                int from = marker == null || "first".equals(marker) || "".equals(marker) ? 0 : Integer.parseInt(String.valueOf(marker));
                int to = Math.min(items.size(), from + 100);
                answer.put("next_marker", to < items.size() ? String.valueOf(to) : "");
                items = items.subList(from, to);
            }
            answer.put("items", items);
        } else {
            return NetworkStandIn.Response.notFound();
        }
        return NetworkStandIn.Response.json(NUMBERS.toJson(answer));
    }

    private static long time(Map<String, Object> item) {
        return item.get("update_time") instanceof Number ? ((Number) item.get("update_time")).longValue() : 0;
    }

    /**
     * The app's releases: app/version answers the newest APK in the releases folder (named
     * ldcard-VERSIONNAME-VERSIONCODE.apk, its changes in a .txt beside it; versionCode 0 when
     * there is none), app/download/NAME serves its bytes.
     */
    private NetworkStandIn.Response release(String host, String path) throws IOException {
        File folder = new File(System.getProperty("standin.releases",
                new File(System.getProperty("standin.drive", "target/standin/drive")).getParent() + "/releases"));
        if (path.startsWith("/app/download/")) {
            File apk = new File(folder, path.substring("/app/download/".length()));
            return apk.isFile() && apk.getParentFile().equals(folder)
                    ? NetworkStandIn.Response.of(200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()))
                    : NetworkStandIn.Response.notFound();
        }
        if (!path.equals("/app/version")) {
            return NetworkStandIn.Response.notFound();
        }
        Map<String, Object> latest = new LinkedHashMap<>();
        latest.put("versionCode", 0);
        File[] apks = folder.listFiles((dir, name) -> name.matches("ldcard-.+-\\d+\\.apk"));
        for (File apk : apks == null ? new File[0] : apks) {
            String[] parts = apk.getName().substring(0, apk.getName().length() - 4).split("-");
            int code = Integer.parseInt(parts[parts.length - 1]);
            if (code > ((Number) latest.get("versionCode")).intValue()) {
                File changes = new File(folder, apk.getName().replaceAll("\\.apk$", ".txt"));
                latest.put("versionCode", code);
                latest.put("versionName", apk.getName().substring(7, apk.getName().lastIndexOf('-')));
                latest.put("content", changes.isFile() ? Files.readString(changes.toPath()) : "");
                latest.put("url", "https://" + host + "/app/download/" + apk.getName());
            }
        }
        return NetworkStandIn.Response.json(latest);
    }

    private NetworkStandIn.Response newCode(Map<String, Object> body) {
        Code code = new Code();
        code.sid = Accounts.random(32);
        code.size = body.get("width") instanceof Number ? ((Number) body.get("width")).intValue() : 220;
        code.expires = System.currentTimeMillis() + Long.getLong("standin.qr.lifetime", 120000);
        codes.put(code.sid, code);
        return encrypted(Map.of("sid", code.sid));
    }

    private NetworkStandIn.Response token(Map<String, Object> body) {
        if ("authorization_code".equals(body.get("grant_type"))) {
            Code code = null;
            for (Code each : codes.values()) {
                if (!each.authCode.isEmpty() && each.authCode.equals(body.get("code"))) {
                    code = each;
                }
            }
            if (code == null) {
                return encrypted(Map.of("message", "授权码无效或已使用"));
            }
            code.authCode = "";
            Accounts.issueTokens(code.account);
            return encrypted(tokens(code.account));
        }
        if ("refresh_token".equals(body.get("grant_type"))) {
            Accounts.Account account = Accounts.byUserId(String.valueOf(body.get("user_id")));
            if (account == null || account.refreshToken == null || !account.refreshToken.equals(body.get("refresh_token"))) {
                return encrypted(Map.of("message", "refresh_token 无效，请重新登录"));
            }
            Accounts.issueTokens(account);
            return encrypted(tokens(account));
        }
        return encrypted(Map.of("message", "不支持的 grant_type"));
    }

    private NetworkStandIn.Response phone(String path, Map<String, Object> body) {
        if (path.equals("/phone/signout")) {
            Accounts.Account account = Accounts.named(String.valueOf(body.get("user_name")));
            if (account == null) {
                return NetworkStandIn.Response.notFound();
            }
            account.signedOut = true;
            return NetworkStandIn.Response.json(Map.of("user_id", account.userId, "signed_out", true));
        }
        Code code = lastServed;
        if (code == null) {
            return NetworkStandIn.Response.notFound();
        }
        if (path.equals("/phone/scan")) {
            if ("WaitLogin".equals(code.status())) {
                code.status = "ScanSuccess";
            }
        } else if (path.equals("/phone/confirm")) {
            if (!"ScanSuccess".equals(code.status()) || body.get("user_name") == null) {
                return NetworkStandIn.Response.text(409, "application/json; charset=utf-8",
                        NetworkStandIn.GSON.toJson(Map.of("sid", code.sid, "status", code.status())));
            }
            Accounts.Account account = Accounts.byName(String.valueOf(body.get("user_name")), (String) body.get("identity"));
            if (body.get("vip_days") instanceof Number) {
                account.vipExpire = System.currentTimeMillis() + (long) (((Number) body.get("vip_days")).doubleValue() * DAY);
            }
            account.signedOut = false;
            code.account = account;
            code.authCode = Accounts.random(16);
            code.status = "LoginSuccess";
        } else {
            return NetworkStandIn.Response.notFound();
        }
        return NetworkStandIn.Response.json(Map.of("sid", code.sid, "status", code.status()));
    }

    private static Map<String, Object> tokens(Accounts.Account account) {
        Map<String, Object> tokens = new LinkedHashMap<>();
        tokens.put("access_token", account.accessToken);
        tokens.put("refresh_token", account.refreshToken);
        return tokens;
    }

    private static NetworkStandIn.Response encrypted(Map<String, ?> answer) {
        try {
            return NetworkStandIn.Response.text(200, "text/plain; charset=utf-8", SM2Util.encrypt(PUBLIC_KEY, NetworkStandIn.GSON.toJson(answer)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The sid's 32 bytes as a 16 x 16 grid of modules (a set bit is black), inside a two-module
     * white quiet zone, scaled to the size the app asked for.
     */
    private static byte[] image(Code code) throws IOException {
        int modules = 20;
        int scale = Math.max(1, code.size / modules);
        BufferedImage image = new BufferedImage(modules * scale, modules * scale, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < modules * scale; y++) {
            for (int x = 0; x < modules * scale; x++) {
                int row = y / scale - 2;
                int col = x / scale - 2;
                boolean black = false;
                if (row >= 0 && row < 16 && col >= 0 && col < 16) {
                    int bit = row * 16 + col;
                    int value = Integer.parseInt(code.sid.substring(bit / 8 * 2, bit / 8 * 2 + 2), 16);
                    black = (value >> (7 - bit % 8) & 1) == 1;
                }
                image.setRGB(x, y, black ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
