// Stand-in for the Baidu map SDK, not served here: the app shows no map, so it does nothing.
package com.baidu.mapapi

import android.content.Context

object SDKInitializer {
    fun setAgreePrivacy(context: Context, agree: Boolean) {
    }

    fun initialize(context: Context) {
    }
}
