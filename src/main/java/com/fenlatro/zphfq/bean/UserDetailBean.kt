/*
 * The user-detail reply, mapped down to one nullable member_time string.
 */
package com.fenlatro.zphfq.bean

class UserDetailBean(val data: Data?) {
    class Data(val member_time: String?)
}
