/*
 * Handles a cancel tap by dismissing the activity's alert dialog and clearing its
 * applyCouponClicked flag.
 */
package com.obvomex.app12380.Home.activity

import android.view.View

internal class CartActivityCancelListener internal constructor(private val outer: CartActivityCheckoutClickListener) :
    View.OnClickListener {

    override fun onClick(view: View) {
        outer.activity.alert!!.dismiss()
        outer.activity.applyCouponClicked = false
    }
}
