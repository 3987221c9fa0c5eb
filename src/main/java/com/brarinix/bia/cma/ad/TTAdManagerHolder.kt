/*
 * Stores the notice switch in the "ad" preferences file. init must run first, and App calls it;
 * the switch reads true until it is set.
 */
package com.brarinix.bia.cma.ad

import android.content.Context
import android.content.SharedPreferences

object TTAdManagerHolder {
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("ad", Context.MODE_PRIVATE)
    }

    fun getNoticeState() = preferences.getBoolean("notice", true)

    fun updateNotice(open: Boolean) {
        preferences.edit().putBoolean("notice", open).apply()
    }
}
