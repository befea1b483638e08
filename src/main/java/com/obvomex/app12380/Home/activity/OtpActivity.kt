package com.obvomex.app12380.Home.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.Login.fragment.Signup
import com.obvomex.app12380.R
import com.obvomex.app12380.constants.Constants

/**
 * Sign-up screen the cart opens for a result (Constants.IS_SIGNED_UP): it hosts Signup, which
 * stores the new session and finishes this screen with RESULT_OK. Back leaves with RESULT_CANCELED.
 */
class OtpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, Signup.newInstance(), Constants.signUp).commit()
        }
    }
}
