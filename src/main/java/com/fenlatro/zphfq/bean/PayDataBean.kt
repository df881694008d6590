package com.fenlatro.zphfq.bean

/** The pay data: per channel, which payers are on, their merchant types and the Alipay discount. */
class PayDataBean(val channel: List<Channel>) {
    class Channel(
        val discount: String,
        val is_pay_wx: Int?,
        val is_pay_ali: Int?,
        val pay_wx: String,
        val pay_ali: String
    )
}
