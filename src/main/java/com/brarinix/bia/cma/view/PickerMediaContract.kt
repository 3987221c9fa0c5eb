/*
 * Opens the system image picker and turns the picked content URI into a file path through the
 * media store DATA column. isPicker is true only when a path was found.
 */
package com.brarinix.bia.cma.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import com.brarinix.bia.cma.entity.MediaModel
import com.brarinix.bia.cma.entity.PickerMediaParameter

class PickerMediaResult(val isPicker: Boolean, val resultData: ArrayList<MediaModel>)

class PickerMediaContract : ActivityResultContract<PickerMediaParameter, PickerMediaResult>() {
    /**
     * Saved in createIntent for parseResult, so parseResult needs an earlier createIntent on the
     * same instance.
     */
    private lateinit var context: Context

    override fun createIntent(context: Context, input: PickerMediaParameter): Intent {
        this.context = context
        return Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, input.mimeType)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PickerMediaResult {
        val result = ArrayList<MediaModel>()
        val uri = intent?.data
        // A cancel, missing data, a null cursor or no matching row each give an empty result that
        // is not picked.
        if (resultCode == Activity.RESULT_OK && uri != null) {
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                if (it.moveToFirst()) result.add(MediaModel(it.getString(0)))
            }
        }
        return PickerMediaResult(result.isNotEmpty(), result)
    }
}
