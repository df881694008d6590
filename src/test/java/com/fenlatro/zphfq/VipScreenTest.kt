/*
 * Checks what VipActivity shows with the backend stopped: the eight rights in two lists, a second
 * set of rights in rvRightNew, and five default notes whose first line is fixed. Because no
 * request succeeds, all of this text comes from the app itself.
 */
package com.fenlatro.zphfq

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.shownTexts

class VipScreenTest : BackendTest() {

    @Test
    fun opensWithTitleRightsAndNotes() {
        backend.stop()
        val activity = open(requests = 0)

        assertEquals("会员中心", activity.findViewById<TextView>(R.id.toolbar_vip).text.toString())
        val rights = listOf("会员标识", "保存下载", "高清剪辑", "专属客服", "免除广告", "悬浮提词", "口播提词", "无限台本")
        assertEquals(rights, shownTexts(activity.findViewById<RecyclerView>(R.id.rvRights)))
        // rvRights2 must repeat the rvRights entries in the same order.
        assertEquals(rights, shownTexts(activity.findViewById<RecyclerView>(R.id.rvRights2)))
        assertEquals(
            listOf("文档查找", "个性设置", "照片查找", "无限使用", "照片恢复", "视频查找", "超快速度", "加密文件"),
            shownTexts(activity.findViewById<RecyclerView>(R.id.rvRightNew))
        )
        val notes = shownTexts(activity.findViewById<RecyclerView>(R.id.rvRemark))
        // With the server up, VipDataTest sees only three notes, so the server's remarks replace
        // these five.
        assertEquals(5, notes.size)
        assertEquals("1.购买会员需先查看会员专属权益；", notes[0])
    }
}
