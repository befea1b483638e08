/*
 * Shows the signed-in customer's name and email, and ends the session on logout. onCreate fills in
 * the stored email and asks NetworkCall for the user details. NetworkCall takes each request from
 * getAPIB and answers through SuccessCallBack or ErrorCallBack, which branch on the same API
 * address. The logout reply clears the stored session, marks the shopper as a guest, revokes any
 * Facebook permissions and restarts the task at LoginActivity.
 */
package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.Login.activity.LoginActivity
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONObject

/**
 * The signed-in customer's profile: name and email from API_USER_DETAILS, and a logout button
 * that asks first (LogoutDialogClickListener) and then sends API_LOGOUT.
 */
class MyProfileActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    var logoutDialog: AlertDialog? = null
    /**
     * Created in onCreate before the first request; this activity serves as both its context and
     * its callback.
     */
    lateinit var nc: NetworkCall
    var api: API? = null
    private lateinit var profileName: AppTextViewRegular
    private lateinit var profileEmail: AppTextViewRegular

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The built-in title is cleared so that only the custom toolbar_title text shows.
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = getString(R.string.My_Account)

        api = API.getInstance()
        nc = NetworkCall(this, this)
        profileName = findViewById(R.id.profileName)
        profileEmail = findViewById(R.id.profileEmail)
        // The stored email shows at once, and the details reply replaces it when it arrives.
        profileEmail.text = SharedPreference.getInstance().getString(Constants.email)
        findViewById<AppTextViewMedium>(R.id.logoutBtn).setOnClickListener(LogoutDialogClickListener())

        nc.NetworkAPICall(api!!.API_USER_DETAILS, true, Const.GET, JsonObject())
    }

    /**
     * Builds the Ion request that NetworkCall sends for an API address. User details always use
     * GET with a 30-second timeout, logout uses the given method with 15 seconds, and any other
     * address gets null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_USER_DETAILS) {
            return Ion.with(this).load(Const.GET, api!!.API_USER_DETAILS).setTimeout(30000)
        } else if (apitype == api!!.API_LOGOUT) {
            return Ion.with(this).load(method, api!!.API_LOGOUT).setTimeout(15000)
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api!!.API_USER_DETAILS) {
            // optString gives an empty string for a missing key, and trim removes the leftover
            // space, so first_name "Ann" with no last_name shows "Ann".
            profileName.text = (jsonstring.optString("first_name") + " " + jsonstring.optString("last_name")).trim()
            profileEmail.text = jsonstring.optString("email")
            // Keeps the email so that the next opening shows it before the reply comes.
            SharedPreference.getInstance().putString(Constants.email, jsonstring.optString("email"))
        } else if (apitype == api!!.API_LOGOUT) {
            // The session ends on this device whatever the reply holds; the shopper continues as
            // a guest from the login screen.
            SharedPreference.getInstance().removeloginsession()
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
            // Runs only after a Facebook sign-in: the DELETE on /me/permissions revokes the app's
            // Facebook permissions, and executeAsync sends it without waiting for the answer.
            if (AccessToken.getCurrentAccessToken() != null) {
                GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, LogoutCallback()).executeAsync()
            }
            val i = Intent(this, LoginActivity::class.java)
            // The task is cleared so that Back from the login screen cannot return to the profile.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(i)
            finish()
        }
    }

    /**
     * The error text is shown as it came, and the fields keep whatever they already showed.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as Back and also closes the keyboard.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            Helper.closeKeyboard(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
