package com.cytania.media3;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;

import java.util.Locale;

/**
 * Side-loaded subtitles for media3.
 */
public class SubtitleUtils {

    /**
     * A subtitle configuration for uri. The format comes from the extension of name, else of the
     * uri's path: srt, ass / ssa, vtt, ttml / dfxp / xml; anything else is taken as SubRip.
     */
    public static MediaItem.SubtitleConfiguration buildSubtitle(String id, Uri uri, String name) {
        return new MediaItem.SubtitleConfiguration.Builder(uri)
                .setId(id)
                .setMimeType(getSubtitleMime(name, uri))
                .setLabel(name)
                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                .build();
    }

    public static String getSubtitleMime(String name, Uri uri) {
        String mime = mimeOf(name);
        if (mime == null && uri != null) {
            // The uri path is tried when the name has no known extension, e.g. a label without
            // one.
            mime = mimeOf(uri.getPath());
        }
        // An unknown or missing extension on both ends up as SubRip.
        return mime == null ? MimeTypes.APPLICATION_SUBRIP : mime;
    }

    private static String mimeOf(String name) {
        if (name == null || name.lastIndexOf('.') < 0) {
            return null;
        }
        // Lowercased, so "movie.EN.SRT" gives "srt". A trailing dot gives "" and falls to the
        // default.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "srt":
                return MimeTypes.APPLICATION_SUBRIP;
            case "ass":
            case "ssa":
                return MimeTypes.TEXT_SSA;
            case "vtt":
                return MimeTypes.TEXT_VTT;
            case "ttml":
            case "dfxp":
            case "xml":
                return MimeTypes.APPLICATION_TTML;
            default:
                return null;
        }
    }
}
