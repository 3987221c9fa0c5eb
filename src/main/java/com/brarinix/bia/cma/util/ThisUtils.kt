package com.brarinix.bia.cma.util

import android.graphics.Bitmap

/** Hands bitmaps from one screen to the next. */
object ThisUtils {
    var currentPhoto: Bitmap? = null
    var currentWatermark: Bitmap? = null
}
