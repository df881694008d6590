package com.fenlatro.zphfq

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlatro.zphfq.ui.activity.VipActivity
import com.fenlatro.zphfq.ui.activity.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.host.idleUntil
import stubs.host.settle
import stubs.host.shownTexts

class VipDataTest : BackendTest() {

    private fun VipActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun plansFromTheServerFillTheCardsAndPrices() {
        val activity = open()

        // One label per plan, in the order the plans come back from /api/vip/list.
        assertEquals(listOf("30天", "90天", "365天"), listOf(R.id.tv_day1, R.id.tv_day2, R.id.tv_day3).map { activity.text(it) })
        assertEquals(listOf("月度会员", "季度会员", "年度会员"), listOf(R.id.tv_card_1, R.id.tv_card_2, R.id.tv_card_3).map { activity.text(it) })
        assertEquals("¥30", activity.text(R.id.tvPrice1))
        assertEquals("¥298", activity.text(R.id.tv_hprice_3))
        // The third card's original price must be drawn struck through, not only hold the text.
        assertTrue(activity.findViewById<TextView>(R.id.tv_hprice_3).paint.isStrikeThruText)
        assertEquals("立省60.0元", activity.text(R.id.tvContent2))
        assertEquals("VIP｜365天会员", activity.text(R.id.newDay3))
        // 0.35 agrees with the third plan's price (¥128.00, asserted in the next test) over 365
        // days: 128 / 365 ≈ 0.3507, shown to two places.
        assertEquals("每天仅需0.35元", activity.text(R.id.tv_desc_3))
        // Both variants' price fields start on the first plan and use two decimals, while the card
        // above shows "¥30".
        assertEquals("¥30.00", activity.text(R.id.price))
        assertEquals("¥30.00", activity.text(R.id.newPrice))
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rvPrice).adapter!!.itemCount)
        // The first plan is selected before any click.
        assertTrue(activity.findViewById<View>(R.id.lin_price1).isSelected)
    }

    @Test
    fun choosingAPlanMovesTheHighlightAndThePrice() {
        val activity = open()

        activity.findViewById<View>(R.id.lin_price3).performClick()
        // Selection is exclusive: picking the third card must clear the first.
        assertTrue(activity.findViewById<View>(R.id.lin_price3).isSelected)
        assertFalse(activity.findViewById<View>(R.id.lin_price1).isSelected)
        assertEquals("¥128.00", activity.text(R.id.price))

        // The second variant keeps its own selection and its own price field.
        activity.findViewById<View>(R.id.newLinPrice2).performClick()
        assertTrue(activity.findViewById<View>(R.id.newLinPrice2).isSelected)
        assertFalse(activity.findViewById<View>(R.id.newLinPrice1).isSelected)
        assertEquals("¥68.00", activity.text(R.id.newPrice))

        // rl_one is checked by its card text colours and must also bring the price back to the
        // first plan.
        activity.findViewById<View>(R.id.rl_one).performClick()
        assertEquals(activity.getColor(R.color.white), activity.findViewById<TextView>(R.id.tv_card_1).currentTextColor)
        assertEquals(activity.getColor(R.color.un_select), activity.findViewById<TextView>(R.id.tv_card_2).currentTextColor)
        assertEquals("¥30.00", activity.text(R.id.price))
    }

    @Test
    fun pageSettingsPickThePageVariant() {
        val configured = open()
        assertEquals(View.VISIBLE, configured.findViewById<View>(R.id.primary).visibility)
        assertEquals(View.GONE, configured.findViewById<View>(R.id.news).visibility)
        assertEquals("尊享会员中心", configured.text(R.id.toolbar_vip))
        assertEquals("开通会员，找回珍贵照片", configured.text(R.id.head_text))
        assertEquals("暂不升级，先去看看", configured.text(R.id.tv_walk))
        assertEquals(
            listOf("1.会员开通后立即生效；", "2.会员到期后不自动续费；", "3.如有问题请联系客服。"),
            shownTexts(configured.findViewById<RecyclerView>(R.id.rvRemark))
        )

        // BackendStub reads data on every request, so this change reaches only activities opened
        // afterwards. Here that is the plain variant.
        backend.data.getJSONObject("vipSet").put("is_head", 0)
        val plain = open()
        assertEquals(View.GONE, plain.findViewById<View>(R.id.primary).visibility)
        assertEquals(View.VISIBLE, plain.findViewById<View>(R.id.news).visibility)
        assertEquals(View.VISIBLE, plain.findViewById<View>(R.id.bg_new).visibility)
        assertEquals("会员中心", plain.text(R.id.toolbar_vip))
    }

    @Test
    fun memberCheckOnResumeLeavesOnlyForAMember() {
        saveToken("plain-user")
        val stays = open(login)
        // Waiting for the request alone is not enough; settle lets its reply be handled. Otherwise
        // the assertions below could pass before the member check had run.
        idleUntil { served("/api/user/detail").isNotEmpty() }
        settle()
        assertEquals("plain-user", served("/api/user/detail")[0].getString("token"))
        assertFalse(stays.isFinishing)
        assertNull(shadowOf(stays).nextStartedActivity)

        saveToken("member")
        backend.markMember("member", "2027-12-31")
        val leaves = open(login)
        // Polls for up to ten seconds, because leaving depends on a reply arriving off the main
        // thread.
        idleUntil { leaves.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(leaves).nextStartedActivity.component!!.className)
    }

    @Test
    fun serverDownKeepsTheViewsAndHidesLoading() {
        backend.stop()
        // The backend is already stopped, so every call the page makes fails.
        val activity = open(requests = 0)
        activity.findViewById<View>(R.id.btn_purchase).performClick()
        // The purchase click raises the loading dialog even though no request can succeed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        settle(1000)

        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("会员中心", activity.text(R.id.toolbar_vip))
        // No plan ever arrives, so the price field keeps its empty default and the title keeps the
        // plain "会员中心".
        assertEquals("", activity.text(R.id.price))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.primary).visibility)
    }
}
