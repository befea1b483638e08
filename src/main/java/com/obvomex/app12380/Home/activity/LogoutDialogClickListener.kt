/*
 * Builds the profile screen's logout click listener, which shows a confirm dialog on each click.
 */
package com.obvomex.app12380.Home.activity

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.google.gson.JsonObject

inline fun MyProfileActivity.LogoutDialogClickListener() = View.OnClickListener {
    // Each click builds a new dialog and replaces logoutDialog.
    logoutDialog = AlertDialog.Builder(this).create()

    // The cancel listener is empty, and the dialog cannot be cancelled anyway.
    logoutDialog?.setOnCancelListener(DialogInterface.OnCancelListener { })
    logoutDialog?.setMessage(this.getString(R.string.want_to_logout))
    // Yes sends a GET to API_LOGOUT with an empty JSON body through the activity's NetworkCall.
    logoutDialog?.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.yes), DialogInterface.OnClickListener { dialog, which ->
        nc.NetworkAPICall(api!!.API_LOGOUT, true, Const.GET, JsonObject())
    })
    logoutDialog?.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.no), DialogInterface.OnClickListener { dialogInterface, i -> logoutDialog?.dismiss() })
    logoutDialog?.setCanceledOnTouchOutside(false)
    // Back press and outside touches are ignored, so only Yes or No ends the prompt.
    logoutDialog?.setCancelable(false)
    logoutDialog?.show()
}
