/*
 * The pay-type reply: a nullable list of entries, each with one code string.
 */
package com.fenlatro.zphfq.bean

class PayType(val data: List<Data>?) {
    class Data(val code: String)
}
