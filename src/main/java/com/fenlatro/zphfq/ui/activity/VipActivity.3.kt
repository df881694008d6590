package com.fenlatro.zphfq.ui.activity

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenlatro.zphfq.R
import com.fenlatro.zphfq.base.BaseActivity
import com.fenlatro.zphfq.bean.UserEdit
import com.fenlatro.zphfq.bean.VipListResponse
import com.fenlatro.zphfq.constant.ApiConfig
import com.fenlatro.zphfq.ui.activity.home.HomeActivity
import com.fenlatro.zphfq.utils.Logger
import com.fenlatro.zphfq.utils.OkHttpUtils
import com.fenlatro.zphfq.utils.SaveUtil
import com.google.gson.Gson
import org.json.JSONObject

class VipActivity : BaseActivity() {

    /**
     * Filled from a VipListResponse; setPriceSelect reads it by card position, and while it is
     * empty no plan is selected.
     */
    private var memberList: MutableList<VipListResponse.DataBean> = ArrayList()
    /**
     * Id of the selected plan, taken from memberList; it stays 0 until a plan has been selected.
     */
    private var mId = 0
    /**
     * Assigned only in setPriceSelect once memberList has items; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMoney: String
    /**
     * Day count of the selected plan, taken from day_time; it stays 0 until a plan has been
     * selected.
     */
    private var mTime = 0

    /**
     * 兑换会员
     */
    private fun requestExchange(code: String) {
        // The body carries the saved token and the code as typed, posted as a JSON string.
        val parames = JSONObject()
        parames.put("token", SaveUtil.token)
        parames.put("invite_code", code)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestExchange, parames.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:$data")
                // The whole reply is parsed as UserEdit, and only status and result are read from
                // it.
                val bean: UserEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                // Status 1 means the code was accepted. Either way the server's result text is
                // shown, so the wording comes from the reply.
                if (bean.status != 1) {
                    showToastFailure(bean.result)
                } else {
                    showToastSuccess(bean.result)
                }
            }

            // A transport failure shows a fixed message, because there is no server result to
            // display.
            override fun onError(meg: String?) {
                showToastFailure("兑换失败")
            }
        })
    }

    /**
     *游客
     */
    private fun requestTourist() {
        val parames = JSONObject()
        parames.put("token", SaveUtil.token)
        // Sends is_tourist as the number 1, not a boolean, in the JSON body.
        parames.put("is_tourist", 1)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestTourist, parames.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:$data")
                val bean: UserEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                // Only status 1 moves on to HomeActivity; any other status returns without a
                // message.
                if (bean.status != 1) {
                    return
                }
                // finish() after startActivity removes this screen, so Back from HomeActivity does
                // not return here.
                startActivity(Intent(this@VipActivity, HomeActivity::class.java));
                finish()
            }

            // A network error still opens HomeActivity, but a reply whose status is not 1 keeps
            // the user on this screen.
            override fun onError(meg: String?) {
                startActivity(Intent(this@VipActivity, HomeActivity::class.java));
                finish()
            }
        })
    }

    /**
     * 设置价格选中
     */
    private fun setPriceSelect(pos: Int) {
        // Every branch restyles all three cards, so the previous highlight is cleared without
        // tracking which card was selected before. Only pos 0, 1 and 2 have a branch; any other
        // value changes no styling.
        when (pos) {
            0 -> {
                findViewById<RelativeLayout>(R.id.rl_one).setBackgroundResource(R.drawable.shap_price_select)
                findViewById<TextView>(R.id.tv_day1).setBackgroundResource(R.drawable.shap_price_tl_select)
                findViewById<TextView>(R.id.tv_day1).setTextColor(ContextCompat.getColor(this, R.color.main_color2))
                findViewById<TextView>(R.id.tv_card_1).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_price_1).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_hprice_1).setTextColor(ContextCompat.getColor(this, R.color.h_price))
                findViewById<TextView>(R.id.tv_desc_1).setTextColor(ContextCompat.getColor(this, R.color.desc))

                findViewById<RelativeLayout>(R.id.rl_two).setBackgroundResource(R.drawable.shap_price_unselect)
                findViewById<TextView>(R.id.tv_day2).setBackgroundResource(R.drawable.shap_price_tl_unselect)
                findViewById<TextView>(R.id.tv_day2).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_card_2).setTextColor(ContextCompat.getColor(this, R.color.un_select))
                findViewById<TextView>(R.id.tv_price_2).setTextColor(ContextCompat.getColor(this, R.color.app_ff333333))
                findViewById<TextView>(R.id.tv_hprice_2).setTextColor(ContextCompat.getColor(this, R.color.color_99))
                findViewById<TextView>(R.id.tv_desc_2).setTextColor(ContextCompat.getColor(this, R.color.main_color2))

                findViewById<RelativeLayout>(R.id.rl_three).setBackgroundResource(R.drawable.shap_price_unselect)
                findViewById<TextView>(R.id.tv_day3).setBackgroundResource(R.drawable.shap_price_tl_unselect)
                findViewById<TextView>(R.id.tv_day3).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_card_3).setTextColor(ContextCompat.getColor(this, R.color.un_select))
                findViewById<TextView>(R.id.tv_price_3).setTextColor(ContextCompat.getColor(this, R.color.app_ff333333))
                findViewById<TextView>(R.id.tv_hprice_3).setTextColor(ContextCompat.getColor(this, R.color.color_99))
                findViewById<TextView>(R.id.tv_desc_3).setTextColor(ContextCompat.getColor(this, R.color.main_color2))
            }
            1 -> {
                findViewById<RelativeLayout>(R.id.rl_one).setBackgroundResource(R.drawable.shap_price_unselect)
                findViewById<TextView>(R.id.tv_day1).setBackgroundResource(R.drawable.shap_price_tl_unselect)
                findViewById<TextView>(R.id.tv_day1).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_card_1).setTextColor(ContextCompat.getColor(this, R.color.un_select))
                findViewById<TextView>(R.id.tv_price_1).setTextColor(ContextCompat.getColor(this, R.color.app_ff333333))
                findViewById<TextView>(R.id.tv_hprice_1).setTextColor(ContextCompat.getColor(this, R.color.color_99))
                findViewById<TextView>(R.id.tv_desc_1).setTextColor(ContextCompat.getColor(this, R.color.main_color2))

                findViewById<RelativeLayout>(R.id.rl_two).setBackgroundResource(R.drawable.shap_price_select)
                findViewById<TextView>(R.id.tv_day2).setBackgroundResource(R.drawable.shap_price_tl_select)
                findViewById<TextView>(R.id.tv_day2).setTextColor(ContextCompat.getColor(this, R.color.main_color2))
                findViewById<TextView>(R.id.tv_card_2).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_price_2).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_hprice_2).setTextColor(ContextCompat.getColor(this, R.color.h_price))
                findViewById<TextView>(R.id.tv_desc_2).setTextColor(ContextCompat.getColor(this, R.color.desc))

                findViewById<RelativeLayout>(R.id.rl_three).setBackgroundResource(R.drawable.shap_price_unselect)
                findViewById<TextView>(R.id.tv_day3).setBackgroundResource(R.drawable.shap_price_tl_unselect)
                findViewById<TextView>(R.id.tv_day3).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_card_3).setTextColor(ContextCompat.getColor(this, R.color.un_select))
                findViewById<TextView>(R.id.tv_price_3).setTextColor(ContextCompat.getColor(this, R.color.app_ff333333))
                findViewById<TextView>(R.id.tv_hprice_3).setTextColor(ContextCompat.getColor(this, R.color.color_99))
                findViewById<TextView>(R.id.tv_desc_3).setTextColor(ContextCompat.getColor(this, R.color.main_color2))
            }
            2 -> {
                findViewById<RelativeLayout>(R.id.rl_one).setBackgroundResource(R.drawable.shap_price_unselect)
                findViewById<TextView>(R.id.tv_day1).setBackgroundResource(R.drawable.shap_price_tl_unselect)
                findViewById<TextView>(R.id.tv_day1).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_card_1).setTextColor(ContextCompat.getColor(this, R.color.un_select))
                findViewById<TextView>(R.id.tv_price_1).setTextColor(ContextCompat.getColor(this, R.color.app_ff333333))
                findViewById<TextView>(R.id.tv_hprice_1).setTextColor(ContextCompat.getColor(this, R.color.color_99))
                findViewById<TextView>(R.id.tv_desc_1).setTextColor(ContextCompat.getColor(this, R.color.main_color2))

                findViewById<RelativeLayout>(R.id.rl_two).setBackgroundResource(R.drawable.shap_price_unselect)
                findViewById<TextView>(R.id.tv_day2).setBackgroundResource(R.drawable.shap_price_tl_unselect)
                findViewById<TextView>(R.id.tv_day2).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_card_2).setTextColor(ContextCompat.getColor(this, R.color.un_select))
                findViewById<TextView>(R.id.tv_price_2).setTextColor(ContextCompat.getColor(this, R.color.app_ff333333))
                findViewById<TextView>(R.id.tv_hprice_2).setTextColor(ContextCompat.getColor(this, R.color.color_99))
                findViewById<TextView>(R.id.tv_desc_2).setTextColor(ContextCompat.getColor(this, R.color.main_color2))

                findViewById<RelativeLayout>(R.id.rl_three).setBackgroundResource(R.drawable.shap_price_select)
                findViewById<TextView>(R.id.tv_day3).setBackgroundResource(R.drawable.shap_price_tl_select)
                findViewById<TextView>(R.id.tv_day3).setTextColor(ContextCompat.getColor(this, R.color.main_color2))
                findViewById<TextView>(R.id.tv_card_3).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_price_3).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_hprice_3).setTextColor(ContextCompat.getColor(this, R.color.h_price))
                findViewById<TextView>(R.id.tv_desc_3).setTextColor(ContextCompat.getColor(this, R.color.desc))
            }
        }
        // The styling above runs before this check, so a tap still moves the highlight while
        // memberList is empty, but the selected id, money and time are left unchanged.
        if (memberList.size == 0) {
            return
        }
        // pos indexes memberList directly, so card n is assumed to match the nth plan in the list;
        // for example, pos 1 takes memberList[1].
        mId = memberList[pos].id
        mMoney = memberList[pos].money
        mTime = memberList[pos].day_time
        // Both price views show the same money value with a "¥" prefix.
        findViewById<TextView>(R.id.price).text = "¥" + memberList[pos].money
        findViewById<TextView>(R.id.newPrice).text = "¥" + memberList[pos].money
    }

}
