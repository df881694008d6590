/*
 * Loads a single page into the layout's WebView during initView, taking the URL from pageUrl, so a
 * subclass only has to change which page.
 */
package com.fenlatro.zphfq.ui.activity.agreement

import android.webkit.WebView
import com.fenlatro.zphfq.R
import com.fenlatro.zphfq.base.BaseActivity
import com.fenlatro.zphfq.utils.AgreementUtil

/** Shows the VIP service agreement page in a WebView. */
open class VipAgreementActivity : BaseActivity() {

    /**
     * VipExchangeCodeActivity overrides this to load the exchange-code page instead.
     */
    protected open fun pageUrl(): String = AgreementUtil.getVipAgreement(this)

    override fun layoutId(): Int = R.layout.activity_agreement

    override fun initData() {}

    override fun initView() {
        findViewById<WebView>(R.id.webView).loadUrl(pageUrl())
    }

    override fun start() {}
}
