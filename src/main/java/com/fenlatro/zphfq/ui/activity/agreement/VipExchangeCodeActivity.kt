package com.fenlatro.zphfq.ui.activity.agreement

import com.fenlatro.zphfq.utils.AgreementUtil

/** Shows the exchange-code page in a WebView. */
class VipExchangeCodeActivity : VipAgreementActivity() {
    override fun pageUrl(): String = AgreementUtil.getVipExchangeCode(this)
}
