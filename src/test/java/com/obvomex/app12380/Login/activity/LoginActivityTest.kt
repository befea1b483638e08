/*
 * Exercises the sign-in, sign-up and forgot-password screens of LoginActivity against the store
 * server, covering field checks, server error toasts and the Facebook button. Each test lets
 * Splash save the store and then builds LoginActivity on its own. Every tap idles the main looper,
 * so click handlers and posted work run before the checks. assertSignedIn judges success: Home is
 * started, the login screen is finishing, and the session flags and access token are in
 * SharedPreference.
 */
package com.obvomex.app12380.Login.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Home.activity.HomeActivity
import com.obvomex.app12380.Login.fragment.ForgotPassword
import com.obvomex.app12380.Login.fragment.Signin
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : AppTestSupport() {

    /** The login screen as the app shows it: the store saved by Splash first. */
    private fun openLogin(): LoginActivity {
        // Splash's started intent only serves to wait for the store load; LoginActivity is built
        // separately.
        nextStarted(Robolectric.buildActivity(Splash::class.java).setup().get())
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    private fun LoginActivity.field(id: Int) = findViewById<EditText>(id)

    private fun LoginActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        // Idling runs what the click posted, such as fragment changes and field errors, before the
        // caller checks them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls until the latest toast has exactly this text, since server answers arrive on the main
     * looper.
     */
    private fun toast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    /** A new session: Home opens, the login screen closes, the tokens are kept. */
    private fun assertSignedIn(login: LoginActivity) {
        assertEquals(HomeActivity::class.java.name, nextStarted(login).component!!.className)
        assertTrue(login.isFinishing)
        // A full session: signed in, not a guest, with a non-empty access token.
        assertTrue(SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION))
        assertFalse(SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
        assertTrue(SharedPreference.getInstance().getString(Const.ACCESS_TOKEN).isNotEmpty())
    }

    @Test
    fun signInWithEmailAndPassword() {
        val login = openLogin()
        login.tap(R.id.signin)
        // With both fields empty, only the email error is checked; the password error follows once
        // the email is valid.
        assertEquals(login.getString(R.string.valid_email), login.field(R.id.inputEmailText).error)
        login.field(R.id.inputEmailText).setText("jane@example.com")
        login.tap(R.id.signin)
        assertEquals(login.getString(R.string.login_password_required), login.field(R.id.inputPassword).error)

        login.field(R.id.inputPassword).setText("wrong-password")
        login.tap(R.id.signin)
        // The server's refusal is shown as a toast with a "Message: " prefix.
        assertTrue(toast("Message: Incorrect e-mail or password."))
        // Started intents are drained until none are left; none may name an activity, so a wrong
        // password opens no screen.
        assertNull(generateSequence { shadowOf(login).nextStartedActivity }.firstOrNull { it.component != null })

        login.field(R.id.inputPassword).setText("secret123")
        login.tap(R.id.signin)
        assertSignedIn(login)
    }

    @Test
    fun signUpRegistersNewEmailOnly() {
        val login = openLogin()
        login.tap(R.id.signup)
        login.tap(R.id.signupButton)
        // The sign-up form checks the first name before its other fields.
        assertEquals(login.getString(R.string.login_name_required), login.field(R.id.inputFirstName).error)

        login.field(R.id.inputFirstName).setText("Sam")
        // An email the store already holds, so sign-up must be refused.
        login.field(R.id.inputEmailText).setText("jane@example.com")
        login.field(R.id.inputPassword).setText("sam-pass-1")
        login.tap(R.id.signupButton)
        assertTrue(toast("Message: An account is already registered with your e-mail address."))

        // Only the email changes; the name and password typed earlier stay in place for the second
        // try.
        login.field(R.id.inputEmailText).setText("sam@example.com")
        login.tap(R.id.signupButton)
        assertSignedIn(login)
    }

    @Test
    fun forgotPasswordSendsLinkForKnownEmailOnly() {
        val login = openLogin()
        login.tap(R.id.forgotPassword)
        login.field(R.id.inputEmailText).setText("nobody@example.com")
        login.tap(R.id.submit)
        assertTrue(toast("Message: There is no account with that e-mail address."))
        // An unknown email leaves the forgot-password screen in place.
        assertTrue(login.supportFragmentManager.findFragmentById(R.id.container) is ForgotPassword)

        login.field(R.id.inputEmailText).setText("jane@example.com")
        login.tap(R.id.submit)
        assertTrue(toast(login.getString(R.string.reset_password_sent)))
        // A known email shows the sent-link toast and returns to the sign-in screen.
        assertTrue(waitFor { login.supportFragmentManager.findFragmentById(R.id.container) is Signin })
    }

    /** The Facebook account of this machine (stand-in) signs in from Signin and from Signup. */
    @Test
    fun facebookSignInAndSignUp() {
        // The properties are set before the screen opens and cleared in finally, so later tests in
        // the JVM never see them.
        System.setProperty("stub.facebook.email", "fan@example.com")
        System.setProperty("stub.facebook.name", "Fay Fan")
        try {
            val login = openLogin()
            // The button is shown at all only when this build offers Facebook sign-in.
            assertEquals(View.VISIBLE, login.findViewById<View>(R.id.facebook_login).visibility)
            login.tap(R.id.facebook_login)
            assertSignedIn(login)

            // Clearing the saved preferences ends the first session, so the second login starts
            // signed out.
            SharedPreference.getInstance().deletePreference()
            val again = openLogin()
            again.tap(R.id.signup)
            // The same button is reached from the sign-up screen this time.
            again.tap(R.id.facebook_login)
            assertSignedIn(again)
        } finally {
            System.clearProperty("stub.facebook.email")
            System.clearProperty("stub.facebook.name")
        }
    }
}
