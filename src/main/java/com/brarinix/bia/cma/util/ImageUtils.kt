/*
 * Merges an overlay onto a photo, and saves bitmaps as JPEG files in a Pictures subfolder named
 * after the app so the media scanner indexes them.
 */
package com.brarinix.bia.cma.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File
import com.brarinix.bia.cma.R

object ImageUtils {
    fun combineBitmap(photo: Bitmap, overlay: Bitmap): Bitmap {
        // The mutable ARGB_8888 copy leaves the caller's photo unchanged. The overlay is scaled to
        // cover the copy fully, so a 1080×1920 layer shrinks onto a 60×80 photo.
        val result = photo.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(overlay, null, Rect(0, 0, result.width, result.height), null)
        return result
    }

    fun saveBitmapJPG(activity: Activity, bitmap: Bitmap?): String {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name))
        dir.mkdirs()
        // createTempFile inserts a unique part between "IMG_" and ".jpg", so a save never
        // overwrites an earlier file. A null bitmap leaves an empty file.
        val file = File.createTempFile("IMG_", ".jpg", dir)
        file.outputStream().use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        MediaScannerConnection.scanFile(activity, arrayOf(file.path), arrayOf("image/jpeg"), null)
        return file.path
    }
}
