package com.fenlatro.zphfq.utils

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Posts JSON to the app's backend and answers on the main thread: onSuccess with the reply as a
 * JSONObject, onError with a message on a transport error, an HTTP error or a reply that is not
 * JSON.
 */
class OkHttpUtils private constructor() {

    interface HttpCallBack {
        fun onSuccess(data: JSONObject)
        fun onError(meg: String?)
    }

    private val client = OkHttpClient()

    fun postJson(url: String, json: String, callBack: HttpCallBack) {
        val request = Request.Builder()
            .url(url)
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onMain { callBack.onError(e.message ?: e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { if (it.isSuccessful) it.body?.string() else null }
                val data = body?.let { runCatching { JSONObject(it) }.getOrNull() }
                when {
                    data != null -> onMain { callBack.onSuccess(data) }
                    body == null -> onMain { callBack.onError("HTTP ${response.code}") }
                    else -> onMain { callBack.onError("not JSON: $body") }
                }
            }
        })
    }

    private fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    companion object {
        private val shared by lazy { OkHttpUtils() }

        @JvmStatic
        fun getInstance(): OkHttpUtils = shared
    }
}
