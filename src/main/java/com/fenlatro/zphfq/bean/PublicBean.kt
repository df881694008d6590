package com.fenlatro.zphfq.bean

/** One entry of a rights grid (a drawable and its name) or of the notes list (its number and text). */
data class PublicBean(val image: Int, val name: String)
