/*
 * Screen shown when no store is selected, where retry either opens HomeActivity straight away if
 * SharedPreference already holds a selected store or asks NetworkCall for one. NetworkCall is
 * built with this activity as its callback, so getAPIB supplies the Ion request for API_STORE and
 * SuccessCallBack takes the reply. A good reply is parsed into StoreData and saved as the selected
 * store together with its currency symbol, and then HomeActivity replaces this screen. Parse
 * failures go to Crashlytics and ErrorActivity, and closing needs two back presses within two
 * seconds.
 */
package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONObject

class NoStoreFoundActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    private var api: API? = null
    internal lateinit var nc: NetworkCall
    internal lateinit var retry: Button
    /**
     * Window in milliseconds for the second back press, while time holds the first press and
     * starts at 0.
     */
    private val TIME_INTERVAL: Long = 2000
    private var time: Long = 0
    /**
     * requestUrl and request keep the last store request so a parse failure can report them to
     * Crashlytics.
     */
    private var requestUrl: String = ""
    private var request: String = ""
    private var store: StoreData? = null

    /**
     * Shows the given string as a short toast, which SuccessCallBack also uses for the server's
     * message.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_store_found)

        initView()
    }

    private fun initView() {
        api = API.getInstance()
        nc = NetworkCall(this, this)

        retry = findViewById(R.id.retry)
        retry.setOnClickListener({
            getStore()
        })
    }

    private fun getStore() {
        // A store already cached, for example from an earlier run, skips the network call
        // entirely.
        if (SharedPreference.getInstance().selectedStore != null) {
            startActivity(Intent(this@NoStoreFoundActivity, HomeActivity::class.java))
            finish()
        } else {

            // SuccessCallBack matches the reply by this same API_STORE type.
            nc.NetworkAPICall(api!!.API_STORE, true, Const.GET, JsonObject())
        }
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype.equals(api!!.API_STORE)) {
            val jsonObject = JsonObject();
            jsonObject.addProperty("type", "getstore")
            // A null or an empty stored country both send an empty countrycode, while a stored
            // code such as "FR" is sent unchanged.
            if (SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY) != null) {
                if (SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY) != "") {
                    jsonObject.addProperty("countrycode", SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY))
                } else {
                    jsonObject.addProperty("countrycode", "")
                }
            } else {
                jsonObject.addProperty("countrycode", "")
            }
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            // The timeout is 15 * 1000 = 15000 ms, and any other api type falls through to null.
            return Ion.with(this)
                .load(api!!.API_STORE)
                .setTimeout(15 * 1000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B

        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype.equals(api!!.API_STORE)) {
            var gson: Gson = Helper.getGson(StoreData::class.java)
            // Only a success field equal to Const.TRUE counts, and anything else shows the reply's
            // message through ErrorCallBack.
            if (jsonstring.optString(Const.SUCCESS).equals(Const.TRUE)) {
                val jsonObject: JSONObject = jsonstring.getJSONObject(Const.DATA)

                try {

                    store = gson.fromJson(jsonObject.toString(), StoreData::class.java)
                    SharedPreference.getInstance().selectedStore = store
                    api = API.getInstance()
                    // The symbol is saved with a trailing space, so "€" becomes "€ ", and it is
                    // read back from the store just saved.
                    SharedPreference.getInstance().putString(Constants.currencySymbolKey, SharedPreference.getInstance().selectedStore!!.currency_symbol.toString() + " ")

                    startActivity(Intent(this@NoStoreFoundActivity, HomeActivity::class.java))
                    finish()
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl);
                    Crashlytics.setString("request", request);
                    Crashlytics.setString("reason", e.message + "---->" + e.cause);
                    Crashlytics.logException(e);
                    // This activity is not finished, so it stays beneath ErrorActivity.
                    startErrorActivity()

                }
            } else {
                ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype);
            }
        }
    }

    private fun startErrorActivity() {
        startActivity(Intent(this@NoStoreFoundActivity, ErrorActivity::class.java))
    }

    override fun onBackPressed() {
        closeActivityWithDoubleClick()

    }

    private fun closeActivityWithDoubleClick() {

        // The first press at t sets time to t and toasts, a second press before t + 2000 finishes,
        // and one at t + 2500 toasts again and restarts the window. With time at 0, the first
        // press always toasts.
        if (time + TIME_INTERVAL > System.currentTimeMillis()) {
            finish()
        } else {
            Toast.makeText(this, getString(R.string.tap_exit), Toast.LENGTH_SHORT).show()
            time = System.currentTimeMillis()
        }
    }
}
