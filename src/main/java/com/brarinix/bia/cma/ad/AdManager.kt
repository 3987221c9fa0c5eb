package com.brarinix.bia.cma.ad

import android.app.Activity

/** Stand-in for the ad service: it loads no ads. */
class AdManager private constructor() {
    private var activity: Activity? = null

    fun setActivity(activity: Activity): AdManager {
        this.activity = activity
        return this
    }

    fun loadFullVideoAd(show: Boolean) {
    }

    fun destory() {
        activity = null
    }

    companion object {
        private val instance = AdManager()

        fun getInstance() = instance
    }
}
