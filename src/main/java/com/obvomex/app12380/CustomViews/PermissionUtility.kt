/*
 * Checks storage and camera permissions at runtime and requests any that are missing.
 * addPermission queues every ungranted permission and reports whether a rationale should be shown.
 * checkPermission then either shows an OK/Cancel dialog before requesting or requests straight
 * away. Results reach the activity under REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS.
 */
package com.obvomex.app12380.CustomViews

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

class PermissionUtility {
    internal lateinit var context: Context

    fun checkPermission(context: Context): Boolean {
        val PermissionsNeeds = ArrayList<String>()
        this.context = context
        val permissionsList = ArrayList<String>()

        // Before Marshmallow, permissions are granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true
        else {

            if (!this.addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                PermissionsNeeds.add("WRITE_EXTERNAL_STORAGE")
            if (!this.addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                PermissionsNeeds.add("READ_EXTERNAL_STORAGE")
            if (!this.addPermission(permissionsList, Manifest.permission.CAMERA))
                PermissionsNeeds.add("CAMERA")

            // Example: CAMERA was denied once before (rationale true) and storage was never asked.
            // All three go into permissionsList, but only "CAMERA" goes into PermissionsNeeds, so
            // the dialog reads "You need to grant access to CAMERA" and the method returns false.
            if (permissionsList.size > 0) {
                if (PermissionsNeeds.size > 0) {
                    var message = "You need to grant access to " + PermissionsNeeds[0]
                    for (i in 1 until PermissionsNeeds.size)
                        message = message + ", " + PermissionsNeeds[i]

                    showMessageOKCancel(message, DialogInterface.OnClickListener { dialog, which -> ActivityCompat.requestPermissions(context as Activity, permissionsList.toTypedArray(), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) })
                    return false
                } else {
                    // Returns true even though the request is still pending; the user's answer
                    // arrives later in the activity callback.
                    ActivityCompat.requestPermissions(context as Activity, permissionsList.toTypedArray(), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS)
                    return true
                }
            }

            return true
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun addPermission(permissionsList: MutableList<String>, permission: String): Boolean {

        // Returns false only for an ungranted permission that needs a rationale; any ungranted
        // permission is queued either way.
        if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission)
            // Check for Rationale Option
            if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, permission))
                return false
        }
        return true
    }

    private fun showMessageOKCancel(message: String, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show()
    }

    companion object {

        /**
         * Readable anywhere but settable only inside the class; onRequestPermissionsResult should
         * match against it.
         */
        var REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124
            private set
    }
}
