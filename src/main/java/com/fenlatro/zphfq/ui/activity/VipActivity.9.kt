package com.fenlatro.zphfq.ui.activity

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.fenlatro.zphfq.R
import com.fenlatro.zphfq.base.BaseActivity
import com.fenlatro.zphfq.bean.PayDataBean
import com.fenlatro.zphfq.ui.view.CustomPopWindow
import com.fenlatro.zphfq.utils.Logger
import com.fenlatro.zphfq.utils.StringUtil
import com.fenlatro.zphfq.utils.click

class VipActivity : BaseActivity() {
    private var mMoney: String? =null
    private var mTime:Int = 0
    private lateinit var vipDataBean: PayDataBean


    /**
     * Builds and shows the bottom payment sheet for the current plan. It requires mMoney to be set
     * and vipDataBean.channel to hold at least one entry, because channel[0] and mMoney!! are read
     * without checks.
     */
    @SuppressLint("SetTextI18n")
    private fun showPopListView(){
        // Set to 0.5 while the sheet is open. Both the dismiss listener and the close and pay
        // handlers set it back to 1.
        bgAlpha(0.5f)
        val mView = LayoutInflater.from(this).inflate(R.layout.template_order_payment_method, null)
        // This view is only the anchor passed to showAtLocation. The sheet's position comes from
        // Gravity.BOTTOM.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_vip, null)
        val time = mView.findViewById<TextView>(R.id.op_time)
        time.text = "$mTime"+"天会员"
        Logger.d(TAG, "showPopListView: +++++++++++++++${vipDataBean.channel[0].discount}", )
        // Only the exact string "0.00" hides the reduction rows. Any other text, such as "0",
        // leaves them visible.
        if (vipDataBean.channel[0].discount.equals("0.00")){
            mView.findViewById<LinearLayout>(R.id.op_lin_reduction).visibility = View.GONE
            mView.findViewById<CardView>(R.id.op_original_price_lin).visibility = View.GONE
        }else{
            mView.findViewById<LinearLayout>(R.id.op_lin_reduction).visibility = View.VISIBLE
            mView.findViewById<CardView>(R.id.op_original_price_lin).visibility = View.VISIBLE
        }
        val payReduction = mView.findViewById<TextView>(R.id.op_pay_reduction)
        payReduction.text = "立减"+vipDataBean.channel[0].discount+"元"
        val originalPrice = mView.findViewById<TextView>(R.id.op_original_price)
        originalPrice.text = "¥" + StringUtil.ifMoney(mMoney)
        originalPrice.paint.isAntiAlias = true//抗锯齿
        originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//中划线
        // Selected channel: 1 is WeChat, 2 is Alipay and 3 is none. The pay button dispatches on
        // this value, and any value other than 1 or 2 only shows a toast.
        var PaymentMethod = 3
        // The sheet takes 60% of the display height. For example, a 2400 px display gives 1440.
        val height = (window.windowManager.defaultDisplay.height * 0.6).toInt()
        val PopupWindow = CustomPopWindow.PopupWindowBuilder(this)
            .setView(mView).size(ViewGroup.LayoutParams.MATCH_PARENT, height)
            .setOnDissmissListener { bgAlpha(1f) }
            .setAnimationStyle(R.style.PopAnimation).create().showAtLocation(view, Gravity.BOTTOM, 0, 0)

        //支付宝  微信  判断
        val wxPayment = vipDataBean.channel[0].is_pay_wx
        if (wxPayment != null && wxPayment == 1){
            mView.findViewById<ImageView>(R.id.op_weChat_payment).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.op_weChat_payment_item).visibility = View.VISIBLE
            mView.findViewById<View>(R.id.op_line).visibility = View.VISIBLE
            // This is hidden while WeChat is shown, but the Alipay block below makes it visible
            // again when Alipay is also enabled.
            mView.findViewById<TextView>(R.id.op_original_price).visibility = View.GONE
        }else{
            mView.findViewById<ImageView>(R.id.op_weChat_payment).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.op_weChat_payment_item).visibility = View.GONE
            mView.findViewById<View>(R.id.op_line).visibility = View.GONE
        }
        val aliPayPayment = vipDataBean.channel[0].is_pay_ali
        // This block runs after the WeChat block. When both channels are enabled, it overwrites
        // the button text and PaymentMethod, so Alipay starts selected.
        if (aliPayPayment != null && aliPayPayment == 1){
            mView.findViewById<ImageView>(R.id.op_aliPay).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.op_aliPay_item).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.op_original_price).visibility = View.VISIBLE
            if (vipDataBean.channel[0].discount.equals("0.00")){
                mView.findViewById<LinearLayout>(R.id.op_lin_reduction).visibility = View.GONE
                mView.findViewById<CardView>(R.id.op_original_price_lin).visibility = View.GONE
            }else{
                mView.findViewById<LinearLayout>(R.id.op_lin_reduction).visibility = View.VISIBLE
                mView.findViewById<CardView>(R.id.op_original_price_lin).visibility = View.VISIBLE
            }
            // The discount applies only on the Alipay path. For example, mMoney "30.00" with
            // discount "5.00" gives 25.0, which is formatted by ifMoney. The WeChat path always
            // charges the full mMoney.
            val amount = mMoney!!.toDouble()-vipDataBean.channel[0].discount.toDouble()
            val button = mView.findViewById<Button>(R.id.op_button)
            button.text = "支付宝支付：${StringUtil.ifMoney(amount.toString())}元"
            PaymentMethod = 2
            mView.findViewById<TextView>(R.id.op_price).text = StringUtil.ifMoney(amount.toString())
            mView.findViewById<ImageView>(R.id.op_aliPay).isSelected = true
        }else{
            mView.findViewById<ImageView>(R.id.op_aliPay).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.op_aliPay_item).visibility = View.GONE
            mView.findViewById<View>(R.id.op_line).visibility = View.GONE
            if (vipDataBean.channel[0].is_pay_wx != null && vipDataBean.channel[0].is_pay_wx == 1){
                val button = mView.findViewById<Button>(R.id.op_button)
                button.text = "微信支付：${StringUtil.ifMoney(mMoney)}元"
                PaymentMethod = 1
                mView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = true
                mView.findViewById<TextView>(R.id.op_price).text = StringUtil.ifMoney(mMoney)
            }else{
                val button = mView.findViewById<Button>(R.id.op_button)
                button.text = "暂停支付业务"
                PaymentMethod = 3
            }

        }
        //支付宝支付
        mView.findViewById<LinearLayout>(R.id.op_aliPay_item).click{
            mView.findViewById<ImageView>(R.id.op_aliPay).isSelected = true
            mView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = false
            mView.findViewById<TextView>(R.id.op_original_price).visibility = View.VISIBLE
            val amount = mMoney!!.toDouble()-vipDataBean.channel[0].discount.toDouble()
            val button = mView.findViewById<Button>(R.id.op_button)
            button.text = "支付宝支付：${StringUtil.ifMoney(amount.toString())}元"
            PaymentMethod = 2
            mView.findViewById<TextView>(R.id.op_price).text = StringUtil.ifMoney(amount.toString())
        }
        //微信支付
        mView.findViewById<LinearLayout>(R.id.op_weChat_payment_item).click{
            mView.findViewById<ImageView>(R.id.op_aliPay).isSelected = false
            mView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = true
            val button = mView.findViewById<Button>(R.id.op_button)
            button.text = "微信支付：${StringUtil.ifMoney(mMoney)}元"
            PaymentMethod = 1
            mView.findViewById<TextView>(R.id.op_price).text = StringUtil.ifMoney(mMoney)//订单金额
            mView.findViewById<TextView>(R.id.op_original_price).text = "¥"+ StringUtil.ifMoney(mMoney)//原价
            // Switching to WeChat hides the original price again, because that path carries no
            // discount.
            mView.findViewById<TextView>(R.id.op_original_price).visibility = View.GONE
        }
        //关闭
        mView.findViewById<LinearLayout>(R.id.op_pay_close).click{
            PopupWindow?.dissmiss()
            bgAlpha(1f)
        }
        //支付按钮
        val button = mView.findViewById<Button>(R.id.op_button)
        button?.let {
            it.click {
                // The sheet is dismissed before the request starts, so the order call runs with
                // the sheet closed.
                PopupWindow.dissmiss()
                bgAlpha(1f)
                when (PaymentMethod) {
                    1 -> requestConfig(1, vipDataBean.channel[0].pay_wx)
                    2 -> requestConfig(2, vipDataBean.channel[0].pay_ali)
                    else -> showToastFailure("已暂停支付业务")
                }
            }
        }
    }
}
