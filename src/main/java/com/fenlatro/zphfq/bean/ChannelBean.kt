/*
 * The pay-channel reply: a nullable list of entries, each holding one pay_status string.
 */
package com.fenlatro.zphfq.bean

class ChannelBean(val data: List<Data>?) {
    class Data(val pay_status: String)
}
