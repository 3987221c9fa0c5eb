/*
 * Reads every image's file path from the media store, newest added first, and passes the list to
 * the callback on the calling thread. A null cursor gives an empty list, never null.
 */
package com.brarinix.bia.cma.util

import android.app.Activity
import android.provider.MediaStore
import com.brarinix.bia.cma.entity.MediaModel

object MediaUtils {
    interface LoadMediaCallback {
        fun callback(photos: ArrayList<MediaModel>?)
    }

    fun loadPictures(activity: Activity, callback: LoadMediaCallback) {
        val photos = ArrayList<MediaModel>()
        activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use {
            while (it.moveToNext()) photos.add(MediaModel(it.getString(0)))
        }
        callback.callback(photos)
    }
}
