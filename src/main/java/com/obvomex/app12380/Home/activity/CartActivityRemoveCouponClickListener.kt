/*
 * Asks the user to confirm coupon removal, using the applied coupon's text as the alert title. The
 * user's choice is handled by CartActivityRemoveCouponDialogListener.
 */
package com.obvomex.app12380.Home.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.obvomex.app12380.R

internal class CartActivityRemoveCouponClickListener internal constructor(internal val activity: CartActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity.codeApplied.text)
        builder.setMessage(activity.getString(R.string.want_remove_coupon))


        // One listener serves both buttons and acts only on the positive one, so Cancel just
        // closes the dialog.
        val listener = CartActivityRemoveCouponDialogListener(this)
        builder.setPositiveButton(activity.getString(R.string.yes), listener)
        builder.setNegativeButton(activity.getString(R.string.cancel_capital), listener)

        val dialog = builder.create()
        dialog.show()
    }
}
