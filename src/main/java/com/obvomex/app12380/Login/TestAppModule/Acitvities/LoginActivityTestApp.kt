package com.obvomex.app12380.Login.TestAppModule.Acitvities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.Login.fragment.ForgotPasswordTestApp
import com.obvomex.app12380.Login.fragment.SigninTestApp
import com.obvomex.app12380.R
import com.obvomex.app12380.constants.Constants

/**
 * Host of the app-builder portal sign-in (demo mode). It shows SigninTestApp in its container,
 * and ForgotPasswordTestApp when asked. A successful sign-in stores the portal token and opens
 * AppsPagesTestApp.
 */
class LoginActivityTestApp : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_test_app)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, SigninTestApp.newInstance(), Constants.signIn).commit()
        }
    }

    /**
     * Forgot password steps back to the sign-in; the sign-in closes the screen.
     */
    override fun onBackPressed() {
        val frag = supportFragmentManager.findFragmentById(R.id.container)
        if (frag is ForgotPasswordTestApp) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, SigninTestApp.newInstance(), Constants.signIn).commit()
        } else {
            finish()
        }
    }
}
