/*
 * Two request types share getAPIB and SuccessCallBack. The sign-up button sends API_SIGNUP with
 * the form fields, and the Facebook path sends API_SIGNIN with socialBody built from
 * facebookProfile and fbAccessToken. The Facebook steps depend on order: getfacebookProfileInfo
 * must store the profile before the Firebase sign-in completes, because the completion checks
 * facebookProfile before it calls NetworkAPICall. Both answers end in the same session storage and
 * the same navigation, which depends on the hosting activity, not on the request type.
 */
package com.obvomex.app12380.Login.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.obvomex.app12380.CustomViews.AppEditTextLight
import com.obvomex.app12380.Home.activity.HomeActivity
import com.obvomex.app12380.Home.activity.OtpActivity
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.common.MainFragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

/**
 * Registers a new customer with the store server (API_SIGNUP), or signs up with the Facebook
 * account: SignupFacebookCallback hands the profile to getfacebookProfileInfo and then the token to
 * handleFacebookAccessToken, which signs in to Firebase and then to the store server (API_SIGNIN),
 * where a new e-mail becomes a new customer. The session is stored by Signin.startSession. Hosted by
 * LoginActivity (then Home opens) or by OtpActivity for the cart (which then returns RESULT_OK).
 */
class Signup : MainFragment() {

    /**
     * The hosting activity, set in initViews and used for toasts and the keyboard.
     */
    internal var ctx: Context? = null
    /**
     * Sent as social_token with the Facebook sign-in; it starts empty.
     */
    var fbAccessToken: String = ""
    private var api: API? = null
    private var callbackManager: CallbackManager? = null
    /**
     * Set by getfacebookProfileInfo and required to be non-null by getAPIB for API_SIGNIN.
     */
    private var facebookProfile: JSONObject? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_signup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        Signin.setUiColor(this, view)
    }

    private fun initViews(view: View) {
        api = API.getInstance()
        ctx = activity

        // A missing store, theme, settings object or flag counts as 0 and leaves the Facebook
        // button as the layout has it.
        val settings = SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.general_settings
        if ((settings?.social_login_fb_allowed_bool ?: 0) == 1)
            view.findViewById<View>(R.id.facebook_login).visibility = View.VISIBLE

        view.findViewById<View>(R.id.signupButton).setOnClickListener {
            if (validate()) {
                Helper.closeKeyboard(ctx)
                // getAPIB builds the body later from the form fields; this JsonObject is empty.
                NetworkAPICall(api!!.API_SIGNUP, true, Const.POST, JsonObject())
            }
        }
        view.findViewById<View>(R.id.termsText).setOnClickListener {
            // Added to the back stack so Back returns to this form.
            parentFragmentManager.beginTransaction()
                .replace(R.id.container, TermsAndConditions.newInstance())
                .addToBackStack(null).commit()
        }
        view.findViewById<View>(R.id.haveAccount).setOnClickListener {
            // Acts like pressing Back and leads to the previous screen in the host.
            activity?.onBackPressed()
        }
        view.findViewById<View>(R.id.facebook_login).setOnClickListener {
            // A new CallbackManager per tap; onActivityResult forwards Facebook's result to it.
            callbackManager = CallbackManager.Factory.create()
            LoginManager.getInstance().registerCallback(callbackManager, SignupFacebookCallback(this))
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
        }
    }

    /**
     * Checks stop at the first failing field, in this order: first name (trimmed, non-empty),
     * e-mail (trimmed, Helper.isValidEmailCom), password (non-empty). The last name is not checked
     * and may be empty.
     */
    private fun validate(): Boolean {
        val firstName = requireView().findViewById<AppEditTextLight>(R.id.inputFirstName)
        val email = requireView().findViewById<AppEditTextLight>(R.id.inputEmailText)
        val password = requireView().findViewById<AppEditTextLight>(R.id.inputPassword)
        if (firstName.text.toString().trim().isEmpty()) {
            firstName.requestFocus()
            firstName.error = getString(R.string.login_name_required)
            return false
        }
        if (!Helper.isValidEmailCom(email.text.toString().trim())) {
            email.requestFocus()
            email.error = getString(R.string.valid_email)
            return false
        }
        if (password.text.toString().isEmpty()) {
            password.requestFocus()
            password.error = getString(R.string.login_password_required)
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The Facebook /me profile ({"id","name","email"}); kept until the token is handled.
     */
    fun getfacebookProfileInfo(profile: JSONObject) {
        facebookProfile = profile
    }

    /**
     * Signs in to Firebase with the Facebook token, then to the store server with the profile.
     */
    fun handleFacebookAccessToken(token: AccessToken) {
        // The store request goes out only when Firebase reports success and a profile has been
        // stored; a Firebase failure and a missing profile both show the same
        // authentication-failed toast.
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential(token.token))
            .addOnCompleteListener { task ->
                if (task.isSuccessful && facebookProfile != null) {
                    NetworkAPICall(api!!.API_SIGNIN, true, Const.POST, JsonObject())
                } else {
                    Toast.makeText(ctx, getString(R.string.authentication_failed), Toast.LENGTH_SHORT).show()
                }
            }
    }

    companion object {

        fun newInstance(): Fragment {
            return Signup()
        }
    }

    //=================================== NETWORK/API CALLS ===========================================

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Each branch assigns the body; an unknown apitype returns null before any request is
        // built.
        val jobj: JsonObject
        if (apitype == api!!.API_SIGNUP) {
            jobj = JsonObject()
            // Names and e-mail are trimmed; the password is sent as typed.
            jobj.addProperty("first_name", requireView().findViewById<AppEditTextLight>(R.id.inputFirstName).text.toString().trim())
            jobj.addProperty("last_name", requireView().findViewById<AppEditTextLight>(R.id.inputLastName).text.toString().trim())
            jobj.addProperty("email", requireView().findViewById<AppEditTextLight>(R.id.inputEmailText).text.toString().trim())
            jobj.addProperty("password", requireView().findViewById<AppEditTextLight>(R.id.inputPassword).text.toString())
        } else if (apitype == api!!.API_SIGNIN) {
            // This branch is reached only through handleFacebookAccessToken, which has checked
            // that facebookProfile is not null, so the !! holds on that path.
            jobj = Signin.socialBody("facebook", fbAccessToken, facebookProfile!!)
        } else {
            return null
        }
        // The URL is the apitype itself, posted with a 15000 ms timeout.
        return Ion.with(this)
            .load(Const.POST, apitype)
            .setTimeout(15000)
            .setJsonObjectBody(jobj) as Builders.Any.B
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String,
                                 jsonArray: JSONArray, apiRequest: JsonObject) {
        // Both answers carry the session fields that Signin.startSession stores.
        if (apitype == api!!.API_SIGNUP || apitype == api!!.API_SIGNIN) {
            Signin.startSession(jsonstring)
            // Without a host the session is still stored, but no screen changes.
            val host = activity ?: return
            if (host is OtpActivity) {
                // Under OtpActivity only RESULT_OK is set and Home is not opened; either host is
                // finished next.
                host.setResult(Activity.RESULT_OK)
            } else {
                startActivity(Intent(host, HomeActivity::class.java))
            }
            host.finish()
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Hides the progress indicator and shows the error text as received.
        mprogress.hide()
        Toast.makeText(ctx, jsonstring, Toast.LENGTH_SHORT).show()
    }
}
