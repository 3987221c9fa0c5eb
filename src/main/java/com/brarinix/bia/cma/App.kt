/*
 * Loads the notice preference store before any screen can read it.
 */
package com.brarinix.bia.cma

import android.app.Application
import com.brarinix.bia.cma.ad.TTAdManagerHolder

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        TTAdManagerHolder.init(this)
    }
}
