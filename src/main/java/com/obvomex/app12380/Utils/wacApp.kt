/*
 * Sets up app-wide services when the process starts: crash reporting, analytics, locale, debugging
 * and remote configuration. onCreate runs these steps in order and stores the application context
 * in the companion object for code without a Context. Remote config gets local defaults before the
 * fetch, so reads work offline until fetched values are activated.
 */
package com.obvomex.app12380.Utils

import android.content.Context
import android.os.Build
import android.util.Log

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.obvomex.app12380.ForcedUpdateChecker
import com.crashlytics.android.Crashlytics
import com.facebook.appevents.AppEventsLogger
import com.facebook.stetho.Stetho
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import io.fabric.sdk.android.Fabric

import java.util.HashMap
import java.util.Locale

class wacApp : MultiDexApplication(){
    protected var userAgent: String? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    public override fun onCreate() {
        super.onCreate()

        val sp = applicationContext.getSharedPreferences("MY_PREFERENCES", Context.MODE_PRIVATE)

        AppEventsLogger.activateApp(this)

        Fabric.with(this, Crashlytics())
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // Tags crash reports with the client id saved in preferences, or an empty string when none
        // is saved.
        FirebaseCrashlytics.getInstance().setCustomKey("id", sp.getString("AMS_CLIENT_ID", "")!!)

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        // Both values are milliseconds: sessions shorter than 2 seconds are ignored, and a session
        // ends after 5 minutes of inactivity.
        firebaseAnalytics.setMinimumSessionDuration(2000)
        firebaseAnalytics.setSessionTimeoutDuration(300000)

        MultiDex.install(this)

        // Until this runs, getAppContext returns null.
        Companion.setAppContext(this)

        val language = getCurrentLocal(this).language
        // Only the language is kept, so a locale such as en_US becomes Locale("en") for the
        // default locale and the resource configuration.
        applyLanguage(this, language)

        Stetho.initializeWithDefaults(this)

        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        val defaults = HashMap<String, Any>()
        defaults[ForcedUpdateChecker(this, null).KEY_UPDATE_REQUIRED] = false
        defaults[ForcedUpdateChecker(this, null).KEY_CURRENT_VERSION] = "2.1.10"
        defaults[ForcedUpdateChecker(this, null).KEY_UPDATE_URL] = "https://play.google.com/store/apps/details?id=com.obvomex.app12380&hl=en"

        // These defaults apply until a fetched configuration is activated.
        mFirebaseRemoteConfig.setDefaults(defaults)

        val cacheExpiration: Long = 60
        // The cache expiration is in seconds, so a fetch within 60 seconds of the last one can be
        // served from cache.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        Log.e("RemoteConfig", "remote config is fetched.")
                        // Fetched values take effect only after a successful fetch; on failure,
                        // the defaults or earlier activated values remain.
                        mFirebaseRemoteConfig.activateFetched()
                    }
                }
    }

    private fun getCurrentLocal(context: Context): Locale {
        // On API 24 and above, the first entry of the locale list is used.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0)
        } else {
            //noinspection deprecation
            context.resources.configuration.locale
        }
    }

    private fun applyLanguage(context: Context, language: String) {
        val locale = Locale(language)
        val dm = resources.displayMetrics
        val conf = resources.configuration
        Locale.setDefault(locale)
        conf.setLocale(locale)
        resources.updateConfiguration(conf, dm)
    }

    companion object {


        var mGoogleSignInClient: GoogleSignInClient? = null

        var IS_DEMO = false

        private var appContext: Context? = null

        private fun setAppContext(appContext: Context) {
            this.appContext = appContext
        }

        fun getAppContext(): Context? {
            return this.appContext
        }


    }
}
