/*
 * Sends debug lines to Android's Log under the tag given.
 */
package com.fenlatro.zphfq.utils

import android.util.Log

object Logger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
