package com.fenlatro.zphfq.utils

object StringUtil {
    /** Writes an amount without trailing zeros ("30.00" → "30", "25.50" → "25.5"); no number → "0". */
    fun ifMoney(money: String?): String =
        money?.trim()?.toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: "0"
}
