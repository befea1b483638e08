/*
 * Receives the Graph "me" profile requested by SigninFacebookCallback and passes the JSON to the
 * Signin fragment's getfacebookProfileInfo.
 */
package com.obvomex.app12380.Login.fragment

import android.util.Log

import com.facebook.GraphRequest
import com.facebook.GraphResponse

import org.json.JSONObject

class SigninFacebookGraphCallback(private val callback: SigninFacebookCallback): GraphRequest.GraphJSONObjectCallback {
    override fun onCompleted(`object`: JSONObject?, response: GraphResponse?) {
        Log.e("SIGNUP_FACEBOOK", `object`!!.toString())
        callback.outer.getfacebookProfileInfo(`object`)


    }

}
