package com.fenlatro.zphfq.constant

/**
 * The app's backend endpoints, all on one base URL: the system property api.base.url, or this
 * machine's port 8080 when it is not set.
 */
object ApiConfig {
    private val baseUrl: String
        get() = (System.getProperty("api.base.url") ?: "http://localhost:8080").trimEnd('/')

    val requestUserDetail get() = "$baseUrl/api/user/detail"
    val requestExchange get() = "$baseUrl/api/vip/exchange"
    val requestTourist get() = "$baseUrl/api/user/tourist"
    val requestVipList get() = "$baseUrl/api/vip/list"
    val requestVipSet get() = "$baseUrl/api/vip/set"
    val requestVipData get() = "$baseUrl/api/pay/data"
    val payVersion get() = "$baseUrl/api/pay/version"
    val requestChannel get() = "$baseUrl/api/pay/channel"
    val requestPayType get() = "$baseUrl/api/pay/type"
    val requestConfig get() = "$baseUrl/api/pay/config"
    val requestOrder get() = "$baseUrl/api/pay/order"
    val requestPayItem get() = "$baseUrl/api/pay/item"
}
