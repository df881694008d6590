package com.fenlatro.zphfq.bean

/** A WeChat order: the fields of the PayReq that hands it to WeChat. */
class WeChatBean(val data: Data?) {
    class Data(
        val appId: String?,
        val partnerId: String?,
        val prepayId: String?,
        val nonceStr: String?,
        val timeStamp: String?,
        val packageValue: String?,
        val sign: String?
    )
}
