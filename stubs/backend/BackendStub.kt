/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on loopback that
 * answers the 12 endpoints of ApiConfig in the shapes VipActivity reads. It serves what the data
 * file holds (plans, page settings, pay data, channels, pay types, config, merchant settings) and
 * builds each order from the request. Nothing is ever paid: no token is a member and no exchange
 * code is accepted unless a test's own call to markMember() or addCode() says so.
 */
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.io.File
import java.math.BigDecimal
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.concurrent.atomic.AtomicLong

class BackendStub(dataFile: File = File(System.getProperty("stub.data") ?: "stubs/backend/data.json")) {

    /** The data file's contents; a test may change them before the app asks. */
    val data = JSONObject(dataFile.readText())

    /** Each request as served: its path and its JSON body. */
    val requests: MutableList<Pair<String, JSONObject>> = Collections.synchronizedList(mutableListOf())

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val orderCount = AtomicLong()
    private val members = mutableMapOf<String, String>()
    private val codes = mutableMapOf<String, Int>()

    val baseUrl: String get() = "http://localhost:${server.address.port}"

    fun start(): BackendStub = apply {
        // A request is listed once its reply has gone out.
        server.createContext("/") { exchange -> requests += exchange.use { serve(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    fun markMember(token: String, memberTime: String) {
        synchronized(data) { members[token] = memberTime }
    }

    fun addCode(code: String, days: Int) {
        synchronized(data) { codes[code] = days }
    }

    fun bodiesFor(path: String): List<JSONObject> =
        synchronized(requests) { requests.filter { it.first == path }.map { it.second } }

    private fun serve(exchange: HttpExchange): Pair<String, JSONObject> {
        val path = exchange.requestURI.path
        val text = exchange.requestBody.readBytes().decodeToString()
        val body = runCatching { JSONObject(text) }.getOrElse { JSONObject() }
        val reply = synchronized(data) { answer(path, body, exchange.requestHeaders.getFirst("Host")) }
        val bytes = (reply?.toString() ?: "not found").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (reply == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
        return path to body
    }

    private fun answer(path: String, body: JSONObject, host: String?): JSONObject? = when (path) {
        "/api/vip/list" -> JSONObject().put("data", data.getJSONArray("plans"))
        "/api/vip/set" -> JSONObject().put("data", JSONObject().put("data", data.getJSONObject("vipSet")))
        "/api/pay/data" -> data.getJSONObject("payData")
        "/api/pay/version" -> JSONObject().put("data", JSONObject().put("pay_version", data.getInt("payVersion")))
        "/api/pay/channel" -> JSONObject().put("data", data.optJSONArray("channels"))
        "/api/pay/type" -> JSONObject().put("data", data.optJSONArray("payTypes"))
        "/api/pay/config" -> data.getJSONObject("config")
        "/api/pay/order" -> order(body)
        "/api/pay/item" -> payItem(body, host ?: "localhost")
        "/api/user/detail" -> JSONObject().put(
            "data", JSONObject().put("member_time", members[body.optString("token")])
        )
        "/api/user/tourist" -> JSONObject().put("status", 1).put("result", "已进入游客模式")
        "/api/vip/exchange" -> exchange(body)
        else -> null
    }

    private fun plan(levelId: Int): JSONObject? {
        val plans = data.getJSONArray("plans")
        return (0 until plans.length()).map { plans.getJSONObject(it) }.firstOrNull { it.getInt("id") == levelId }
    }

    /** The plan's money, less the first channel's discount when Alipay (pay type 2) pays. */
    private fun amount(plan: JSONObject, payType: Int): String {
        val money = BigDecimal(plan.getString("money"))
        val discount = BigDecimal(
            data.getJSONObject("payData").getJSONArray("channel").getJSONObject(0).optString("discount", "0")
        )
        return (if (payType == 2) money - discount else money).setScale(2).toPlainString()
    }

    private fun newOrderNo() =
        SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + "%06d".format(orderCount.incrementAndGet())

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** Signs the fields in key order, as key=value&…&key=<sign key>. */
    private fun sign(fields: JSONObject): String {
        val merchant = data.getJSONObject("merchant")
        val joined = fields.keys().asSequence().sorted().joinToString("") { "$it=${fields.get(it)}&" }
        return md5(joined + "key=" + merchant.getString("sign_key")).uppercase()
    }

    /** requestOrder: pay type 1 → the fields of a WeChat PayReq; otherwise an Alipay order string. */
    private fun order(body: JSONObject): JSONObject {
        val plan = plan(body.optInt("level_id")) ?: return JSONObject().put("status", 0).put("result", "没有这个套餐")
        val payType = body.optInt("pay_type")
        val merchant = data.getJSONObject("merchant")
        val orderNo = newOrderNo()
        if (payType == 1) {
            val req = JSONObject()
                .put("appId", merchant.getString("wx_app_id"))
                .put("partnerId", merchant.getString("wx_partner_id"))
                .put("prepayId", "wx$orderNo")
                .put("nonceStr", md5(orderNo).take(16))
                .put("timeStamp", (System.currentTimeMillis() / 1000).toString())
                .put("packageValue", "Sign=WXPay")
            return JSONObject().put("data", req.put("sign", sign(req)))
        }
        val content = JSONObject()
            .put("out_trade_no", orderNo)
            .put("total_amount", amount(plan, payType))
            .put("subject", plan.getString("title"))
            .put("merchant_type", body.optString("merchant_type"))
        val fields = JSONObject().put("biz_content", content.toString()).put("charset", "utf-8")
        val query = fields.keys().asSequence().sorted()
            .joinToString("&") { "$it=" + URLEncoder.encode(fields.getString(it), "UTF-8") }
        return JSONObject().put("data", "$query&sign=${sign(fields)}")
    }

    /** requestPayItem: the order in the fields of the merchant type that was asked for. */
    private fun payItem(body: JSONObject, host: String): JSONObject {
        val plan = plan(body.optInt("level_id")) ?: return JSONObject().put("status", 0).put("result", "没有这个套餐")
        val payType = body.optInt("pay_type")
        val merchantType = body.optString("merchant_type")
        val merchant = data.getJSONObject("merchant")
        val orderNo = newOrderNo()
        val amount = amount(plan, payType)
        val payPage = "http://$host/pay/$merchantType?order_no=$orderNo&amount=$amount&pay_type=$payType"
        val item = JSONObject().put("redirectUrl", payPage).put("code_url", payPage)
        when (merchantType) {
            "sand" -> {
                val now = Date()
                val time = SimpleDateFormat("yyyyMMddHHmmss")
                val fields = JSONObject()
                    .put("version", "10")
                    .put("mer_no", merchant.getString("mer_no"))
                    .put("mer_key", merchant.getString("mer_key"))
                    .put("mer_order_no", orderNo)
                    .put("create_time", time.format(now))
                    .put("expire_time", time.format(Date(now.time + 30 * 60_000)))
                    .put("order_amt", amount)
                    .put("notify_url", "http://$host/notify/sand")
                    .put("return_url", "http://$host/return/sand")
                    .put("create_ip", body.optString("ip"))
                    .put("goods_name", plan.getString("title"))
                    .put("store_id", merchant.getString("store_id"))
                    .put("product_code", merchant.getString("product_code"))
                    .put("clear_cycle", merchant.getString("clear_cycle"))
                    .put("pay_extra", JSONObject().put("level_id", plan.getInt("id")).toString())
                copy(fields, item).put("sign", sign(fields))
            }
            "reapal" -> {
                val fields = JSONObject()
                    .put("body", plan.getString("title"))
                    .put("member_ip", body.optString("ip"))
                    .put("merchant_id", merchant.getString("reapal_merchant_id"))
                    .put("notify_url", "http://$host/notify/reapal")
                    .put("order_no", orderNo)
                    .put("seller_email", merchant.getString("reapal_seller_email"))
                    .put("store_name", merchant.getString("store_name"))
                    .put("store_phone", merchant.getString("store_phone"))
                    .put("terminal_info", body.optString("terminal_info"))
                    .put("terminal_type", "mobile")
                    .put("title", plan.getString("title"))
                    .put("total_fee", BigDecimal(amount).movePointRight(2).toBigInteger().toString())
                    .put("transtime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
                copy(fields, item).put("sign", sign(fields)).put("appid_source", merchant.getString("appid_source"))
            }
        }
        return JSONObject().put("data", item)
    }

    private fun copy(from: JSONObject, to: JSONObject): JSONObject {
        from.keys().forEach { to.put(it, from.get(it)) }
        return to
    }

    /** requestExchange: a code that addCode() added makes the token a member, once. */
    private fun exchange(body: JSONObject): JSONObject {
        val days = codes.remove(body.optString("invite_code"))
            ?: return JSONObject().put("status", 0).put("result", "兑换码无效")
        val until = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + days * 86_400_000L))
        members[body.optString("token")] = until
        return JSONObject().put("status", 1).put("result", "兑换成功，会员有效期至$until")
    }
}
