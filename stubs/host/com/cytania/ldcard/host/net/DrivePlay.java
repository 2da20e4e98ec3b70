/*
 * Part of the network stand-in: the drive's play info for a video or audio file of DriveFiles'
 * folder tree (get_video_preview_play_info, databox/get_audio_play_info). The drive transcodes
 * every video to the LD, SD, HD and FHD templates and every audio file to LQ, SQ and HQ; each
 * template's URL streams the file's own bytes (with Range), as the download URL does. The
 * drive's own subtitle list is empty: subtitle files are plain files beside the video.
 */
package com.cytania.ldcard.host.net;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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
        info.put("live_transcoding_subtitle_task_list", new ArrayList<>());
        answer.put("category", "live_transcoding");
        answer.put("video_preview_play_info", info);
        return answer;
    }
}
