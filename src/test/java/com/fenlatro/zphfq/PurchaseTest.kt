/*
 * Follows the buying flow against the test backend: the tap guard, the payment sheet, the order
 * requests per merchant type, a paused channel and the results a cashier returns. Tests edit
 * backend.data before open so the screen starts from that pay version or channel, then trace the
 * flow through popups, served request bodies, PayUtil log lines, toasts and dialogs.
 */
package com.fenlatro.zphfq

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.pay.paytypelibrary.OrderInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.host.idleUntil
import stubs.host.settle

class PurchaseTest : BackendTest() {

    /**
     * The first channel of the pay data the backend serves; tests edit it in place before opening
     * the screen.
     */
    private fun channel() = backend.data.getJSONObject("payData").getJSONArray("channel").getJSONObject(0)

    @Test
    fun repeatedTapsStartOneFlow() {
        val activity = open()
        val buy = activity.findViewById<View>(R.id.btn_purchase)
        // Two quick taps must start one flow: one channel request and one PayUtil log line.
        buy.performClick()
        buy.performClick()
        idleUntil { ShadowLog.getLogsForTag("PayUtil").isNotEmpty() }
        settle()
        assertEquals(1, served("/api/pay/channel").size)
        assertEquals(1, ShadowLog.getLogsForTag("PayUtil").size)
    }

    @Test
    fun paymentSheetShowsThePlanAndPaysByAlipay() {
        // With payVersion 2 the purchase button opens the payment sheet.
        backend.data.put("payVersion", 2)
        val activity = open()
        // lin_price2 picks the second plan, which the sheet then shows as 90 days at 63.
        activity.findViewById<View>(R.id.lin_price2).performClick()
        activity.findViewById<View>(R.id.btn_purchase).performClick()

        val sheet = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(sheet.isShowing)
        // The window is dimmed to half while the sheet is up and back at 1 once paying starts.
        assertEquals(0.5f, activity.window.attributes.alpha)
        val view = sheet.contentView
        assertEquals("90天会员", view.findViewById<TextView>(R.id.op_time).text.toString())
        assertEquals("63", view.findViewById<TextView>(R.id.op_price).text.toString())
        assertEquals("支付宝支付：63元", view.findViewById<Button>(R.id.op_button).text.toString())
        assertTrue(view.findViewById<View>(R.id.op_aliPay).isSelected)

        // WeChat shows 68 against Alipay's discounted 63; switching back to Alipay comes before
        // paying.
        view.findViewById<View>(R.id.op_weChat_payment_item).performClick()
        assertEquals("微信支付：68元", view.findViewById<Button>(R.id.op_button).text.toString())
        view.findViewById<View>(R.id.op_aliPay_item).performClick()
        view.findViewById<View>(R.id.op_button).performClick()
        assertFalse(sheet.isShowing)
        assertEquals(1f, activity.window.attributes.alpha)

        idleUntil { served("/api/pay/order").isNotEmpty() }
        // The config request names alipay, and the order carries pay_type 2 and the chosen plan's
        // level_id 12.
        assertEquals("alipay", served("/api/pay/config")[0].getString("type"))
        val order = served("/api/pay/order")[0]
        assertEquals(2, order.getInt("pay_type"))
        assertEquals(12, order.getInt("level_id"))
    }

    @Test
    fun sandChannelHandsTheSignedOrderToTheCashier() {
        val activity = open()
        // With the default data this button reaches the sand merchant type, which logs the order
        // handed to the cashier under the PayUtil tag.
        activity.findViewById<View>(R.id.btnNewPurchase).performClick()
        idleUntil { ShadowLog.getLogsForTag("PayUtil").isNotEmpty() }

        val handed = ShadowLog.getLogsForTag("PayUtil")[0].msg
        assertTrue(handed, handed.contains("\"order_amt\":\"30.00\""))
        assertTrue(handed, handed.contains("\"mer_no\":\"6888800000001\""))
        // The sign must be 32 uppercase hex characters, the length of an MD5 digest in hex.
        assertTrue(handed, Regex("\"sign\":\"[0-9A-F]{32}\"").containsMatchIn(handed))
        assertEquals("sand", served("/api/pay/item")[0].getString("merchant_type"))
    }

    @Test
    fun sxyPayItemOpensItsPageInTheBrowser() {
        backend.data.put("payVersion", 2)
        // With sxy as the Alipay merchant, paying opens the order page in the browser, carrying
        // order_no and pay_type 2 in its query.
        channel().put("pay_ali", "sxy")
        val activity = open()
        activity.findViewById<View>(R.id.btn_purchase).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(R.id.op_button).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertTrue(browser.dataString, browser.dataString!!.startsWith(backend.baseUrl + "/pay/sxy?order_no="))
        assertEquals("2", browser.data!!.getQueryParameter("pay_type"))
    }

    @Test
    fun pausedChannelSaysSo() {
        // A pay_status of "false" on the first channel must end the purchase tap in the paused
        // toast.
        backend.data.getJSONArray("channels").getJSONObject(0).put("pay_status", "false")
        val activity = open()
        activity.findViewById<View>(R.id.btn_purchase).performClick()
        idleUntil { served("/api/pay/channel").isNotEmpty() }
        settle()
        assertEquals("暂停会员充值业务！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cashierResultsShowTheirText() {
        val activity = open()
        // Each pay_result sent back under request code 10 must show its own dialog text, with an
        // unlisted value getting the last one.
        val results = mapOf("success" to "支付成功", "FAIL" to "支付失败", "cancel" to "用户取消支付", "other" to "支付异常")
        for ((result, text) in results) {
            shadowOf(activity).callOnActivityResult(10, Activity.RESULT_OK, Intent().putExtra("pay_result", result))
            assertEquals(text, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        }
    }

    @Test
    fun cashierTokenLaunchesTheMiniProgram() {
        val activity = open()
        val order = OrderInfo().apply {
            tokenId = "tk-1"
            wxAppId = "wx10000000000000a1"
            ghOriId = "gh_10000000a1"
            pathUrl = "pages/zf/index?"
            miniProgramType = "0"
        }
        // A result that carries no order is passed over.
        shadowOf(activity).callOnActivityResult(100, Activity.RESULT_OK, Intent())
        // Clears earlier logs so the WeChat check sees only what the next result produced.
        ShadowLog.clear()
        // Request code 100 with an OrderInfo extra must lead to a mini-program launch request to
        // WeChat.
        shadowOf(activity).callOnActivityResult(100, Activity.RESULT_OK, Intent().putExtra("orderInfo", order))
        // No WeChat app here: the SDK refuses the request, and says so, once it has it.
        val wechat = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").map { it.msg }
        assertTrue(wechat.toString(), wechat.any { it.startsWith("sendReq") })
    }
}
