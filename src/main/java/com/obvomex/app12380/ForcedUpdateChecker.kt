package com.obvomex.app12380

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Asks Remote Config whether this version must be updated. When KEY_UPDATE_REQUIRED is true and
 * KEY_CURRENT_VERSION differs from the installed version name, the listener gets KEY_UPDATE_URL.
 * wacApp sets the defaults of the three keys; HomeActivity runs the check through with(context).
 */
class ForcedUpdateChecker(
    private val context: Context,
    private val onUpdateNeededListener: OnUpdateNeededListener?
) {

    // Remote Config keys
    val KEY_UPDATE_REQUIRED = "force_update_required"
    val KEY_CURRENT_VERSION = "force_update_current_version"
    val KEY_UPDATE_URL = "force_update_store_url"

    interface OnUpdateNeededListener {
        fun onUpdateNeeded(updateUrl: String?)

        /** A listener may also take the plain answer; the check itself only calls the URL form. */
        fun onUpdateNeeded(isUpdate: Boolean) {}
    }

    fun check() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        if (remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) {
            val currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION)
            val appVersion = getAppVersion(context)
            val updateUrl = remoteConfig.getString(KEY_UPDATE_URL)
            if (currentVersion != appVersion && onUpdateNeededListener != null) {
                onUpdateNeededListener.onUpdateNeeded(updateUrl)
            }
        }
    }

    private fun getAppVersion(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("ForcedUpdateChecker", e.toString())
            ""
        }
    }

    class Builder(private val context: Context) {
        private var onUpdateNeededListener: OnUpdateNeededListener? = null

        fun onUpdateNeeded(onUpdateNeededListener: OnUpdateNeededListener): Builder {
            this.onUpdateNeededListener = onUpdateNeededListener
            return this
        }

        fun check() {
            ForcedUpdateChecker(context, onUpdateNeededListener).check()
        }
    }

    companion object {
        fun with(context: Context): Builder {
            return Builder(context)
        }
    }
}
