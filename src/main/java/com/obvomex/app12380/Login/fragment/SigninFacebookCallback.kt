/*
 * Handles the Facebook login result for Signin. On success it copies the access token into
 * outer.fbAccessToken and starts two asynchronous calls from that token: a Firebase sign-in, whose
 * result goes to SigninFacebookCompleteListener, and a Graph "me" request, whose profile goes to
 * SigninFacebookGraphCallback. Neither call waits for the other. Cancel and error only write a log
 * line.
 */
package com.obvomex.app12380.Login.fragment

import android.os.Bundle
import android.util.Log

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.google.firebase.auth.FacebookAuthProvider

class SigninFacebookCallback(internal val outer: Signin) :
    FacebookCallback<LoginResult> {
    override fun onSuccess(loginResult: LoginResult) {
        outer.fbAccessToken = loginResult.accessToken.token

        Log.e("AccessToken", loginResult.accessToken.toString())
        val credential = FacebookAuthProvider.getCredential(loginResult.accessToken.token)
        // The Firebase credential sign-in is started before the Graph request and is not chained
        // to it.
        outer.auth.signInWithCredential(credential)
            .addOnCompleteListener(SigninFacebookCompleteListener(this))
        val request: GraphRequest = GraphRequest.newMeRequest(
            loginResult.accessToken,
            SigninFacebookGraphCallback(this)
        )

        val permissionParam = Bundle()
        // Limits the profile to these fields, including friends' names and ids and a large
        // picture.
        permissionParam.putString("fields", "id,name,email,gender,birthday,friends{name,id},picture.type(large)")
        request.parameters = permissionParam
        request.executeAsync()

    }

    override fun onCancel() {
        Log.e("AccessToken", "")
    }

    override fun onError(error: FacebookException) {
        Log.e("AccessToken", "")
    }

}
