package com.fenlatro.zphfq.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fenlatro.zphfq.R
import com.fenlatro.zphfq.base.BaseActivity
import com.fenlatro.zphfq.bean.PublicBean
import com.fenlatro.zphfq.bean.VipSetBean
import com.fenlatro.zphfq.constant.ApiConfig
import com.fenlatro.zphfq.ui.adapter.VipRemarkAdapter
import com.fenlatro.zphfq.utils.Logger
import com.fenlatro.zphfq.utils.OkHttpUtils
import com.fenlatro.zphfq.utils.SaveUtil
import com.google.gson.Gson
import org.json.JSONObject

class VipActivity : BaseActivity() {

    private val remarkAdapter = VipRemarkAdapter()
    private var remarkList = mutableListOf<PublicBean>()


    /**
     * 请求会员设置
     */
    private fun requestWalk() {
        val json = JSONObject().apply {
            put("token", SaveUtil.token)
        }

        // 请求
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestVipSet,
            json.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(response: JSONObject) {
                    // The response is turned back into a string so Gson can map it onto
                    // VipSetBean.
                    val settingInfo = Gson().fromJson(response.toString(), VipSetBean::class.java)
                    val data = settingInfo.data
                    if (data != null) {
                        // Only is_head equal to 1 shows the configured layout; any other value
                        // falls to the default layout below.
                        if (data.data.is_head == 1){ // 判断是否设置
                            findViewById<RelativeLayout>(R.id.news).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.primary).visibility = View.VISIBLE
                            Glide.with(this@VipActivity).load(R.drawable.vip_bg_new).into(findViewById<ImageView>(R.id.vipImg))
                            // 去走动数据
                            if (data.data.visit_id > 0 && data.data.visit != null) {
                                findViewById<LinearLayout>(R.id.linWalk).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_walk).text = data.data.visit.content
                            } else {
                                findViewById<LinearLayout>(R.id.linWalk).visibility = View.GONE
                            }
                            // 图片数据
                            if(data.data.material_id > 0 && data.data.material != null){
                                // Glide replaces the earlier vip_bg_new request on the same
                                // ImageView, so the material image wins when present.
                                Glide.with(this@VipActivity).load(data.data.material.content).into(findViewById<ImageView>(R.id.vipImg))
                            }else{
                                findViewById<ImageView>(R.id.vipImg).setImageDrawable(getDrawable(R.color.black))
                            }
                            // 类型
                            if (data.data.is_top > 0 && data.data.top != null){
                                findViewById<TextView>(R.id.head_text).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.head_text).text = data.data.top.content
                            }else{
                                findViewById<TextView>(R.id.head_text).visibility = View.GONE
                            }

                            if (data.data.is_exchange > 0 && data.data.is_exchange > 0){ // 是否开启兑换
                                findViewById<LinearLayout>(R.id.lin_agreement).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.linCode).visibility = View.VISIBLE
                            }else{
                                findViewById<LinearLayout>(R.id.lin_agreement).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.linCode).visibility = View.GONE
                            }
                            // 名称
                            if(data.data.head_id > 0 && data.data.head != null){
                                findViewById<TextView>(R.id.toolbar_vip).text = data.data.head.content
                            }else{
                                // Falls back to the fixed title when no head text is configured.
                                findViewById<TextView>(R.id.toolbar_vip).text = "VIP"
                            }
                            // 说明
                            if(data.data.remark_id > 0 && data.data.remark != null){
                                findViewById<LinearLayout>(R.id.lvRemarks).visibility = View.VISIBLE
                                // 说明数据
                                remarkList.clear()
                                // remarkList was cleared first, so a repeated response replaces
                                // the entries instead of appending; each entry gets its position
                                // as its id, for example 0, 1, 2 for three lines.
                                for (index in 0 until data.data.remark.content.size) {
                                    remarkList.add(PublicBean(index,
                                             (data.data.remark.content.elementAt(index))
                                    ))
                                }
                                remarkAdapter.setList(remarkList)
                                remarkAdapter.notifyDataSetChanged()

                            }else{
                                findViewById<LinearLayout>(R.id.lvRemarks).visibility = View.GONE
                            }
                        }else{
                            // Hides only the top-level views; sections inside primary keep their
                            // last state.
                            findViewById<ImageView>(R.id.bg_new).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.vipImg).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.news).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.primary).visibility = View.GONE
                        }
                    }
                    // Runs whether or not data is null, so the loading indicator never stays up
                    // after a successful reply.
                    hideLoading()
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "获取支付信息 meg:$meg")
                    // On failure the views keep whatever state they had before; only the loading
                    // indicator is cleared.
                    hideLoading()
                }
            })
    }
}
