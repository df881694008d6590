/*
 * Picks the web page address for each user agreement, privacy policy and VIP page. Each getter
 * starts from a default address and swaps in a second one only when the app's display name equals
 * the Chinese title and the build flavor is "huawei". The VIP exchange-code getter returns one
 * fixed address.
 */
package com.fenlatro.zphfq.utils

import com.fenlatro.zphfq.base.BaseActivity

object AgreementUtil {

    /**
     * 用户协议
     *
     * */
    fun getClause(activity: BaseActivity): String {
        var clauseUrl = "https://docs-a.example/static/210/pvivo2.html"
        // Both checks must match; any other app name or flavor keeps the default address.
        when (APKVersionCodeUtils.getAppName(activity)) {
            "照片恢复强力助手" -> {
                when (APKVersionCodeUtils.getFlavor()) {
                    "huawei" -> clauseUrl = "https://docs-a.example/static/210/phuawei2.html"
                }
            }
        }

        return clauseUrl
    }


    /**
     * 用户隐私政策
     *
     * */
    fun getPrivate(activity: BaseActivity): String {
        var privateUrl = "https://docs-a.example/static/210/pvivo1.html"
        when (APKVersionCodeUtils.getAppName(activity)) {
            "照片恢复强力助手" -> {
                // The flavor is checked only inside the title branch, so the same flavor under
                // another app name gets the default.
                when (APKVersionCodeUtils.getFlavor()) {
                    "huawei" -> privateUrl = "https://docs-a.example/static/210/phuawei1.html"
                }
            }
        }

        return privateUrl
    }


    /**
     * VIP会员服务协议
     *
     * */

    fun getVipAgreement(activity: BaseActivity): String {
        var vipAgreementUrl = "https://docs-a.example/static/210/pbapp1.html"
        when (APKVersionCodeUtils.getAppName(activity)) {
            "照片恢复强力助手" -> {
                when (APKVersionCodeUtils.getFlavor()) {
                    "huawei" -> vipAgreementUrl =
                        "https://docs-a.example/static/210/pbapp2.html"
                }
            }
        }

        return vipAgreementUrl
    }

    /**
     * VIP兑换码
     *
     * */

    fun getVipExchangeCode(activity: BaseActivity): String {
        var vipExchangUrl = "https://docs-b.example/static/7/poppo121111020.html"
        // The returned name is discarded, so the result never depends on the activity.
        APKVersionCodeUtils.getAppName(activity)
        return vipExchangUrl
    }
}
