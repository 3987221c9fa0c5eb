/*
 * Shares a file as JPEG through a chooser. The URI comes from the FileProvider authority
 * "<package>.fileprovider", and the receiver is granted read access to it.
 */
package com.brarinix.bia.cma.util

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object FileUtils {
    fun shareFile(activity: Activity, path: String) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }
}
