package com.fenlatro.zphfq.ui.activity

import android.annotation.SuppressLint
import com.fenlatro.zphfq.base.BaseActivity
import com.fenlatro.zphfq.bean.ChannelBean
import com.fenlatro.zphfq.bean.ConfigBean
import com.fenlatro.zphfq.bean.OrderResponse
import com.fenlatro.zphfq.bean.PayDataBean
import com.fenlatro.zphfq.bean.PayType
import com.fenlatro.zphfq.bean.WeChatBean
import com.fenlatro.zphfq.bean.payBean
import com.fenlatro.zphfq.constant.ApiConfig
import com.fenlatro.zphfq.utils.APKVersionCodeUtils
import com.fenlatro.zphfq.utils.Logger
import com.fenlatro.zphfq.utils.OkHttpUtils
import com.fenlatro.zphfq.utils.SaveUtil
import com.fenlatro.zphfq.utils.toast
import com.google.gson.Gson
import org.json.JSONObject

class VipActivity : BaseActivity() {
    private lateinit var mMoney: String

    private lateinit var vipDataBean: PayDataBean

    private var mId: Int = 0
    private var config: ConfigBean? = null

    private var pay_version: Int = 0

    private fun requestData() {
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        // The build flavor is sent as "code" here and in requestChannel, but as "channel" in
        // payVersion.
        json.put("code", APKVersionCodeUtils.getFlavor())
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestVipData,
            json.toString(),
            object : OkHttpUtils.HttpCallBack() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "支付数据 data:$data")
                    val bean = Gson().fromJson(
                        data.toString(),
                        PayDataBean::class.java
                    )
                    // On success vipDataBean is only replaced when parsing yields a bean, so an
                    // earlier value is kept otherwise.
                    bean?.let {
                        vipDataBean = bean
                    }
                }

                override fun onError(meg: String?) {
                    hideLoadings()
                    Logger.d("test", "支付数据 meg:$meg")
                }
            })
    }
    /**
     * levelId, merchantType and payType are sent as level_id, merchant_type and pay_type.
     */
    private fun requestOrder(levelId: Int,merchantType: String,payType:Int  ) {
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("level_id", levelId)
        json.put("merchant_type", merchantType)
        json.put("pay_type", payType)
        Logger.d("test", "获取订单信息 json:$json")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestOrder,
            json.toString(),
            object : OkHttpUtils.HttpCallBack() {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("requestOrder", "获取订单信息 data:$data")
                    // pay_type 1 is answered in the WeChat shape; every other pay_type is parsed
                    // as OrderResponse and its data is handed to executePay.
                    if (payType == 1){
                        val bean = Gson().fromJson(
                            data.toString(),
                            WeChatBean::class.java
                        ) ?: return
                        Logger.d("requestOrder", "wxpay data:$bean")
                        wxPay(bean)
                    }else{
                        val bean = Gson().fromJson(
                            data.toString(),
                            OrderResponse::class.java
                        ) ?: return
                        executePay(bean.data)
                    }
                    hideLoading()
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "获取订单信息 meg:$meg")
                    hideLoading()
                }
            })
    }


    private fun requestChannel() {
        // Loading shown here is hidden by the error path, by a null or "false" channel result, or
        // later in requestOrderList.
        showLoading()
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("app_id", 189)
        json.put("code", APKVersionCodeUtils.getFlavor())
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestChannel,
            json.toString(),
            object : OkHttpUtils.HttpCallBack() {
                override fun onSuccess(data: JSONObject) {
                    val bean = Gson().fromJson(
                        data.toString(),
                        ChannelBean::class.java
                    )
                    if (bean.data != null){
                        // Only the first entry's pay_status decides the route. A status not listed
                        // here takes no branch.
                        when (bean.data[0].pay_status){
                            "primeval"->{
                                // mMoney is lateinit, so it must be set before a channel response
                                // arrives.
                                requestOrderList(mId,mMoney,"primeval")
                            }
                            "reapal"->{
                                requestOrderList(mId,mMoney,"reapal")
                            }
                            "false"->{
                                toast(this@VipActivity, "暂停会员充值业务！")
                                hideLoading()
                            }
                            "alipay"->{
                                requestOrderList(mId,mMoney,"alipay")
                            }
                            "sand"->{
                                requestOrderList(mId,mMoney,"sand")
                            }
                            "sxy"->{
                                requestOrderList(mId,mMoney,"sxy")
                            }
                            "sandH5"->{
                                requestOrderList(mId,mMoney,"sandH5")
                            }
                        }
                    }else{
                        toast(this@VipActivity, "暂停会员充值业务！")
                        hideLoading()
                    }
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "获取支付信息 meg:$meg")
                    hideLoading()
                }
            })
    }

    private fun payVersion() {
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("channel", APKVersionCodeUtils.getFlavor())

        OkHttpUtils.getInstance().postJson(
            ApiConfig.payVersion,
            json.toString(),
            object : OkHttpUtils.HttpCallBack() {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    val bean = Gson().fromJson(
                        data.toString(),
                        payBean::class.java
                    )
                    if (bean.data == null) return
                    // A response without data leaves pay_version unchanged.
                    pay_version = bean.data.pay_version
                }

                override fun onError(meg: String?) {
                    val message = "onError: ++++++++++++$meg"
                }
            })
    }


    private fun requestConfig(payType:Int,type:String) {
        showLoading()
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("type", type)
        Logger.d("test", "配置信息 json:$json")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestConfig,
            json.toString(),
            object : OkHttpUtils.HttpCallBack() {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "配置信息+++++ data:$data")
                    val bean = Gson().fromJson(
                        data.toString(),
                        ConfigBean::class.java
                    )
                    // Loading is hidden before dispatching; the requestOrder path hides it again
                    // when the order returns.
                    hideLoading()
                    bean?.let {
                        config = bean
                    }
                    val versionMessage = "showPopListView: ++++++++++++$pay_version"
                    // Payment continues only when the server reported pay_version 2. pay_version
                    // stays 0 until payVersion succeeds, so any other state stops here after the
                    // config is stored.
                    if (pay_version != 2){
                        return
                    }
                    val payTypeMessage = "showPopListView: ++++++++++++$payType"
                    when (payType) {
                        1 -> {
                            // vipDataBean is lateinit and is only assigned when requestData
                            // succeeds, so requestData must have completed before a config
                            // response reaches this branch. Only the first channel entry is
                            // consulted.
                            when(vipDataBean.channel[0].pay_wx){
                                "primeval"->{
                                    requestOrder(mId,vipDataBean.channel[0].pay_wx,payType)
                                }else->{
                            payItem(mId,vipDataBean.channel[0].pay_wx,payType)}}
                        }
                        2 ->
                            when (vipDataBean.channel[0].pay_ali) {
                                "alipay"-> {
                                    requestOrder(mId,vipDataBean.channel[0].pay_ali,payType)
                                }
                                "primeval"->{
                                    requestOrder(mId,vipDataBean.channel[0].pay_ali,payType)
                                }
                                else->{
                                    payItem(mId,vipDataBean.channel[0].pay_ali,payType)}}
                        else -> {
                            showToastFailure("已暂停支付业务")
                        }
                    }
                }

                override fun onError(meg: String?) {
                    hideLoading()
                }
            })
    }
    private fun requestOrderList(id: Int,money: String,payCode: String ) {

        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        Logger.d("test", "获取支付信息 json:$json")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestPayType,
            json.toString(),
            object : OkHttpUtils.HttpCallBack() {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "获取支付信息+++++ data:$data")
                    val type = Gson().fromJson(
                        data.toString(),
                        PayType::class.java
                    )
                    if (type.data != null){
                        // Scans until the first entry whose code equals payCode, then breaks.
                        // Every non-matching entry before it calls hideLoading again.
                        for (i in type.data.indices){
                            if (type.data[i].code == payCode){
                                // Only "alipay" and "sand" lead anywhere: "alipay" orders with
                                // pay_type 2, "sand" goes to payItem with 0. Other matching codes
                                // end without further action.
                                when(payCode){
                                    "alipay"->{
                                        requestOrder(id,type.data[i].code,2)
                                    }
                                    "sand"->{
                                        payItem(id,type.data[i].code,0)
                                    }
                                }
                                break
                            }else{
                                hideLoading()
                            }
                        }
                    }else{
                        toast(this@VipActivity, "暂停会员充值业务！")
                        hideLoading()
                    }
                }
                override fun onError(meg: String?) {
                    Logger.d("test", "获取支付信息 meg:$meg")
                    hideLoading()
                }
            })
    }
}
