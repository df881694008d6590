package com.fenlatro.zphfq.utils

import android.os.SystemClock
import android.view.View

/**
 * Guards against repeated taps: doing(view) is true for the first tap on a view and false for
 * another tap on the same view within intervalMillis of the last one let through.
 */
class OperateLock(private val intervalMillis: Long = 1000L) {
    private var lastView: View? = null
    private var lastTime = 0L

    fun doing(view: View): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (view === lastView && now - lastTime < intervalMillis) return false
        lastView = view
        lastTime = now
        return true
    }
}
