package com.brarinix.bia.cma.ad

import android.app.Activity

/** Stand-in for the ad service: it loads no ads. */
object AdManager {
    fun getInstance() = this

    fun setActivity(activity: Activity) = this

    fun loadFullVideoAd(show: Boolean) {
    }

    fun destroy() {
    }
}
