/*
 * The pay-version reply, reduced to one integer pay_version inside nullable data.
 */
package com.fenlatro.zphfq.bean

class payBean(val data: Data?) {
    class Data(val pay_version: Int)
}
