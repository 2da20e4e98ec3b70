package com.cytania.vlc

import org.videolan.libvlc.MediaPlayer

/**
 * 事件监听
 *
 */
class VlcEventHandler : MediaPlayer.EventListener {

    /**
     * buffer
     */
    var onBufferingListener: PlaybackListener? = null

    /**
     * 完成播放
     */
    var onCompletionListener: PlaybackListener? = null

    /**
     * 错误
     */
    var onErrorListener: PlaybackListener? = null

    /**
     * 播放源含有媒体时调用
     */
    var onESAddedListener: PlaybackListener? = null

    /**
     * 长度变化时回调
     */
    var onLengthChangedListener: PlaybackListener? = null

    /**
     * 播放中
     */
    var onPlayingListener: PlaybackListener? = null

    /**
     * 准备完成
     */
    var onPreparedListener: PlaybackListener? = null

    /**
     * 播放进度变化
     */
    var onProgressListener: PlaybackListener? = null

    /**
     * 时间改变
     */
    var onTimeChangedListener: PlaybackListener? = null

    /**
     * 暂停
     */
    var onPausedListener: PlaybackListener? = null

    /**
     * 准备播放
     */
    var onOpeningListener: PlaybackListener? = null

    /**
     * Each event type goes to one listener slot (Playing also to the prepared slot), and the
     * listener gets the raw event so it can read its payload itself. Types not matched here are
     * silently dropped.
     */
    override fun onEvent(event: MediaPlayer.Event) {
        when (event.type) {
            MediaPlayer.Event.Opening -> {
                // A null slot means the event is ignored. Assigning a listener later does not
                // replay events that were already missed.
                onOpeningListener?.onEvent(event)
            }
            MediaPlayer.Event.Playing -> {
                onPlayingListener?.onEvent(event)
                onPreparedListener?.onEvent(event)
            }
            MediaPlayer.Event.EncounteredError -> {
                onErrorListener?.onEvent(event)
            }
            MediaPlayer.Event.ESAdded -> {
                onESAddedListener?.onEvent(event)
            }
            // PositionChanged and TimeChanged arrive as separate events, so progress and time
            // listeners fire independently of each other.
            MediaPlayer.Event.PositionChanged -> {
                onProgressListener?.onEvent(event)
            }
            MediaPlayer.Event.TimeChanged -> {
                onTimeChangedListener?.onEvent(event)
            }
            MediaPlayer.Event.Buffering -> {
                onBufferingListener?.onEvent(event)
            }
            MediaPlayer.Event.Paused -> {
                onPausedListener?.onEvent(event)
            }
            // End of media is reported only here, never through the error listener.
            MediaPlayer.Event.EndReached -> {
                onCompletionListener?.onEvent(event)
            }
            MediaPlayer.Event.LengthChanged -> {
                onLengthChangedListener?.onEvent(event)
            }
        }
    }
}
