/*
 * Binds each PublicBean to a grid cell, setting its drawable and its name; the cell layout is a
 * constructor parameter, so VipRightsNewAdapter reuses this binding with another layout.
 */
package com.fenlatro.zphfq.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenlatro.zphfq.R
import com.fenlatro.zphfq.bean.PublicBean

/** A rights grid cell: the right's icon above its name. */
open class RightsAdapter(layoutResId: Int = R.layout.item_rights) :
    BaseQuickAdapter<PublicBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: PublicBean) {
        holder.setImageResource(R.id.ivRights, item.image)
            .setText(R.id.tvRights, item.name)
    }
}
