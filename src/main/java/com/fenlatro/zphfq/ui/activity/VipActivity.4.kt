package com.fenlatro.zphfq.ui.activity

import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenlatro.zphfq.R
import com.fenlatro.zphfq.base.BaseActivity
import com.fenlatro.zphfq.bean.VipListResponse
import java.util.ArrayList

class VipActivity : BaseActivity() {
    /**
     * mId and mTime remain 0 until a plan is chosen from a non-empty memberList.
     */
    private var mId :Int = 0
    /**
     * The index in this list is the on-screen option position, so option 0 shows memberList[0].
     */
    private var memberList : MutableList<VipListResponse.DataBean> = ArrayList()
    /**
     * Stays unset until a price option is picked while memberList is non-empty; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var mMoney :String
    private var mTime : Int = 0


    // Highlights the chosen price option and stores the matching plan's id, money and days
    fun iniPrice(postion : Int){
        // Every branch sets all three options, so exactly one stays selected; adding an option
        // means updating every branch.
        when(postion){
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
        // Only emptiness is checked, so postion must be below memberList.size or this throws
        // IndexOutOfBoundsException. Values outside 0..2 skip the highlight above but still index
        // the list. With an empty list the highlight still changes while mId, mMoney and mTime
        // keep their earlier values.
        if(memberList.size!=0) {
            mId = memberList[postion].id
            mMoney = memberList[postion].money
            mTime = memberList[postion].day_time
            // The money string is shown with a yuan sign in front, e.g. "30" becomes "¥30".
            findViewById<TextView>(R.id.price).setText("¥" + memberList[postion].money)

        }
    }

    // Same as iniPrice for the alternative price layout, also updating newPrice
    private fun iniNewPrice(postion: Int){
        // Highlighting here only affects the newLinPrice, newPrice and newDay views; views changed
        // by iniPrice are left as they were.
        when(postion){
            0 -> {

                // This is looked up as a RelativeLayout while the other two options are
                // LinearLayouts; each requested type has to match the layout, or the cast fails at
                // runtime.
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
        // Needs the same guard as iniPrice: postion must be a valid index into memberList.
        if(memberList.size!=0) {
            mId = memberList[postion].id
            mMoney = memberList[postion].money
            mTime = memberList[postion].day_time
            // Both the shared price view and newPrice are set, so the two layouts show the same
            // amount.
            findViewById<TextView>(R.id.price).setText("¥" + memberList[postion].money)
            findViewById<TextView>(R.id.newPrice).setText("¥" + memberList[postion].money)

        }
    }

    override fun start() {

        requestVipList()
        requestWalk()
        requestData()
        payVersion()
    }


}
