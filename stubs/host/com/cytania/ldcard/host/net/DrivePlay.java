/*
 * Part of the network stand-in: the drive's play info for a video or audio file of DriveFiles'
 * folder tree (get_video_preview_play_info, databox/get_audio_play_info). The drive transcodes
 * every video to the LD, SD, HD and FHD templates and every audio file to LQ, SQ and HQ; each
 * template's URL streams the file's own bytes (with Range), as the download URL does. The
 * drive's own subtitles of a video (live_transcoding_subtitle_task_list, one per language) are the
 * subtitle files beside it named VIDEO.LANG.EXT (e.g. film.chi.srt for film.mp4; LANG two or three
 * letters, EXT srt, ass, ssa or vtt); other subtitle files stay plain files of the folder.
 */
package com.cytania.ldcard.host.net;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DrivePlay {
    static final String[] VIDEO_TEMPLATES = {"LD", "SD", "HD", "FHD"};
    static final String[] AUDIO_TEMPLATES = {"LQ", "SQ", "HQ"};

    private DrivePlay() {
    }

    /** The answer for path, or null when the file is not of the call's kind. */
    static Map<String, Object> playInfo(String path, String driveId, String fileId, File file, String category) {
        boolean audio = path.contains("audio");
        if (!file.isFile() || !category.equals(audio ? "audio" : "video")) {
            return null;
        }
        String base = DriveFiles.BASE + "/standin/file/" + driveId + "/" + fileId + "/"
                + URLEncoder.encode(file.getName(), StandardCharsets.UTF_8).replace("+", "%20");
        List<Object> templates = new ArrayList<>();
        for (String template : audio ? AUDIO_TEMPLATES : VIDEO_TEMPLATES) {
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("template_id", template);
            task.put("status", "finished");
            // Every template URL streams the file's unchanged bytes, so LD to FHD (or LQ to HQ)
            // differ only in the template query and not in what is sent.
            task.put("url", base + "?template=" + template);
            templates.add(task);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("drive_id", driveId);
        answer.put("file_id", fileId);
        if (audio) {
            answer.put("template_list", templates);
            return answer;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("category", "live_transcoding");
        info.put("live_transcoding_task_list", templates);
        info.put("live_transcoding_subtitle_task_list", subtitles(driveId, file));
        answer.put("category", "live_transcoding");
        answer.put("video_preview_play_info", info);
        return answer;
    }

    /** The subtitle tasks of video: its VIDEO.LANG.EXT siblings, by name. */
    private static List<Object> subtitles(String driveId, File video) {
        String base = video.getName().substring(0, Math.max(0, video.getName().lastIndexOf('.')));
        File[] siblings = video.getParentFile().listFiles();
        List<Object> tasks = new ArrayList<>();
        if (siblings == null || base.isEmpty()) {
            return tasks;
        }
        Arrays.sort(siblings);
        for (File sibling : siblings) {
            String name = sibling.getName();
            if (!sibling.isFile() || !name.startsWith(base + ".")
                    || !name.substring(base.length()).matches("\\.[A-Za-z]{2,3}\\.(?i:srt|ass|ssa|vtt)")) {
                continue;
            }
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("language", name.substring(base.length() + 1, name.lastIndexOf('.')));
            task.put("status", "finished");
            task.put("url", DriveFiles.BASE + "/standin/file/" + driveId + "/" + DriveFiles.id(Accounts.driveFolder(driveId), sibling)
                    + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
            tasks.add(task);
        }
        return tasks;
    }
}
