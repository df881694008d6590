package com.fenlatro.zphfq.ui.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlatro.zphfq.R
import com.fenlatro.zphfq.base.BaseActivity
import com.fenlatro.zphfq.bean.PublicBean
import com.fenlatro.zphfq.bean.VipListResponse
import com.fenlatro.zphfq.ui.activity.agreement.VipAgreementActivity
import com.fenlatro.zphfq.ui.activity.agreement.VipExchangeCodeActivity
import com.fenlatro.zphfq.ui.activity.home.HomeActivity
import com.fenlatro.zphfq.ui.activity.login.LoginActivity
import com.fenlatro.zphfq.ui.adapter.RightsAdapter
import com.fenlatro.zphfq.ui.adapter.VipPriceAdapter
import com.fenlatro.zphfq.ui.adapter.VipRemarkAdapter
import com.fenlatro.zphfq.ui.adapter.VipRightsNewAdapter
import com.fenlatro.zphfq.utils.SaveUtil
import com.fenlatro.zphfq.utils.click

/**
 * 会员展示页面
 *
 */
class VipActivity : BaseActivity() {
    private var pay_version = 0
    private val priceAdapter = VipPriceAdapter()
    private val remarkAdapter = VipRemarkAdapter()

    private var rightsList2: List<PublicBean> = ArrayList()
    private var rightsListNew: List<PublicBean> = ArrayList()
    private var rightsList: List<PublicBean> = ArrayList()

    private var remarkList:List<PublicBean> = ArrayList()
    private var mId = 0
    /**
     * Reading mMoney before any price item has been clicked throws
     * UninitializedPropertyAccessException, because only the price click handler assigns it.
     */
    private lateinit var mMoney:String
    private var mTime = 0
    private var login:String?= null

    override fun initView() {
        val title = findViewById<TextView>(R.id.toolbar_vip)
        title.text = "会员中心"
        val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        val buttonBack = findViewById<ImageButton>(R.id.toolbar_left_image_back)
        buttonBack?.also {
            it.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back2))
        }
        if (intent.getStringExtra("login")!=null){
            login= intent.getStringExtra("login")
        }
        buttonBack.setOnClickListener {
            // Only the exact extra value "login" makes back clear the saved token and return to
            // the login screen. A missing extra leaves login null, so back just finishes.
            if (login=="login"){
                SaveUtil.setToken(null)
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }else
            finish()
        }

        findViewById<Button>(R.id.btn_purchase).click {
            // A click is ignored whenever operateLock.doing rejects the view, so repeated taps do
            // not start another purchase flow.
            if (!operateLock.doing(it)) return@click
            // Any pay_version other than 2, including the initial 0, takes the request path with
            // channel and config instead of the popup list.
            if (pay_version == 2) {
                showPopListView()
            } else {
                requestChannel()
                requestConfig(0, "sand")
            }
        }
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

        // Each rights grid places four items per row.
        val gridLayoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rvRights).run {
            layoutManager = gridLayoutManager
            // The rights lists are still empty here, so each grid shows no items when first
            // created.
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

        findViewById<RecyclerView>(R.id.rvRemark).run {
            layoutManager = LinearLayoutManager(this@VipActivity)
            remarkAdapter.setList(remarkList)
            adapter = remarkAdapter
        }

        findViewById<RecyclerView>(R.id.rvPrice).run {
            layoutManager = LinearLayoutManager(this@VipActivity)
            adapter = priceAdapter
        }

        priceAdapter.setOnItemClickListener(object : VipPriceAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, view: View) {
                // The selected id, money and day_time are stored before the lock check, so a click
                // rejected by operateLock still changes the remembered selection.
                mId = (priceAdapter.data[pos] as VipListResponse.DataBean).id
                mMoney = (priceAdapter.data[pos] as VipListResponse.DataBean).money
                mTime = (priceAdapter.data[pos] as VipListResponse.DataBean).day_time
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

        // Both price rows start with index 0 selected. The row clicks below pass indexes 0 to 2.
        iniPrice(0)


        //新版价格选择
        iniNewPrice(0)
        findViewById<RelativeLayout>(R.id.newLinPrice1).click {
            iniNewPrice(0)
        }
        findViewById<LinearLayout>(R.id.newLinPrice2).click {
            iniNewPrice(1)
        }
        findViewById<LinearLayout>(R.id.newLinPrice3).click {
            iniNewPrice(2)
        }

        findViewById<LinearLayout>(R.id.lin_price1).setOnClickListener {
            iniPrice(0)
        }
        findViewById<LinearLayout>(R.id.lin_price2).setOnClickListener {
            iniPrice(1)
        }
        findViewById<LinearLayout>(R.id.lin_price3).setOnClickListener {
            iniPrice(2)
        }

        findViewById<RelativeLayout>(R.id.rl_one).click { setPriceSelect(0) }
        findViewById<RelativeLayout>(R.id.rl_two).click { setPriceSelect(1) }
        findViewById<RelativeLayout>(R.id.rl_three).click { setPriceSelect(2) }

        //点击暂不升级,跳转首页
        findViewById<TextView>(R.id.tv_walk).click {
            // When reached from login, skipping goes through requestTourist instead of opening the
            // home screen directly.
            if (login=="login"){
                requestTourist()
            }else{
                startActivity(Intent(this,HomeActivity::class.java))
                finish()
            }

        }

        //点击兑换
        findViewById<CardView>(R.id.btExchange).click {
            val exchangeCode=findViewById<EditText>(R.id.exchange_code)
            val code = exchangeCode.editableText.toString()
            val codeTrim = code.trim()
            // The code is trimmed first, so input of only spaces shows the toast and sends no
            // exchange request.
            if (codeTrim.isNotEmpty()){
                requestExchange(codeTrim)
            }else{
                showToastFailure("请输入兑换码")
            }
        }
    }

}
