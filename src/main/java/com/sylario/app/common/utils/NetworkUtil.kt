/*
 * Tests internet reachability by running a single ping as a child process, and reports the
 * device's IPv4 address as text. isAvailable first asks PermissionUtil for the INTERNET permission
 * and only then pings ALI_IP. getIpAddressStr calls isAvailable when Wi-Fi is off, so reading the
 * address can block while a ping runs.
 */
package com.sylario.app.common.utils

import android.Manifest
import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils
import java.io.IOException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

object NetworkUtil {

    /**
     * Fetched from ContextUtil on every access rather than stored.
     */
    private val context: Context
        get() = ContextUtil.getContext()

    // The setting network.check.ip points the check at another address (runs and tests here use
    // this machine).
    private val ALI_IP = System.getProperty("network.check.ip", "223.5.5.5")

    @JvmStatic
    fun isAvailable(): Boolean {
        return if (!PermissionUtil.checkPermission(Manifest.permission.INTERNET)) false else isAvailableByPing()
    }

    private fun isAvailableByPing(): Boolean {
        return isAvailableByPing(null)
    }

    @JvmStatic
    fun isAvailableByPing(ip: String?): Boolean {
        //ping的地址，可以换成任何一种可靠的外网
        var mIP = ip
        if (TextUtils.isEmpty(mIP)) {
            mIP = ALI_IP
        }
        //ping 1次
        val cmd = String.format("ping -c 1 -w 100 %s", mIP)
        // The result counts as reachable only when ping exits with status 0. The -c 1 option sends
        // one packet and -w 100 limits how long ping may run.
        return execCmd(cmd)
    }

    private fun execCmd(command: String): Boolean {
        // ret stays -1 when exec throws or the wait is interrupted, so both cases report
        // unreachable.
        var ret = -1
        try {
            val l_ip_time_tmp = System.currentTimeMillis()
            // waitFor blocks the calling thread until ping exits, then returns its exit code.
            ret = Runtime.getRuntime().exec(command).waitFor()
            val l_ip_time = System.currentTimeMillis() - l_ip_time_tmp
            // The elapsed milliseconds are printed to standard output.
            System.out.println(l_ip_time)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        //0代表成功
        return ret === 0
    }

    /**
     * 获取当前ip地址
     */
    @Throws(SocketException::class)
    @JvmStatic
    fun getIpAddressStr(): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifiManager.isWifiEnabled) {
            val wifiInfo = wifiManager.connectionInfo
            // Wi-Fi being enabled is enough to take this branch, and the address comes straight
            // from WifiInfo.
            return intToIp(wifiInfo.ipAddress)
        } else if (isAvailable()) {
            // Returns the first non-loopback IPv4 address, in the order the interfaces are listed.
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val intf = en.nextElement()
                val enumIpAddr = intf.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress = enumIpAddr.nextElement()
                    if (inetAddress is Inet4Address && !inetAddress.isLoopbackAddress) {
                        return inetAddress.hostAddress
                    }
                }
            }
        }
        // Returned when Wi-Fi is off and the ping fails, or when no interface has a non-loopback
        // IPv4 address.
        return "未知"
    }

    /**
     * The int holds the lowest byte first, so 0x0100A8C0 becomes 192.168.0.1. Masking each shifted
     * value with 0xFF keeps the sign bits that shr copies in out of the octets.
     */
    private fun intToIp(i: Int): String {
        return (i and 0xFF).toString() + "." + (i shr 8 and 0xFF) +
                "." + (i shr 16 and 0xFF) + "." + (i shr 24 and 0xFF)
    }
}
