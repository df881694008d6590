package com.fenlatro.zphfq.utils

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object KeyBoardUtils {
    /** Whether the soft keyboard is showing over the activity's window. */
    fun isSoftInputShow(activity: Activity): Boolean =
        ViewCompat.getRootWindowInsets(activity.window.decorView)
            ?.isVisible(WindowInsetsCompat.Type.ime()) == true
}
