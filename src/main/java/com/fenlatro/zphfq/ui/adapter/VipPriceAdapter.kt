/*
 * Binds each plan to a row showing its day count, title and a ¥ price with trailing zeros dropped,
 * and passes row taps to one listener that the screen sets.
 */
package com.fenlatro.zphfq.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenlatro.zphfq.R
import com.fenlatro.zphfq.bean.VipListResponse
import com.fenlatro.zphfq.utils.StringUtil

/** The plan list: days, title and price of each plan; a tap on a row goes to the listener. */
class VipPriceAdapter : BaseQuickAdapter<VipListResponse.DataBean, BaseViewHolder>(R.layout.item_vip_price) {

    /**
     * A listener type of its own, apart from the base adapter's, that gets the row position and
     * the tapped view.
     */
    interface OnItemClickListener {
        fun onItemClick(pos: Int, view: View)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: VipListResponse.DataBean) {
        holder.setText(R.id.tvItemDay, "${item.day_time}天")
            .setText(R.id.tvItemTitle, item.title)
            .setText(R.id.tvItemPrice, "¥" + StringUtil.ifMoney(item.money))
        // The position is read when the tap happens rather than at bind time, so it follows rows
        // that have moved; with no listener set the tap does nothing.
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.bindingAdapterPosition, it) }
    }
}
