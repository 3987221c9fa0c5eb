/*
 * Asks for the given permissions and calls the listener only when the result flag is true. On
 * refusal, nothing is called.
 */
package com.brarinix.bia.cma.util

import androidx.activity.ComponentActivity
import com.hjq.permissions.XXPermissions

object MyPermissionsUtils {
    interface HavePermissionListener {
        fun havePermission()
    }

    fun requestPermissionsTurn(activity: ComponentActivity, listener: HavePermissionListener, vararg permissions: String) {
        XXPermissions.request(activity, *permissions) { if (it) listener.havePermission() }
    }
}
