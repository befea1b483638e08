/*
 * Carries out a confirmed coupon removal. It shows the coupon entry layout again, hides the
 * applied-coupon row, clears the code, and adds the discount back into the cart total.
 */
package com.obvomex.app12380.Home.activity

import android.content.DialogInterface
import android.view.View

internal class CartActivityRemoveCouponDialogListener(val outer: CartActivityRemoveCouponClickListener) :
    DialogInterface.OnClickListener {
    override fun onClick(pDialog: DialogInterface, pInt: Int) {
        if (pInt == DialogInterface.BUTTON_POSITIVE) {
            outer.activity.couponLay.visibility = View.VISIBLE
            outer.activity.couponAppliedLinear.visibility = View.GONE
            outer.activity.couponCode.setText("")

            // Removing the coupon adds the discount back to the cart total
            val finalCartValueStr = outer.activity.finalcartvalue.toString().trim { it <= ' ' }.replace(",", "")
            // Commas are stripped before parsing, so a finalcartvalue of 1,250.00 with a discount
            // of 50 gives 1300.0.
            val finalCartValueTemp = finalCartValueStr.toFloat() + outer.activity.discount.toFloat()
            // The discount is zeroed after being added back, so a later removal does not add it a
            // second time.
            outer.activity.discount = 0f
            outer.activity.totalForCart = finalCartValueTemp.toFloat()
        }
    }
}
