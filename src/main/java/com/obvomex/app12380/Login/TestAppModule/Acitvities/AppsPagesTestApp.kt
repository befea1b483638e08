/*
 * Lists the user's apps as a three-column grid fetched page by page, and lets the user pick one,
 * open the default demo app, or log out. Picking an app or skipping stores a client id and secret
 * in SharedPreference, then requests the store; a successful store response saves the store and
 * currency and opens HomeActivity. Each request goes through NetworkCall, which asks getAPIB for
 * the request builder and reports back through SuccessCallBack or ErrorCallBack, keyed by the API
 * url. Paging state lives in PAGE, isLoading and the companion's retrievedApps and searchKeyword,
 * and the scroll listener reads all of them.
 */
package com.obvomex.app12380.Login.TestAppModule.Acitvities

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppTextViewLight
import com.obvomex.app12380.Home.activity.HomeActivity
import com.obvomex.app12380.Login.TestAppModule.Adapters.AppsPagesAdapter
import com.obvomex.app12380.Login.TestAppModule.Apis
import com.obvomex.app12380.Login.TestAppModule.Models.DataUserApps
import com.obvomex.app12380.Login.TestAppModule.Models.TestAppCode
import com.obvomex.app12380.Login.TestAppModule.Models.TestAppError
import com.obvomex.app12380.Login.TestAppModule.Models.UserApps
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.R
import com.obvomex.app12380.RoomDatabase.AppDataBase
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.Utils.wacApp
import com.obvomex.app12380.constants.Constants
import com.crashlytics.android.Crashlytics
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONObject

class AppsPagesTestApp : AppCompatActivity(), NetworkCall.MyNetworkCallBack, AppsPagesAdapter.ItemClickListener {

    internal lateinit var Logout: LinearLayout
    internal lateinit var textviewskip: AppTextViewLight
    private val PAGE_START = 0
    /**
     * True while a next-page request is in flight. The scroll listener checks it so one scroll
     * cannot start a second request; both callbacks reset it.
     */
    private var isLoading: Boolean = false
    private val appsArrayList = ArrayList<DataUserApps>()
    private var api: API? = null
    internal lateinit var nc: NetworkCall
    internal var appspageadapter: AppsPagesAdapter? = null
    /**
     * Set when the store request fails. After that, the skip button ignores any stored client id
     * and retries with the default credentials.
     */
    var defaultapierror: Boolean = false
    internal lateinit var searchView: EditText
    private var store: StoreData? = null
    internal lateinit var appsRecycle: RecyclerView
    internal var searchBegin: Boolean = false
    /**
     * Only lastPage sets this, and only once; nothing here sets it back to false.
     */
    internal var isLastPageHandled: Boolean = false
    internal lateinit var clearSearch: ImageView
    private val apis = Apis()
    private lateinit var layoutmanager: GridLayoutManager
    internal lateinit var createImage: ImageView
    /**
     * The 1-based page sent as the "page" query. It rises by one after each successful user-app
     * response and resets to 1 when a new keyboard search starts.
     */
    internal var PAGE = 1
    /**
     * Page size sent as "limit". With no search it is compared against retrievedApps plus 2,
     * because two local entries are added to each unfiltered page.
     */
    internal var LIMIT = 30
    private var currentPage = PAGE_START
    /**
     * These hold the credentials of the last tapped item. ErrorCallBack reads them to decide
     * whether to clear the stored credentials.
     */
    var client_id = ""
    var client_secret = ""

    /**
     * Lays out the screen, wires its listeners and fetches the first page, which uses PAGE 1 and
     * the empty keyword that Initview sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apps_pages_test_app)
        Initview()
        nc.NetworkAPICall(apis.getUserApp(), true, Const.POST, JsonObject(), true)
    }

    /**
     * Binds views and listeners and creates the NetworkCall. It must run before any request,
     * because nc and api are used by every listener and by the callbacks.
     */
    private fun Initview() {
        appsRecycle = findViewById(R.id.appsRecycle)
        createImage = findViewById(R.id.createApp)
        Logout = findViewById(R.id.Logout)
        textviewskip = findViewById(R.id.textviewskip)
        searchView = findViewById(R.id.edittextSearch)
        clearSearch = findViewById(R.id.clearSerach)
        nc = NetworkCall(this, this)
        api = API.instance
        // Resets the shared companion keyword so an earlier search does not filter the first page.
        searchKeyword = ""
        createImage.setOnClickListener {
            intent = Intent(
                Intent.ACTION_VIEW, Uri.parse("https://app.appbuilder.example")
            )
            startActivity(intent)
        }
       // If a client id is already stored and the store has not failed before, this only flags
       // skip mode and opens HomeActivity. Otherwise it stores the default credentials and
       // requests the store, and SuccessCallBack opens HomeActivity from there.
       textviewskip.setOnClickListener {
            if (!SharedPreference.getInstance().getString(Constants.AMS_CLIENT_ID).isNullOrEmpty() && !defaultapierror) {
                SharedPreference.getInstance().putBoolean(Constants.IS_SKIP_PORTAL, true)
                val i = Intent(this, HomeActivity::class.java)
                startActivity(i)
                finish()
            } else {
                SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, apis.getDefault_client_secret())
                SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, apis.getDefault_client_id())
                nc.NetworkAPICall(api!!.API_STORE, true, Const.GET, JsonObject())
            }

        }

        Logout.setOnClickListener { showDialogLogout() }
        // Shows the clear icon only while the field has text; searching itself waits for the
        // keyboard action.
        searchView.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length > 0) {
                    clearSearch.setVisibility(View.VISIBLE)
                } else {
                    clearSearch.setVisibility(View.GONE)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {

            }
        })
        //keyboard search click-------->

        searchView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // A new search starts over from page 1, drops the adapter's current items and
                // hides the keyboard. Returning true consumes the search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PAGE = 1
                    if (appsArrayList.size > 0) {
                        appspageadapter!!.removeAll()
                    }
                    performSearch()
                    Helper.closeKeyboard(this@AppsPagesTestApp)

                    return true
                }
                return false
            }
        })

        clearSearch.setOnClickListener { searchView.setText("") }

    }

    /**
     * Saves the trimmed text as the shared keyword read by getAPIB, then requests the user apps.
     * An empty string again means the unfiltered list with the two added entries.
     */
    private fun performSearch() {
        appsRecycle.visibility = View.VISIBLE
        val search = searchView.getText().toString()

        val search_key = search.trim { it <= ' ' }
        searchKeyword = search_key
        nc.NetworkAPICall(apis.getUserApp(), true, Const.POST, JsonObject(), true)

    }

    /**
     * Clears the local session: preference flags, cached cart, login, page and settings data, plus
     * four Room tables. The deletions run on a single background thread, and the caller waits at
     * most 800 ms for them before the executor is forcibly stopped, so a slow delete may be
     * interrupted.
     */
    fun logoutdata() {

        SharedPreference.getInstance().putBoolean("skipmode", false)
        SharedPreference.getInstance().deletecartdata()
        SharedPreference.getInstance().removeloginsession()
        SharedPreference.getInstance().removepagedata()
        SharedPreference.getInstance().removemasterCountryCodeList()
        SharedPreference.getInstance().removewooCommerceSettings()
        SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            AppDataBase.getAppDatabase(applicationContext).dashboardItemsDao()
                .deleteAll()
            AppDataBase.getAppDatabase(applicationContext).recentlyViewedDao()
                .deleteAll()
            AppDataBase.getAppDatabase(applicationContext).drawerItemsDao()
                .deleteAll()
            AppDataBase.getAppDatabase(applicationContext).categorylist()
                .deleteAll()
        }
        // shutdown lets the submitted delete task finish while refusing new tasks;
        // awaitTermination then blocks the calling thread for up to 800 ms.
        executor.shutdown()
        try {
            if (!executor.awaitTermination(800L, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow()
            }
        } catch (e: InterruptedException) {
            executor.shutdownNow()
        }

    }

    /**
     * Back does not leave the screen; it asks for logout instead.
     */
    override fun onBackPressed() {
        showDialogLogout()
    }

    /**
     * Only the positive button acts. It sends the logout request, and the logout branch of
     * SuccessCallBack finishes the job. Cancel just dismisses the dialog.
     */
    private fun showDialogLogout() {

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.logout))
        builder.setMessage(getString(R.string.want_to_logout))
        val dialogClickListener = DialogInterface.OnClickListener { di, i ->
            when (i) {
                DialogInterface.BUTTON_POSITIVE -> {
                    nc.NetworkAPICall(apis.getLogOut(), false, Const.POST, JsonObject(), true)

                }
            }
        }
        builder.setPositiveButton(getString(R.string.yes), dialogClickListener)
        builder.setNegativeButton(getString(R.string.cancel_capital), dialogClickListener)

        val alert = builder.create()
        alert.show()

    }


    override fun onDestroy() {
        super.onDestroy()
    }

    private fun loadFirstPage() {
        appsRecycle.visibility = View.VISIBLE
    }

    /**
     * Adds a loading footer only when the last response was a full page. With no search that means
     * retrievedApps equals 32 (30 apps plus the two added entries); with a search it must equal
     * 30.
     */
    private fun loadNextPage() {
        isLoading = false

        if (retrievedApps == (if (searchKeyword == "") LIMIT + 2 else LIMIT)) {

            appspageadapter!!.addLoadingFooter()
        }
    }

    /**
     * Runs on the list's message queue, after pending layout, and marks the end of paging once.
     */
    private fun lastPage() {
        appsRecycle.post {
            if (!isLastPageHandled) {
                isLastPageHandled = true
            }

        }
    }

    /**
     * Builds the Ion request for each known url, each with a 15000 ms timeout, and returns null
     * for any other url. The user-app request carries PAGE, LIMIT and searchKeyword as query
     * parameters with an empty JSON array as the body. The store request uses Const.GET.
     */
    override  fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): com.koushikdutta.ion.builder.Builders.Any.B? {
        if (apitype == apis.getUserApp()) {
            return Ion.with(this)
                .load(apis.getUserApp())
                .addQuery("page", PAGE.toString())
                .addQuery("limit", LIMIT.toString())
                .addQuery("search_field",searchKeyword)
                .setTimeout(15000)
                .setJsonArrayBody(JsonArray()) as Builders.Any.B
        }
        if (apitype == apis.getLogOut()){
            var jsonObject = JsonObject()
            jsonObject.addProperty("check","")
            return Ion.with(this)
                .load(apis.getLogOut())
                .setTimeout(15000)
                .setJsonArrayBody(JsonArray()) as Builders.Any.B
        }
        if (apitype == api!!.API_STORE)
            return Ion.with(this).load(Const.GET, api!!.API_STORE).setTimeout(15000)
        return null
    }

    /**
     * Dispatches on the url that answered. The user-app branch appends the page to appsArrayList
     * and rebuilds the adapter. The logout branch clears credentials and sessions and returns to
     * login. The store branch saves the store and currency and opens HomeActivity.
     */
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == apis.getUserApp()) {
            isLoading = false
            try {
                val gson = Helper.getGson(TestAppCode::class.java)
                val m: TestAppCode = gson.fromJson(jsonstring.toString(), TestAppCode::class.java)

                // A code of 200 carries a data list. Codes 401, 201 and any other code carry a
                // message, which is shown as a toast; 201 also swaps the list for the create-app
                // image.
                if (m.getCode() == Constants.CODE_200) {
                    val responseModel = gson.fromJson(jsonstring.toString(), UserApps::class.java)
                    for (s: DataUserApps in responseModel.getData()) {
                        appsArrayList.add(s)
                    }
                    createImage.visibility = View.GONE
                    val filter_image = "amsdemoapp"
                    // The demo and create entries from the previous page are removed before being
                    // added again, so with no search they stay as the last two items. For example,
                    // 32 items plus 30 new ones gives 62; after removing the two old entries it is
                    // 60; after adding them back it is 62.
                    appsArrayList.removeAll { it.getImage() == (filter_image) }

                    val filter_client_id = "12345" //create app clientid
                    appsArrayList.removeAll { it.getClient_id() == (filter_client_id) }
                    if (searchKeyword == "") {
                        // The two local entries are counted in, so a full unfiltered page of 30
                        // gives 32, which matches the LIMIT + 2 test in the scroll listener.
                        retrievedApps = responseModel.getData().size + 2


                        val create_newApp = DataUserApps("", "", 0, "", "", 0)
                        create_newApp.setApp_name("Create New App")
                        create_newApp.setClient_id("12345")

                        val demo_app = DataUserApps("", "", 0, "", "amsdemoapp", 0)
                        demo_app.setApp_name("Demo App")
                        demo_app.setClient_id(apis.getDefault_client_id())
                        demo_app.setClient_secret(apis.getDefault_client_secret())
                        appsArrayList.add(demo_app)
                        appsArrayList.add(create_newApp)

                    } else {
                        retrievedApps = responseModel.getData().size
                    }

                    appsRecycle.visibility = View.VISIBLE
                    // A new adapter is built over the whole accumulated list on every page, and
                    // setRecyclerAdapter then replaces the layout manager and scroll listener.
                    appspageadapter = AppsPagesAdapter(this, appsArrayList, this)

                    setRecyclerAdapter()

                    if ( PAGE == 1) {
                        loadFirstPage()
                    } else {
                        loadNextPage()
                    }
                    // The page counter only moves on a 200 response, so a failed or empty-code
                    // response retries the same page on the next scroll.
                    PAGE++
                } else if (m.getCode() == Constants.CODE_401) {
                    val errormodel = gson.fromJson(jsonstring.toString(), TestAppError::class.java)
                    Toast.makeText(applicationContext, errormodel.getData(), Toast.LENGTH_SHORT).show()

                } else if (m.getCode() == Constants.CODE_201) {
                    val errormodel = gson.fromJson(jsonstring.toString(), TestAppError::class.java)
                    Toast.makeText(applicationContext, errormodel.getData(), Toast.LENGTH_SHORT).show()
                    createImage.visibility = View.VISIBLE
                    appsRecycle.visibility = View.GONE
                } else {
                    val errormodel = gson.fromJson(jsonstring.toString(), TestAppError::class.java)
                    Toast.makeText(applicationContext, errormodel.getData(), Toast.LENGTH_SHORT).show()
                }

            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                return
            }


        }
        if (apitype == apis.getLogOut()) {
            try {

                // Clears the portal flags and stored credentials first, so the skip button and
                // later launches fall back to the default credentials.
                SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL, false)
                SharedPreference.getInstance().putBoolean(Constants.IS_PORTAL_SESSION, false)
                SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, "")
                SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID,"")
                SharedPreference.getInstance().putBoolean(Constants.IS_SKIP_PORTAL, false)

                logoutdata()

                if (wacApp.mGoogleSignInClient != null) {
                    wacApp.mGoogleSignInClient!!.signOut()
                    wacApp.mGoogleSignInClient!!.revokeAccess()
                }
                if (AccessToken.getCurrentAccessToken() != null) {
                    // Deletes the app's permissions on the current access token asynchronously;
                    // the SDK logout and the FirebaseAuth sign-out happen only inside that
                    // callback, after the request completes.
                    GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, GraphRequest.Callback {
                        LoginManager.getInstance().logOut()
                        FirebaseAuth.getInstance().signOut()
                    }).executeAsync()
                }

                val i = Intent(this, LoginActivityTestApp::class.java)

                // CLEAR_TASK with NEW_TASK removes this screen and anything below it, so back from
                // the login screen cannot return here.
                i.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(i)
                finish()

                Toast.makeText(this, getString(R.string.logout_success), Toast.LENGTH_LONG).show()
                finish()

            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                // On a parse failure the user is routed after a one-second delay by
                // checkLoginPreferences.
                checkLoginPreferences()
                return
            }

        }
        if (apitype == api!!.API_STORE) {
            val gson = Helper.getGson(StoreData::class.java)

            try {
                store = gson.fromJson(jsonstring.toString(), StoreData::class.java)
                SharedPreference.getInstance().setSelectedStore(store)

                // Reads the symbol back from the store just saved.
                val storeCurrencySymbol = SharedPreference.getInstance().getSelectedStore()!!.currency_symbol

                // Saves the symbol with a trailing space. Html.fromHtml then turns any HTML entity
                // in it into the display character kept in Constants.currencySymbol.
                SharedPreference.getInstance().putString(Constants.currencySymbolKey, "$storeCurrencySymbol ")
                Constants.currencySymbol = java.lang.String.valueOf(
                    Html.fromHtml(
                        SharedPreference.getInstance().getString(Constants.currencySymbolKey)
                    )
                )
                SharedPreference.getInstance().putString(Constants.currencySymbolKey, "$storeCurrencySymbol ")

                SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE, true)

                // Skip mode is turned off because this path chose a real store rather than
                // skipping.
                SharedPreference.getInstance().putBoolean(Constants.IS_SKIP_PORTAL, false)
                val i = Intent(this, HomeActivity::class.java)
                i.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(i)
                finish()
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                checkLoginPreferences()
            }


        }
    }

    /**
     * Shows the raw error text. For a user-app failure it releases the loading flag so scrolling
     * can retry, and it hides the grid if the adapter is empty.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {

        Toast.makeText(applicationContext, jsonstring, Toast.LENGTH_SHORT).show()
        if (apitype == apis.getUserApp()) {
            isLoading = false
        }
        if (appsRecycle.getAdapter() != null) {
            if (appsRecycle.getAdapter()!!.getItemCount() <= 0) {
                appsRecycle.setVisibility(View.GONE)

            }
        }
        // A failed store request marks the failure for the skip button, clears local data and
        // installs the default credentials. Otherwise, if an item had been tapped, the stored
        // credentials are emptied.
        if (apitype == api!!.API_STORE) {
            defaultapierror = true
            logoutdata()
            SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, apis.getDefault_client_secret())
            SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID, apis.getDefault_client_id())

        } else if (client_id!= "" && client_secret!="") {
            SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET,"")
            SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID,"")
        }


    }

    /**
     * The old scroll listener is cleared before the new one is added, so only one listener pages
     * the list even though this runs after every page.
     */
    private fun setRecyclerAdapter() {
        layoutmanager = GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false)
        appsRecycle.layoutManager = layoutmanager
        appsRecycle.adapter = appspageadapter
        appsRecycle.clearOnScrollListeners()
        appsRecycle.addOnScrollListener(object : PaginationScrollListener(layoutmanager) {

            override val isLastPage: Boolean
                get() = isLastPageValue


            override fun isLoading_(): Boolean {
                return isLoading
            }

            fun setLoading_(isLoading_: Boolean) {
                this.isLoadingValue = isLoading_
            }

            override fun loadMoreItems() {
                isLoading = true
                currentPage += 1

                nc.NetworkAPICall(apis.getUserApp(), true, Const.POST, JsonObject(), true)

            }

            private var isLoadingValue: Boolean = false
            private var isLastPageValue: Boolean = false

        })
        Log.e("check position", (appsArrayList.size - LIMIT).toString())

        // Puts the new page's first rows into view. For example, 62 items minus LIMIT 30 scrolls
        // to position 32. For a first page of 32 items it scrolls to 2.
        appsRecycle.scrollToPosition(appsArrayList.size - LIMIT)
    }

    /**
     * Waits one second, then restarts this screen if a login session flag is set or opens
     * HomeActivity if not, and finishes the current instance either way.
     */
    internal fun checkLoginPreferences() {
        Handler().postDelayed(Runnable {
            val loginSession = SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION, false)
            if (loginSession) {
                startActivity(Intent(getApplicationContext(), AppsPagesTestApp::class.java))
            } else
                startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }, 1000)
    }



    /**
     * These values are shared by every instance and survive the activity. The scroll listener
     * reads retrievedApps and searchKeyword here to decide whether another page exists.
     */
    companion object {

        var order_id = ""
        internal var retrievedApps = 0
        var searchKeyword: String? = ""
        var pos = 0

    }

    /**
     * The "Create New App" entry opens the browser. An entry whose id or secret is null or empty
     * only shows a toast. Any other entry clears local data, stores its credentials and requests
     * the store, and a successful response opens HomeActivity.
     */
    override fun onItemClick(view: View?, position: Int) {
        client_id = appsArrayList.get(position).getClient_id()
        client_secret = appsArrayList.get(position).getClient_secret()
        if (appsArrayList.get(position).getApp_name() == "Create New App"){
            intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.appbuilder.example"))
            startActivity(intent)
        }
        else if (client_id.isNullOrEmpty() or client_secret.isNullOrEmpty()) {
            Toast.makeText(applicationContext, "ID IS MISSING!!!", Toast.LENGTH_SHORT).show()
        } else {
           logoutdata()
            SharedPreference.getInstance().putString(Constants.AMS_CLIENT_SECRET, client_secret)
            SharedPreference.getInstance().putString(Constants.AMS_CLIENT_ID,client_id)
            nc.NetworkAPICall(api!!.API_STORE, true, Const.GET, JsonObject())
        }


    }
    //PaginationScroll class------------>
    internal abstract inner class PaginationScrollListener(internal var layoutManager: GridLayoutManager) : RecyclerView.OnScrollListener() {

        /**
         * Fires when the last item is in view: the first visible position plus the visible count
         * reaches the total. For example, first 26 plus 6 visible reaches 32. A full page, with
         * retrievedApps equal to LIMITValue, loads more; a shorter page marks the end instead.
         * Nothing happens while a load is running.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.getItemCount()
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            var LIMITValue = LIMIT
            // With no search the expected count includes the two local entries, so a full page is
            // 32 rather than 30.
            if (searchKeyword == "") {
                LIMITValue = LIMIT + 2
            } else {
                LIMITValue = LIMIT
            }


            if (!isLoading_() && retrievedApps == LIMITValue) {

                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount  && firstVisibleItemPosition >= 0) {
                    loadMoreItems()
                }

            } else if(!isLoading_() && retrievedApps < LIMITValue){
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount  && firstVisibleItemPosition >= 0) {
                    this@AppsPagesTestApp.lastPage()
                }
            }
        }

        abstract fun isLoading_(): Boolean

        abstract val isLastPage: Boolean

        protected abstract fun loadMoreItems()
    }


}
