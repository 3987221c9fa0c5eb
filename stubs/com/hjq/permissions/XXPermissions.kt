// Stand-in for XXPermissions, not served here: checks and asks the platform.
package com.hjq.permissions

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

object XXPermissions {
    private var requests = 0

    fun isGranted(context: Context, vararg permissions: String) = permissions.all {
        // Below API 30 this stub checks MANAGE_EXTERNAL_STORAGE with checkSelfPermission like any
        // runtime permission, unlike XXPermissions, which on those versions checks the read and
        // write external storage permissions instead.
        if (it == Permission.MANAGE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= 30) Environment.isExternalStorageManager()
        else ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Asks for what is missing (all-files access first, on its settings screen), then calls back: true when all are granted. */
    fun request(activity: ComponentActivity, vararg permissions: String, callback: (Boolean) -> Unit) {
        val missing = permissions.filterNot { isGranted(activity, it) }
        if (missing.isEmpty()) return callback(true)
        val settings = Build.VERSION.SDK_INT >= 30 && Permission.MANAGE_EXTERNAL_STORAGE in missing
        val intent = if (settings) Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName))
        else ActivityResultContracts.RequestMultiplePermissions().createIntent(activity, missing.toTypedArray())
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = activity.activityResultRegistry.register("XXPermissions" + requests++, ActivityResultContracts.StartActivityForResult()) {
            launcher.unregister()
            if (settings && isGranted(activity, Permission.MANAGE_EXTERNAL_STORAGE)) request(activity, *permissions, callback = callback)
            else callback(isGranted(activity, *permissions))
        }
        launcher.launch(intent)
    }
}
