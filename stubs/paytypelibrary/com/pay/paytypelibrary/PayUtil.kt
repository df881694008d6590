/*
 * Stand-in for the cashier SDK's PayUtil (com.pay.paytypelibrary), which no package registry
 * serves. It starts no payment and never reports one paid: CashierPay only logs, under the tag
 * "PayUtil", the order it was handed, so that a run can see what would have gone to the cashier.
 */
package com.pay.paytypelibrary

import android.app.Activity
import android.util.Log

object PayUtil {
    @JvmStatic
    fun CashierPay(activity: Activity, orderJson: String) {
        Log.i("PayUtil", "cashier stand-in, no payment started: $orderJson")
    }
}
