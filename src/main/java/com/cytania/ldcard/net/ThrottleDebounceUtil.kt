package com.cytania.ldcard.net

import java.util.Timer
import java.util.TimerTask

object ThrottleDebounceUtil {

    private const val DEFAULT_DURATION_TIME = 300L

    var timer: Timer? = null

    var lastTimeMill = 0L

    @Synchronized
    fun debounce(duration: Long = DEFAULT_DURATION_TIME, doThing: () -> Unit) {
        // Cancelling the pending timer drops the earlier call, so only the last call within the
        // duration runs.
        timer?.cancel()
        val newTimer = Timer()
        newTimer.schedule(object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own background thread, not the caller's thread; the timer
                // then ends its thread, and the field is cleared only if it still holds this timer.
                doThing()
                newTimer.cancel()
                synchronized(this@ThrottleDebounceUtil) {
                    if (timer === newTimer) timer = null
                }
            }
        }, duration)
        timer = newTimer
    }

    fun throttle(
        duration: Long = DEFAULT_DURATION_TIME,
        continueCall: (() -> Unit)? = null,
        doThing: () -> Unit
    ) {
        // Strictly greater, so a call exactly duration ms later is still throttled.
        if ((System.currentTimeMillis() - lastTimeMill) > duration) {
            doThing()
            // The window starts after doThing returns.
            lastTimeMill = System.currentTimeMillis()
        } else {
            continueCall?.invoke()
        }
    }
}
