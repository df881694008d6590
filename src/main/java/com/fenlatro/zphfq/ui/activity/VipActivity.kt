package com.fenlatro.zphfq.ui.activity

import android.content.Intent
import android.os.Handler
import com.fenlatro.zphfq.R
import com.fenlatro.zphfq.base.BaseActivity
import com.fenlatro.zphfq.bean.ConfigBean
import com.fenlatro.zphfq.bean.PayDataBean
import com.fenlatro.zphfq.bean.PublicBean
import com.fenlatro.zphfq.bean.UserDetailBean
import com.fenlatro.zphfq.bean.VipListResponse
import com.fenlatro.zphfq.constant.ApiConfig
import com.fenlatro.zphfq.ui.activity.home.HomeActivity
import com.fenlatro.zphfq.ui.adapter.VipPriceAdapter
import com.fenlatro.zphfq.ui.adapter.VipRemarkAdapter
import com.fenlatro.zphfq.utils.Logger
import com.fenlatro.zphfq.utils.OkHttpUtils
import com.fenlatro.zphfq.utils.SaveUtil
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Shows the VIP rights and notes lists. On resume, a logged-in user whose details carry a
 * member_time is sent on to HomeActivity.
 */
class VipActivity : BaseActivity() {

    //商品价格列表
    private val priceAdapter: VipPriceAdapter = VipPriceAdapter()
    private lateinit var config:ConfigBean
    //注意事项
    private val remarkAdapter: VipRemarkAdapter = VipRemarkAdapter()
    private var memberList:MutableList<VipListResponse.DataBean> = mutableListOf()
    private var rightsList2:MutableList<PublicBean> = mutableListOf()
    private var rightsListNew:MutableList<PublicBean> = mutableListOf()
    private var rightsList:MutableList<PublicBean> = mutableListOf()
    private var remarkList:MutableList<PublicBean> = mutableListOf()
    private var pay_version:Int = 0
    private var SDK_PAY_FLAG = 0

    private val UNION_CODE = 10
    private val PAY_CODE = 100

    private var mId = 10
    private var mMoney = "30"
    private var mTime = 90
    private var state = true
    private var login = "noLogin"
    private lateinit var vipDataBean:PayDataBean

    private val mHandler: Handler = object : Handler() {}

    override fun onResume() {
        super.onResume()
        // The user-detail request is sent only when login holds exactly "login"; any other value
        // skips it.
        if(login == "login"){
            requestUserDetail()
        }
        // Runs on every resume, whether or not the request above was sent.
        hideLoading()
    }

    private fun requestUserDetail() {
        val params = JSONObject().apply {
            put("token", SaveUtil.token)
        }
        var httpUtils = OkHttpUtils.getInstance()
        httpUtils.postJson(
            ApiConfig.requestUserDetail,
            params.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:${data}")
                    val userDetailBean =
                        Gson().fromJson(data.toString(), UserDetailBean::class.java)
                    // A reply with no data object leaves the user on this screen.
                    if (userDetailBean.data == null) {
                        return
                    }
                    val data = userDetailBean.data
                    // Any non-null member_time counts, whatever its value. finish() removes this
                    // screen so Back does not return to it.
                    if (data.member_time != null) {
                        val intent = Intent(this@VipActivity, HomeActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }

                override fun onError(meg: String?) {
                    TAG
                    val s = "onError: ++++++++++++$meg"
                }
            })

    }

    override fun initData() {
        // Each list is cleared before filling, so repeated initData calls keep eight entries
        // rather than doubling them.
        rightsListNew.clear()
        rightsListNew.add(PublicBean(R.drawable.img_rights_new1,"文档查找"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new2,"个性设置"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new3,"照片查找"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new4,"无限使用"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new5,"照片恢复"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new6,"视频查找"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new7,"超快速度"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new8,"加密文件"))

        rightsList.clear()
        rightsList.add(PublicBean(R.drawable.img2_rights1,"会员标识"))
        rightsList.add(PublicBean(R.drawable.img2_rights3,"保存下载"))
        rightsList.add(PublicBean(R.drawable.img2_rights4,"高清剪辑"))
        rightsList.add(PublicBean(R.drawable.img2_rights5,"专属客服"))
        rightsList.add(PublicBean(R.drawable.img2_rights6,"免除广告"))
        rightsList.add(PublicBean(R.drawable.img2_rights9,"悬浮提词"))
        rightsList.add(PublicBean(R.drawable.img2_rights11,"口播提词"))
        rightsList.add(PublicBean(R.drawable.img2_rights12,"无限台本"))

        // rightsList2 gets the same eight entries as rightsList, but as separate PublicBean
        // objects in a separate list.
        rightsList2.clear()
        rightsList2.add(PublicBean(R.drawable.img2_rights1,"会员标识"))
        rightsList2.add(PublicBean(R.drawable.img2_rights3,"保存下载"))
        rightsList2.add(PublicBean(R.drawable.img2_rights4,"高清剪辑"))
        rightsList2.add(PublicBean(R.drawable.img2_rights5,"专属客服"))
        rightsList2.add(PublicBean(R.drawable.img2_rights6,"免除广告"))
        rightsList2.add(PublicBean(R.drawable.img2_rights9,"悬浮提词"))
        rightsList2.add(PublicBean(R.drawable.img2_rights11,"口播提词"))
        rightsList2.add(PublicBean(R.drawable.img2_rights12,"无限台本"))

        remarkList.clear()
        // Here the first PublicBean argument is a sequence number from 1 to 5, matching the text
        // prefix, not a drawable id.
        remarkList.add(PublicBean(1,"1.购买会员需先查看会员专属权益；"))
        remarkList.add(PublicBean(2,"2.软件为录屏工具，如有问题联系客服；"))
        remarkList.add(PublicBean(3,"3.客服工作时间9：00-18：00；"))
        remarkList.add(PublicBean(4,"4.活动最终解释权归公司所有；"))
        remarkList.add(PublicBean(5,"5.客服邮箱：service01@mail.example;"))


    }

}
