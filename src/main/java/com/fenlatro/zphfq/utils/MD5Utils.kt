package com.fenlatro.zphfq.utils

object MD5Utils {
    /** The map's entries ordered by key, as the signing string wants them. */
    fun sortMap(map: Map<String, String>): List<Map.Entry<String, String>> =
        map.entries.sortedBy { it.key }
}
