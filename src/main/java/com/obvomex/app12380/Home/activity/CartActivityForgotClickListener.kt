/*
 * Switches from the sign-in dialog to the forgot-password dialog, dismissing the current alert
 * before opening the new one.
 */
package com.obvomex.app12380.Home.activity

import android.view.View

internal class CartActivityForgotClickListener internal constructor(private val outer: CartActivityCheckoutClickListener) :
    View.OnClickListener {

    override fun onClick(view: View) {
        outer.activity.alert!!.dismiss()
        outer.activity.openForgotDialog()
    }
}
