/*
 * Maps the pay-item reply into an order whose fields are all strings, amounts and times included.
 */
package com.fenlatro.zphfq.bean

/** An order from requestPayItem; which fields are set depends on the merchant type. */
class PayItem(val data: Data?) {
    /**
     * redirectUrl is the one field typed non-null; in PurchaseTest a sand order carries order_amt
     * "30.00", a mer_no and a 32-character uppercase hex sign.
     */
    class Data(
        val redirectUrl: String,
        val code_url: String?,
        val appid_source: String?,
        val body: String?,
        val member_ip: String?,
        val merchant_id: String?,
        val notify_url: String?,
        val order_no: String?,
        val seller_email: String?,
        val sign: String?,
        val store_name: String?,
        val store_phone: String?,
        val terminal_info: String?,
        val terminal_type: String?,
        val title: String?,
        val total_fee: String?,
        val transtime: String?,
        val version: String?,
        val mer_no: String?,
        val mer_key: String?,
        val mer_order_no: String?,
        val create_time: String?,
        val expire_time: String?,
        val order_amt: String?,
        val return_url: String?,
        val create_ip: String?,
        val goods_name: String?,
        val store_id: String?,
        val product_code: String?,
        val clear_cycle: String?,
        val pay_extra: String?
    )
}
