/*
 * Sets the signup type to Google and starts Google sign-in, leaving the dialog open and the type
 * still set.
 */
package com.obvomex.app12380.Home.activity

import android.view.View

internal class CartActivityGoogleClickListener internal constructor(private val outer: CartActivityCheckoutClickListener) :
    View.OnClickListener {

    override fun onClick(view: View) {
        outer.activity.SIGNUP_TYPE = outer.activity.GOOGLE_TYPE
        outer.activity.googlesignIn()
    }
}
