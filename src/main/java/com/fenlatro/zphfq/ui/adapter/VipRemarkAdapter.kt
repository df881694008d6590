/*
 * Binds each note to one text row showing only its name; the entry's image field is not shown
 * here.
 */
package com.fenlatro.zphfq.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenlatro.zphfq.R
import com.fenlatro.zphfq.bean.PublicBean

/** The notes list: one line of text a note. */
class VipRemarkAdapter : BaseQuickAdapter<PublicBean, BaseViewHolder>(R.layout.item_vip_remark) {
    override fun convert(holder: BaseViewHolder, item: PublicBean) {
        holder.setText(R.id.tvItemRemark, item.name)
    }
}
