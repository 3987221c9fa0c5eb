// Stand-in for the Baidu map SDK, which is not served here: nothing in the app shows a map, so it does nothing.
package com.baidu.mapapi

import android.content.Context

object SDKInitializer {
    fun setAgreePrivacy(context: Context, agree: Boolean) {
    }

    fun initialize(context: Context) {
    }
}
