/*
 * Handles the sign-in button. Once validateSignIn passes, it shows the login progress and sends
 * API_SIGNIN through the activity's network caller with Const.POST and an empty JSON body.
 */
package com.obvomex.app12380.Home.activity

import android.view.View
import com.obvomex.app12380.Utils.Const
import com.google.gson.JsonObject

internal class CartActivitySignInClickListener internal constructor(private val outer: CartActivityCheckoutClickListener) :
    View.OnClickListener {

    override fun onClick(view: View) {
        if (outer.activity.validateSignIn()) {
            // A type of zero means a plain email sign-in. The trimmed email and password are
            // stored on the activity, and false is passed as the second argument.
            if (outer.activity.SIGNUP_TYPE == 0) {
                outer.activity.SIGNUP_TYPE = outer.activity.EMAIL_SIGNUP
                outer.activity.EMAIL = outer.activity.inputPhoneOrEmailSignIn.text.toString().trim { it <= ' ' }
                outer.activity.PASSWORD = outer.activity.inputPasswordSignIn.text.toString().trim { it <= ' ' }
                outer.activity.progressLogin.visibility = View.VISIBLE
                outer.activity.nc.NetworkAPICall(outer.activity.api!!.API_SIGNIN, false, Const.POST, JsonObject())
                outer.activity.SIGNUP_TYPE = 0
            } else {
                outer.activity.progressLogin.visibility = View.VISIBLE
                outer.activity.nc.NetworkAPICall(outer.activity.api!!.API_SIGNIN, true, Const.POST, JsonObject())
                outer.activity.alert!!.dismiss()
                outer.activity.SIGNUP_TYPE = 0
            }
        }
    }
}
