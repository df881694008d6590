package com.fenlatro.zphfq.ui.activity

import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.TextView
import com.fenlatro.zphfq.R
import com.fenlatro.zphfq.base.BaseActivity
import com.fenlatro.zphfq.bean.VipListResponse
import com.fenlatro.zphfq.constant.ApiConfig
import com.fenlatro.zphfq.ui.adapter.VipPriceAdapter
import com.fenlatro.zphfq.utils.Logger
import com.fenlatro.zphfq.utils.OkHttpUtils
import com.fenlatro.zphfq.utils.SaveUtil
import com.fenlatro.zphfq.utils.StringUtil
import com.google.gson.Gson
import org.json.JSONObject

class VipActivity : BaseActivity()
{

    private val priceAdapter: VipPriceAdapter = VipPriceAdapter()

    /**
     * Starts empty, so code reading the list before the first load sees no members.
     */
    private var memberList: List<VipListResponse.DataBean> = ArrayList()

    /**
     * Stays 0 until a load runs while state is true.
     */
    private var mId = 0

    // Loads the member list from the server and fills the price and card views.
    private fun requestVipList() {
        val param = JSONObject()
        param.put("token", SaveUtil.getToken())
        param.put("app_id", 189)

        OkHttpUtils.instance.postJson(ApiConfig.requestVipList, param.toString(), object : OkHttpUtils.HttpCallBack {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "会员列表 data:$data")
                val vipListResponse : VipListResponse = Gson().fromJson(data.toString(), VipListResponse::class.java)
                if (vipListResponse.data != null) {
                    memberList = vipListResponse.data!!
                    // mId takes the first entry's id only while state is true, and state is then
                    // cleared, so a later reload keeps whatever id was already chosen.
                    if (state) {
                        mId = vipListResponse.data!![0].id
                        state = false
                    }
                    // Each successful load resets the shown price and selection to the first
                    // entry.
                    iniPrice(0)
                    iniNewPrice(0)
                    setPriceSelect(0)
                    findViewById<TextView>(R.id.price).text = "¥"+ vipListResponse.data!![0].money
                    // Every line from here reads entries 0, 1 and 2, so the list must hold at
                    // least three members or indexing throws inside the callback.
                    findViewById<TextView>(R.id.newDay1).text = "VIP｜"+ vipListResponse.data!![0].day_time+"天会员"
                    findViewById<TextView>(R.id.newDay2).text = "VIP｜"+ vipListResponse.data!![1].day_time+"天会员"
                    findViewById<TextView>(R.id.newDay3).text = "VIP｜"+ vipListResponse.data!![2].day_time+"天会员"
                    findViewById<TextView>(R.id.newPrice1).text = "¥ "+ vipListResponse.data!![0].money
                    findViewById<TextView>(R.id.newPrice2).text = "¥ "+ vipListResponse.data!![1].money
                    findViewById<TextView>(R.id.newPrice3).text = "¥ "+ vipListResponse.data!![2].money
                    findViewById<TextView>(R.id.tvPrice1).text = "¥" + StringUtil.ifMoney(vipListResponse.data!![0].money)
                    findViewById<TextView>(R.id.tvPrice2).text = "¥" + StringUtil.ifMoney(vipListResponse.data!![1].money)
                    findViewById<TextView>(R.id.tvPrice3).text = "¥" + StringUtil.ifMoney(vipListResponse.data!![2].money)
                    findViewById<TextView>(R.id.tvRemark1).text = vipListResponse.data!![0].day_time.toString() + "天"
                    findViewById<TextView>(R.id.tvRemark2).text = vipListResponse.data!![1].day_time.toString() + "天"
                    findViewById<TextView>(R.id.tvRemark3).text = vipListResponse.data!![2].day_time.toString() + "天"
                    findViewById<TextView>(R.id.original1).text = "¥" + StringUtil.ifMoney(vipListResponse.data!![0].originalMoney)
                    findViewById<TextView>(R.id.original2).text = "¥" + StringUtil.ifMoney(vipListResponse.data!![1].originalMoney)
                    findViewById<TextView>(R.id.original3).text = "¥" + StringUtil.ifMoney(vipListResponse.data!![2].originalMoney)
                    val save1 = StringUtil.ifMoney(vipListResponse.data!![0].originalMoney).toDouble() -  StringUtil.ifMoney(vipListResponse.data!![0].money).toDouble()
                    val save2 = StringUtil.ifMoney(vipListResponse.data!![1].originalMoney).toDouble() -  StringUtil.ifMoney(vipListResponse.data!![1].money).toDouble()
                    val save3 = StringUtil.ifMoney(vipListResponse.data!![2].originalMoney).toDouble() -  StringUtil.ifMoney(vipListResponse.data!![2].money).toDouble()
                    findViewById<TextView>(R.id.tvContent1).text = "立省$save1元"
                    findViewById<TextView>(R.id.tvContent2).text = "立省$save2元"
                    findViewById<TextView>(R.id.tvContent3).text = "立省$save3元"
                    findViewById<TextView>(R.id.tv_day1).text = vipListResponse.data!![0].day_time.toString() + "天"
                    findViewById<TextView>(R.id.tv_day2).text = vipListResponse.data!![1].day_time.toString() + "天"
                    findViewById<TextView>(R.id.tv_day3).text = vipListResponse.data!![2].day_time.toString() + "天"
                    findViewById<TextView>(R.id.tv_card_1).text = vipListResponse.data!![0].title
                    findViewById<TextView>(R.id.tv_card_2).text = vipListResponse.data!![1].title
                    findViewById<TextView>(R.id.tv_card_3).text = vipListResponse.data!![2].title
                    findViewById<TextView>(R.id.tv_price_1).text = "¥" + StringUtil.ifMoney(vipListResponse.data!![0].money)
                    findViewById<TextView>(R.id.tv_price_2).text = "¥" + StringUtil.ifMoney(vipListResponse.data!![1].money)
                    findViewById<TextView>(R.id.tv_price_3).text = "¥" + StringUtil.ifMoney(vipListResponse.data!![2].money)
                    findViewById<TextView>(R.id.tv_hprice_1).text = "¥" + StringUtil.ifMoney(vipListResponse.data!![0].originalMoney)
                    findViewById<TextView>(R.id.tv_hprice_2).text = "¥" + StringUtil.ifMoney(vipListResponse.data!![1].originalMoney)
                    findViewById<TextView>(R.id.tv_hprice_3).text = "¥" + StringUtil.ifMoney(vipListResponse.data!![2].originalMoney)
                    // Strike-through marks these as the original price beside the current one.
                    findViewById<TextView>(R.id.tv_hprice_1).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    findViewById<TextView>(R.id.tv_hprice_2).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    findViewById<TextView>(R.id.tv_hprice_3).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    findViewById<TextView>(R.id.tv_desc_1).text = vipListResponse.data!![0].avg
                    findViewById<TextView>(R.id.tv_desc_2).text = vipListResponse.data!![1].avg
                    findViewById<TextView>(R.id.tv_desc_3).text = vipListResponse.data!![2].avg
                    // The adapter gets the same list as memberList, and notifyDataSetChanged
                    // redraws every row.
                    priceAdapter.setList(vipListResponse.data!!)
                    priceAdapter.notifyDataSetChanged()
                }
                }

                // A failure is only logged, so the views keep whatever an earlier load set.
                override fun onError(meg: String?) {
                    Logger.d("test", "会员列表 meg:$meg")
                }
            })
        }

    /**
     * Starts false, so mId is left unchanged by a load unless this flag has been set to true
     * first.
     */
    private var state = false

}
