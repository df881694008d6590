package com.fenlatro.zphfq.bean

/** A reply that carries a status (1 = done) and the server's text for the user. */
class UserEdit(val status: Int, val result: String?)
