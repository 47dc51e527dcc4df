/*
 * Reads and writes WebView cookies for the Instagram site through the shared CookieManager,
 * treating a "sessionid" cookie as proof of login. getCookie returns the whole cookie string only
 * while logged in, and getCsrfToken parses its value from that result, while getUserId parses the
 * raw string directly. The string has the form "a=1; b=2", so each value is cut from just after
 * "name=" to the next ';' or the end.
 */
package com.lanbenix.instagram.video.downloader.util

import android.webkit.CookieManager

object CookieUtils {
    fun isLogged(): Boolean {
        val cookieManager = CookieManager.getInstance()
        if (!cookieManager.hasCookies()) return false
        // A null or empty cookie string counts as logged out.
        val cookies = cookieManager.getCookie("https://www.instagram.com/") ?: return false
        if (cookies.isEmpty()) return false
        return cookies.contains("sessionid")
    }

    fun setCookie(name: String, value: String) {
        CookieManager.getInstance()
            .setCookie("https://www.instagram.com/", "$name=$value")
    }

    fun getCookie(): String {
        val cookieManager = CookieManager.getInstance()
        if (!cookieManager.hasCookies()) return ""
        val cookies = cookieManager.getCookie("https://www.instagram.com/") ?: return ""
        if (cookies.isEmpty()) return ""
        return if (cookies.contains("sessionid")) {
            cookies
        } else {
            ""
        }
    }

    /**
     * Example: "x=1; ds_user_id=42; y=2" yields "42"; with no ds_user_id cookie the result is
     * empty.
     */
    fun getUserId(): String {
        val cookieManager = CookieManager.getInstance()
        if (!cookieManager.hasCookies()) return ""
        val cookies = cookieManager.getCookie("https://www.instagram.com/") ?: return ""
        if (cookies.isNotEmpty() && cookies.contains("ds_user_id=")) {
            val start = cookies.indexOf("ds_user_id=") + "ds_user_id=".length
            // the last cookie in the header has no trailing ';'
            val end = cookies.indexOf(";", start).let { if (it == -1) cookies.length else it }
            if (start != -1) {
                return cookies.substring(start, end)
            }
        }
        return ""
    }

    /**
     * Returns empty whenever getCookie does, so the token is only read while a session cookie
     * exists.
     */
    fun getCsrfToken(): String {
        val cookies = getCookie()
        if (cookies.isNotEmpty() && cookies.contains("csrftoken")) {
            val start = cookies.indexOf("csrftoken") + "csrftoken=".length
            // the last cookie in the header has no trailing ';'
            val end = cookies.indexOf(";", start).let { if (it == -1) cookies.length else it }
            if (start != -1) {
                return cookies.substring(start, end)
            }
        }
        return ""
    }

}
