/*
 * Carries the current photo and watermark bitmaps between screens.
 */
package com.brarinix.bia.cma.util

import android.graphics.Bitmap

object ThisUtils {
    var currentPhoto: Bitmap? = null
    var currentWatermark: Bitmap? = null
}
