package com.fenlatro.zphfq.ui.activity

import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.fenlatro.zphfq.base.BaseActivity
import com.fenlatro.zphfq.bean.PayItem
import com.fenlatro.zphfq.constant.ApiConfig
import com.fenlatro.zphfq.utils.Logger
import com.fenlatro.zphfq.utils.MacUtil
import com.fenlatro.zphfq.utils.OkHttpUtils
import com.fenlatro.zphfq.utils.SaveUtil
import com.fenlatro.zphfq.utils.toast
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

class VipActivity : BaseActivity(){
    /**
     * 支付
     */
    private fun payItem(levelId: Int, payType: String, payType2: Int) {
        hideLoading()
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        json.put("merchant_type", payType)
        json.put("pay_type", payType2)
        // Joined as IMEI_MAC/serial_pseudoID, so the "_" and "/" separators are the only
        // delimiters the server receives.
        json.put(
            "terminal_info",
            MacUtil.getIMEI(this) + "_" + MacUtil.getMac(this) + "/" + MacUtil.getSerialNumber() + "_" + MacUtil.getUniquePsuedoID()
        )
        json.put("level_id", levelId)
        json.put("ip", MacUtil.getlocalIp())
        // Mask the user token before logging the request
        val logJson = JSONObject(json.toString()).put("token", "***")
        Logger.d("test", "获取订单信息 json:$logJson")
        // The request body is serialized from json itself, so the masked copy made for logging
        // never replaces the real token.
        OkHttpUtils.getInstance().postJson(ApiConfig.requestPayItem, json.toString(), object : OkHttpUtils.HttpCallBack{
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "获取支付信息 data:$data")
                var gson = Gson()
                var item = gson.fromJson<PayItem>(data.toString(), PayItem::class.java)
                // A response without data is the only case treated as "recharge paused"; every
                // payment branch below relies on data being non-null.
                if (item.data != null){
                    // "sand" passes the data on to paymentInformation. "sandH5", and "reapal" when
                    // payType2 is not 1, open code_url. "sxy" and any unknown merchant type open
                    // redirectUrl.
                    when(payType) {
                        "sand" -> {
                            paymentInformation(item.data!!)
                        }
                        "sxy" -> {
                            if (payType2 == 1) {
                                val api: IWXAPI = WXAPIFactory.createWXAPI(this@VipActivity, config.wx_app_id)
                                val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
                                // The Base64 form lets the whole redirect URL, with its own "?"
                                // and "&", travel as the single payUrl parameter.
                                val s64 = Base64.encodeToString(item.data!!.redirectUrl.toByteArray(Charsets.UTF_8),
                                    Base64.DEFAULT
                                )
                                req.userName = config.gh_ori_id // 填小程序原始id
                                showToastSuccess("正在为你调起支付")
                                // The mini program page receives the order only through this path,
                                // so its parameter names must match what that page reads.
                                req.path = "pages/directPay/directPay?action=epPay&payUrl=$s64"
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
                                api.sendReq(req)
                            } else {
                                try {
                                    // startActivity throws when no app can handle the VIEW intent,
                                    // and the catch reports that as no browser installed.
                                    val intent = Intent("android.intent.action.VIEW")
                                    intent.addCategory("android.intent.category.BROWSABLE")
                                    val uri = Uri.parse(item.data!!.redirectUrl)
                                    intent.data = uri
                                    showToastSuccess("正在为你调起支付")
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    toast(
                                        this@VipActivity,
                                        "当前手机未安装浏览器"
                                    )
                                }
                            }
                        }
                        "sandH5" -> {
                            if (payType2 == 1) {
                                try {
                                    val intent = Intent("android.intent.action.VIEW")
                                    intent.addCategory("android.intent.category.BROWSABLE")
                                    val uri = Uri.parse(item.data!!.code_url)
                                    intent.data = uri
                                    showToastSuccess("正在为你调起支付")
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    toast(
                                        this@VipActivity,
                                        "当前手机未安装浏览器"
                                    )
                                }
                            } else {
                                try {
                                    val intent = Intent("android.intent.action.VIEW")
                                    intent.addCategory("android.intent.category.BROWSABLE")
                                    val uri = Uri.parse(item.data!!.code_url)
                                    intent.data = uri
                                    showToastSuccess("正在为你调起支付")
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    toast(
                                        this@VipActivity,
                                        "当前手机未安装浏览器"
                                    )
                                }
                            }
                        }
                        "reapal" -> {
                            if (payType2 == 1) {
                                val api: IWXAPI = WXAPIFactory.createWXAPI(this@VipActivity, config.wx_app_id)
                                val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
                                // Here the mini program id comes from the order response, not from
                                // config as in the "sxy" branch.
                                req.userName = item.data!!.appid_source // 填小程序原始id
                                showToastSuccess("支付失败，请联系客服")
                                // Every order field is passed to the reapal page as a query
                                // parameter, including sign, so the values go out exactly as the
                                // server returned them.
                                req.path = "pages/reapal/reapal?body=${item.data!!.body}&member_ip=${item.data!!.member_ip}&merchant_id=${item.data!!.merchant_id}&notify_url=${item.data!!.notify_url}&order_no=${item.data!!.order_no}&seller_email=${item.data!!.seller_email}&sign=${item.data!!.sign}&store_name=${item.data!!.store_name}&store_phone=${item.data!!.store_phone}&terminal_info=${item.data!!.terminal_info}&terminal_type=${item.data!!.terminal_type}&title=${item.data!!.title}&total_fee=${item.data!!.total_fee}&transtime=${item.data!!.transtime}"
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
                                api.sendReq(req)
                            }else{
                                try {
                                    val intent = Intent("android.intent.action.VIEW")
                                    intent.addCategory("android.intent.category.BROWSABLE")
                                    val uri = Uri.parse(item.data!!.code_url)
                                    intent.data = uri
                                    showToastSuccess("正在为你调起支付")
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    toast(
                                        this@VipActivity,
                                        "当前手机未安装浏览器"
                                    )
                                }
                            }
                        }
                        else -> {
                            try {
                                val intent = Intent("android.intent.action.VIEW")
                                intent.addCategory("android.intent.category.BROWSABLE")
                                val uri = Uri.parse(item.data!!.redirectUrl)
                                intent.data = uri
                                showToastSuccess("正在为你调起支付")
                                startActivity(intent)
                            } catch (e: Exception) {
                                toast(
                                    this@VipActivity,
                                    "当前手机未安装浏览器"
                                )
                            }
                        }
                    }
                }else{
                    toast(
                        this@VipActivity,
                        "暂停会员充值业务！"
                    )
                }
            }

            // Failures are only logged and the user sees no message.
            override fun onError(meg: String?) {
                Logger.d("test", "获取支付信息 meg:$meg")
            }
        })
    }
}
