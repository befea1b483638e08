/*
 * Moves from the sign-in dialog to the signup dialog. It dismisses the alert and clears any
 * validation errors on the sign-in email and password fields first.
 */
package com.obvomex.app12380.Home.activity

import android.view.View

internal class CartActivitySignUpClickListener internal constructor(private val outer: CartActivityCheckoutClickListener) :
    View.OnClickListener {

    override fun onClick(view: View) {
        outer.activity.alert!!.dismiss()
        outer.activity.inputPhoneOrEmailSignIn.error = null
        outer.activity.inputPasswordSignIn.error = null
        outer.activity.openSignupDialog()
    }
}
