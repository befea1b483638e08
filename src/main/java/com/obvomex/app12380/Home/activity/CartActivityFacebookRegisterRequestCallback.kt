/*
 * Completes the registration Graph request by logging the profile JSON and passing it to
 * getfacebookProfileInfoRegister on the activity held by the register callback.
 */
package com.obvomex.app12380.Home.activity

import android.util.Log
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONObject

internal class CartActivityFacebookRegisterRequestCallback internal constructor(internal val callback: CartActivityFacebookRegisterCallback) :
    GraphRequest.GraphJSONObjectCallback {

    override fun onCompleted(`object`: JSONObject, response: GraphResponse) {
        Log.e("SIGNUP_FACEBOOK", `object`.toString())
        callback.activity.getfacebookProfileInfoRegister(`object`)
    }
}
