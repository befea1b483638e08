/*
 * Receives the Graph profile for Signup. It passes the JSON to getfacebookProfileInfo and only
 * then passes the stored login token to handleFacebookAccessToken. The token is therefore handed
 * over only after the Graph reply returns.
 */
package com.obvomex.app12380.Login.fragment

import android.util.Log

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginResult

import org.json.JSONObject

class SignupFacebookGraphCallback(
    private val callback: SignupFacebookCallback,
    private val loginResult: LoginResult
): GraphRequest.GraphJSONObjectCallback {
    override fun onCompleted(`object`: JSONObject?, response: GraphResponse?) {
        Log.e("SIGNUP_FACEBOOK", `object`!!.toString())
        callback.outer.getfacebookProfileInfo(`object`)
        callback.outer.handleFacebookAccessToken(loginResult.accessToken)

    }

}
