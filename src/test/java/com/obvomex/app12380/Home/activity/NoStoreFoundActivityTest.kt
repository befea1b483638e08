/*
 * Tests the path from Home without a loaded store to the no-store screen and back. The test
 * switches the shadow ConnectivityManager's active network off and on, starts Splash offline so no
 * store gets loaded, and checks that Retry, once the network is back, returns to Home with the
 * store saved.
 */
package com.obvomex.app12380.Home.activity

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Login.activity.Splash
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.SharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoStoreFoundActivityTest : AppTestSupport() {

    /** Home without a store and without network gives way to the no-store screen; Retry loads the store. */
    @Test
    fun homeWithoutStoreOpensNoStoreFoundAndRetryLoadsStore() {
        val manager = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = shadowOf(manager)
        // The current network info is kept so it can be restored before Retry.
        val online = manager.activeNetworkInfo
        network.setActiveNetworkInfo(null)
        // The intent Splash starts is taken and not followed.
        nextStarted(Robolectric.buildActivity(Splash::class.java).setup().get()) // the app starts offline
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // With no store and no network, Home starts the no-store screen and finishes itself.
        val next = nextStarted(home)
        assertEquals(NoStoreFoundActivity::class.java.name, next.component!!.className)
        assertTrue(home.isFinishing)

        // The network comes back before Retry, so the store load can succeed.
        network.setActiveNetworkInfo(online)
        val noStore = launch<NoStoreFoundActivity>(next)
        noStore.findViewById<View>(R.id.retry).performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted(noStore).component!!.className)
        assertTrue(noStore.isFinishing)
        // Retry saved the selected store in preferences.
        assertEquals("12380", SharedPreference.getInstance().selectedStore!!.store_id)
    }
}
