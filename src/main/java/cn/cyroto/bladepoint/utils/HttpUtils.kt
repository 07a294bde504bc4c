/*
 * Sends asynchronous OkHttp GET requests with optional extra headers and Referer, and the result
 * reaches the caller's Callback. The request is skipped whenever the JVM proxy properties name a
 * host and a numeric port, and in that case the callback is never invoked.
 */
package cn.cyroto.bladepoint.utils

import android.text.TextUtils
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.Proxy

object HttpUtils {
    fun sendOkHttpRequest(
        address: String,
        callback: Callback,
        headers: Map<String, String> = emptyMap(), // 支持自定义请求头
        referer: String? = null // 支持自定义 Referer
    ) {
        try {
            // If the proxy check throws, the trace is printed and the request proceeds.
            if(isWifiProxy()){
                return
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        // A fresh client is built on each call, with NO_PROXY so the connection goes direct.
        val client = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .proxy(Proxy.NO_PROXY)
            .build()

        val requestBuilder = Request.Builder()
            .url(address)

        // 添加自定义请求头
        headers.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        // 特殊处理 Referer（如果单独传入）
        referer?.let {
            // header() replaces any Referer already added from the headers map, whereas addHeader
            // appends.
            requestBuilder.header("Referer", it)
        }

        val request = requestBuilder.build()
        client.newCall(request).enqueue(callback)
    }

    /**
     * Callers passing only an address and a callback resolve to this overload, which passes no
     * headers and no Referer.
     */
    fun sendOkHttpRequest(address: String, callback: Callback) {
        sendOkHttpRequest(address, callback, emptyMap(), null)
    }

    // 根据自己的情况添加代理判定情况
    private fun isWifiProxy(): Boolean {
        val proxyHost = System.getProperty("http.proxyHost")
        // A missing or non-numeric port becomes -1, which counts as no proxy.
        val proxyPort = System.getProperty("http.proxyPort")?.toIntOrNull() ?: -1
        // 避免使用代理
        return  !TextUtils.isEmpty(proxyHost) && proxyPort != -1
    }

}
