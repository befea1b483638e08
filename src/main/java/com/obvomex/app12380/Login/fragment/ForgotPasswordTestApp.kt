/*
 * Shows a forgot-password form and sends the entered email to the forgot-password endpoint. A
 * click on the send button validates the field, stores the trimmed address in EMAIL, then calls
 * NetworkAPICall. When getAPIB is asked for that request type, it builds an Ion POST whose body
 * holds only EMAIL and ignores the JsonObject passed in, so EMAIL must be set before the call.
 * SuccessCallBack reads the reply's code and picks how to parse and toast the message. The sign-in
 * link swaps this fragment for SigninTestApp.
 */
package com.obvomex.app12380.Login.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.obvomex.app12380.CustomViews.AppEditTextLight
import com.obvomex.app12380.CustomViews.AppTextViewLight
import com.obvomex.app12380.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.obvomex.app12380.Login.TestAppModule.Apis
import com.obvomex.app12380.Login.TestAppModule.Models.TestAppCode
import com.obvomex.app12380.Login.TestAppModule.Models.TestAppError
import com.obvomex.app12380.Login.TestAppModule.Models.TestAppErrorSecond
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.common.MainFragment
import com.obvomex.app12380.constants.Constants
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

class ForgotPasswordTestApp : MainFragment(), View.OnClickListener {

    private var api: API? = null
    private val apis = Apis()
    internal var poweredImage: ImageView? = null
    internal var EMAIL = ""

    companion object {
        fun newInstance(): Fragment = ForgotPasswordTestApp()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_forgot_before, container, false)
    }

    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        // Only the forgot-password request type yields a builder; any other type gets null.
        if (apitype == apis.getForgotPassword()) {
            val json = JsonObject()
            // The body is built from EMAIL, not from apiRequest, so onClick has to store the
            // address before NetworkAPICall runs.
            json.addProperty("email", EMAIL)

            Log.d("REQUEST", json.toString());
            // The timeout is in milliseconds, so 15000 gives the request 15 seconds.
            return Ion.with(this).load(apis.getForgotPassword()).setTimeout(15000).setJsonObjectBody(json) as Builders.Any.B
        }
        return null

    }

    override fun SuccessCallBack(
        jsonstring: JSONObject, apitype: String, method: String,
        jsonArray: JSONArray, apiRequest: JsonObject
    ) {
        if (apitype == apis.getForgotPassword()) {
            // The same JSON is parsed twice: first into TestAppCode to read the code, then into
            // the error shape that matches that code.
            val gson = Helper.getGson(TestAppCode::class.java)
            val testAppCode: TestAppCode =
                gson.fromJson(jsonstring.toString(), TestAppCode::class.java)

            if (testAppCode.code == 200 && testAppCode.code == 401) {
                val testAppError: TestAppError =
                    gson.fromJson(jsonstring.toString(), TestAppError::class.java)
                Toast.makeText(activity, testAppError.data, Toast.LENGTH_SHORT).show()
            } else if (testAppCode.code == 400) {
                // A 400 reply carries field errors where data.email is a list of messages.
                val testAppError: TestAppErrorSecond = gson.fromJson(
                    jsonstring.toString(), TestAppErrorSecond::class.java
                )
                // Only the first email message is shown; a missing data object or a null or empty
                // list shows nothing.
                if (testAppError.data != null && testAppError.data.email != null && testAppError.data.email.isNotEmpty()) {
                    Toast.makeText(
                        activity, testAppError.data.email[0], Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // Codes not matched above read data as a single message string and toast it.
                val testAppError: TestAppError =
                    gson.fromJson(
                        jsonstring.toString(), TestAppError::class.java
                    )
                Toast.makeText(activity, testAppError.data, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.sendforgotemail).setOnClickListener(this)
        view.findViewById<AppTextViewLight>(R.id.loginforgot).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.sendforgotemail -> {
                if (validate()) {

                    EMAIL = requireView().findViewById<AppEditTextLight>(R.id.emailforgot).text.toString().trim { it <= ' ' }
                    // An empty JsonObject is passed because getAPIB builds the body from EMAIL.
                    NetworkAPICall(apis.getForgotPassword(), true, Const.POST, JsonObject())
                }
            }
            R.id.loginforgot -> {
                // SigninTestApp replaces the content of R.id.container, and adding to the back
                // stack lets Back return to this form.
                activity!!.supportFragmentManager.beginTransaction().replace(R.id.container, SigninTestApp.newInstance(), Constants.signUp)
                    .addToBackStack(Constants.forgotPassword).commit()
                // The host must be a LoginActivityTestApp, since the cast and !! throw otherwise.
                Helper.closeKeyboard((activity as LoginActivityTestApp?)!!)
            }

        }
    }

    /**
     * Rejects the trimmed field text when Helper.isValidEmailCom fails, then focuses the field and
     * shows the error on it so the request is never sent.
     */
    private fun validate(): Boolean {
        var valid = true
        if (!Helper.isValidEmailCom(requireView().findViewById<AppEditTextLight>(R.id.emailforgot).text.toString().trim { it <= ' ' })) {
            requireView().findViewById<AppEditTextLight>(R.id.emailforgot).requestFocus()
            requireView().findViewById<AppEditTextLight>(R.id.emailforgot).error = getString(R.string.valid_email)
            valid = false
        }

        return valid
    }
}
