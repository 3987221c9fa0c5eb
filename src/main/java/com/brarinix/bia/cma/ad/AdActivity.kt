package com.brarinix.bia.cma.ad

import android.view.ViewGroup
import com.brarinix.bia.cma.base.BaseActivity

/** Stand-in for the ad service's screens: there is never an ad to show, so the ad closes at once. */
abstract class AdActivity : BaseActivity() {
    fun showVideoAd() {
        adCloseCallBack()
    }

    open fun adCloseCallBack() {
    }

    fun showSecondPageAd_TwoBanner(bannerView: ViewGroup, bannerView2: ViewGroup) {
    }
}
