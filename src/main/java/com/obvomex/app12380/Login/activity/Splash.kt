/*
 * Shows the splash screen, loads the store configuration and then picks the next screen. onCreate
 * saves the version name, sets IS_GUEST from the saved session flags and starts the store request
 * through NetworkCall, using this activity as the callback. getAPIB builds that request as a GET
 * with a 15 second timeout. SuccessCallBack saves the parsed store and sets IS_WP_SKIP_LOGIN from
 * its theme settings before routing. checkLoginPreferences waits one second, chooses the next
 * screen from wacApp.IS_DEMO, that field and the shared preference flags, then finishes the
 * splash.
 */
package com.obvomex.app12380.Login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Base64
import android.util.Log
import android.webkit.WebView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.obvomex.app12380.Home.activity.AgeValidateActivity
import com.obvomex.app12380.Home.activity.HomeActivity
import com.obvomex.app12380.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.Utils.wacApp
import com.obvomex.app12380.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

class Splash : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    /**
     * Taken from the store's general_settings.is_login_first_screen in SuccessCallBack. The
     * non-demo branch of checkLoginPreferences reads it: 0 opens HomeActivity straight away, any
     * other value or null goes through the login checks. It stays 0 when the response cannot be
     * parsed.
     */
    private var IS_WP_SKIP_LOGIN :Int?=0
    internal lateinit var ctx: Context
    internal lateinit var nc: NetworkCall
    private var api: API? = null
    /**
     * Last StoreData parsed from the API_STORE response, also handed to SharedPreference as the
     * selected store.
     */
    private var store: StoreData? = null

    private var gifImageView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        ctx = this@Splash
        val currentLanguage = getCurrentLocal(ctx).country
        Log.e("language : ", currentLanguage.toString())


        // The instance id request finishes on its own and does not hold up routing. On failure the
        // exception is logged and the listener returns; on success the token is only logged.
        val instanceIdResult = FirebaseInstanceId.getInstance().instanceId
        instanceIdResult.addOnCompleteListener(
            OnCompleteListener<InstanceIdResult>({ task ->
                if (!task.isSuccessful) {
                    Log.e("InstanceIdGeneration", "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }
                val token = task.result?.token!!
                Log.e("This is the token ", token)
            }))
        // Get version and set it at SharedPreference
        getVersionInfo()
        // Log the hash of the fixed SHA-1 fingerprint
        hashFromSHA1();
        // api object
        api = API.getInstance()
        // api and nc must both be set before getStore, which dereferences api with !! and sends
        // the request through nc.
        nc = NetworkCall(this@Splash, ctx)
        getStore()

        generateKeyHash(ctx)
        // All four branches together make IS_GUEST the opposite of LOGIN_SESSION. For example, a
        // portal session with LOGIN_SESSION false gives IS_GUEST true, and LOGIN_SESSION true
        // gives false whether or not the portal flag is set.
        if(SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)&& SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION)){
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST,false)
        }else if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)&&  !SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION)){
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST,true)
        }else if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION)){
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST,false)
        }else{
            SharedPreference.getInstance().putBoolean(Constants.IS_GUEST,true)
        }

        // The version code read here is only logged; getVersionInfo stores the version name
        // separately.
        var version = 0
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            version = pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        Log.e("VersionShared",version.toString());
    }

    /**
     * Sets the JVM default locale and pushes it into this activity's resource configuration, so
     * strings loaded afterwards use the language code lang.
     */
    private fun applyLanguage(activity: Activity, lang: String) {
        val myLocale = Locale(lang)
        val res = resources
        val dm = res.displayMetrics
        val config = res.configuration
        Locale.setDefault(myLocale)
        config.setLocale(myLocale)
        res.updateConfiguration(config, dm)

    }


    /**
     * Android N and later keep a locale list, and the first entry is used; older versions have
     * only the single configuration locale.
     */
    private fun getCurrentLocal(context: Context): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }
    }

    /**
     * this method is to get the info about current version
     */
    private fun getVersionInfo() {
        var versionStr: String
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            // On NameNotFoundException an empty name is saved, so VERSIONNAME is written on every
            // launch.
            versionStr = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            versionStr = ""
        }

        SharedPreference.getInstance().putString(Constants.VERSIONNAME, versionStr)
    }

    companion object {


        /**
         * For each signing signature of the package, takes a SHA-1 digest and logs it Base64
         * encoded with line wrapping. A missing package or algorithm is only printed and nothing
         * is logged.
         */
        fun generateKeyHash(ctx: Context) {
            try {
                val info = ctx.packageManager.getPackageInfo(
                    ctx.packageName,
                    PackageManager.GET_SIGNATURES
                )
                for (signature in info.signatures) {
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())
                    Log.e("TAG_KEY_HASH", Base64.encodeToString(md.digest(), Base64.DEFAULT))
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

        }
    }
    fun hashFromSHA1() {
        val sha1 = "0D:28:1B:07:F3:99:AD:7D:DB:36:62:77:C0:B1:57:06:BB:14:DB:EC"

        // Splits the colon-separated hex pairs into bytes. Each pair is decoded as a hex int and
        // narrowed with toByte, so a pair such as FF gives 255 and then -1. The bytes are logged
        // Base64 encoded without line breaks.
        val arr = sha1.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val byteArr = ByteArray(arr.size)
        for (i in arr.indices) {
            byteArr[i] = Integer.decode("0x" + arr[i]).toByte()
        }

        val encoded = Base64.encodeToString(byteArr, Base64.NO_WRAP)
        Log.e("shacode  : ", encoded)

    }

    internal fun checkLoginPreferences() {
        val delayForSplash = 1000


        // Routing waits delayForSplash, 1000 ms, on a new Handler, and the splash is finished at
        // the end of every branch.
        Handler().postDelayed({

            if(wacApp.IS_DEMO){

                // In a demo portal session HomeActivity opens whether or not LOGIN_SESSION is set.
                if(SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)){
                    if(SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION,false)){
                        startActivity(Intent(ctx, HomeActivity::class.java))
                    }else if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)){
                        startActivity(Intent(this@Splash, HomeActivity::class.java))
                        finish()
                    }else if (wacApp.IS_DEMO){
                        startActivity(Intent(this@Splash, LoginActivityTestApp::class.java))
                        finish()
                    }else{
                        startActivity(Intent(this@Splash, LoginActivity::class.java))
                        finish()
                    }
                }else{
                    // In demo mode without a portal session, IS_SKIP_PORTAL leads to HomeActivity.
                    // Otherwise LoginActivityTestApp opens, for signed-in and signed-out users
                    // alike.
                    if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION)){
                        if (SharedPreference.getInstance()
                                .getBoolean(Constants.IS_SKIP_PORTAL)
                        ) {

                            startActivity(Intent(this@Splash, HomeActivity::class.java))
                            finish()
                        } else if (SharedPreference.getInstance()
                                .getBoolean(Constants.LOGIN_SESSION)
                        ) {
                            startActivity(Intent(this@Splash, LoginActivityTestApp::class.java))
                            finish()
                        } else {

                            startActivity(Intent(this@Splash, HomeActivity::class.java))
                            finish()
                        }
                    }else{
                        if (SharedPreference.getInstance()
                                .getBoolean(Constants.IS_SKIP_PORTAL)
                        ) {

                            startActivity(Intent(this@Splash, HomeActivity::class.java))
                            finish()
                        }else{
                            startActivity(Intent(this@Splash, LoginActivityTestApp::class.java))
                            finish()
                        }
                    }



                }
            }else{
                if(IS_WP_SKIP_LOGIN==null || IS_WP_SKIP_LOGIN!=0){

                    // Only a signed-in session skips the login screen here. IS_GUEST is not
                    // checked: onCreate sets it for every session that is not signed in.
                    if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION,false) ) {
                        startActivity(Intent(this@Splash, HomeActivity::class.java))
                    } else if (SharedPreference.getInstance().getBoolean(Constants.AGE_ABOVE18)) {
                        startActivity(Intent(this@Splash, AgeValidateActivity::class.java))
                    } else {
                        startActivity(Intent(this@Splash, LoginActivity::class.java))
                    }

                }else{
                    // When IS_WP_SKIP_LOGIN is 0 the user always lands on HomeActivity. Only on
                    // the first launch are the flags reset to a signed-out guest and
                    // IS_NOT_FIRSTITME set, so this block runs once per install's preferences;
                    // later launches only clear IS_PORTAL.
                    if (!SharedPreference.getInstance().getBoolean(Constants.IS_NOT_FIRSTITME)) {
                        startActivity(Intent(this@Splash, HomeActivity::class.java))
                        SharedPreference.getInstance().putBoolean(Constants.LOGIN_SESSION,false)
                        SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)

                        SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL, false)
                        SharedPreference.getInstance().putBoolean(Constants.IS_NOT_FIRSTITME, true)
                    } else {
                        startActivity(Intent(this@Splash, HomeActivity::class.java))
                        SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL, false)
                    }

                }
            }
            finish()
        }, delayForSplash.toLong())
    }


    /**
     * Stores the client credentials and requests the store data from the api
     *
     */

    private fun getStore() {

        // Saves the API client id and secret, except in a demo portal session, where the values
        // already stored are kept.
        if (!wacApp.IS_DEMO) {
            SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, api!!.AMS_CLIENT_ID)
            SharedPreference.getInstance()
                .putString(Constants.AMS_CLIENT_SECRET, api!!.AMS_CLIENT_SECRET)
        } else if (wacApp.IS_DEMO && !SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
            SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, api!!.AMS_CLIENT_ID)
            SharedPreference.getInstance()
                .putString(Constants.AMS_CLIENT_SECRET, api!!.AMS_CLIENT_SECRET)
        }
        // Requests the store with GET and an empty JSON body; SuccessCallBack and ErrorCallBack
        // both match on API_STORE.
        nc.NetworkAPICall(api!!.API_STORE, false ,Const.GET, JsonObject())
    }

    /**
     * Builds the request for the given api type
     *
     * @param apitype type of api
     * @return ion instance to get response
     */

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Only API_STORE gets a request builder; any other api type yields null.
        if (apitype == api!!.API_STORE) {
            return Ion.with(this).load(Const.GET, api!!.API_STORE)
                    .setTimeout(15000)
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray : JSONArray, apiRequest : JsonObject) {

        // Responses for other api types are ignored, so no routing starts from them.
        if (apitype == api!!.API_STORE) {

            val dashboard_data = jsonstring.toString()
            // The JSON object is turned back into text and parsed with the Gson instance that
            // Helper supplies for StoreData.
            val gson = Helper.getGson(StoreData::class.java)

            try {

                store = gson.fromJson(dashboard_data, StoreData::class.java)

                SharedPreference.getInstance().setSelectedStore(store)

                // The currency symbol is stored with a trailing space. Html.fromHtml then turns
                // entities into characters, so "&amp; " becomes "& ".
                SharedPreference.getInstance().putString(Constants.currencySymbolKey,
                    SharedPreference.getInstance().selectedStore!!.currency_symbol + " "
                )

               Constants.currencySymbol= Html.fromHtml(SharedPreference.getInstance().getString(Constants.currencySymbolKey)
               ).toString()

                // Shipping is marked enabled on every successful parse, whatever the store data
                // holds.
                SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE,true)

                if ((store ?: StoreData().theme) != null) {
                    // Each missing level (theme, app_settings, general_settings or the value
                    // itself) falls back to a default object or 0. A store without this setting
                    // therefore takes the direct-to-Home path in checkLoginPreferences.
                    IS_WP_SKIP_LOGIN = ((((store ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings())
                        .general_settings ?: GeneralSettings()).is_login_first_screen ?: 0
                }
             }  catch (ex: JsonParseException) {
                // The raw response and the parse error are sent to Crashlytics. Routing still runs
                // with IS_WP_SKIP_LOGIN unchanged, and the return keeps setupHome from scheduling
                // a second routing.
                FirebaseCrashlytics.getInstance().setCustomKey("data", jsonstring.toString())
                ex.printStackTrace()

                Crashlytics.setString("reason", ex.message +"---->" + ex.cause )
                Crashlytics.logException(ex)
                checkLoginPreferences()
                return

            }

            setupHome()


        }
    }


    private fun backgroundThread() {

        // Starts a thread with an empty body and blocks the caller until it ends.
        val thread = Thread {
        }
        thread.start()
        try {
            thread.join()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Only schedules routing through checkLoginPreferences.
     */
    private fun setupHome() {


         checkLoginPreferences()

    }

    fun invalidclient() {
        // The dialog cannot be dismissed by tapping outside it or pressing back; its OK button
        // closes the splash.
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.invalid_ams_client))
        builder.setCancelable(false)
        builder.setPositiveButton(
            getString(R.string.ok)) { dialog, id -> finish() }
        val alert = builder.create()
        alert.setTitle(getString(R.string.invalid))
        alert.show()

    }


    /**
     * Called when an api request fails
     *
     * @param jsonstring to get the error response message
     * @param apitype    to get the type of API which failed
     */

    override fun ErrorCallBack(jsonstring: String, apitype: String) {

        // Outside demo mode with no saved store, an error text containing "Invalid AMS" shows the
        // dialog and a toast with the raw error, and the splash stays open until OK is pressed.
        // Any other error opens LoginActivity. When a store was saved earlier, or in demo mode,
        // the usual routing runs instead.
        if (!wacApp.IS_DEMO) {
            if (SharedPreference.getInstance().selectedStore == null) {
                if (jsonstring.contains("Invalid AMS")) {
                    invalidclient()
                    Toast.makeText(applicationContext, jsonstring, Toast.LENGTH_SHORT).show()
                } else {
                    startActivity(Intent(this@Splash, LoginActivity::class.java))
                    finish()
                }
            }else{
                checkLoginPreferences()
            }
        }else{
            checkLoginPreferences()
        }

    }
}
