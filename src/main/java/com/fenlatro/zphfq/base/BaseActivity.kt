package com.fenlatro.zphfq.base

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenlatro.zphfq.utils.OperateLock
import com.fenlatro.zphfq.utils.SaveUtil
import com.fenlatro.zphfq.utils.toast

/**
 * Base of the app's screens: onCreate sets the layout from layoutId(), then runs initData(),
 * initView() and start() in that order, so the views are bound to data that is already there.
 */
abstract class BaseActivity : AppCompatActivity() {

    protected val TAG: String = javaClass.simpleName

    /** Lets one tap through and rejects a repeat that comes within its interval. */
    protected val operateLock = OperateLock()

    private val loading by lazy {
        ProgressDialog(this).apply {
            setMessage("加载中…")
            setCancelable(false)
        }
    }

    protected abstract fun layoutId(): Int

    protected abstract fun initView()

    protected abstract fun initData()

    protected abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SaveUtil.init(applicationContext)
        setContentView(layoutId())
        initData()
        initView()
        start()
    }

    fun showLoading() {
        if (!isFinishing) loading.show()
    }

    fun hideLoading() {
        if (loading.isShowing) loading.dismiss()
    }

    fun showToastSuccess(message: String?) = toast(this, message)

    fun showToastFailure(message: String?) = toast(this, message)

    /** Dims (alpha below 1) or restores (1) the whole window, as behind a pop-up sheet. */
    fun bgAlpha(alpha: Float) {
        window.attributes = window.attributes.apply { this.alpha = alpha }
    }
}
