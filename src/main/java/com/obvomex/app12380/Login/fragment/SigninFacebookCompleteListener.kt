/*
 * Reports the result of the Firebase credential sign-in started by SigninFacebookCallback,
 * reaching the Signin fragment through callback.outer. Success is only logged. On failure it logs
 * the exception and shows the authentication-failed string as a short toast on the fragment's ctx.
 */
package com.obvomex.app12380.Login.fragment

import android.content.ContentValues.TAG
import android.util.Log
import android.widget.Toast

import com.obvomex.app12380.R
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult

class SigninFacebookCompleteListener (private val callback: SigninFacebookCallback): OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            Log.d(TAG, "signInWithCredential:success")
            callback.outer.auth.currentUser

        } else {
            // If sign in fails, display a message to the user.
            Log.w(TAG, "signInWithCredential:failure", task.exception)
            Toast.makeText(
                callback.outer.ctx, callback.outer.getString(R.string.authentication_failed),
                Toast.LENGTH_SHORT
            ).show()

        }
    }
}
