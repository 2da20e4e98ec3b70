package com.cytania.vlc;

import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.record.UserRecord;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;

/**
 * Test helper for the player: the stand-in's drive folders and file ids, items as the main screens
 * pass them, and waiting for the players' threads.
 */
public final class PlayerTests {
    private PlayerTests() {
    }

    /** The local folder that plays a drive (as the stand-in computes it), emptied. */
    public static File drive(String driveId) throws IOException {
        // The property and this default must name the folder the drive serves from.
        File drive = new File(System.getProperty("standin.drive", "target/standin/drive"), driveId);
        if (drive.exists()) {
            try (Stream<File> files = Files.walk(drive.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile)) {
                files.forEach(File::delete);
            }
        }
        // Fails if the folder could not be emptied and created again.
        assertTrue(drive.mkdirs());
        return drive;
    }

    /** A file with text content and a modification time (seconds after 2024-01-01). */
    public static File file(File dir, String name, String content, int second) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // Fixed base in epoch ms plus the seconds: second 5 gives base + 5000. The 1000L keeps the
        // product in long.
        file.setLastModified(1704067200000L + second * 1000L);
        return file;
    }

    /** The stand-in's file id of a path inside a drive: the hex of the path ("root" for ""). */
    public static String id(String path) {
        if (path.isEmpty()) {
            return "root";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : path.getBytes(StandardCharsets.UTF_8)) {
            // Two lowercase hex digits per UTF-8 byte: "a/b" gives "612f62".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The drive item of path, as the main screens give it to the player. */
    public static FileItem item(UserRecord user, String path) {
        FileItem item = new FileItem();
        item.setDrive_id(user.getDrive_id());
        item.setFile_id(id(path));
        // Without a slash, lastIndexOf is -1 and the name is the whole path.
        item.setName(path.substring(path.lastIndexOf('/') + 1));
        item.setType("file");
        // Only .wav and .mp3 count as audio, and the match is case-sensitive.
        item.setCategory(path.endsWith(".wav") || path.endsWith(".mp3") ? "audio" : "video");
        // Top-level files get "root", as id("") does.
        String parent = path.contains("/") ? id(path.substring(0, path.lastIndexOf('/'))) : "root";
        item.setParent_file_id(parent);
        item.setReal_parent_file_id(parent);
        return item;
    }

    /** Lets up to 30 s of real time pass (requests and header reads run on their own threads) until done. */
    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        PlayerMenus.waitFor(what, 30, done);
    }

    /** Lets ms of play time pass, in small steps so the players' own threads keep up. */
    public static void play(long ms) throws Exception {
        // 100 ms of looper time per step with 5 ms of real sleep. 7000 takes 70 steps, and 2500
        // takes 25.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
