/*
 * Shows a forgot-password screen, themes it from the store settings saved in SharedPreference, and
 * sends the entered email address to the forgot-password endpoint. onViewCreated runs initViews
 * before setUiColor, because the theming step reads the views that initViews caches. Tapping
 * submit validates the email and then passes the API type to NetworkAPICall. getAPIB builds the
 * request body from the live text field, and SuccessCallBack and ErrorCallBack handle the result,
 * each matching on the same API type string. The fragment casts its host to LoginActivity, so it
 * must be hosted there.
 */
package com.obvomex.app12380.Login.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.obvomex.app12380.CustomViews.AppEditTextLight
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.CustomViews.AppTextViewSemiBold
import com.obvomex.app12380.Home.activity.HomeActivity
import com.obvomex.app12380.Login.activity.LoginActivity
import com.obvomex.app12380.ModelClasses.StoreModel.LoginsignupScreen
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.common.MainFragment
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

class ForgotPassword : MainFragment() {

    internal var ctx: Context? = null
    internal var jsonObjToPass: String? = null
    private var api: API? = null
    private var loginModuleColor: StoreData? = null
    internal var progressDialog: Dialog? = null
    internal var homeText: ImageView? = null
    internal var poweredRel: RelativeLayout? = null
    internal var poweredImage: ImageView? = null
    internal var atTheRate: ImageView? = null
    /**
     * Assigned in initViews; setUiColor reads it for the background image, so reading it before
     * initViews throws UninitializedPropertyAccessException.
     */
    internal lateinit var forgotbackgroundimage: ImageView
    internal var checkwhitelabel: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forgotpassword, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first: setUiColor uses forgotbackgroundimage, atTheRate and homeText, which
        // are only set here.
        initViews(view)
        setUiColor()
    }

    private fun setUiColor() {
        loginModuleColor = SharedPreference.getInstance().getSelectedStore()
        // With no saved store, an empty StoreData is used so the theming below still runs on
        // fallback colors.
        if (loginModuleColor == null)
            loginModuleColor = StoreData()


        if (loginModuleColor != null) {
            // A missing theme section becomes an empty LoginsignupScreen, so each color lookup
            // below falls through to "#000000".
            val loginScreen = loginModuleColor?.theme?.loginsignup_screen ?: LoginsignupScreen()

            // A null image name counts as blank via the elvis to true, so only a real file name
            // loads the remote background.
            if (!(loginModuleColor?.theme?.loginsignup_screen?.login_screen_bg_image?.isNullOrBlank() ?: true)) {
                // Parts are joined with "/" except between directory and file name. For example,
                // aws_url "base", user 5, app 9, directory "bg/" and image "a.png" give
                // "base/5/9/bg/a.png", so the directory value must carry its own trailing slash.
                val bgurl = (loginModuleColor?.aws_url ?: "") + "/" +loginScreen.user_id + "/" + loginScreen.app_id + "/" +
                        (loginModuleColor?.aws_directory?.loginRegister?.loginBackground?.background ?: "") + "" +
                        (loginModuleColor?.theme?.loginsignup_screen?.login_screen_bg_image ?: "")

                val requestOptions: RequestBuilder<Drawable> = Glide.with(this).load(bgurl)
                requestOptions.into(forgotbackgroundimage)
            } else {
                // An empty color string means black; a null color goes to the else branch and also
                // falls back to "#000000".
                if (loginScreen.login_screen_bg_color == "")
                    requireView().findViewById<RelativeLayout>(R.id.parent_forgot).setBackgroundColor(Color.parseColor("#000000"))
                else
                    requireView().findViewById<RelativeLayout>(R.id.parent_forgot).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_bg_color ?: "#000000")))
            }

            // app logo image
            if (!(loginScreen.login_screen_app_logo_image == null || loginScreen.login_screen_app_logo_image.isBlank())) {
                // Logo image and logo text are mutually exclusive: this branch shows the image and
                // hides the text, and the else branch does the reverse.
                requireView().findViewById<ImageView>(R.id.logo_img).visibility = View.VISIBLE
                requireView().findViewById<AppTextViewSemiBold>(R.id.logo_text).visibility = View.GONE
                // Built the same way as the background URL, but from the logo directory and logo
                // file name.
                val appLogoUrl = ((loginModuleColor?.aws_url ?: "") + "/" + loginScreen.user_id + "/"
                        + loginScreen.app_id + "/"
                        + (loginModuleColor?.aws_directory?.loginRegister?.loginLogo?.logo
                        ?: "") + "" + (loginScreen.login_screen_app_logo_image ?: ""))
                Glide.with(this).load(appLogoUrl).into(requireView().findViewById<ImageView>(R.id.logo_img))
            }

            // if image is not added then logo text show
            else {
                requireView().findViewById<ImageView>(R.id.logo_img).visibility = View.GONE
                requireView().findViewById<AppTextViewSemiBold>(R.id.logo_text).visibility = View.VISIBLE

                // set logo text value
                requireView().findViewById<AppTextViewSemiBold>(R.id.logo_text).text = (loginScreen.login_screen_app_logo_text ?: "")

                // The text color is only overridden when one is set; otherwise the layout's own
                // color stays.
                if ((loginScreen.login_screen_app_logo_text_color ?: "") != "")
                    requireView().findViewById<AppTextViewSemiBold>(R.id.logo_text).setTextColor(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_app_logo_text_color ?: "#000000")))
            }

            // The secondary color tints the email field, its hint and the input layout.
            // Color.parseColor throws IllegalArgumentException on text it cannot parse.
            val cls = ColorStateList.valueOf(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_secondary_color
                    ?: "#000000")))
            ViewCompat.setBackgroundTintList(requireView().findViewById<AppEditTextLight>(R.id.inputEmailText), cls)
            requireView().findViewById<TextInputLayout>(R.id.forgotEmailInputLayout).defaultHintTextColor = cls
            requireView().findViewById<TextInputLayout>(R.id.forgotEmailInputLayout).backgroundTintList = cls

            // The at-sign and home icons get the primary color, and each is skipped when its view
            // or drawable is null.
            atTheRate?.let {

                if (it.drawable != null)
                    it.drawable.setTint(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_primary_color
                            ?: "#000000")))

            }

            homeText?.let {

                if (it.drawable != null)
                    it.drawable.setTint(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_primary_color
                            ?: "#000000")))

            }
            requireView().findViewById<AppTextViewMedium>(R.id.forgotText).setTextColor(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_primary_color
                    ?: "#000000")))
            requireView().findViewById<AppTextViewRegular>(R.id.forgotContent).setTextColor(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_secondary_color
                    ?: "#000000")))
            requireView().findViewById<AppEditTextLight>(R.id.inputEmailText).setTextColor(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_secondary_color
                    ?: "#000000")))
            requireView().findViewById<AppEditTextLight>(R.id.inputEmailText).setHintTextColor(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_secondary_color
                    ?: "#000000")))

            // The submit background takes the button color and the cancel text uses that same
            // color, so the two actions match.
            requireView().findViewById<AppTextViewMedium>(R.id.submit)?.let {
                it.background?.let { imgback ->
                    imgback.setTint(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_button_color
                            ?: "#000000")))
                }
            }
            requireView().findViewById<AppTextViewMedium>(R.id.submit).setTextColor(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_button_text_color
                    ?: "#000000")))
            requireView().findViewById<AppTextViewRegular>(R.id.cancel_action).setTextColor(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_button_color
                    ?: "#000000")))
        }
    }

    private fun initViews(view: View) {
        // These views are cached for setUiColor, which runs right after this method.
        forgotbackgroundimage = view.findViewById<ImageView>(R.id.forgotbackgroundimage)
        atTheRate = view.findViewById<ImageView>(R.id.atTheRate)
        homeText = view.findViewById<ImageView>(R.id.homeText)

        api = API.getInstance()
        // Later cast to LoginActivity; any other host causes a ClassCastException on home, cancel
        // or success.
        ctx = activity

        // show the home icon only when guest browsing is allowed

        val selectedstore = SharedPreference.getInstance().getSelectedStore()


        // Only a flag value of exactly 1 shows the home icon; a missing store or flag counts as 0
        // and leaves the layout's visibility.
        if ((selectedstore?.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool
                        ?: 0) == 1) {
            homeText?.visibility = View.VISIBLE


        }


        // The listener is attached whether or not the icon is visible. The !! throws if the layout
        // has no homeText view.
        homeText!!.setOnClickListener {
            startActivity(Intent(ctx, HomeActivity::class.java))
            (ctx as LoginActivity).finish()

            // These run after finish(), which only schedules the activity's end, so the flags are
            // still saved and mark the session as guest rather than logged in or portal.
            SharedPreference.getInstance().putBoolean(Constants.LOGIN_SESSION, false)
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
            SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL, false)
            SharedPreference.getInstance().putBoolean(Constants.IS_NOT_FIRSTITME, true)
        }



        // An empty JsonObject is passed here; the real body is built in getAPIB from the field
        // text at request time.
        requireView().findViewById<AppTextViewMedium>(R.id.submit).setOnClickListener {
            if (validate()) {
                NetworkAPICall(api!!.API_FORGOT_PASSWORD, true, Const.POST, JsonObject())
            }
        }
        // Closing is delegated to LoginActivity's back handling rather than removing the fragment
        // directly.
        requireView().findViewById<AppTextViewRegular>(R.id.cancel_action).setOnClickListener {
            (ctx as LoginActivity).onBackPressed()

        }
    }

    /**
     * On an invalid address, focus moves to the field and it shows the valid_email error, so the
     * user sees why nothing was sent.
     */
    private fun validate(): Boolean {
        var isEmailValid: Boolean
        if (!Helper.isValidEmailCom(requireView().findViewById<AppEditTextLight>(R.id.inputEmailText).text.toString())) {
            isEmailValid = false
            requireView().findViewById<AppEditTextLight>(R.id.inputEmailText).requestFocus()
            requireView().findViewById<AppEditTextLight>(R.id.inputEmailText).error = getString(R.string.valid_email)
        } else
            isEmailValid = true

        return isEmailValid
    }

    companion object {

        fun newInstance(): Fragment {
            return ForgotPassword()
        }
    }

    //=================================== NETWORK/API CALLS ===========================================

    override fun getAPIB(apitype: String, method: String,
                         apiRequest:
                         JsonObject): Builders.Any.B? {
        // Only the forgot-password type gets a request; any other type returns null.
        if (apitype == api!!.API_FORGOT_PASSWORD) {
            val jobj = JsonObject()
            // The body is {"email": <field text>}, read when the request is built, not when submit
            // was tapped.
            jobj.addProperty("email", requireView().findViewById<AppEditTextLight>(R.id.inputEmailText).text.toString())
            Log.e("REQUEST", jobj.toString())
            // Timeout is 15000 ms; the cast gives the base class the builder type this override
            // must return.
            return Ion.with(this)
                    .load(api!!.API_FORGOT_PASSWORD)
                    .setTimeout(15000)
                    .setJsonObjectBody(jobj) as Builders.Any.B
        } else
            return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String,
                                 jsonArray: JSONArray, apiRequest: JsonObject) {
        // On success the user gets the reset_password_sent toast and is returned to the previous
        // screen through LoginActivity.
        if (apitype == api!!.API_FORGOT_PASSWORD) {
            Toast.makeText(activity, getString(R.string.reset_password_sent), Toast.LENGTH_SHORT).show()
            (ctx as LoginActivity).onBackPressed()
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // mprogress comes from the base class; the error text is shown to the user exactly as
        // received.
        mprogress.hide()
        Toast.makeText(ctx, jsonstring, Toast.LENGTH_SHORT).show()
    }

    // --------------------------Calling APIs Ends here -----------------------------
}
