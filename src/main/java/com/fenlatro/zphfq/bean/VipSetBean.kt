package com.fenlatro.zphfq.bean

/** The VIP page settings: the reply's data holds one more data with the settings themselves. */
class VipSetBean(val data: Data?) {
    class Data(val data: Setting)

    class Setting(
        val is_head: Int,
        val head_id: Int,
        val head: Content?,
        val visit_id: Int,
        val visit: Content?,
        val material_id: Int,
        val material: Content?,
        val is_top: Int,
        val top: Content?,
        val is_exchange: Int,
        val remark_id: Int,
        val remark: Remark?
    )

    class Content(val content: String)

    class Remark(val content: List<String>)
}
