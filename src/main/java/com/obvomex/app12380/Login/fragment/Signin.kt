/*
 * Every sign-in here takes the same path. A click or the Facebook callback sets or clears
 * facebookProfile and calls NetworkAPICall with API_SIGNIN and an empty JsonObject. getAPIB then
 * builds the real request: the e-mail and password body when facebookProfile is null, the social
 * body otherwise. SuccessCallBack or ErrorCallBack handles the answer. facebookProfile is the only
 * state linking the click to the request, so it must be set or cleared before each call. The
 * companion's startSession, socialBody and setUiColor hold no fragment state, and Signup uses them
 * too.
 */
package com.obvomex.app12380.Login.fragment

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.obvomex.app12380.CustomViews.AppEditTextLight
import com.obvomex.app12380.Home.activity.HomeActivity
import com.obvomex.app12380.ModelClasses.StoreModel.LoginsignupScreen
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.common.MainFragment
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

/**
 * First screen of LoginActivity: signs in to the store server (API_SIGNIN) with e-mail and
 * password, or with the Facebook account (SigninFacebookCallback hands the profile to
 * getfacebookProfileInfo). The session the server answers is stored by startSession, then Home
 * opens. Links lead to ForgotPassword and Signup; the home icon enters Home as a guest when the
 * store allows guest browsing.
 */
class Signin : MainFragment() {

    /**
     * The hosting activity, taken in initViews; it is null until the view has been created.
     */
    internal var ctx: Context? = null
    /**
     * Sent as social_token by socialBody when facebookProfile is set; it starts empty.
     */
    var fbAccessToken: String = ""
    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Filled in initViews and read with !! by the click handlers, getfacebookProfileInfo, getAPIB
     * and SuccessCallBack, so none of those may run before onViewCreated.
     */
    private var api: API? = null
    /**
     * Created anew on each Facebook button tap; until then it is null and onActivityResult
     * forwards nothing.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * The Facebook profile the next API_SIGNIN request signs in with; null for e-mail and password.
     */
    private var facebookProfile: JSONObject? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_signin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setUiColor(this, view)
    }

    private fun initViews(view: View) {
        api = API.getInstance()
        ctx = activity

        // A missing store, theme, settings object or flag counts as 0, so each view below keeps
        // the visibility its layout gives it; only the value 1 shows it.
        val settings = SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.general_settings
        if ((settings?.guest_browsing_allowed_bool ?: 0) == 1)
            view.findViewById<ImageView>(R.id.homeText).visibility = View.VISIBLE
        if ((settings?.user_registration_allowed_bool ?: 0) == 1)
            view.findViewById<View>(R.id.sign_up).visibility = View.VISIBLE
        if ((settings?.social_login_fb_allowed_bool ?: 0) == 1)
            view.findViewById<View>(R.id.facebook_login).visibility = View.VISIBLE

        // Same guest entry as ForgotPassword's home icon.
        view.findViewById<ImageView>(R.id.homeText).setOnClickListener {
            startActivity(Intent(ctx, HomeActivity::class.java))
            activity?.finish()

            // These flags record a guest visit: no login session, not a portal session, and
            // IS_NOT_FIRSTITME set to true.
            SharedPreference.getInstance().putBoolean(Constants.LOGIN_SESSION, false)
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
            SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL, false)
            SharedPreference.getInstance().putBoolean(Constants.IS_NOT_FIRSTITME, true)
        }

        view.findViewById<View>(R.id.signin).setOnClickListener {
            if (validate()) {
                Helper.closeKeyboard(ctx)
                // Cleared so that a profile left from an earlier Facebook attempt does not make
                // getAPIB send the social body instead of the typed e-mail and password.
                facebookProfile = null
                // The empty JsonObject is not the body; getAPIB reads the fields when the request
                // is built.
                NetworkAPICall(api!!.API_SIGNIN, true, Const.POST, JsonObject())
            }
        }
        view.findViewById<View>(R.id.forgotPassword).setOnClickListener {
            open(ForgotPassword.newInstance(), Constants.forgotPassword)
        }
        view.findViewById<View>(R.id.signup).setOnClickListener {
            open(Signup.newInstance(), Constants.signUp)
        }
        view.findViewById<View>(R.id.facebook_login).setOnClickListener {
            // A fresh CallbackManager per tap replaces the earlier one, and onActivityResult
            // forwards the Facebook login result to it.
            callbackManager = CallbackManager.Factory.create()
            LoginManager.getInstance().registerCallback(callbackManager, SigninFacebookCallback(this))
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
        }
    }

    /**
     * Shows the fragment in LoginActivity's container on top of this one; LoginActivity's Back
     * handling brings Signin back.
     */
    private fun open(fragment: Fragment, tag: String) {
        // The same Constants tag names both the fragment and its back stack entry.
        parentFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, tag)
            .addToBackStack(tag).commit()
    }

    /**
     * Checks stop at the first bad field. The trimmed e-mail must pass Helper.isValidEmailCom,
     * then the password must be non-empty; it is not trimmed, so a password of spaces passes. The
     * failing field gets focus and an error text. Example: a valid e-mail with an empty password
     * returns false with the error on the password field.
     */
    private fun validate(): Boolean {
        val email = requireView().findViewById<AppEditTextLight>(R.id.inputEmailText)
        val password = requireView().findViewById<AppEditTextLight>(R.id.inputPassword)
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
        // Facebook's activity result reaches the LoginManager callback only through this forward;
        // if the Facebook button was never tapped, callbackManager is null and nothing is
        // forwarded.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The Facebook /me profile ({"id","name","email"}): signs in to the store server with it and
     * the Facebook token.
     */
    fun getfacebookProfileInfo(profile: JSONObject) {
        // Must be set before NetworkAPICall so that getAPIB builds the social body from this
        // profile.
        facebookProfile = profile
        NetworkAPICall(api!!.API_SIGNIN, true, Const.POST, JsonObject())
    }

    companion object {

        fun newInstance(): Fragment {
            return Signin()
        }

        /**
         * Stores the session of a successful sign-in or sign-up answer ({"access_token",
         * "refresh_token", ...}) where NetworkCall, MainFragment and Splash read it.
         */
        fun startSession(answer: JSONObject) {
            // optString gives an empty string for a missing key, so the stored tokens are never
            // null.
            SharedPreference.getInstance().putString(Const.ACCESS_TOKEN, answer.optString("access_token"))
            SharedPreference.getInstance().putString(Const.REFRESH_TOKEN, answer.optString("refresh_token"))
            // These flags switch from guest to logged in, the opposite of the values the guest
            // entry writes.
            SharedPreference.getInstance().putBoolean(Constants.LOGIN_SESSION, true)
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, false)
            SharedPreference.getInstance().putBoolean(Constants.IS_NOT_FIRSTITME, true)
        }

        /**
         * Body of a sign-in with a social account: the store server finds or creates the customer
         * with the profile's e-mail.
         */
        fun socialBody(type: String, token: String, profile: JSONObject): JsonObject {
            // Missing profile fields become empty strings through optString; e.g. a profile
            // {"id":"9","name":"N"} sends social_id "9" and "email":"".
            val jobj = JsonObject()
            jobj.addProperty("social_type", type)
            jobj.addProperty("social_token", token)
            jobj.addProperty("social_id", profile.optString("id"))
            jobj.addProperty("email", profile.optString("email"))
            jobj.addProperty("name", profile.optString("name"))
            return jobj
        }

        /**
         * Colours the sign-in and sign-up screens from the store's login screen theme, the way
         * ForgotPassword does: background image or colour, logo image or text, text, input and
         * button colours.
         */
        fun setUiColor(fragment: Fragment, view: View) {
            // Without a selected store nothing is coloured and the layout's own colours stay.
            val store = SharedPreference.getInstance().getSelectedStore() ?: return
            // A theme without a login screen block gives a default LoginsignupScreen, so the reads
            // below use their fallbacks instead of failing on null.
            val loginScreen = store.theme?.loginsignup_screen ?: LoginsignupScreen()
            // Base path of the theme images. Example: aws_url "A", user_id 5 and app_id 7 give
            // "A/5/7/"; a missing user_id gives "A/0/7/" and a missing aws_url gives "/5/7/".
            val urlStart = (store.aws_url ?: "") + "/" + (loginScreen.user_id ?: 0) + "/" + (loginScreen.app_id ?: 0) + "/"

            // A background image takes priority over the background colour; a blank or missing
            // name counts as no image.
            if (!loginScreen.login_screen_bg_image.isNullOrBlank()) {
                // The URL is the base path, then the background directory (empty if absent), then
                // the file name, e.g. "A/5/7/" + "bg/" + "x.png".
                Glide.with(fragment).load(urlStart + (store.aws_directory?.loginRegister?.loginBackground?.background ?: "") +
                        loginScreen.login_screen_bg_image).into(view.findViewById(R.id.loginbackgroundimage))
            } else {
                // Colours pass through Helper.colorcodeverify before Color.parseColor, which
                // throws IllegalArgumentException on a string it cannot parse; a missing colour
                // falls back to "#000000".
                view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_bg_color ?: "#000000")))
            }

            val logoImage = view.findViewById<ImageView>(R.id.logo_img)
            val logoText = view.findViewById<TextView>(R.id.logo_text)
            // An image logo hides the text logo and the text logo hides the image, so only one of
            // the two views is visible.
            if (!loginScreen.login_screen_app_logo_image.isNullOrBlank()) {
                logoImage.visibility = View.VISIBLE
                logoText.visibility = View.GONE
                Glide.with(fragment).load(urlStart + (store.aws_directory?.loginRegister?.loginLogo?.logo ?: "") +
                        loginScreen.login_screen_app_logo_image).into(logoImage)
            } else {
                logoImage.visibility = View.GONE
                logoText.visibility = View.VISIBLE
                logoText.text = loginScreen.login_screen_app_logo_text ?: ""
                // The text colour is set only for a non-empty value, so an empty or missing one
                // keeps the layout's colour.
                if ((loginScreen.login_screen_app_logo_text_color ?: "") != "")
                    logoText.setTextColor(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_app_logo_text_color)))
            }

            // The secondary colour goes to the input fields, the primary to the links and home
            // icon, and the button pair to the sign-in and sign-up buttons.
            val primary = Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_primary_color ?: "#000000"))
            val secondary = Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_secondary_color ?: "#000000"))
            val button = Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_button_color ?: "#000000"))
            val buttonText = Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_button_text_color ?: "#000000"))

            // The id lists cover both the sign-in and the sign-up layouts. An id not in the given
            // layout yields null and is skipped, so one method serves both screens.
            for (id in intArrayOf(R.id.inputFirstName, R.id.inputLastName, R.id.inputEmailText, R.id.inputPassword)) {
                view.findViewById<EditText>(id)?.let {
                    it.setTextColor(secondary)
                    it.setHintTextColor(secondary)
                    // Tints the field's background drawable in the same colour as its text and
                    // hint.
                    ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(secondary))
                }
            }
            for (id in intArrayOf(R.id.forgotPassword, R.id.donthave, R.id.signup, R.id.haveAccount, R.id.termsText)) {
                view.findViewById<TextView>(id)?.setTextColor(primary)
            }
            // Tints the icon's drawable; nothing happens when the view or its drawable is absent.
            view.findViewById<ImageView>(R.id.homeText)?.drawable?.setTint(primary)
            for (id in intArrayOf(R.id.signin, R.id.signupButton)) {
                view.findViewById<TextView>(id)?.let {
                    // Tinting keeps the button's background shape and changes only its colour.
                    it.background?.setTint(button)
                    it.setTextColor(buttonText)
                }
            }
        }
    }

    //=================================== NETWORK/API CALLS ===========================================

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Only API_SIGNIN is built here; any other apitype returns null.
        if (apitype == api!!.API_SIGNIN) {
            // Read once into a local so the null check below smart-casts it.
            val profile = facebookProfile
            val jobj: JsonObject
            // A null profile means the typed e-mail (trimmed) and password (as typed); otherwise
            // socialBody is built from the profile and fbAccessToken.
            if (profile == null) {
                jobj = JsonObject()
                jobj.addProperty("email", requireView().findViewById<AppEditTextLight>(R.id.inputEmailText).text.toString().trim())
                jobj.addProperty("password", requireView().findViewById<AppEditTextLight>(R.id.inputPassword).text.toString())
            } else {
                jobj = socialBody("facebook", fbAccessToken, profile)
            }
            // POST to API_SIGNIN with a 15000 ms (15 s) timeout.
            return Ion.with(this)
                .load(Const.POST, api!!.API_SIGNIN)
                .setTimeout(15000)
                .setJsonObjectBody(jobj) as Builders.Any.B
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String,
                                 jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_SIGNIN) {
            // The session is stored before Home starts. Finishing the activity removes the login
            // screens, so Back from Home does not return to sign-in.
            startSession(jsonstring)
            startActivity(Intent(ctx, HomeActivity::class.java))
            activity?.finish()
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Hides the progress indicator and shows the error text as received.
        mprogress.hide()
        Toast.makeText(ctx, jsonstring, Toast.LENGTH_SHORT).show()
    }
}
