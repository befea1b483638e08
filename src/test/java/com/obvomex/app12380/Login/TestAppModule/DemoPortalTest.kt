/*
 * Runs the demo build's portal flow. Splash routes to the portal login, signing in lists the
 * account's apps, a search narrows the list and picking an app loads its store into Home. Logging
 * out from the list then ends the portal session in preferences and on the server. wacApp.IS_DEMO
 * is a static flag, so it is set before each test and reset after it, keeping the other tests in
 * this JVM on the store build.
 */
package com.obvomex.app12380.Login.TestAppModule

import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Home.activity.HomeActivity
import com.obvomex.app12380.Login.TestAppModule.Acitvities.AppsPagesTestApp
import com.obvomex.app12380.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.obvomex.app12380.Login.activity.Splash
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.Utils.wacApp
import com.obvomex.app12380.constants.Constants
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DemoPortalTest : AppTestSupport() {

    /** The host builds the demo app with IS_DEMO set. */
    @Before
    fun demoBuild() {
        // The flag is set before Splash is built, so Splash routes to the portal login screen.
        wacApp.IS_DEMO = true
    }

    @After
    fun storeBuild() {
        // @After runs even when the test fails, so the flag never stays on.
        wacApp.IS_DEMO = false
    }

    private fun AppsPagesTestApp.grid() = findViewById<RecyclerView>(R.id.appsRecycle)
    /**
     * Only attached children are read, so the names are those of the rows laid out, not the whole
     * adapter.
     */
    private fun AppsPagesTestApp.names() =
        grid().let { g -> (0 until g.childCount).map { g.getChildAt(it).findViewById<TextView>(R.id.appName).text.toString() } }

    @Test
    fun portalSignInListsAndSearchesAppsPicksOneAndLogsOut() {
        val login = launch<LoginActivityTestApp>(nextStarted(Robolectric.buildActivity(Splash::class.java).setup().get()))
        login.findViewById<EditText>(R.id.emailsignin).setText("builder@example.com")
        login.findViewById<EditText>(R.id.passwordsignin).setText("portal123")
        login.findViewById<View>(R.id.sendsignin).performClick()

        val apps = launch<AppsPagesTestApp>(nextStarted(login))
        // The account's three apps are listed, followed by the "Create New App" entry.
        assertTrue(waitFor { apps.names() == listOf("ObvoMex Store", "ObvoMex Outlet", "Demo App", "Create New App") })
        val search = apps.findViewById<EditText>(R.id.edittextSearch)
        // The keyword has spaces around it and is lower case, yet it matches "ObvoMex Outlet", so
        // the search ignores both.
        search.setText(" outlet ")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(waitFor { apps.names() == listOf("ObvoMex Outlet") })

        // the picked app's store loads with its credentials and Home opens
        apps.grid().getChildAt(0).performClick()
        val home = launch<HomeActivity>(nextStarted(apps))
        // The picked app's client id is kept in preferences for later store calls.
        assertEquals("portal-app-201", SharedPreference.getInstance().getString(Constants.AMS_CLIENT_ID))

        // Home's "my apps" goes back to the list; logout ends the portal session
        home.findViewById<View>(R.id.my_app_layout).performClick()
        val again = launch<AppsPagesTestApp>(nextStarted(home))
        // The portal token is read before logout so it can be tried against the server afterwards.
        val token = SharedPreference.getInstance().getString(Constants.authorization)
        again.findViewById<View>(R.id.Logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the logout dialog returns to the portal login screen.
        assertEquals(LoginActivityTestApp::class.java.name, nextStarted(again).component!!.className)
        assertFalse(SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION))
        val list = URL(store.baseUrl + "/portal/api/user/apps").openConnection()
        list.setRequestProperty("Authorization", "Bearer " + token)
        // The server's body must carry code 401, so the old token is refused there too, not just
        // dropped by the app.
        assertTrue("the portal no longer takes the token", list.getInputStream().reader().readText().contains("\"code\":401"))
    }
}
