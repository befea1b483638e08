/*
 * Runs Splash until it starts its next screen, then builds the age gate twice. Tapping accept must
 * start LoginActivity and finish the gate. Tapping close on a second gate must finish it and start
 * nothing.
 */
package com.obvomex.app12380.Home.activity

import android.view.View
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Login.activity.LoginActivity
import com.obvomex.app12380.Login.activity.Splash
import com.obvomex.app12380.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgeValidateActivityTest : AppTestSupport() {

    /** A fresh install: nothing kept in the app's memory from an earlier test. */

    /** The age gate Splash opens (no extras), themed from the store Splash saved. */
    @Test
    fun acceptOpensLoginAndCloseLeaves() {
        // Waiting for Splash's next activity makes sure Splash has done its work before the gate
        // is built; the returned intent is not used.
        nextStarted(Robolectric.buildActivity(Splash::class.java).setup().get())
        val gate = Robolectric.buildActivity(AgeValidateActivity::class.java).setup().get()
        // The gate must show its logo.
        assertEquals(View.VISIBLE, gate.findViewById<View>(R.id.image_logo).visibility)
        gate.findViewById<View>(R.id.btnacceptage).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(gate).nextStartedActivity.component!!.className)
        assertTrue(gate.isFinishing)

        // A new gate is needed because the first one is already finishing.
        val declined = Robolectric.buildActivity(AgeValidateActivity::class.java).setup().get()
        declined.findViewById<View>(R.id.textcloseapp).performClick()
        assertTrue(declined.isFinishing)
        // No started intent means closing only leaves the app.
        assertNull(shadowOf(declined).nextStartedActivity)
    }
}
