package com.fenlatro.zphfq.utils

import android.content.Context
import android.content.SharedPreferences

/** Keeps the user's token in the app's SharedPreferences; init() is called once a screen starts. */
object SaveUtil {
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)
    }

    fun getToken(): String? = preferences.getString("token", null)

    fun setToken(token: String?) {
        preferences.edit().putString("token", token).apply()
    }
}
