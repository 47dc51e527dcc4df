package com.lanbenix.billing.sharepref

import android.content.Context
import android.content.SharedPreferences

/**
 * The last known pro state, kept in SharedPreferences so screens can turn ads off before billing
 * answers. False until setPro(true) is stored.
 */
object BillingPreferenceUtil {
    private const val PREFS_NAME = "billing_preferences"
    private const val KEY_IS_PRO = "is_pro"

    fun isPro(context: Context): Boolean = prefs(context).getBoolean(KEY_IS_PRO, false)

    fun setPro(context: Context, isPro: Boolean) {
        prefs(context).edit().putBoolean(KEY_IS_PRO, isPro).apply()
    }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
