package com.fenlatro.zphfq.utils

import android.content.Context

object APKVersionCodeUtils {
    /** The build's channel: the system property app.flavor, "official" when it is not set. */
    fun getFlavor(): String = System.getProperty("app.flavor") ?: "official"

    /** The app's label, from its own resources. */
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()
}
