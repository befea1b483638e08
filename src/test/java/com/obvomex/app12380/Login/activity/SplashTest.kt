/*
 * Checks where Splash routes. With the store reachable it saves the store and currency and opens
 * Home. With no network it opens the login screen, unless an earlier run saved a store. When the
 * store refuses the client id, it shows a blocking dialog whose OK finishes the app. Network loss
 * is made by clearing the active network info on the shadowed ConnectivityManager.
 */
package com.obvomex.app12380.Login.activity

import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Home.activity.HomeActivity
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTestSupport() {

    private fun splash() = Robolectric.buildActivity(Splash::class.java).setup().get()

    @Test
    fun splashLoadsStoreAndOpensHome() {
        val splash = splash()
        val next = nextStarted(splash)
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // The store answer is kept as the selected store in preferences.
        assertEquals("12380", SharedPreference.getInstance().selectedStore!!.store_id)
        // The symbol is trimmed, so spacing around it does not matter.
        assertEquals("$", Constants.currencySymbol.trim())
    }

    /** No store answer: nothing saved opens the login screen, a store saved earlier opens Home. */
    @Test
    fun offlineSplashOpensLoginUnlessAStoreIsSaved() {
        val manager = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = shadowOf(manager)
        // The live network info is kept so it can be restored for the online run.
        val online = manager.activeNetworkInfo
        network.setActiveNetworkInfo(null)
        // The first offline run has nothing saved, so it goes to login.
        assertEquals(LoginActivity::class.java.name, nextStarted(splash()).component!!.className)

        network.setActiveNetworkInfo(online)
        // This online run saves the store; where it routes is not checked.
        nextStarted(splash())
        network.setActiveNetworkInfo(null)
        // Offline again, but the store saved just before sends Splash to Home.
        assertEquals(HomeActivity::class.java.name, nextStarted(splash()).component!!.className)
    }

    /** A build whose client credentials the store refuses: a blocking dialog whose OK closes the app. */
    @Test
    fun refusedClientShowsInvalidClientDialog() {
        val api = API.getInstance()
        val clientId = api.AMS_CLIENT_ID
        // The id is replaced on the shared API instance, which outlives the test, so finally puts
        // the old one back.
        api.AMS_CLIENT_ID = "app12380-unregistered"
        try {
            val splash = splash()
            // The store's refusal arrives later, so the test waits for the dialog to show.
            assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(splash.getString(R.string.invalid_ams_client),
                dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            // A toast about the invalid client appears along with the dialog.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Invalid AMS"))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            assertTrue(waitFor { splash.isFinishing })
            // After OK the app only finishes; no other screen is started.
            assertNull(shadowOf(splash).nextStartedActivity)
        } finally {
            api.AMS_CLIENT_ID = clientId
        }
    }
}
