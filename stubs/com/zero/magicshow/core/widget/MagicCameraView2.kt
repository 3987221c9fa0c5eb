// Stand-in for magicshow's camera (a device), not served here: takePicture() makes a picture
// in code, coloured by camera and filter.
package com.zero.magicshow.core.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.SurfaceView
import com.zero.magicshow.common.utils.MagicFilterType

class MagicCameraView2(context: Context) : SurfaceView(context) {
    private var pictureRatio = 16f / 9
    var front = false
    var currentFilter = MagicFilterType.NONE
    private var takePhotoListener: ((Bitmap) -> Unit)? = null
    val cameraEngine2 = CameraEngine2()

    fun setRatio(ratio: Float) {
        pictureRatio = ratio
    }

    fun switchCamera() {
        front = !front
    }

    fun setFilter(type: MagicFilterType) {
        currentFilter = type
    }

    fun setTakePhotoListener(listener: (Bitmap) -> Unit) {
        takePhotoListener = listener
    }

    inner class CameraEngine2 {
        fun takePicture() {
            val picture = Bitmap.createBitmap(90, (90 * pictureRatio).toInt(), Bitmap.Config.ARGB_8888)
            picture.eraseColor(Color.rgb(if (front) 200 else 40, 50 * currentFilter.ordinal, 120))
            takePhotoListener?.invoke(picture)
        }

        fun switchFlash(on: Boolean) = on && !front

        fun clickFocus(x: Float, y: Float, done: () -> Unit) {
            postDelayed(done, 500)
        }

        /**
         * Empty here, because this stub opens no camera and starts no thread; magicshow's engine
         * frees them in these calls.
         */
        fun releaseCamera() {
        }

        fun releaseThread() {
        }
    }
}
