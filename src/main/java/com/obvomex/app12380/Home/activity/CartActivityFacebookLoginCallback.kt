/*
 * Receives the Facebook login result for the cart screen. On success it stores the raw token
 * string on the activity and hands the access token to the login handler. It then starts an
 * asynchronous Graph "me" request, whose JSON goes to CartActivityFacebookLoginRequestCallback.
 * Cancel and error only log an empty message.
 */
package com.obvomex.app12380.Home.activity

import android.os.Bundle
import android.util.Log
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult

internal class CartActivityFacebookLoginCallback internal constructor(internal val activity: CartActivity) :
    FacebookCallback<LoginResult> {
    override fun onSuccess(loginResult: LoginResult) {
        activity.fbAccessToken = loginResult.accessToken.token
        Log.e("AccessToken", loginResult.accessToken.toString())
        activity.handleFacebookLoginAccessToken(loginResult.accessToken)
        val request = GraphRequest.newMeRequest(
            loginResult.accessToken, CartActivityFacebookLoginRequestCallback(this)
        )
        val parameters = Bundle()
        // Comma-separated Graph API fields, including nested friend fields and a large profile
        // picture.
        parameters.putString("fields", "id,name,email,gender,birthday,friends{name,id},picture.type(large)")
        request.parameters = parameters
        request.executeAsync()
    }

    override fun onCancel() {
        Log.e("AccessToken", "")
    }

    override fun onError(error: FacebookException) {
        Log.e("AccessToken", "")
    }
}
