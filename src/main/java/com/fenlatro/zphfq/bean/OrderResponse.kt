package com.fenlatro.zphfq.bean

/** An Alipay order: data is the signed order string that PayTask takes. */
class OrderResponse(val data: String)
