/*
 * Checks where the VIP screen sends the user and what it tells the backend. Each test opens the
 * screen through BackendTest.open, which waits for its start-up requests, then clicks or touches
 * views, waits with idleUntil for replies that arrive on the main thread, and reads the latest
 * toast, the JSON bodies the backend received, the saved token and the next activity Robolectric
 * recorded as started.
 */
package com.fenlatro.zphfq

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.fenlatro.zphfq.ui.activity.VipActivity
import com.fenlatro.zphfq.ui.activity.agreement.VipAgreementActivity
import com.fenlatro.zphfq.ui.activity.agreement.VipExchangeCodeActivity
import com.fenlatro.zphfq.ui.activity.home.HomeActivity
import com.fenlatro.zphfq.ui.activity.login.LoginActivity
import com.fenlatro.zphfq.utils.AgreementUtil
import com.fenlatro.zphfq.utils.SaveUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.host.idleUntil
import stubs.host.settle

class NavigationTest : BackendTest() {

    /**
     * Takes the next recorded start off the shadow's queue, so each call consumes one; null when
     * nothing was started.
     */
    private fun VipActivity.started() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun exchangeCodeNeedsACodeAndShowsTheServersAnswer() {
        val activity = open()
        val code = activity.findViewById<EditText>(R.id.exchange_code)
        // A code of only spaces counts as empty: the prompt toast shows and no exchange request is
        // sent.
        code.setText("   ")
        activity.findViewById<View>(R.id.btExchange).performClick()
        settle()
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast())
        assertTrue(served("/api/vip/exchange").isEmpty())

        // Surrounding spaces are trimmed before sending, as the invite_code check shows; the
        // backend knows no codes yet, so the invalid-code text comes back.
        code.setText(" VIP-2026 ")
        activity.findViewById<View>(R.id.btExchange).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != "请输入兑换码" }
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast())
        assertEquals("VIP-2026", served("/api/vip/exchange")[0].getString("invite_code"))

        // Once the backend holds this code worth 30 days, the same tap must yield a toast that
        // starts with the success text.
        backend.addCode("VIP-2026", 30)
        activity.findViewById<View>(R.id.btExchange).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != "兑换码无效" }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("兑换成功"))
    }

    @Test
    fun skipGoesHomeDirectlyOrAsATourist() {
        val direct = open()
        // Without the login extra, skip finishes the screen and opens home at once.
        direct.findViewById<View>(R.id.tv_walk).performClick()
        assertTrue(direct.isFinishing)
        assertEquals(HomeActivity::class.java.name, direct.started())

        // Opened from login, the screen makes five start-up requests instead of four, and skip
        // first posts is_tourist = 1, so the test waits for finishing.
        val tourist = open(login, requests = 5)
        tourist.findViewById<View>(R.id.tv_walk).performClick()
        idleUntil { tourist.isFinishing }
        assertEquals(1, served("/api/user/tourist")[0].getInt("is_tourist"))
        assertEquals(HomeActivity::class.java.name, tourist.started())
    }

    @Test
    fun backFromLoginClearsTheTokenAndOpensLogin() {
        // The toolbar arrow and the system back key go through the same checks.
        val backs = listOf<(VipActivity) -> Unit>(
            { it.findViewById<View>(R.id.toolbar_left_image_back).performClick() },
            { it.onBackPressed() }
        )
        for (back in backs) {
            // From login, back clears the token and opens login; opened plainly, back only
            // finishes and the token stays.
            saveToken("user-1")
            val fromLogin = open(login, requests = 5)
            back(fromLogin)
            assertTrue(fromLogin.isFinishing)
            assertNull(SaveUtil.getToken())
            assertEquals(LoginActivity::class.java.name, fromLogin.started())

            saveToken("user-1")
            val plain = open()
            back(plain)
            assertTrue(plain.isFinishing)
            assertEquals("user-1", SaveUtil.getToken())
            assertNull(plain.started())
        }
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        val activity = open()
        val links = listOf(
            R.id.vip_agreement to VipAgreementActivity::class.java,
            R.id.vip_agreement_new to VipAgreementActivity::class.java,
            R.id.exchange_code_text to VipExchangeCodeActivity::class.java
        )
        // Each link must start its page, and that page, built from the same intent, must load the
        // URL AgreementUtil gives for it.
        for ((link, page) in links) {
            activity.findViewById<View>(link).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(page.name, intent.component!!.className)
            val shown = Robolectric.buildActivity(page, intent).setup().get()
            val expected = if (page == VipExchangeCodeActivity::class.java) AgreementUtil.getVipExchangeCode(shown)
            else AgreementUtil.getVipAgreement(shown)
            assertEquals(expected, shadowOf(shown.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
    }

    @Test
    fun agreementUrlsFollowAppNameAndFlavor() {
        val activity = Robolectric.buildActivity(VipAgreementActivity::class.java).setup().get()
        val urls = { listOf(AgreementUtil.getClause(activity), AgreementUtil.getPrivate(activity),
            AgreementUtil.getVipAgreement(activity), AgreementUtil.getVipExchangeCode(activity)).map { it.substringAfterLast('/') } }

        // Only the last path segment is compared; setting app.flavor changes the first three names
        // while the exchange-code page stays, and BackendTest clears the property afterwards.
        assertEquals(listOf("pvivo2.html", "pvivo1.html", "pbapp1.html", "poppo121111020.html"), urls())
        System.setProperty("app.flavor", "huawei")
        assertEquals(listOf("phuawei2.html", "phuawei1.html", "pbapp2.html", "poppo121111020.html"), urls())
    }

    @Test
    fun touchesStillReachTheirViews() {
        val activity = open()
        val back = activity.findViewById<View>(R.id.toolbar_left_image_back)
        // getLocationInWindow gives the arrow's top-left in window coordinates; adding half its
        // size aims at its centre.
        val at = IntArray(2).also { back.getLocationInWindow(it) }
        val x = at[0] + back.width / 2f
        val y = at[1] + back.height / 2f
        val time = SystemClock.uptimeMillis()
        // A down and an up 50 ms later make a tap through the activity's dispatchTouchEvent; the
        // screen finishing shows it reached the back arrow.
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle()
        assertTrue(activity.isFinishing)
    }
}
