package com.fenlatro.zphfq

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlatro.zphfq.ui.activity.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.host.settle
import stubs.host.shownTexts

@RunWith(RobolectricTestRunner::class)
class VipScreenTest {

    private fun RecyclerView.texts() = shownTexts(this)

    @Test
    fun opensWithTitleRightsAndNotes() {
        System.setProperty("api.base.url", "http://localhost:9")
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        settle()

        assertEquals("会员中心", activity.findViewById<TextView>(R.id.toolbar_vip).text.toString())
        val rights = listOf("会员标识", "保存下载", "高清剪辑", "专属客服", "免除广告", "悬浮提词", "口播提词", "无限台本")
        assertEquals(rights, activity.findViewById<RecyclerView>(R.id.rvRights).texts())
        assertEquals(rights, activity.findViewById<RecyclerView>(R.id.rvRights2).texts())
        assertEquals(
            listOf("文档查找", "个性设置", "照片查找", "无限使用", "照片恢复", "视频查找", "超快速度", "加密文件"),
            activity.findViewById<RecyclerView>(R.id.rvRightNew).texts()
        )
        val notes = activity.findViewById<RecyclerView>(R.id.rvRemark).texts()
        assertEquals(5, notes.size)
        assertEquals("1.购买会员需先查看会员专属权益；", notes[0])
    }
}
