package com.fenlatro.zphfq.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.UUID

/** The device facts that an order's terminal_info and ip carry; each is "" where Android hides it. */
object MacUtil {
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getIMEI(context: Context): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId ?: ""
    } catch (e: Exception) {
        ""
    }

    fun getMac(context: Context): String = try {
        NetworkInterface.getByName("wlan0")?.hardwareAddress
            ?.joinToString(":") { "%02x".format(it) } ?: ""
    } catch (e: Exception) {
        ""
    }

    @SuppressLint("HardwareIds")
    fun getSerialNumber(): String = Build.SERIAL ?: ""

    /** A stable id made from the build's fields, the same on every start of the same device. */
    fun getUniquePsuedoID(): String = UUID.nameUUIDFromBytes(
        listOf(Build.BOARD, Build.BRAND, Build.DEVICE, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT)
            .joinToString("/").toByteArray()
    ).toString()

    /** The first IPv4 address of an interface that is up and not loopback. */
    fun getlocalIp(): String = try {
        NetworkInterface.getNetworkInterfaces().toList()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }
}
