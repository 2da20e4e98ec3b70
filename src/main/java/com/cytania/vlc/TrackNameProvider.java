package com.cytania.vlc;

import android.os.Build;

import com.cytania.ldcard.net.StringUtils;

import java.util.Locale;

import org.videolan.libvlc.interfaces.IMedia;

public class TrackNameProvider {

    /**
     * Label is the language, or the track description if there is no language, followed by the
     * codec in parentheses. A track with neither gives "" or just " (codec)".
     */
    public static String getSubtitleTrackName(IMedia.SubtitleTrack subtitleTrack) {
        String language = buildLanguageOrLabelString(subtitleTrack);
        String subtitleTrackDesc =
                joinWithSeparator(language);
        if (StringUtils.isNotEmpty(subtitleTrack.codec)) {
            String codec = formatNameFromCodec(subtitleTrack.codec);
            if (StringUtils.isNotEmpty(codec))
                subtitleTrackDesc += " (" + codec + ")";
        }
        if (subtitleTrackDesc.length() == 0) {
            subtitleTrackDesc = "";
        }
        return subtitleTrackDesc;
    }


    public static String getAudioTrackName(IMedia.AudioTrack audioTrack) {
        String language = buildLanguageOrLabelString(audioTrack);
        String audioChannelString = buildAudioChannelString(audioTrack);
        String bitrateString = buildBitrateString(audioTrack);
        String audioTrackDesc =
                joinWithSeparator(language, audioChannelString, bitrateString);
        if (StringUtils.isNotEmpty(audioTrack.codec)) {
            String codec = formatNameFromCodec(audioTrack.codec);
            if (StringUtils.isNotEmpty(codec))
                audioTrackDesc += " (" + codec + ")";
        }
        if (audioTrackDesc.length() == 0) {
            audioTrackDesc = "";
        }
        return audioTrackDesc;
    }

    /**
     * Removes the words "Audio" and "subtitles" from a codec name. The match is case-sensitive, so
     * a codec named "SRT subtitles" becomes "SRT".
     */
    private static String formatNameFromCodec(String displayName) {
        if (StringUtils.isEmpty(displayName)) {
            return "";
        }
        return displayName.replace("Audio", "").replace("subtitles", "").trim();
    }

    private static String buildBitrateString(IMedia.AudioTrack audioTrack) {
        int rate = audioTrack.bitrate;
        if (rate <= 0) return "";
        // Bitrate is in bits per second. For example, 1,536,000 gives "1.54 Mbps". A value of zero
        // or less gives no text.
        return String.format("%1$.2f Mbps", rate / 1e6f);
    }

    private static String buildAudioChannelString(IMedia.AudioTrack audioTrack) {
        int channels = audioTrack.channels;
        // Counts 6 and 7 are both shown as 5.1; any count other than 1, 2, 6, 7 or 8 is shown as
        // generic surround.
        if (channels == -1 || channels < 1) return "";
        switch (audioTrack.channels) {
            case 1:
                return "单声道";
            case 2:
                return "立体声";
            case 6:
            case 7:
                return  "5.1 环绕声";
            case 8:
                return "7.1 环绕声";
            default:
                return "环绕声";
        }
    }

    private static String buildLanguageOrLabelString(IMedia.Track track) {
        String language = buildLanguageString(track);
        if (StringUtils.isEmpty(language)) {
            language = buildLabelString(track);
        }
        return language;
    }

    private static String joinWithSeparator(String... strings) {
        String result = "";
        for (String string : strings) {
            // Empty parts are skipped, so no leading or doubled separators appear. The separator
            // is a full-width comma.
            if (string.length() > 0) {
                if (StringUtils.isEmpty(result)) {
                    result = string;
                } else {
                    result = String.format("%1$s，%2$s", result, string);
                }
            }
        }
        return result;
    }

    private static String buildLabelString(IMedia.Track track) {
        return StringUtils.isEmpty(track.description) ? "" : track.description;
    }

    private static String buildLanguageString(IMedia.Track track) {
        String originalLanguage = track.language;
        // "und" is treated the same as no language.
        if (StringUtils.isEmpty(originalLanguage) || "und".equals(originalLanguage))
            return "";

        // These two values are mapped by hand; all other values go through Locale to get a display
        // name in the display locale.
        if ("English".equalsIgnoreCase(originalLanguage)) return "英语";
        if ("chi".equalsIgnoreCase(originalLanguage)) return "中文";
        Locale loc;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loc = Locale.forLanguageTag(originalLanguage);
        } else {
            loc = new Locale(originalLanguage);
        }
        Locale displayLocale = getDefaultDisplayLocale();
        String languageString = loc.getDisplayName(displayLocale);
        if (StringUtils.isEmpty(languageString)) {
            return "";
        }
        try {
            // The first code point is upper-cased, so a character outside the basic plane is
            // handled as one unit. An index error leaves the name as it was.
            int firstCharLength = languageString.offsetByCodePoints(0, 1);
            languageString = languageString.substring(0, firstCharLength).toUpperCase(displayLocale) +
                    languageString.substring(firstCharLength);
        } catch (IndexOutOfBoundsException e) {
        }
        return languageString;
    }

    public static Locale getDefaultDisplayLocale() {
        // From API 24 the display category locale is used; on older devices, the default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Locale.getDefault(Locale.Category.DISPLAY);
        return Locale.getDefault();
    }
}
