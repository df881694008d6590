package com.fenlatro.zphfq.bean

/** The pay configuration: WeChat mini-program ids and the cashier's extra fields. */
class ConfigBean(
    val wx_app_id: String?,
    val gh_ori_id: String?,
    val mer_app_id: String?,
    val openid: String?,
    val buyer_id: String?,
    val path_url: String?,
    val miniProgramType: String?,
    val accsplit_flag: String?,
    val jump_scheme: String?,
    val activity_no: String?,
    val benefit_amount: String?
)
