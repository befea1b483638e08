/*
 * Taps on the two views go through onClick. The send button validates the fields and calls
 * NetworkAPICall with the login URL from apis. getAPIB then reads the e-mail and password again to
 * build the JSON body, and SuccessCallBack branches on the body's code. The forgot link swaps
 * ForgotPasswordTestApp into the same container. A reply that reaches SuccessCallBack can still be
 * a failure, so the code field, not the callback, picks the branch.
 */
package com.obvomex.app12380.Login.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.obvomex.app12380.CustomViews.AppEditTextLight
import com.obvomex.app12380.CustomViews.AppTextViewLight
import com.obvomex.app12380.Login.TestAppModule.Acitvities.AppsPagesTestApp
import com.obvomex.app12380.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.obvomex.app12380.Login.TestAppModule.Apis
import com.obvomex.app12380.Login.TestAppModule.Models.TestAppCode
import com.obvomex.app12380.Login.TestAppModule.Models.TestAppError
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.common.MainFragment
import com.obvomex.app12380.constants.Constants
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

/**
 * Sign-in to the app-builder portal with email and password. The reply carries a code in its body;
 * with 200 its data holds the portal token, which is stored under Constants.authorization (the
 * portal calls send it as their bearer), the portal session is marked, and the user's apps open.
 * Any other code shows the reply's message.
 */
class SigninTestApp : MainFragment(), View.OnClickListener {

    /**
     * Source of the portal login URL; that URL is also the apitype compared in getAPIB and
     * SuccessCallBack.
     */
    private val apis = Apis()

    companion object {
        fun newInstance(): Fragment = SigninTestApp()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_signin_test_app, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.sendsignin).setOnClickListener(this)
        view.findViewById<AppTextViewLight>(R.id.forgotsignin).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.sendsignin -> {
                if (validate()) {
                    // getAPIB builds the body from the fields.
                    NetworkAPICall(apis.getLogin(), true, Const.POST, JsonObject())
                }
            }
            R.id.forgotsignin -> {
                // replace without addToBackStack, so this fragment is not kept on the back stack.
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.container, ForgotPasswordTestApp.newInstance(), Constants.forgotPassword)
                    .commit()
                // Closes the keyboard after the swap; the cast requires the host to be
                // LoginActivityTestApp.
                Helper.closeKeyboard(requireActivity() as LoginActivityTestApp)
            }
        }
    }

    /**
     * Only one error is shown: the e-mail is checked first, and the password only when the e-mail
     * passes. trim { it <= ' ' } strips spaces and control characters at both ends before the
     * check.
     */
    private fun validate(): Boolean {
        var valid = true
        val email = requireView().findViewById<AppEditTextLight>(R.id.emailsignin)
        val password = requireView().findViewById<AppEditTextLight>(R.id.passwordsignin)
        if (!Helper.isValidEmailCom(email.text.toString().trim { it <= ' ' })) {
            email.requestFocus()
            email.error = getString(R.string.valid_email)
            valid = false
        } else if (password.text.toString().isEmpty()) {
            password.requestFocus()
            password.error = getString(R.string.login_password_required)
            valid = false
        }
        return valid
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == apis.getLogin()) {
            val json = JsonObject()
            json.addProperty("email", requireView().findViewById<AppEditTextLight>(R.id.emailsignin).text.toString().trim { it <= ' ' })
            json.addProperty("password", requireView().findViewById<AppEditTextLight>(R.id.passwordsignin).text.toString())
            Log.d("REQUEST", apitype)
            // Built with a 15000 ms timeout and a JSON body of e-mail and password.
            return Ion.with(this).load(apis.getLogin()).setTimeout(15000).setJsonObjectBody(json) as Builders.Any.B
        }
        return null
    }

    override fun SuccessCallBack(
        jsonstring: JSONObject, apitype: String, method: String,
        jsonArray: JSONArray, apiRequest: JsonObject
    ) {
        if (apitype == apis.getLogin()) {
            val gson = Helper.getGson(TestAppCode::class.java)
            val testAppCode: TestAppCode = gson.fromJson(jsonstring.toString(), TestAppCode::class.java)
            // The code inside the body decides success; e.g. {"code":200,"data":{"token":"T"}}
            // stores T and opens the apps list.
            if (testAppCode.code == Constants.CODE_200) {
                // optJSONObject gives null when data is missing or not an object, and optString
                // gives an empty string for a missing token, so the stored token is at worst
                // empty.
                val token = jsonstring.optJSONObject("data")?.optString("token") ?: ""
                SharedPreference.getInstance().putString(Constants.authorization, token)
                SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL_SESSION, true)
                startActivity(Intent(activity, AppsPagesTestApp::class.java))
                // Finishing the login activity means Back from the apps list does not return to
                // it.
                requireActivity().finish()
            } else {
                // Any other code is read as TestAppError, and its data string becomes the toast.
                val testAppError: TestAppError = gson.fromJson(jsonstring.toString(), TestAppError::class.java)
                Toast.makeText(activity, testAppError.data, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Hides the progress indicator and shows the error text as received.
        mprogress.hide()
        Toast.makeText(activity, jsonstring, Toast.LENGTH_SHORT).show()
    }
}
