/*
 * Runs the membership purchase screen: it shows plan prices, rights grids and notes, and starts a
 * payment for the chosen plan through one of several merchant channels. start() fires four
 * requests that do not wait on each other: the plan list fills memberList and the price views, the
 * settings request picks one of two page layouts, requestData stores vipDataBean for the payment
 * sheet, and payVersion sets pay_version. A price tap stores the plan in mId, mMoney and mTime; a
 * purchase tap then opens the payment sheet when pay_version is 2, or else runs requestChannel
 * while requestConfig stores config. Orders end in the Alipay SDK, the WeChat SDK or a mini
 * program, PayUtil.CashierPay, or a browser URL, and results handed back by other activities
 * arrive in onActivityResult.
 */
package com.fenlatro.zphfq.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.fenlatro.zphfq.R
import com.fenlatro.zphfq.base.BaseActivity
import com.fenlatro.zphfq.bean.ChannelBean
import com.fenlatro.zphfq.bean.ConfigBean
import com.fenlatro.zphfq.bean.OrderResponse
import com.fenlatro.zphfq.bean.PayDataBean
import com.fenlatro.zphfq.bean.PayItem
import com.fenlatro.zphfq.bean.PayType
import com.fenlatro.zphfq.bean.PublicBean
import com.fenlatro.zphfq.bean.UserDetailBean
import com.fenlatro.zphfq.bean.UserEdit
import com.fenlatro.zphfq.bean.VipListResponse
import com.fenlatro.zphfq.bean.VipSetBean
import com.fenlatro.zphfq.bean.WeChatBean
import com.fenlatro.zphfq.bean.payBean
import com.fenlatro.zphfq.constant.ApiConfig
import com.fenlatro.zphfq.ui.activity.agreement.VipAgreementActivity
import com.fenlatro.zphfq.ui.activity.agreement.VipExchangeCodeActivity
import com.fenlatro.zphfq.ui.activity.home.HomeActivity
import com.fenlatro.zphfq.ui.activity.login.LoginActivity
import com.fenlatro.zphfq.ui.adapter.RightsAdapter
import com.fenlatro.zphfq.ui.adapter.VipPriceAdapter
import com.fenlatro.zphfq.ui.adapter.VipRemarkAdapter
import com.fenlatro.zphfq.ui.adapter.VipRightsNewAdapter
import com.fenlatro.zphfq.ui.view.CustomPopWindow
import com.fenlatro.zphfq.utils.APKVersionCodeUtils
import com.fenlatro.zphfq.utils.KeyBoardUtils
import com.fenlatro.zphfq.utils.Logger
import com.fenlatro.zphfq.utils.MD5Utils
import com.fenlatro.zphfq.utils.MacUtil
import com.fenlatro.zphfq.utils.OkHttpUtils
import com.fenlatro.zphfq.utils.SaveUtil
import com.fenlatro.zphfq.utils.StringUtil
import com.fenlatro.zphfq.utils.click
import com.fenlatro.zphfq.utils.toast
import com.google.gson.Gson
import com.pay.paytypelibrary.OrderInfo
import com.pay.paytypelibrary.PayUtil
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

/**
 * 会员展示页面
 *
 * Shows the VIP rights and notes lists. On resume, a logged-in user whose details carry a
 * member_time is sent on to HomeActivity.
 */
class VipActivity : BaseActivity() {

    //商品价格列表
    private val priceAdapter: VipPriceAdapter = VipPriceAdapter()
    /**
     * Assigned only in requestConfig's success callback. payItem's WeChat branches and
     * paymentInformation read it, so any read before that callback has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var config:ConfigBean
    //注意事项
    private val remarkAdapter: VipRemarkAdapter = VipRemarkAdapter()
    /**
     * Filled from a VipListResponse; setPriceSelect reads it by card position, and while it is
     * empty no plan is selected.
     * The index in this list is the on-screen option position, so option 0 shows memberList[0].
     */
    private var memberList:MutableList<VipListResponse.DataBean> = mutableListOf()
    /**
     * rightsList and rightsList2 receive the same eight items in initData and back the rvRights
     * and rvRights2 grids.
     */
    private var rightsList2:MutableList<PublicBean> = mutableListOf()
    /**
     * Backs the rvRightNew grid through VipRightsNewAdapter; initData fills it with eight entries.
     */
    private var rightsListNew:MutableList<PublicBean> = mutableListOf()
    private var rightsList:MutableList<PublicBean> = mutableListOf()
    /**
     * Starts with five local notes from initData. requestWalk clears it and refills it with server
     * text when the settings carry a remark, then hands it to the same remarkAdapter.
     */
    private var remarkList:MutableList<PublicBean> = mutableListOf()
    /**
     * Set from payVersion's reply and 0 until then, so a purchase tap before the reply takes the
     * requestChannel path. Only the value 2 opens the payment sheet, and requestConfig places an
     * order only when it is 2.
     */
    private var pay_version:Int = 0
    /**
     * Used as Message.what for the Alipay result that executePay posts to mHandler.
     */
    private var SDK_PAY_FLAG = 0

    /**
     * Request codes that onActivityResult compares against: UNION_CODE leads to the result dialog
     * and PAY_CODE to the OrderInfo path.
     */
    private val UNION_CODE = 10
    private val PAY_CODE = 100

    /**
     * mId, mMoney and mTime describe the selected plan: the id sent as level_id, the price string,
     * and the number of days. iniPrice, iniNewPrice, setPriceSelect and the rvPrice click all
     * write them.
     */
    private var mId = 0
    /**
     * lateinit, so it must be set by a loaded plan list or a price tap before a purchase;
     * requestChannel's callback and showPopListView read it, and a read before that throws.
     */
    private lateinit var mMoney:String
    /**
     * Shown in the payment sheet as the day count, for example 30 becomes "30天会员".
     */
    private var mTime = 0
    /**
     * Read only in requestVipList: when true, the first plan's id goes into mId and the flag goes
     * back to false.
     */
    private var state = false
    /**
     * Holds the "login" intent extra. When it equals "login", back navigation clears the token and
     * opens LoginActivity, and onResume and onNewIntent re-check the user's membership.
     */
    private var login:String?= null
    /**
     * Filled by requestData. showPopListView and requestConfig read channel[0] from it, so they
     * need that reply to have arrived with at least one channel.
     */
    private lateinit var vipDataBean:PayDataBean

    /**
     * Receives the Message that executePay posts from its worker thread.
     */
    private val mHandler: Handler = object : Handler() {}

    override fun onResume() {
        super.onResume()
        // A resume caused by coming back from a payment app or browser also runs this check, so a
        // user who has just become a member is sent on right away.
        if(login == "login"){
            requestUserDetail()
        }
        // Runs on every resume, clearing any loading indicator left from a request that handed off
        // to another screen.
        hideLoading()
    }

    /**
     * Posts the token only. Null data or a null member_time leaves the screen as it is, and a
     * failed request is only logged.
     */
    private fun requestUserDetail() {
        val params = JSONObject().apply {
            put("token", SaveUtil.getToken())
        }
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestUserDetail,
            params.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:${data}")
                    val userDetailBean =
                        Gson().fromJson(data.toString(), UserDetailBean::class.java)
                    // Without data there is nothing to check, so the user stays on this screen.
                    if (userDetailBean.data == null) {
                        return
                    }
                    // This local data shadows the callback parameter of the same name from here
                    // on.
                    val data = userDetailBean.data
                    // Any non-null member_time counts; its value is not compared with the current
                    // time here.
                    if (data.member_time != null) {
                        val intent = Intent(this@VipActivity, HomeActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }

                // A failure is only logged, so the user stays on the purchase screen.
                override fun onError(meg: String?) {
                    Logger.d(TAG, "onError: ++++++++++++$meg")
                }
            })

    }

    /**
     * Fills the local lists that initView binds to adapters, so they need to be filled before
     * initView runs. Each list is cleared first, so a second call does not double the items.
     */
    override fun initData() {
        rightsListNew.clear()
        rightsListNew.add(PublicBean(R.drawable.img_rights_new1,"文档查找"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new2,"个性设置"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new3,"照片查找"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new4,"无限使用"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new5,"照片恢复"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new6,"视频查找"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new7,"超快速度"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new8,"加密文件"))

        // The eight PublicBean pairs are a drawable id and a caption; the grid adapter decides how
        // they are drawn.
        rightsList.clear()
        rightsList.add(PublicBean(R.drawable.img2_rights1,"会员标识"))
        rightsList.add(PublicBean(R.drawable.img2_rights3,"保存下载"))
        rightsList.add(PublicBean(R.drawable.img2_rights4,"高清剪辑"))
        rightsList.add(PublicBean(R.drawable.img2_rights5,"专属客服"))
        rightsList.add(PublicBean(R.drawable.img2_rights6,"免除广告"))
        rightsList.add(PublicBean(R.drawable.img2_rights9,"悬浮提词"))
        rightsList.add(PublicBean(R.drawable.img2_rights11,"口播提词"))
        rightsList.add(PublicBean(R.drawable.img2_rights12,"无限台本"))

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
        // The int given to PublicBean here is the note's number, 1 to 5; requestWalk later uses a
        // zero-based index for server notes.
        remarkList.add(PublicBean(1,"1.购买会员需先查看会员专属权益；"))
        remarkList.add(PublicBean(2,"2.软件为录屏工具，如有问题联系客服；"))
        remarkList.add(PublicBean(3,"3.客服工作时间9：00-18：00；"))
        remarkList.add(PublicBean(4,"4.活动最终解释权归公司所有；"))
        remarkList.add(PublicBean(5,"5.客服邮箱：service01@mail.example;"))

    }

    /**
     * Binds views and click handlers only. Price views are just highlighted here, since memberList
     * stays empty until requestVipList answers.
     */
    override fun initView() {
        // This title can be replaced by requestWalk with the server head text or with "VIP".
        val title = findViewById<TextView>(R.id.toolbar_vip)
        title.text = "会员中心"
        val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        val buttonBack = findViewById<ImageButton>(R.id.toolbar_left_image_back)
        buttonBack?.also {
            it.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back2))
        }
        // Only a non-null extra overwrites login, so a screen opened without it keeps login null
        // and every login check below fails.
        if (intent.getStringExtra("login")!=null){
            login= intent.getStringExtra("login")
        }
        // Same behaviour as onBackPressed: from the login flow the token is cleared and
        // LoginActivity opens, otherwise the screen just closes.
        buttonBack.setOnClickListener {
            if (login=="login"){
                SaveUtil.setToken(null)
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }else
            finish()
        }

        // Both purchase buttons and the rvPrice click share this branch. With pay_version 2 the
        // payment sheet opens; otherwise requestChannel and requestConfig(0, "sand") run side by
        // side, each showing the loading indicator, and with payType 0 requestConfig only stores
        // config.
        findViewById<Button>(R.id.btn_purchase).click {
            // operateLock comes from BaseActivity; a false result drops this click.
            if (!operateLock.doing(it)) return@click
            if (pay_version == 2) {
                showPopListView()
            } else {
                requestChannel()
                requestConfig(0, "sand")
            }
        }
        // Purchase button of the alternative layout, with the same branch as btn_purchase.
        findViewById<Button>(R.id.btnNewPurchase).click {
            if (!operateLock.doing(it)) return@click
            if (pay_version == 2) {
                showPopListView()
            } else {
                requestChannel()
                requestConfig(0, "sand")
            }
        }

        findViewById<TextView>(R.id.vip_agreement_new).click {
            startActivity(Intent(this, VipAgreementActivity::class.java))
        }

        // Four columns, so each eight-item rights list fills two rows.
        val gridLayoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rvRights).run {
            layoutManager = gridLayoutManager
            // initData has already filled the rights lists, and setList copies them into the
            // adapter, so each grid shows its items when first created.
            adapter = RightsAdapter().also { it.setList(rightsList) }
        }

        val gridLayoutManager2 = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rvRights2).run {
            layoutManager = gridLayoutManager2
            adapter = RightsAdapter().also { it.setList(rightsList2) }
        }

        val gridLayoutManagerNew = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rvRightNew).run {
            layoutManager = gridLayoutManagerNew
            adapter = VipRightsNewAdapter().also { it.setList(rightsListNew) }
        }

        // remarkAdapter is a field so that requestWalk can later push server notes into the same
        // adapter this list uses.
        findViewById<RecyclerView>(R.id.rvRemark).run {
            layoutManager = LinearLayoutManager(this@VipActivity)
            remarkAdapter.setList(remarkList)
            adapter = remarkAdapter
        }

        // The price list starts empty; requestVipList later gives priceAdapter the plan list.
        findViewById<RecyclerView>(R.id.rvPrice).run {
            layoutManager = LinearLayoutManager(this@VipActivity)
            adapter = priceAdapter
        }

        // The plan fields are written before the lock check, so a click that operateLock drops
        // still changes the selected plan.
        priceAdapter.setOnItemClickListener(object : VipPriceAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, view: View) {
                // pos indexes priceAdapter.data, which requestVipList fills from the same reply as
                // memberList, so rows and cards refer to the same plans.
                mId = priceAdapter.data[pos].id
                mMoney = priceAdapter.data[pos].money
                mTime = priceAdapter.data[pos].day_time
                if (!operateLock.doing(view)) return
                if (pay_version == 2) {
                    showPopListView()
                } else {
                    requestChannel()
                    requestConfig(0, "sand")
                }
            }
        })

        findViewById<TextView>(R.id.vip_agreement).click {
            startActivity(Intent(this, VipAgreementActivity::class.java))
        }

        //点击兑换码
        findViewById<TextView>(R.id.exchange_code_text).click {
            startActivity(Intent(this, VipExchangeCodeActivity::class.java))
        }

        // Highlights option 0 in both layouts at start. With memberList still empty this changes
        // only the views, not mId, mMoney or mTime.
        iniPrice(0)

        //新版价格选择
        iniNewPrice(0)
        // Each of the three rows of the alternative layout passes its own position; the first row
        // is a RelativeLayout and the other two are LinearLayouts, so the lookups use different
        // types.
        findViewById<RelativeLayout>(R.id.newLinPrice1).click {
            iniNewPrice(0)
        }
        findViewById<LinearLayout>(R.id.newLinPrice2).click {
            iniNewPrice(1)
        }
        findViewById<LinearLayout>(R.id.newLinPrice3).click {
            iniNewPrice(2)
        }

        // The older price rows call iniPrice with their position and go through setOnClickListener
        // instead of the click helper.
        findViewById<LinearLayout>(R.id.lin_price1).setOnClickListener {
            iniPrice(0)
        }
        findViewById<LinearLayout>(R.id.lin_price2).setOnClickListener {
            iniPrice(1)
        }
        findViewById<LinearLayout>(R.id.lin_price3).setOnClickListener {
            iniPrice(2)
        }

        // The card layout: each card passes its position to setPriceSelect.
        findViewById<RelativeLayout>(R.id.rl_one).click { setPriceSelect(0) }
        findViewById<RelativeLayout>(R.id.rl_two).click { setPriceSelect(1) }
        findViewById<RelativeLayout>(R.id.rl_three).click { setPriceSelect(2) }

        //点击暂不升级,跳转首页
        findViewById<TextView>(R.id.tv_walk).click {
            // A user from the login flow is first marked as a tourist through requestTourist,
            // which reaches HomeActivity on status 1 or on a network error; any other user goes
            // Home at once.
            if (login=="login"){
                requestTourist()
            }else{
                startActivity(Intent(this,HomeActivity::class.java))
                finish()
            }

        }

        //点击兑换
        findViewById<CardView>(R.id.btExchange).click {
            // Surrounding whitespace is trimmed, so an input of only spaces shows the prompt
            // instead of calling the server.
            val exchangeCode=findViewById<EditText>(R.id.exchange_code)
            val code = exchangeCode.editableText.toString()
            val codeTrim = code.trim()
            if (codeTrim.isNotEmpty()){
                requestExchange(codeTrim)
            }else{
                showToastFailure("请输入兑换码")
            }
        }
    }

    /**
     * 兑换会员
     */
    private fun requestExchange(code: String) {
        // Sends the token with the code as invite_code. The server's result text is shown as a
        // success toast when status is 1 and as a failure toast for any other status; a network
        // error shows a fixed failure message.
        val parames = JSONObject()
        parames.put("token", SaveUtil.getToken())
        parames.put("invite_code", code)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestExchange, parames.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:$data")
                val bean: UserEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                // This method does not reload the user or the page after a successful exchange.
                if (bean.status != 1) {
                    showToastFailure(bean.result)
                } else {
                    showToastSuccess(bean.result)
                }
            }

            override fun onError(meg: String?) {
                showToastFailure("兑换失败")
            }
        })
    }

    /**
     *游客
     */
    private fun requestTourist() {
        // Marks the user as a tourist with is_tourist 1 before moving on to HomeActivity.
        val parames = JSONObject()
        parames.put("token", SaveUtil.getToken())
        parames.put("is_tourist", 1)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestTourist, parames.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:$data")
                val bean: UserEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                // A status other than 1 keeps the user on this screen without any message.
                if (bean.status != 1) {
                    return
                }
                startActivity(Intent(this@VipActivity, HomeActivity::class.java));
                finish()
            }

            // A network error still moves on to HomeActivity, unlike a reply with a status other
            // than 1.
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
        // Each branch paints one card as selected and repaints the other two as unselected, so no
        // earlier highlight is left. For pos 1, rl_two gets shap_price_select with white title and
        // price text, while rl_one and rl_three get shap_price_unselect. Values outside 0..2
        // change no view but still index memberList below.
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
        // With an empty list only the colours change. Otherwise pos must be below memberList.size,
        // or the index throws IndexOutOfBoundsException.
        if (memberList.size == 0) {
            return
        }
        mId = memberList[pos].id
        mMoney = memberList[pos].money
        mTime = memberList[pos].day_time
        // Writes both price and newPrice, so the two layouts show the same amount; money "19.9"
        // reads ¥19.9.
        findViewById<TextView>(R.id.price).text = "¥" + memberList[pos].money
        findViewById<TextView>(R.id.newPrice).text = "¥" + memberList[pos].money
    }

    // Highlights the chosen price option and stores the matching plan's id, money and days
    fun iniPrice(position : Int){
        // isSelected is set on the chosen row's top, bottom and container views and cleared on the
        // other two; how the rows look in each state depends on the layout's drawables.
        when(position){
            0 -> {

                findViewById<LinearLayout>(R.id.tvPrice1Bottom).isSelected = true
                findViewById<LinearLayout>(R.id.tvPrice2Bottom).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice3Bottom).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice1Top).isSelected = true
                findViewById<LinearLayout>(R.id.lin_price1).isSelected = true
                findViewById<LinearLayout>(R.id.tvPrice2Top).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice3Top).isSelected = false
                findViewById<LinearLayout>(R.id.lin_price2).isSelected = false
                findViewById<LinearLayout>(R.id.lin_price3).isSelected = false
                // Text colours are set directly: the chosen row gets a black price and white
                // content text, the other rows white prices and price_bottom content.
                findViewById<TextView>(R.id.tvPrice1).setTextColor(ContextCompat.getColor(this,R.color.black))
                findViewById<TextView>(R.id.tvPrice2).setTextColor(ContextCompat.getColor(this,R.color.white))
                findViewById<TextView>(R.id.tvPrice3).setTextColor(ContextCompat.getColor(this,R.color.white))
                findViewById<TextView>(R.id.tvContent1).setTextColor(ContextCompat.getColor(this,R.color.white))
                findViewById<TextView>(R.id.tvContent2).setTextColor(ContextCompat.getColor(this,R.color.price_bottom))
                findViewById<TextView>(R.id.tvContent3).setTextColor(ContextCompat.getColor(this,R.color.price_bottom))
            }
            1 -> {

                findViewById<LinearLayout>(R.id.tvPrice1Bottom).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice2Bottom).isSelected = true
                findViewById<LinearLayout>(R.id.tvPrice3Bottom).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice1Top).isSelected = false
                findViewById<LinearLayout>(R.id.lin_price1).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice2Top).isSelected = true
                findViewById<LinearLayout>(R.id.tvPrice3Top).isSelected = false
                findViewById<LinearLayout>(R.id.lin_price2).isSelected = true
                findViewById<LinearLayout>(R.id.lin_price3).isSelected = false
                findViewById<TextView>(R.id.tvPrice2).setTextColor(ContextCompat.getColor(this,R.color.black))
                findViewById<TextView>(R.id.tvPrice1).setTextColor(ContextCompat.getColor(this,R.color.white))
                findViewById<TextView>(R.id.tvPrice3).setTextColor(ContextCompat.getColor(this,R.color.white))
                findViewById<TextView>(R.id.tvContent1).setTextColor(ContextCompat.getColor(this,R.color.price_bottom))
                findViewById<TextView>(R.id.tvContent2).setTextColor(ContextCompat.getColor(this,R.color.white))
                findViewById<TextView>(R.id.tvContent3).setTextColor(ContextCompat.getColor(this,R.color.price_bottom))

            }
            2 -> {

                findViewById<LinearLayout>(R.id.tvPrice1Bottom).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice2Bottom).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice3Bottom).isSelected = true
                findViewById<LinearLayout>(R.id.tvPrice1Top).isSelected = false
                findViewById<LinearLayout>(R.id.lin_price1).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice2Top).isSelected = false
                findViewById<LinearLayout>(R.id.tvPrice3Top).isSelected = true
                findViewById<LinearLayout>(R.id.lin_price2).isSelected = false
                findViewById<LinearLayout>(R.id.lin_price3).isSelected = true
                findViewById<TextView>(R.id.tvPrice3).setTextColor(ContextCompat.getColor(this,R.color.black))
                findViewById<TextView>(R.id.tvPrice1).setTextColor(ContextCompat.getColor(this,R.color.white))
                findViewById<TextView>(R.id.tvPrice2).setTextColor(ContextCompat.getColor(this,R.color.white))
                findViewById<TextView>(R.id.tvContent1).setTextColor(ContextCompat.getColor(this,R.color.price_bottom))
                findViewById<TextView>(R.id.tvContent2).setTextColor(ContextCompat.getColor(this,R.color.price_bottom))
                findViewById<TextView>(R.id.tvContent3).setTextColor(ContextCompat.getColor(this,R.color.white))

            }
        }
        // Only emptiness is checked, so position must be below memberList.size or this throws
        // IndexOutOfBoundsException. Values outside 0..2 skip the highlight above but still index
        // the list. With an empty list the highlight still changes while mId, mMoney and mTime
        // keep their earlier values.
        if(memberList.size!=0) {
            mId = memberList[position].id
            mMoney = memberList[position].money
            mTime = memberList[position].day_time
            // Only price is written here; iniNewPrice writes both price and newPrice.
            findViewById<TextView>(R.id.price).setText("¥" + memberList[position].money)

        }
    }

    // Same as iniPrice for the alternative price layout, also updating newPrice
    private fun iniNewPrice(position: Int){
        // Colours the chosen row's price and day labels with new_price and the other two rows with
        // new_price_no.
        when(position){
            0 -> {

                findViewById<RelativeLayout>(R.id.newLinPrice1).isSelected = true
                findViewById<LinearLayout>(R.id.newLinPrice2).isSelected = false
                findViewById<LinearLayout>(R.id.newLinPrice3).isSelected = false
                findViewById<TextView>(R.id.newPrice1).setTextColor(ContextCompat.getColor(this,R.color.new_price))
                findViewById<TextView>(R.id.newPrice2).setTextColor(ContextCompat.getColor(this,R.color.new_price_no))
                findViewById<TextView>(R.id.newPrice3).setTextColor(ContextCompat.getColor(this,R.color.new_price_no))
                findViewById<TextView>(R.id.newDay1).setTextColor(ContextCompat.getColor(this,R.color.new_price))
                findViewById<TextView>(R.id.newDay2).setTextColor(ContextCompat.getColor(this,R.color.new_price_no))
                findViewById<TextView>(R.id.newDay3).setTextColor(ContextCompat.getColor(this,R.color.new_price_no))
            }
            1 -> {

                findViewById<RelativeLayout>(R.id.newLinPrice1).isSelected = false
                findViewById<LinearLayout>(R.id.newLinPrice2).isSelected = true
                findViewById<LinearLayout>(R.id.newLinPrice3).isSelected = false
                findViewById<TextView>(R.id.newPrice1).setTextColor(ContextCompat.getColor(this,R.color.new_price_no))
                findViewById<TextView>(R.id.newPrice2).setTextColor(ContextCompat.getColor(this,R.color.new_price))
                findViewById<TextView>(R.id.newPrice3).setTextColor(ContextCompat.getColor(this,R.color.new_price_no))
                findViewById<TextView>(R.id.newDay1).setTextColor(ContextCompat.getColor(this,R.color.new_price_no))
                findViewById<TextView>(R.id.newDay2).setTextColor(ContextCompat.getColor(this,R.color.new_price))
                findViewById<TextView>(R.id.newDay3).setTextColor(ContextCompat.getColor(this,R.color.new_price_no))

            }
            2 -> {

                findViewById<RelativeLayout>(R.id.newLinPrice1).isSelected = false
                findViewById<LinearLayout>(R.id.newLinPrice2).isSelected = false
                findViewById<LinearLayout>(R.id.newLinPrice3).isSelected = true
                findViewById<TextView>(R.id.newPrice1).setTextColor(ContextCompat.getColor(this,R.color.new_price_no))
                findViewById<TextView>(R.id.newPrice2).setTextColor(ContextCompat.getColor(this,R.color.new_price_no))
                findViewById<TextView>(R.id.newPrice3).setTextColor(ContextCompat.getColor(this,R.color.new_price))
                findViewById<TextView>(R.id.newDay1).setTextColor(ContextCompat.getColor(this,R.color.new_price_no))
                findViewById<TextView>(R.id.newDay2).setTextColor(ContextCompat.getColor(this,R.color.new_price_no))
                findViewById<TextView>(R.id.newDay3).setTextColor(ContextCompat.getColor(this,R.color.new_price))

            }
        }
        // Needs the same guard as iniPrice: position must be a valid index into memberList.
        if(memberList.size!=0) {
            mId = memberList[position].id
            mMoney = memberList[position].money
            mTime = memberList[position].day_time
            findViewById<TextView>(R.id.price).setText("¥" + memberList[position].money)
            // newDay and newPrice texts themselves are filled by requestVipList; this call only
            // updates the summary price.
            findViewById<TextView>(R.id.newPrice).setText("¥" + memberList[position].money)

        }
    }

    override fun start() {

        // None of these four requests waits for another, so their callbacks can arrive in any
        // order and each updates only its own part of the screen.
        requestVipList()
        requestWalk()
        requestData()
        payVersion()
    }

    // Loads the member list from the server and fills the price and card views.
    private fun requestVipList() {
        val param = JSONObject()
        param.put("token", SaveUtil.getToken())
        // app_id is sent as the fixed number 189, the same value requestChannel sends.
        param.put("app_id", 189)

        OkHttpUtils.getInstance().postJson(ApiConfig.requestVipList, param.toString(), object : OkHttpUtils.HttpCallBack {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "会员列表 data:$data")
                val vipListResponse : VipListResponse = Gson().fromJson(data.toString(), VipListResponse::class.java)
                // Everything below reads entries 0, 1 and 2 directly, so a non-null list needs at
                // least three plans or the first missing index throws.
                if (vipListResponse.data != null) {
                    // memberList is assigned before the highlight calls because iniPrice,
                    // iniNewPrice and setPriceSelect read it; after these three calls mId, mMoney
                    // and mTime hold plan 0.
                    memberList = vipListResponse.data!!
                    if (state) {
                        mId = vipListResponse.data!![0].id
                        state = false
                    }
                    iniPrice(0)
                    iniNewPrice(0)
                    setPriceSelect(0)
                    // Sets the same text setPriceSelect(0) has just written.
                    findViewById<TextView>(R.id.price).text = "¥"+ vipListResponse.data!![0].money
                    // Day labels read "VIP｜<days>天会员", so a plan with day_time 30 shows
                    // "VIP｜30天会员".
                    findViewById<TextView>(R.id.newDay1).text = "VIP｜"+ vipListResponse.data!![0].day_time+"天会员"
                    findViewById<TextView>(R.id.newDay2).text = "VIP｜"+ vipListResponse.data!![1].day_time+"天会员"
                    findViewById<TextView>(R.id.newDay3).text = "VIP｜"+ vipListResponse.data!![2].day_time+"天会员"
                    findViewById<TextView>(R.id.newPrice1).text = "¥ "+ vipListResponse.data!![0].money
                    findViewById<TextView>(R.id.newPrice2).text = "¥ "+ vipListResponse.data!![1].money
                    findViewById<TextView>(R.id.newPrice3).text = "¥ "+ vipListResponse.data!![2].money
                    // Prices pass through StringUtil.ifMoney before display, while newPrice1 to
                    // newPrice3 above use the raw money string.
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
                    findViewById<TextView>(R.id.tvContent1).text = "立省${save1}元"
                    findViewById<TextView>(R.id.tvContent2).text = "立省${save2}元"
                    findViewById<TextView>(R.id.tvContent3).text = "立省${save3}元"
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
                    // Assigning flags, rather than adding to them, leaves strike-through as the
                    // only paint flag on these views.
                    findViewById<TextView>(R.id.tv_hprice_1).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    findViewById<TextView>(R.id.tv_hprice_2).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    findViewById<TextView>(R.id.tv_hprice_3).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    findViewById<TextView>(R.id.tv_desc_1).text = vipListResponse.data!![0].avg
                    findViewById<TextView>(R.id.tv_desc_2).text = vipListResponse.data!![1].avg
                    findViewById<TextView>(R.id.tv_desc_3).text = vipListResponse.data!![2].avg
                    // Gives the rows the same plans as memberList, so a row position and a card
                    // position refer to matching plans.
                    priceAdapter.setList(vipListResponse.data!!)
                    priceAdapter.notifyDataSetChanged()
                }
                }

                // On failure nothing is filled, so memberList stays empty and the plan fields keep
                // whatever a price tap set.
                override fun onError(meg: String?) {
                    Logger.d("test", "会员列表 meg:$meg")
                }
            })
        }
    /**
     * 请求会员设置
     */
    private fun requestWalk() {
        // Loads page settings that choose the layout: is_head 1 shows primary and customises it,
        // any other value shows news and bg_new and hides vipImg.
        val json = JSONObject().apply {
            put("token", SaveUtil.getToken())
        }

        // 请求
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestVipSet,
            json.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(response: JSONObject) {
                    // The flags sit one level deeper, in data.data of the parsed VipSetBean.
                    val settingInfo = Gson().fromJson(response.toString(), VipSetBean::class.java)
                    val data = settingInfo.data
                    if (data != null) {
                        // Each optional part below needs both a positive id or flag and a non-null
                        // object; if either is missing, the view is hidden or falls back.
                        if (data.data.is_head == 1){ // 判断是否设置
                            findViewById<RelativeLayout>(R.id.news).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.primary).visibility = View.VISIBLE
                            // The local vip_bg_new image is requested first; the material check
                            // below then either loads the server image or sets the view to plain
                            // black.
                            Glide.with(this@VipActivity).load(R.drawable.vip_bg_new).into(findViewById<ImageView>(R.id.vipImg))
                            // 去走动数据
                            if (data.data.visit_id > 0 && data.data.visit != null) {
                                // The visit text replaces the label of tv_walk, the button that
                                // leaves this screen without buying.
                                findViewById<LinearLayout>(R.id.linWalk).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_walk).text = data.data.visit.content
                            } else {
                                findViewById<LinearLayout>(R.id.linWalk).visibility = View.GONE
                            }
                            // 图片数据
                            if(data.data.material_id > 0 && data.data.material != null){
                                // material.content is loaded by Glide as the image source.
                                Glide.with(this@VipActivity).load(data.data.material.content).into(findViewById<ImageView>(R.id.vipImg))
                            }else{
                                // getDrawable with a colour resource gives a plain black drawable.
                                findViewById<ImageView>(R.id.vipImg).setImageDrawable(getDrawable(R.color.black))
                            }
                            // 类型
                            if (data.data.is_top > 0 && data.data.top != null){
                                // head_text shows the top text and is hidden when there is none.
                                findViewById<TextView>(R.id.head_text).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.head_text).text = data.data.top.content
                            }else{
                                findViewById<TextView>(R.id.head_text).visibility = View.GONE
                            }

                            // Exchange on shows the agreement row and the code entry row together;
                            // off hides both.
                            if (data.data.is_exchange > 0 && data.data.is_exchange > 0){ // 是否开启兑换
                                findViewById<LinearLayout>(R.id.lin_agreement).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.linCode).visibility = View.VISIBLE
                            }else{
                                findViewById<LinearLayout>(R.id.lin_agreement).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.linCode).visibility = View.GONE
                            }
                            // 名称
                            if(data.data.head_id > 0 && data.data.head != null){
                                // Without a head the title becomes "VIP", replacing the 会员中心 set
                                // in initView.
                                findViewById<TextView>(R.id.toolbar_vip).text = data.data.head.content
                            }else{
                                findViewById<TextView>(R.id.toolbar_vip).text = "VIP"
                            }
                            // 说明
                            if(data.data.remark_id > 0 && data.data.remark != null){
                                // Server notes replace the five local ones only in this branch;
                                // otherwise the whole remark block is hidden.
                                findViewById<LinearLayout>(R.id.lvRemarks).visibility = View.VISIBLE
                                // 说明数据
                                remarkList.clear()
                                // Server lines get zero-based numbers, so three lines become
                                // entries 0, 1 and 2.
                                for (index in 0 until data.data.remark.content.size) {
                                    remarkList.add(PublicBean(index,
                                             (data.data.remark.content.elementAt(index))
                                    ))
                                }
                                // The list is handed to the adapter again and refreshed, since its
                                // contents were replaced.
                                remarkAdapter.setList(remarkList)
                                remarkAdapter.notifyDataSetChanged()

                            }else{
                                findViewById<LinearLayout>(R.id.lvRemarks).visibility = View.GONE
                            }
                        }else{
                            // Any is_head value other than 1 uses the news layout and never
                            // touches the remark, exchange or title settings above.
                            findViewById<ImageView>(R.id.bg_new).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.vipImg).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.news).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.primary).visibility = View.GONE
                        }
                    }
                    // Runs after any success, including one whose data is null.
                    hideLoading()
                }

                // A failure leaves both layouts as the XML defines them.
                override fun onError(meg: String?) {
                    Logger.d("test", "获取支付信息 meg:$meg")
                    hideLoading()
                }
            })
    }

    private fun requestData() {
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        // The build flavour goes as code; requestChannel sends it the same way and payVersion
        // sends it as channel.
        json.put("code", APKVersionCodeUtils.getFlavor())
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestVipData,
            json.toString(),
            object : OkHttpUtils.HttpCallBack {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "支付数据 data:$data")
                    val bean = Gson().fromJson(
                        data.toString(),
                        PayDataBean::class.java
                    )
                    // vipDataBean is replaced only by a non-null parse result; on a failed request
                    // it stays unset, and showPopListView and the pay_version 2 branch of
                    // requestConfig then throw when they read it.
                    bean?.let {
                        vipDataBean = bean
                    }
                }

                // A failure is logged and clears the loading indicator but leaves vipDataBean as
                // it was.
                override fun onError(meg: String?) {
                    hideLoading()
                    Logger.d("test", "支付数据 meg:$meg")
                }
            })
    }
    /**
     * Asks the server for an order and hands the reply to a payment SDK. payType 1 parses a
     * WeChatBean and opens WeChat pay through wxPay; any other payType parses an OrderResponse and
     * gives its data string to executePay for Alipay.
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
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("requestOrder", "获取订单信息 data:$data")
                    // payType must match the reply's shape: 1 expects WeChat fields, anything else
                    // an Alipay order string.
                    if (payType == 1){
                        val bean = Gson().fromJson(
                            data.toString(),
                            WeChatBean::class.java
                        ) ?: return
                        Logger.d("requestOrder", "wxpay data:$bean")
                        wxPay(bean)
                    }else{
                        // A null parse result returns early, before hideLoading.
                        val bean = Gson().fromJson(
                            data.toString(),
                            OrderResponse::class.java
                        ) ?: return
                        executePay(bean.data)
                    }
                    hideLoading()
                }

                // A failure is logged and the loading indicator cleared.
                override fun onError(meg: String?) {
                    Logger.d("test", "获取订单信息 meg:$meg")
                    hideLoading()
                }
            })
    }

    /**
     * Gets the channels for this app and flavour and switches on the first entry's pay_status.
     * Null data or "false" shows the paused-business toast; the listed codes go to
     * requestOrderList with the selected plan.
     */
    private fun requestChannel() {
        // Shows loading at once; requestConfig, started by the same tap, also shows it.
        showLoading()
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("app_id", 189)
        json.put("code", APKVersionCodeUtils.getFlavor())
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestChannel,
            json.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    val bean = Gson().fromJson(
                        data.toString(),
                        ChannelBean::class.java
                    )
                    // A non-null but empty list makes data[0] throw IndexOutOfBoundsException.
                    if (bean.data != null){
                        // mMoney is read for every listed code, so a plan must be chosen or loaded
                        // first; a pay_status not listed here calls nothing further.
                        when (bean.data[0].pay_status){
                            "primeval"->{
                                requestOrderList(mId,mMoney,"primeval")
                            }
                            "reapal"->{
                                requestOrderList(mId,mMoney,"reapal")
                            }
                            "false"->{
                                // The "false" status closes the loading indicator because no order
                                // request follows.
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

                // A failure is logged and the loading indicator cleared.
                override fun onError(meg: String?) {
                    Logger.d("test", "获取支付信息 meg:$meg")
                    hideLoading()
                }
            })
    }

    /**
     * Fetches which purchase flow to use. pay_version changes only when the reply has data, so a
     * missing data or an error keeps 0 and the requestChannel flow.
     */
    private fun payVersion() {
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("channel", APKVersionCodeUtils.getFlavor())

        OkHttpUtils.getInstance().postJson(
            ApiConfig.payVersion,
            json.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    val bean = Gson().fromJson(
                        data.toString(),
                        payBean::class.java
                    )
                    if (bean.data == null) return
                    // The new value applies to the next purchase tap; a sheet already open is not
                    // rebuilt.
                    pay_version = bean.data.pay_version
                }

                override fun onError(meg: String?) {
                    Logger.d(TAG, "onError: ++++++++++++$meg")
                }
            })
    }

    /**
     * Stores the config for type, then, only when pay_version is 2, uses payType to place an
     * order: 1 for WeChat with pay_wx, 2 for Alipay with pay_ali, anything else shows the paused
     * toast. The older flow calls it with payType 0 and "sand", so it returns right after storing
     * config.
     */
    private fun requestConfig(payType:Int,type:String) {
        // The loading indicator is closed in both callbacks before any order request starts.
        showLoading()
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("type", type)
        Logger.d("test", "配置信息 json:$json")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestConfig,
            json.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "配置信息+++++ data:$data")
                    val bean = Gson().fromJson(
                        data.toString(),
                        ConfigBean::class.java
                    )
                    // Closed before the order step; requestOrder and payItem manage the indicator
                    // from here.
                    hideLoading()
                    bean?.let {
                        config = bean
                    }
                    // Outside version 2 this request exists only to fill config for payItem and
                    // paymentInformation.
                    if (pay_version != 2){
                        return
                    }
                    when (payType) {
                        1 -> {
                            // pay_wx "primeval" goes through requestOrder, which with payType 1
                            // parses a WeChatBean; any other value goes through payItem with that
                            // merchant code.
                            when(vipDataBean.channel[0].pay_wx){
                                "primeval"->{
                                    requestOrder(mId,vipDataBean.channel[0].pay_wx,payType)
                                }else->{
                            payItem(mId,vipDataBean.channel[0].pay_wx,payType)}}
                        }
                        // For Alipay, both "alipay" and "primeval" go through requestOrder with
                        // payType 2, so executePay gets the order string; other codes go through
                        // payItem.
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
                            // Reached for payType 0 or any value other than 1 and 2 while
                            // pay_version is 2.
                            showToastFailure("已暂停支付业务")
                        }
                    }
                }

                override fun onError(meg: String?) {
                    hideLoading()
                }
            })
    }
    /**
     * Fetches the enabled pay types and looks for the entry whose code equals payCode. Only the
     * token is sent; id is passed on to the order step.
     */
    private fun requestOrderList(id: Int,money: String,payCode: String ) {

        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        Logger.d("test", "获取支付信息 json:$json")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestPayType,
            json.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "获取支付信息+++++ data:$data")
                    val type = Gson().fromJson(
                        data.toString(),
                        PayType::class.java
                    )
                    // Null data shows the paused-business toast and closes loading.
                    if (type.data != null){
                        // Each entry checked before a match calls hideLoading. For entries [x,
                        // sand] and payCode "sand", index 0 hides loading, index 1 matches and
                        // calls payItem(id, "sand", 0), and the loop ends.
                        for (i in type.data.indices){
                            if (type.data[i].code == payCode){
                                // A match on "alipay" orders through requestOrder with payType 2;
                                // "sand" goes to payItem with payType 0.
                                when(payCode){
                                    "alipay"->{
                                        requestOrder(id,type.data[i].code,2)
                                    }
                                    "sand"->{
                                        payItem(id,type.data[i].code,0)
                                    }
                                }
                                // Stops at the first matching code, so a duplicate code later in
                                // the list is never used.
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

    /**
     * 支付
     */
    private fun payItem(levelId: Int, merchantType: String, payType: Int) {
        // Hides loading first, then posts the plan and device details to get payment data, which
        // is handled per merchantType below.
        hideLoading()
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("merchant_type", merchantType)
        json.put("pay_type", payType)
        // terminal_info joins four MacUtil values as a_b/c_d: IMEI and MAC, then serial number and
        // pseudo id.
        json.put(
            "terminal_info",
            MacUtil.getIMEI(this) + "_" + MacUtil.getMac(this) + "/" + MacUtil.getSerialNumber() + "_" + MacUtil.getUniquePsuedoID()
        )
        json.put("level_id", levelId)
        // Sends the device's local IP as ip.
        json.put("ip", MacUtil.getlocalIp())
        // Mask the user token before logging the request
        val logJson = JSONObject(json.toString()).put("token", "***")
        // The masked copy is rebuilt from the JSON string, so changing its token leaves the
        // request body untouched.
        Logger.d("test", "获取订单信息 json:$logJson")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestPayItem, json.toString(), object : OkHttpUtils.HttpCallBack{
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "获取支付信息 data:$data")
                val item = Gson().fromJson(data.toString(), PayItem::class.java)
                // Null data shows the paused-business toast; a failed request is only logged.
                if (item.data != null){
                    // "sand" passes the data on to paymentInformation. "sandH5", and "reapal" when
                    // payType is not 1, open code_url. "sxy" and any unknown merchant type open
                    // redirectUrl.
                    when(merchantType) {
                        "sand" -> {
                            // paymentInformation reads config, so requestConfig must have stored
                            // it by the time this reply arrives.
                            paymentInformation(item.data!!)
                        }
                        "sxy" -> {
                            // payType 1 opens a WeChat mini program; any other payType opens
                            // redirectUrl in a browser.
                            if (payType == 1) {
                                // wx_app_id and gh_ori_id come from config, which must already be
                                // set.
                                val api: IWXAPI = WXAPIFactory.createWXAPI(this@VipActivity, config.wx_app_id)
                                val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
                                // The redirect URL is Base64-encoded as UTF-8 bytes and placed in
                                // the path as payUrl.
                                val s64 = Base64.encodeToString(item.data!!.redirectUrl.toByteArray(Charsets.UTF_8),
                                    Base64.DEFAULT
                                )
                                req.userName = config.gh_ori_id // 填小程序原始id
                                showToastSuccess("正在为你调起支付")
                                req.path = "pages/directPay/directPay?action=epPay&payUrl=$s64"
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
                                api.sendReq(req)
                            } else {
                                // startActivity throws ActivityNotFoundException when no app can
                                // open the URL; the catch reports that as no browser installed.
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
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
                            // Both payType branches open code_url in the same way.
                            if (payType == 1) {
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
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
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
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
                            // payType 1 opens a mini program whose userName is appid_source from
                            // this reply, not from config; other payTypes open code_url.
                            if (payType == 1) {
                                val api: IWXAPI = WXAPIFactory.createWXAPI(this@VipActivity, config.wx_app_id)
                                val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
                                req.userName = item.data!!.appid_source // 填小程序原始id
                                showToastSuccess("支付失败，请联系客服")
                                // Every order field from the reply is joined into the mini program
                                // path as key=value pairs.
                                req.path = "pages/reapal/reapal?body=${item.data!!.body}&member_ip=${item.data!!.member_ip}&merchant_id=${item.data!!.merchant_id}&notify_url=${item.data!!.notify_url}&order_no=${item.data!!.order_no}&seller_email=${item.data!!.seller_email}&sign=${item.data!!.sign}&store_name=${item.data!!.store_name}&store_phone=${item.data!!.store_phone}&terminal_info=${item.data!!.terminal_info}&terminal_type=${item.data!!.terminal_type}&title=${item.data!!.title}&total_fee=${item.data!!.total_fee}&transtime=${item.data!!.transtime}"
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
                                api.sendReq(req)
                            }else{
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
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
                            // Any merchant type not listed above, "sxy" or "sandH5" included only
                            // by their own branches, lands here and opens redirectUrl.
                            try {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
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

            // A failure is only logged; loading was already closed at the start of payItem.
            override fun onError(meg: String?) {
                Logger.d("test", "获取支付信息 meg:$meg")
            }
        })
    }

    /**
     * Builds and shows the bottom payment sheet for the current plan. It requires mMoney to be set
     * and vipDataBean.channel to hold at least one entry, because channel[0] and mMoney are read
     * without checks.
     */
    @SuppressLint("SetTextI18n")
    private fun showPopListView(){
        // Dims the window to half alpha; the dismiss listener and the close and pay buttons set it
        // back to 1.
        bgAlpha(0.5f)
        // The sheet's content view; every lookup below goes through mView.
        val mView = LayoutInflater.from(this).inflate(R.layout.template_order_payment_method, null)
        // A freshly inflated activity_vip view serves as the anchor passed to showAtLocation.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_vip, null)
        val time = mView.findViewById<TextView>(R.id.op_time)
        time.text = "$mTime"+"天会员"
        Logger.d(TAG, "showPopListView: +++++++++++++++${vipDataBean.channel[0].discount}", )
        // Only the exact string "0.00" hides the discount rows; "0" or "0.0" still shows them.
        if (vipDataBean.channel[0].discount.equals("0.00")){
            mView.findViewById<LinearLayout>(R.id.op_lin_reduction).visibility = View.GONE
            mView.findViewById<CardView>(R.id.op_original_price_lin).visibility = View.GONE
        }else{
            mView.findViewById<LinearLayout>(R.id.op_lin_reduction).visibility = View.VISIBLE
            mView.findViewById<CardView>(R.id.op_original_price_lin).visibility = View.VISIBLE
        }
        val payReduction = mView.findViewById<TextView>(R.id.op_pay_reduction)
        // The discount text is shown as given, so "5.00" reads 立减5.00元.
        payReduction.text = "立减"+vipDataBean.channel[0].discount+"元"
        val originalPrice = mView.findViewById<TextView>(R.id.op_original_price)
        // The struck-through price is the full plan price before any discount.
        originalPrice.text = "¥" + StringUtil.ifMoney(mMoney)
        originalPrice.paint.isAntiAlias = true//抗锯齿
        originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//中划线
        // 3 means no channel; the pay button maps 1 to WeChat, 2 to Alipay and anything else to
        // the paused toast. The click lambdas capture this local, so a channel tap changes what
        // the pay button does.
        var paymentMethod = 3
        // The sheet takes 60 percent of the display height, so a 2400-pixel display gives 1440.
        val height = (window.windowManager.defaultDisplay.height * 0.6).toInt()
        // create() and showAtLocation return the builder's window, which the close and pay buttons
        // later dismiss.
        val popupWindow = CustomPopWindow.PopupWindowBuilder(this)
            .setView(mView).size(ViewGroup.LayoutParams.MATCH_PARENT, height)
            .setOnDissmissListener { bgAlpha(1f) }
            .setAnimationStyle(R.style.PopAnimation).create().showAtLocation(view, Gravity.BOTTOM, 0, 0)

        //支付宝  微信  判断
        val wxPayment = vipDataBean.channel[0].is_pay_wx
        // WeChat is offered only when is_pay_wx is exactly 1; null or any other value hides it
        // together with the divider line.
        if (wxPayment != null && wxPayment == 1){
            mView.findViewById<ImageView>(R.id.op_weChat_payment).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.op_weChat_payment_item).visibility = View.VISIBLE
            mView.findViewById<View>(R.id.op_line).visibility = View.VISIBLE
            // Hidden because WeChat charges the full price; the Alipay block below shows it again
            // when Alipay is also enabled.
            mView.findViewById<TextView>(R.id.op_original_price).visibility = View.GONE
        }else{
            mView.findViewById<ImageView>(R.id.op_weChat_payment).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.op_weChat_payment_item).visibility = View.GONE
            mView.findViewById<View>(R.id.op_line).visibility = View.GONE
        }
        val aliPayPayment = vipDataBean.channel[0].is_pay_ali
        // This block runs after the WeChat block. When both channels are enabled, it overwrites
        // the button text and paymentMethod, so Alipay starts selected.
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
            val amount = mMoney.toDouble()-vipDataBean.channel[0].discount.toDouble()
            val button = mView.findViewById<Button>(R.id.op_button)
            button.text = "支付宝支付：${StringUtil.ifMoney(amount.toString())}元"
            // With Alipay enabled the sheet opens with Alipay chosen, whatever the WeChat block
            // set.
            paymentMethod = 2
            mView.findViewById<TextView>(R.id.op_price).text = StringUtil.ifMoney(amount.toString())
            mView.findViewById<ImageView>(R.id.op_aliPay).isSelected = true
        }else{
            mView.findViewById<ImageView>(R.id.op_aliPay).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.op_aliPay_item).visibility = View.GONE
            mView.findViewById<View>(R.id.op_line).visibility = View.GONE
            // Reached only without Alipay: WeChat then starts selected at the full mMoney with no
            // discount; with neither channel the button reads paused and paymentMethod stays 3.
            if (vipDataBean.channel[0].is_pay_wx != null && vipDataBean.channel[0].is_pay_wx == 1){
                val button = mView.findViewById<Button>(R.id.op_button)
                button.text = "微信支付：${StringUtil.ifMoney(mMoney)}元"
                paymentMethod = 1
                mView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = true
                mView.findViewById<TextView>(R.id.op_price).text = StringUtil.ifMoney(mMoney)
            }else{
                val button = mView.findViewById<Button>(R.id.op_button)
                button.text = "暂停支付业务"
                paymentMethod = 3
            }

        }
        //支付宝支付
        mView.findViewById<LinearLayout>(R.id.op_aliPay_item).click{
            // An Alipay tap switches the selection and recomputes the discounted amount shown on
            // the button and price.
            mView.findViewById<ImageView>(R.id.op_aliPay).isSelected = true
            mView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = false
            mView.findViewById<TextView>(R.id.op_original_price).visibility = View.VISIBLE
            val amount = mMoney.toDouble()-vipDataBean.channel[0].discount.toDouble()
            val button = mView.findViewById<Button>(R.id.op_button)
            button.text = "支付宝支付：${StringUtil.ifMoney(amount.toString())}元"
            paymentMethod = 2
            mView.findViewById<TextView>(R.id.op_price).text = StringUtil.ifMoney(amount.toString())
        }
        //微信支付
        mView.findViewById<LinearLayout>(R.id.op_weChat_payment_item).click{
            // A WeChat tap shows the full mMoney and hides the struck-through price, since no
            // discount applies.
            mView.findViewById<ImageView>(R.id.op_aliPay).isSelected = false
            mView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = true
            val button = mView.findViewById<Button>(R.id.op_button)
            button.text = "微信支付：${StringUtil.ifMoney(mMoney)}元"
            paymentMethod = 1
            mView.findViewById<TextView>(R.id.op_price).text = StringUtil.ifMoney(mMoney)//订单金额
            mView.findViewById<TextView>(R.id.op_original_price).text = "¥"+ StringUtil.ifMoney(mMoney)//原价
            mView.findViewById<TextView>(R.id.op_original_price).visibility = View.GONE
        }
        //关闭
        mView.findViewById<LinearLayout>(R.id.op_pay_close).click{
            // Closing resets alpha here as well as in the dismiss listener.
            popupWindow.dissmiss()
            bgAlpha(1f)
        }
        //支付按钮
        val button = mView.findViewById<Button>(R.id.op_button)
        // The sheet closes before the request, and requestConfig receives the chosen channel's
        // merchant code as type.
        button?.let {
            it.click {
                popupWindow.dissmiss()
                bgAlpha(1f)
                when (paymentMethod) {
                    // requestConfig continues to an order only while pay_version is still 2.
                    1 -> requestConfig(1, vipDataBean.channel[0].pay_wx)
                    2 -> requestConfig(2, vipDataBean.channel[0].pay_ali)
                    else -> showToastFailure("已暂停支付业务")
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_vip
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result without data is ignored, even RESULT_OK.
        if (data == null) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            // PAY_CODE returns an OrderInfo in the orderInfo extra; a non-empty tokenId leads to
            // startWxPay.
            if (requestCode == PAY_CODE) {
                val mOrder : OrderInfo?  = data.getSerializableExtra("orderInfo") as OrderInfo?
                if (mOrder !=null){
                     if (!TextUtils.isEmpty(mOrder.tokenId)){
                         startWxPay(this, mOrder)//微信支付
                     }else if (!TextUtils.isEmpty(mOrder.tradeNo) || !TextUtils.isEmpty(mOrder.sandTn)){

                     }else if (!TextUtils.isEmpty(mOrder.tradeUrl)){

                     }
                }
            } else if (requestCode == UNION_CODE) {
                // UNION_CODE results are read from the pay_result string in the extras.
                val bundle: Bundle? = data.extras
                if (bundle != null) {
                    val info: String? = bundle.getString("pay_result")
                    // Matching ignores case, so "SUCCESS" gives 支付成功; null or any other text gives
                    // 支付异常.
                    val payResultMessage: String = if (info != null) {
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
                    // The dialog only reports the outcome; its button just closes it.
                    val mAlertDialog = AlertDialog.Builder(this)
                    mAlertDialog.setMessage(payResultMessage)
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
        // Builds the cashier JSON from the server's order data plus config, then always calls
        // PayUtil.CashierPay, even when building threw partway through.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("version", content.version)
            // sign_type is fixed as MD5 and is also one of the signed fields below.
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
            // These four fields come from config, so requestConfig must have stored it before this
            // runs.
            jsonObject.put("accsplit_flag", this.config.accsplit_flag)
            jsonObject.put("jump_scheme", this.config.jump_scheme)
            jsonObject.put("activity_no", this.config.activity_no)
            jsonObject.put("benefit_amount", this.config.benefit_amount)
            // sortMap collects the fields that take part in the sign string. org.json's put drops
            // a key whose value is null, so a missing field makes getString throw and the catch
            // skips the rest, including the sign.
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
            // activity_no and benefit_amount join the signed fields only when present and
            // non-empty; the others are always required.
            if (!TextUtils.isEmpty(jsonObject.optString("activity_no"))) {
                sortMap["activity_no"] = jsonObject.getString("activity_no")
            }
            if (!TextUtils.isEmpty(jsonObject.optString("benefit_amount"))) {
                sortMap["benefit_amount"] = jsonObject.getString("benefit_amount")
            }
            val sortList: List<Map.Entry<String, String>> = MD5Utils.sortMap(sortMap) //按key排序
            val temp = StringBuilder()
            // Each sorted pair is appended as key=value&, giving a string of the form a=1&b=2&
            // before the key part.
            for ((key, value) in sortList) {
                temp.append(key).append("=").append(value).append("&")
            }
            // 日志中不输出签名密钥
            val signData = temp.append("key").append("=").append("***").toString()
            // signData exists only for this log; the request carries the sign from the server, not
            // one made here.
            Logger.d("test",signData)
            jsonObject.put("sign", content.sign)
            Logger.d("test",jsonObject.toString())
        } catch (e: Exception) {
            // Reading stackTrace does not log anything, so a build failure passes silently to
            // CashierPay.
            e.stackTrace
        }
        //调用SDK客户端支付接口
        PayUtil.CashierPay(this, jsonObject.toString())
    }

    /**
     * 微信支付
     * */
     private fun wxPay(weChatBean: WeChatBean) {
         // Sends a WeChat app payment from the server's prepay fields. When the installed WeChat
         // reports an API level below PAY_SUPPORTED_SDK_INT, nothing is sent and no message is
         // shown.
         val content = weChatBean.data
         // weChatBean.data must be non-null; the !! throws before any request is built.
         val api = WXAPIFactory.createWXAPI(this, content!!.appId, false)
         // wxAppSupportAPI reflects the WeChat app installed on the device.
         val supportApi = api.wxAppSupportAPI
         // 微信版本需支持支付
         if (supportApi >= Build.PAY_SUPPORTED_SDK_INT) {
             try {
                 // Every PayReq field is copied as is from weChatBean.data.
                 val req = PayReq()
                 req.appId = content.appId
                 req.partnerId = content.partnerId
                 req.prepayId = content.prepayId
                 req.nonceStr = content.nonceStr
                 req.timeStamp = content.timeStamp
                 req.packageValue = content.packageValue
                 req.sign = content.sign
                 // extData is a fixed string.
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
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result map goes
        // to mHandler with what set to SDK_PAY_FLAG.
        val payRunnable = Runnable {
            val alipay = PayTask(this@VipActivity)
            // The second argument true lets the SDK show its loading UI.
            val result = alipay.payV2(alipayInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 在子线程中调用
        val payThread = Thread(payRunnable)
        // The thread is not kept; the only way back to this screen is the Message sent to
        // mHandler.
        payThread.start()
    }

    /**
     * 小程序支付
     * */
    private fun startWxPay(context: Context, mOrder: OrderInfo) {
        // Opens a mini program described by the returned OrderInfo.
        val appId = mOrder.wxAppId
        val api = WXAPIFactory.createWXAPI(context, appId)
        // The order's app id is registered before the request is sent.
        api.registerApp(appId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = mOrder.ghOriId // 填小程序原始id
        // pathUrl is used as a prefix, so pathUrl "p?" and tokenId "t1" give "p?token_id=t1".
        req.path = ("${mOrder.pathUrl}token_id=${mOrder.tokenId}")                  //拉起小程序页面的路径
        // miniProgramType must be non-null and numeric, otherwise !! or toInt throws.
        req.miniprogramType = mOrder.miniProgramType!!.toInt()// 可选打开 开发版，体验版和正式版
        api.sendReq(req)
    }

    /**
     * When this instance gets a new intent, logged-in arrivals have their membership checked
     * again, as in onResume.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val data = intent.data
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
        // Runs on every touch before normal dispatch.
        KeyBoardUtils.isSoftInputShow(this)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Same behaviour as the toolbar back button: from the login flow the token is cleared and
     * LoginActivity opens; otherwise the screen just closes.
     */
    override fun onBackPressed() {
        if (login=="login"){
            SaveUtil.setToken(null)
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }else{
            finish()
        }
    }
}
