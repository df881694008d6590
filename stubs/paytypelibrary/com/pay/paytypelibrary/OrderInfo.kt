/*
 * Stand-in for the cashier SDK's OrderInfo (com.pay.paytypelibrary), which no package registry
 * serves: the order that the cashier hands back in onActivityResult's "orderInfo" extra.
 */
package com.pay.paytypelibrary

import java.io.Serializable

class OrderInfo : Serializable {
    var tokenId: String? = null
    var tradeNo: String? = null
    var sandTn: String? = null
    var tradeUrl: String? = null
    var wxAppId: String? = null
    var ghOriId: String? = null
    var pathUrl: String? = null
    var miniProgramType: String? = null
}
