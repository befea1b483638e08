/*
 * Graph request callback that ignores its response and signs out of Facebook login and Firebase
 * auth.
 */
package com.obvomex.app12380.Home.activity

import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth

inline fun MyProfileActivity.LogoutCallback() = GraphRequest.Callback {
    LoginManager.getInstance().logOut()
    FirebaseAuth.getInstance().signOut()
}
