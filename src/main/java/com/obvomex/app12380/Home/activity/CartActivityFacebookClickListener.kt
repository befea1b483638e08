/*
 * Starts a Facebook login from the sign-in dialog. It marks the signup type as Facebook, asks for
 * public profile and email permissions, calls facebookLogin, and then dismisses the dialog.
 */
package com.obvomex.app12380.Home.activity

import android.view.View
import com.facebook.login.LoginManager
import java.util.Arrays

internal class CartActivityFacebookClickListener internal constructor(private val outer: CartActivityCheckoutClickListener) :
    View.OnClickListener {

    override fun onClick(view: View) {
        outer.activity.SIGNUP_TYPE = outer.activity.FB_SIGNUP
        LoginManager.getInstance().logInWithReadPermissions(
            outer.activity,
            Arrays.asList("public_profile", "email")
        )
        outer.activity.facebookLogin()
        outer.activity.alert!!.dismiss()
        // The type goes back to zero within this same click, so code that runs later in the login
        // flow sees zero, not FB_SIGNUP.
        outer.activity.SIGNUP_TYPE = 0
    }
}
