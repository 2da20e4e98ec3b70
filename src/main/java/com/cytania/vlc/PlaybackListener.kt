package com.cytania.vlc

import org.videolan.libvlc.MediaPlayer

/**
 * Receives libVLC MediaPlayer events for playback.
 */
interface PlaybackListener {
    fun onEvent(event: MediaPlayer.Event)
}
