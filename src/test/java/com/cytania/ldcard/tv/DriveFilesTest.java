package com.cytania.ldcard.tv;

import com.cytania.ldcard.StandInLogin;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.vlc.PlayerTests;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the TV lists rest on, as the drive stand-in plays them: paging by next_marker, the
 * sort keys, the search query, get_path, batch, the byte URLs, and whose token opens which drive.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveFilesTest {
    private static final String API = "https://api.aliyundrive.com";

    @Before
    public void reset() {
        TvScreen.reset();
    }

    private static JSONObject post(String path, JSONObject body, String token) throws Exception {
        return new JSONObject(StandInLogin.call(API + path, body.toString(), token));
    }

    private static List<String> names(JSONArray items) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            names.add(items.getJSONObject(i).getString("name"));
        }
        return names;
    }

    /** Every page of a folder, two items a page, following next_marker to its empty end. */
    private static List<String> allPages(UserRecord user, String orderBy, String direction) throws Exception {
        List<String> names = new ArrayList<>();
        // The first request sends an empty marker; an empty next_marker ends the loop.
        String marker = "";
        int pages = 0;
        do {
            JSONObject page = post("/adrive/v3/file/list", new JSONObject().put("drive_id", user.getDrive_id())
                    .put("parent_file_id", "root").put("limit", 2).put("marker", marker)
                    .put("order_by", orderBy).put("order_direction", direction), user.getAccess_token());
            names.addAll(names(page.getJSONArray("items")));
            marker = page.getString("next_marker");
            pages++;
        } while (!marker.isEmpty());
        // With two items a page, n names take (n + 1) / 2 pages: 5 names take 3.
        assertEquals((names.size() + 1) / 2, pages);
        return names;
    }

    @Test
    public void listPagesBySortKeysAndMarkers() throws Exception {
        UserRecord user = TvScreen.login("rules-list").user;
        File drive = PlayerTests.drive(user.getDrive_id());
        // The content sets the size (b 4, A 2, c 6, d 1, e 5), and the last number sets the update
        // time in seconds (9 shows as second 09 below).
        PlayerTests.file(drive, "b.txt", "1234", 5);
        PlayerTests.file(drive, "A.txt", "12", 9);
        PlayerTests.file(drive, "c.txt", "123456", 1);
        PlayerTests.file(drive, "d.txt", "1", 3);
        PlayerTests.file(drive, "e.txt", "12345", 7);

        assertEquals(Arrays.asList("A.txt", "b.txt", "c.txt", "d.txt", "e.txt"), allPages(user, "name", "ASC"));
        assertEquals(Arrays.asList("e.txt", "d.txt", "c.txt", "b.txt", "A.txt"), allPages(user, "name", "DESC"));
        // Update times 9, 7, 5, 3, 1 give A, e, b, d, c.
        assertEquals(Arrays.asList("A.txt", "e.txt", "b.txt", "d.txt", "c.txt"), allPages(user, "updated_at", "DESC"));
        // Sizes 1, 2, 4, 5, 6 give d, A, b, e, c.
        assertEquals(Arrays.asList("d.txt", "A.txt", "b.txt", "e.txt", "c.txt"), allPages(user, "size", "ASC"));

        // No order is given here; the result matches name ASC, with A first.
        JSONObject first = post("/adrive/v3/file/list", new JSONObject().put("drive_id", user.getDrive_id())
                .put("parent_file_id", "root").put("limit", 2).put("marker", ""), user.getAccess_token());
        JSONObject item = first.getJSONArray("items").getJSONObject(0);
        assertEquals(PlayerTests.id("A.txt"), item.getString("file_id"));
        assertEquals("root", item.getString("parent_file_id"));
        assertEquals("file", item.getString("type"));
        assertEquals("doc", item.getString("category"));
        assertEquals("txt", item.getString("file_extension"));
        assertEquals(2, item.getLong("size"));
        assertEquals("2024-01-01T00:00:09.000Z", item.getString("updated_at"));
        // next_marker is the id of the last item on this page, b after A.
        assertEquals(PlayerTests.id("b.txt"), first.getString("next_marker"));

        // An unknown marker is refused with a code, not answered with an empty list.
        assertEquals("InvalidParameter.Marker", post("/adrive/v3/file/list", new JSONObject().put("drive_id", user.getDrive_id())
                .put("parent_file_id", "root").put("marker", "zz"), user.getAccess_token()).getString("code"));
    }

    @Test
    public void onlyTheOwnersTokenOpensADrive() throws Exception {
        UserRecord other = TvScreen.login("rules-other").user;
        UserRecord user = TvScreen.login("rules-owner").user;
        // The backup drive is guarded by the same owner rule as the resource drive.
        PlayerTests.file(PlayerTests.drive(user.getBackup_drive_id()), "mine.txt", "m", 1);
        JSONObject list = new JSONObject().put("drive_id", user.getBackup_drive_id()).put("parent_file_id", "root");
        assertEquals(Arrays.asList("mine.txt"), names(post("/adrive/v3/file/list", list, user.getAccess_token()).getJSONArray("items")));
        assertEquals("AccessTokenInvalid", post("/adrive/v3/file/list", list, "not-a-token").getString("code"));
        // No token at all gets the same code as a wrong one; a valid token of another user gets a
        // different code.
        assertEquals("AccessTokenInvalid", post("/adrive/v3/file/list", list, null).getString("code"));
        assertEquals("ForbiddenNoPermission.Drive", post("/adrive/v3/file/list", list, other.getAccess_token()).getString("code"));
    }

    @Test
    public void searchPathBatchAndBytes() throws Exception {
        UserRecord user = TvScreen.login("rules-search").user;
        File drive = PlayerTests.drive(user.getDrive_id());
        PlayerTests.file(new File(drive, "TV/Show \"One\""), "ep1.mkv", "0123456789", 1);
        PlayerTests.file(new File(drive, "TV/Show \"One\""), "ep1.srt", "subs", 2);
        PlayerTests.file(drive, "ep2.mp3", "audio", 3);
        PlayerTests.file(drive, "notes.txt", "text", 4);
        String show = PlayerTests.id("TV/Show \"One\"");
        String token = user.getAccess_token();

        // The queries as AliUtils writes them (quotes in a keyword escaped).
        JSONObject byName = post("/adrive/v3/file/search", new JSonQuery(user, "name match \"show \\\"one\\\"\"").order("type ASC,name ASC"), token);
        assertEquals(Arrays.asList("Show \"One\""), names(byName.getJSONArray("items")));
        assertEquals(1, byName.getInt("total_count"));
        // Only video and audio files, name DESC: ep2.mp3 before ep1.mkv, with the .srt and .txt
        // left out. The double space is as the app writes it and must still parse.
        assertEquals(Arrays.asList("ep2.mp3", "ep1.mkv"), names(post("/adrive/v3/file/search",
                new JSonQuery(user, "type=\"file\" and  category in ['video','audio']").order("name DESC"), token).getJSONArray("items")));
        // The subtitle lookup: one parent folder and either of two names, of which only the .srt
        // exists.
        assertEquals(Arrays.asList("ep1.srt"), names(post("/adrive/v3/file/search", new JSonQuery(user,
                "type=\"file\" and parent_file_id=\"" + show + "\" and (name =\"ep1.ass\" or name=\"ep1.srt\")"), token).getJSONArray("items")));
        // An unknown operator is refused with a code.
        assertEquals("InvalidParameter.Query", post("/adrive/v3/file/search", new JSonQuery(user, "name ~ \"x\""), token).getString("code"));

        JSONObject path = post("/adrive/v1/file/get_path", new JSONObject().put("drive_id", user.getDrive_id())
                .put("file_id", PlayerTests.id("TV/Show \"One\"/ep1.mkv")), token);
        // The path runs from the file itself up to the top folder; root is not listed.
        assertEquals(Arrays.asList("ep1.mkv", "Show \"One\"", "TV"), names(path.getJSONArray("items")));

        // A batch answers each sub-request as if it were sent alone.
        JSONObject sub = new JSonQuery(user, "parent_file_id=\"root\"");
        JSONObject batch = post("/v2/batch", new JSONObject().put("resource", "file").put("requests", new JSONArray()
                .put(new JSONObject().put("id", "a").put("method", "POST").put("url", "/file/search").put("body", sub))
                .put(new JSONObject().put("id", "b").put("method", "POST").put("url", "/file/get_path")
                        .put("body", new JSONObject().put("drive_id", user.getDrive_id()).put("file_id", show)))), token);
        JSONArray responses = batch.getJSONArray("responses");
        assertEquals("a", responses.getJSONObject(0).getString("id"));
        assertEquals(200, responses.getJSONObject(0).getInt("status"));
        // The batch body equals the standalone answer, character for character.
        assertEquals(post("/adrive/v3/file/search", sub, token).toString(), responses.getJSONObject(0).getJSONObject("body").toString());
        // For a folder, get_path starts with the folder itself.
        assertEquals(Arrays.asList("Show \"One\"", "TV"), names(responses.getJSONObject(1).getJSONObject("body").getJSONArray("items")));

        // The download URL streams the file's bytes, and a range of them.
        String url = post("/v2/file/get_download_url", new JSONObject().put("drive_id", user.getDrive_id())
                .put("file_id", PlayerTests.id("TV/Show \"One\"/ep1.mkv")), token).getString("url");
        OkHttpClient client = new OkHttpClient();
        try (Response whole = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, whole.code());
            assertEquals("0123456789", whole.body().string());
        }
        // The range is inclusive: bytes 2 to 5 are four bytes, "2345", out of 10 in all, with
        // status 206.
        try (Response part = client.newCall(new Request.Builder().url(url).header("Range", "bytes=2-5").build()).execute()) {
            assertEquals(206, part.code());
            assertEquals("bytes 2-5/10", part.header("Content-Range"));
            assertEquals("2345", part.body().string());
        }
        // Changing the file part of the URL after the drive id finds nothing.
        assertTrue(StandInLogin.call(url.replace(user.getDrive_id() + "/", user.getDrive_id() + "/00"), null, null).contains("not found"));
    }

    /** A search body for the user's resource drive. */
    private static final class JSonQuery extends JSONObject {
        /**
         * Limit 100 and an empty marker: one first page, unordered unless order() is added.
         */
        JSonQuery(UserRecord user, String query) throws Exception {
            put("drive_id", user.getDrive_id());
            put("query", query);
            put("limit", 100);
            put("marker", "");
        }

        JSonQuery order(String orderBy) throws Exception {
            put("order_by", orderBy);
            return this;
        }
    }
}
