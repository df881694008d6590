package com.fenlatro.zphfq.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import com.alipay.sdk.app.PayTask
import com.fenlatro.zphfq.R
import com.fenlatro.zphfq.base.BaseActivity
import com.fenlatro.zphfq.bean.ConfigBean
import com.fenlatro.zphfq.bean.PayItem
import com.fenlatro.zphfq.bean.WeChatBean
import com.fenlatro.zphfq.ui.activity.login.LoginActivity
import com.fenlatro.zphfq.utils.KeyBoardUtils
import com.fenlatro.zphfq.utils.Logger
import com.fenlatro.zphfq.utils.MD5Utils
import com.fenlatro.zphfq.utils.SaveUtil
import com.pay.paytypelibrary.OrderInfo
import com.pay.paytypelibrary.PayUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

class VipActivity :BaseActivity(){
    private val UNION_CODE: Int
    private val PAY_CODE: Int
    private val mHandler: Handler
    private var login: String? = null
    private  var SDK_PAY_FLAG: Int
    private lateinit var config: ConfigBean

    override fun layoutId(): Int {
        return R.layout.activity_vip
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val requestCodeLog="requestCode:$requestCode"
        // Both result paths read from the returned Intent, so a result without data shows nothing.
        if (data == null) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PAY_CODE) {
                val mOrder : OrderInfo?  = data.getSerializableExtra("orderInfo") as OrderInfo
                if (mOrder !=null){
                     // Only a non-empty tokenId leads to a mini program launch. The other order
                     // fields are checked only when tokenId is empty.
                     if (!TextUtils.isEmpty(mOrder.tokenId)){
                         startWxPay(this, mOrder)//微信支付
                     }else if (!TextUtils.isEmpty(mOrder.tradeNo) || !TextUtils.isEmpty(mOrder.sandTn)){

                     }else if (!TextUtils.isEmpty(mOrder.tradeUrl)){

                     }
                }
            } else if (requestCode == UNION_CODE) {
                val bundle: Bundle? = data.extras
                if (bundle != null) {
                    val info: String? = bundle.getString("pay_result")
                        val version = "result:$info"
                    // pay_result is matched ignoring case. Both null and any unrecognised value
                    // are shown as 支付异常.
                    val iS_pay_success: String = if (info != null) {
                        if (info.equals("success",ignoreCase = true)) {
                            "支付成功"
                        } else if (info.equals("fail",ignoreCase = true)) {
                            "支付失败"
                        } else if (info.equals("cancel",ignoreCase = true)) {
                            "用户取消支付"
                        } else {
                            "支付异常"
                        }
                    } else {
                        "支付异常"
                    }
                    val mAlertDialog = AlertDialog.Builder(this)
                    mAlertDialog.setMessage(iS_pay_success)
                    mAlertDialog.setInverseBackgroundForced(true)
                    mAlertDialog.setNegativeButton("确定") { _, _ -> }.create().show()
                }
            }
        }
    }

    /*
    * 组装订单参数并调用收银台支付
    * */
    private fun paymentInformation(content: PayItem.Data) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("version", content.version)
            jsonObject.put("sign_type", "MD5")
            jsonObject.put("mer_no", content.mer_no)
            jsonObject.put("mer_key", content.mer_key)
            jsonObject.put("mer_order_no", content.mer_order_no)
            jsonObject.put("create_time", content.create_time)
            jsonObject.put("expire_time", content.expire_time)
            jsonObject.put("order_amt", content.order_amt)
            jsonObject.put("notify_url", content.notify_url)
            jsonObject.put("return_url", content.return_url)
            jsonObject.put("create_ip", content.create_ip)
            jsonObject.put("goods_name", content.goods_name)
            jsonObject.put("store_id", content.store_id)
            jsonObject.put("product_code", content.product_code)
            jsonObject.put("clear_cycle", content.clear_cycle)
            val payExtra = JSONObject()
            jsonObject.put("pay_extra", content.pay_extra)
            payExtra.put("mer_app_id", this.config.mer_app_id)
            payExtra.put("openid", this.config.openid)
            payExtra.put("buyer_id", this.config.buyer_id)
            payExtra.put("wx_app_id", this.config.wx_app_id)
            payExtra.put("gh_ori_id", this.config.gh_ori_id)
            payExtra.put("path_url", this.config.path_url)
            payExtra.put("miniProgramType", this.config.miniProgramType)
            jsonObject.put("accsplit_flag", this.config.accsplit_flag)
            jsonObject.put("jump_scheme", this.config.jump_scheme)
            jsonObject.put("activity_no", this.config.activity_no)
            jsonObject.put("benefit_amount", this.config.benefit_amount)
            val sortMap: MutableMap<String, String> = HashMap()
            sortMap["version"] = jsonObject.getString("version")
            sortMap["mer_no"] = jsonObject.getString("mer_no")
            sortMap["mer_key"] = jsonObject.getString("mer_key")
            sortMap["mer_order_no"] = jsonObject.getString("mer_order_no")
            sortMap["create_time"] = jsonObject.getString("create_time")
            sortMap["order_amt"] = jsonObject.getString("order_amt")
            sortMap["notify_url"] = jsonObject.getString("notify_url")
            sortMap["create_ip"] = jsonObject.getString("create_ip")
            sortMap["store_id"] = jsonObject.getString("store_id")
            sortMap["pay_extra"] = jsonObject.getString("pay_extra")
            sortMap["accsplit_flag"] = jsonObject.getString("accsplit_flag")
            sortMap["sign_type"] = jsonObject.getString("sign_type")
            // optString returns "" for a missing key, so activity_no and benefit_amount join the
            // signed set only when they hold a non-empty value.
            if (!TextUtils.isEmpty(jsonObject.optString("activity_no"))) {
                sortMap["activity_no"] = jsonObject.getString("activity_no")
            }
            if (!TextUtils.isEmpty(jsonObject.optString("benefit_amount"))) {
                sortMap["benefit_amount"] = jsonObject.getString("benefit_amount")
            }
            // Entries are ordered by key so the signing string has a stable order regardless of
            // HashMap iteration. Only the keys put into sortMap above take part in it.
            val sortList: List<Map.Entry<String, String>> = MD5Utils.sortMap(sortMap) //按key排序
            val temp = StringBuilder()
            for ((key, value) in sortList) {
                temp.append(key).append("=").append(value).append("&")
            }
            // 日志中不输出签名密钥
            val signData = temp.append("key").append("=").append("***").toString()
            Logger.d("test",signData)
            val sign = content.sign
            jsonObject.put("sign", sign)
            val test = jsonObject.toString()
            Logger.d("test",test)
        } catch (e: Exception) {
            e.stackTrace
        }
        //调用SDK客户端支付接口
        PayUtil.CashierPay(this, jsonObject.toString())
    }

    /**
     * 微信支付
     * */
     private fun wxPay(mm: WeChatBean) {
         val content = mm.data
         // mm.data must be non-null; the !! throws before any request is built.
         val api = WXAPIFactory.createWXAPI(this, content!!.appId, false)
         val supportApi = api.wxAppSupportAPI
         // 微信版本需支持支付
         if (supportApi >= 570425345) {
             try {
                 val req = PayReq()
                 req.appId = mm.data?.appId
                 req.partnerId = mm.data?.partnerId
                 req.prepayId = mm.data?.prepayId
                 req.nonceStr = mm.data?.nonceStr
                 req.timeStamp = mm.data?.timeStamp
                 req.packageValue = mm.data?.packageValue
                 req.sign = mm.data?.sign
                 req.extData = "app data" // optional
                 showToastSuccess("正在为你调起支付")
                 api.sendReq(req)
             } catch (e: Exception) {
                 showToastFailure("异常：" + e.message)
             }
         }

     }


    /**
     * 调起支付宝支付
     * @param alipayInfo   String  加签后的支付请求参数字符串， 主要包含商户的订单信息
     */
    private fun executePay(alipayInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread. The result goes
        // back through mHandler tagged with SDK_PAY_FLAG.
        val payRunnable = Runnable {
            val alipay = PayTask(this@VipActivity)
            val result = alipay.payV2(alipayInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 在子线程中调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }


    /**
     * 小程序支付
     * */
    private fun startWxPay(context: Context, mOrder: OrderInfo) {
        val appId = mOrder.wxAppId
        // The app is registered with the order's own wxAppId before sending, so the request goes
        // out under that id.
        val api = WXAPIFactory.createWXAPI(context, appId)
        api.registerApp(appId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = mOrder.ghOriId // 填小程序原始id
        // No separator is inserted, so pathUrl must already end with "?" or "&". For example,
        // "pages/pay?" with tokenId "abc" gives "pages/pay?token_id=abc".
        req.path = ("${mOrder.pathUrl}token_id=${mOrder.tokenId}")                  //拉起小程序页面的路径
        // miniProgramType must be a non-null numeric string. Null throws on !!, and non-digits
        // throw NumberFormatException.
        req.miniprogramType = mOrder.miniProgramType!!.toInt()// 可选打开 开发版，体验版和正式版
        api.sendReq(req)
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val data = intent.data
        // When this screen was opened in the "login" state, every new intent refreshes the user
        // detail.
        if (login=="login"){
            requestUserDetail()
        }
        if (data !=null){
            val mPayCode = "payCode:${data.getQueryParameter("payCode")}"
        }
    }


    /**
     * 触摸时检查软键盘状态
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        KeyBoardUtils.isSoftInputShow(this)
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // In the "login" state, going back clears the saved token and returns to LoginActivity
        // instead of only closing this screen.
        if (login=="login"){
            SaveUtil.setToken(null)
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }else{
            finish()
        }
    }
}
