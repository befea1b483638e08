/*
 * Tests that follow a guest through sign-in from the profile icon, then through the signed-in
 * drawer and profile screen, and out again through logout. After logout, the checks cover both the
 * app's shared preferences and the store's answer to the old token.
 */
package com.obvomex.app12380.Home.activity

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Login.activity.LoginActivity
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyProfileActivityTest : AppTestSupport() {

    /**
     * A getter, so each use fetches the SharedPreference instance again.
     */
    private val prefs get() = SharedPreference.getInstance()

    /** What the store answers to its customer API with [token]. */
    private fun customerStatus(token: String): Int {
        val c = URL(store.baseUrl + "/api/customers/me").openConnection() as HttpURLConnection
        c.setRequestProperty(Const.AMSCLIENTID, prefs.getString(Constants.AMS_CLIENT_ID))
        c.setRequestProperty(Const.AMSCLIENTSECRET, prefs.getString(Constants.AMS_CLIENT_SECRET))
        c.setRequestProperty("Authorization", "Bearer $token")
        return c.responseCode
    }

    @Test
    fun profileShowsTheSignedInCustomerAndLogoutEndsTheSession() {
        // a guest's profile icon leads to the login screen
        val guestHome = openHome()
        guestHome.findViewById<View>(R.id.userProfile).performClick()
        val login = launch<LoginActivity>(nextStarted(guestHome))
        // Leaving for login finishes the guest's home screen.
        assertTrue(guestHome.isFinishing)
        login.findViewById<EditText>(R.id.inputEmailText).setText("jane@example.com")
        login.findViewById<EditText>(R.id.inputPassword).setText("secret123")
        login.findViewById<View>(R.id.signin).performClick()

        // Sign-in starts the next screen, which homeReady takes as the signed-in home.
        val home = homeReady(launch(nextStarted(login)))
        // signed in, the drawer offers the customer's orders and account instead of Login
        assertEquals(listOf("My Orders" to true, "Login" to false, "My Account" to true),
            drawerRows(home).filter { it.first in setOf("My Orders", "Login", "My Account") })
        tapRow(home, drawerRows(home).indexOfFirst { it.first == "My Orders" })
        // Tapping My Orders starts the orders screen; only the intent's target is checked.
        assertEquals(MyOrdersActivity::class.java.name, nextStarted(home).component!!.className)
        home.findViewById<View>(R.id.userProfile).performClick()
        val next = nextStarted(home)
        assertEquals(MyProfileActivity::class.java.name, next.component!!.className)
        val profile = launch<MyProfileActivity>(next)
        // The name arrives after a load, so the test waits for it; the email is then already set.
        assertTrue(waitFor { profile.findViewById<TextView>(R.id.profileName).text.toString() == "Jane Doe" })
        assertEquals("jane@example.com", profile.findViewById<TextView>(R.id.profileEmail).text.toString())

        // The token is read before logout, because logout clears it to an empty string.
        val token = prefs.getString(Const.ACCESS_TOKEN)
        profile.findViewById<View>(R.id.logoutBtn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val after = nextStarted(profile)
        assertEquals(LoginActivity::class.java.name, after.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK removes the signed-in screens, so Back cannot return to them.
        assertTrue(after.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(prefs.getBoolean(Constants.LOGIN_SESSION))
        assertTrue(prefs.getBoolean(Constants.IS_GUEST))
        assertEquals("", prefs.getString(Const.ACCESS_TOKEN))
        // 401 shows the store no longer accepts the old token, so logout also ended the session on
        // the server.
        assertEquals(401, customerStatus(token))
    }
}
