package com.obvomex.app12380

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Looper
import java.time.Duration
import com.obvomex.app12380.RoomDatabase.AppDataBase
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.Utils.wacApp
import com.obvomex.app12380.constants.Constants
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import storeserver.StoreServer

/**
 * Base of the app's Robolectric tests: a fresh store server stand-in on the port of the app's
 * api_base_url setting for each test, and waits that drain the main looper (where Ion and Glide
 * deliver) until a condition holds.
 */
abstract class AppTestSupport {

    lateinit var store: StoreServer

    @Before
    fun startStore() {
        store = StoreServer.start(StoreServer.DEFAULT_PORT)
        if (System.getenv("TEST_LOG") != null) ShadowLog.stream = System.out
        // each test is a fresh install: the app's singletons outlive a test in Robolectric's sandbox
        AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        SharedPreference.instance = SharedPreference::class.java.getDeclaredConstructor()
            .apply { isAccessible = true }.newInstance()
        Constants.currencySymbol = ""
        wacApp.IS_DEMO = false
        // an installed app is signed; the host's package has no signature until it is given one
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature("0d281b07"))
    }

    @After
    fun stopStore() {
        store.stop()
    }

    /** Runs the main looper until [done] holds, at most [ms] milliseconds; returns [done]'s last answer. */
    fun waitFor(ms: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            // the host's clock moves on with the wait, so delayed posts (splash timers) run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** Waits until [from] starts an activity and returns that intent. */
    fun nextStarted(from: Activity, ms: Long = 15_000): Intent {
        var next: Intent? = null
        waitFor(ms) {
            next = shadowOf(from).nextStartedActivity
            // the system's permission dialog is not one of the app's screens
            if (next?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) next = null
            next != null
        }
        return next ?: throw AssertionError("${from.javaClass.simpleName} started no activity")
    }

    /** Starts the activity that [intent] names, as the system would. */
    fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        val controller: ActivityController<T> = Robolectric.buildActivity(cls, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }
}
