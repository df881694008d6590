/*
 * The plan-list reply; each plan keeps money as a string, which VipPriceAdapter formats through
 * StringUtil.ifMoney.
 */
package com.fenlatro.zphfq.bean

class VipListResponse(var data: MutableList<DataBean>?) {
    class DataBean(
        val id: Int,
        val money: String,
        val day_time: Int,
        val originalMoney: String,
        val title: String,
        val avg: String
    )
}
