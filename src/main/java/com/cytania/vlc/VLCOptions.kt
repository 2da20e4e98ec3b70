package com.cytania.vlc

import android.content.Context
import com.cytania.ldcard.App
import org.videolan.libvlc.Media

/**
 * LibVLC options from the VLC settings (the keys PreferencesVlc edits): the audio output, the
 * hardware acceleration and the deblocking filter; and the subtitle style (the subtitles_* keys
 * that VlcPlayer.initExoSubtitleView applies to Media3).
 */
object VLCOptions {
    private const val HW_ACCELERATION_AUTOMATIC = -1
    private const val HW_ACCELERATION_DISABLED = 0
    private const val HW_ACCELERATION_DECODING = 1
    private const val HW_ACCELERATION_FULL = 2

    fun getLibOptions(): ArrayList<String> {
        val pref = Settings.getInstance(App.getContext())
        val options = ArrayList<String>(8)
        // "deblocking": -1 automatic (VLC's own choice), 0..4 the loop filter skipped from none
        // to all frames.
        val deblocking = pref.getString("deblocking", "-1")?.toIntOrNull() ?: -1
        if (deblocking in 0..4) {
            options.add("--avcodec-skiploopfilter")
            options.add("" + deblocking)
        }
        options.add("--audio-time-stretch")
        options.addAll(getSubtitleOptions())
        options.add("-v")
        return options
    }

    /**
     * The subtitle style for VLC's text renderer. "subtitles_size" is VLC's relative font size
     * (the text is 1/size of the picture's height, so a larger value is a smaller text; 0 keeps
     * VLC's own size); the colours are 0xRRGGBB ints; the background is half opaque when on; the
     * outline is normal when on, none when off. The force_sub_* switches are Media3's only: VLC's
     * renderer keeps the styles of a styled (ASS) subtitle.
     */
    fun getSubtitleOptions(): ArrayList<String> {
        val pref = Settings.getInstance(App.getContext())
        val options = ArrayList<String>(8)
        val size = pref.getString("subtitles_size", "26")?.toIntOrNull() ?: 26
        if (size > 0) {
            options.add("--freetype-rel-fontsize=$size")
        }
        if (pref.getBoolean("subtitles_bold", false)) {
            options.add("--freetype-bold")
        }
        options.add("--freetype-color=" + (0xFFFFFF and pref.getInt("subtitles_color", 0xFFFFFF)))
        options.add("--freetype-background-opacity=" + if (pref.getBoolean("subtitles_background", false)) 128 else 0)
        options.add("--freetype-background-color=" + (0xFFFFFF and pref.getInt("subtitles_background_color", 0xFFFFFF)))
        options.add("--freetype-outline-thickness=" + if (pref.getBoolean("subtitles_outline", true)) 4 else 0)
        options.add("--freetype-outline-color=" + (0xFFFFFF and pref.getInt("subtitles_outline_color", 0)))
        return options
    }

    /**
     * "aout": 0 (default) leaves libVLC's choice, 1 OpenSL ES, 2 AAudio.
     */
    fun getAout(): String? {
        val pref = Settings.getInstance(App.getContext())
        return when (pref.getString("aout", "0")?.toIntOrNull() ?: 0) {
            1 -> "opensles"
            2 -> "aaudio"
            else -> null
        }
    }

    /**
     * "hardware_acceleration": -1 automatic, 0 disabled, 1 decoding only, 2 full.
     */
    fun setMediaOptions(media: Media, context: Context) {
        val pref = Settings.getInstance(context)
        val hardwareAcceleration = pref.getString("hardware_acceleration", "-1")?.toIntOrNull()
            ?: HW_ACCELERATION_AUTOMATIC
        if (hardwareAcceleration == HW_ACCELERATION_DISABLED) {
            media.setHWDecoderEnabled(false, false)
        } else if (hardwareAcceleration == HW_ACCELERATION_FULL || hardwareAcceleration == HW_ACCELERATION_DECODING) {
            media.setHWDecoderEnabled(true, true)
            if (hardwareAcceleration == HW_ACCELERATION_DECODING) {
                media.addOption(":no-mediacodec-dr")
                media.addOption(":no-omxil-dr")
            }
        }
    }
}
