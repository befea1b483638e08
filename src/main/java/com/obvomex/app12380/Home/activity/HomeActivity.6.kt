package com.obvomex.app12380.Home.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.obvomex.app12380.ForcedUpdateChecker
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.Login.TestAppModule.Acitvities.AppsPagesTestApp
import com.obvomex.app12380.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.obvomex.app12380.Login.activity.LoginActivity
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.CustomMenuPages
import com.obvomex.app12380.ModelClasses.StoreModel.Menu
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.obvomex.app12380.drawer.data.CustomDataProvider
import com.obvomex.app12380.structure.MultiLevelListView
import com.obvomex.app12380.structure.NestType
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

/**
 * Home screen that hosts the drawer menu, the search bar and the home fragment, and builds the
 * network requests for NetworkCall.
 */
class HomeActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener, ForcedUpdateChecker.OnUpdateNeededListener {

    private var request: String = ""
    private var requestUrl: String = ""
    private var appsettings: AppSettings? = null
    private var api: API? = null
    lateinit var drawer: DrawerLayout
    private var multiLevelListView: MultiLevelListView? = null
    private var fetchingMenu = false
    private var finalapipages = ""

    private val mOnItemClickListener = MOnItemClickListener()
    lateinit var homeLay: RelativeLayout

    lateinit var searchProductsLay: LinearLayout
    lateinit var searchParentlay: LinearLayout

    lateinit var searchEditText: EditText

    private fun addFrag() {
        // Runs the homeLay branch of onClick, which loads the home fragment and closes the drawer.
        homeLay.performClick()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("NewApi")
    private fun confMenu() {
        // The click listener and adapter are attached before the initial items are supplied.
        multiLevelListView = findViewById<View>(R.id.list_view) as MultiLevelListView
        multiLevelListView!!.setAlwaysExpanded(false)
        multiLevelListView!!.setNestType(NestType.MULTIPLE)
        val listAdapter = ListAdapter()
        multiLevelListView!!.setAdapter(listAdapter)
        multiLevelListView!!.setOnItemClickListener(mOnItemClickListener)
        listAdapter.setDataItems(CustomDataProvider.getInitialItems(this))
    }
    override fun onClick(view: View) {

        when (view.id) {
            R.id.userProfile -> {
                // The profile opens only for a logged-in session that is not a guest; everyone
                // else goes to login.
                if (SharedPreference.getInstance().getBoolean(Constants.LOGIN_SESSION)
                    && !SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)
                ) {
                    HomeFragment.clickInProgress
                    startActivity(Intent(this, MyProfileActivity::class.java))
                    Helper.closeKeyboard(this)

                } else {
                    HomeFragment.clickInProgress
                    val i = Intent(this, LoginActivity::class.java)
                    startActivity(i)
                    Helper.closeKeyboard(this)
                    // This screen is finished on the login path so back does not return to it,
                    // while the profile path keeps it on the stack.
                    finish()
                }
            }
            R.id.homeLay -> {
                HomeFragment.clickInProgress

                val fragmentManager = supportFragmentManager
                // The home fragment is added only when none with this tag exists, so repeated taps
                // keep the current instance instead of rebuilding it; the commit runs at once and
                // does not throw if state was already saved.
                if (fragmentManager.findFragmentByTag(Constants.homeFragment) == null) {
                    fragmentManager.beginTransaction()
                        .replace(R.id.homeContainer, HomeFragment.newInstance(), Constants.homeFragment)
                        .commitNowAllowingStateLoss()
                }
                drawer.closeDrawer(GravityCompat.START)
            }

            R.id.my_app_layout -> {
                // Create the vibration event
                val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Vibrates for 80 ms as tap feedback.
                v.vibrate(80)
                HomeFragment.clickInProgress

                val isPortalico_url: Boolean =
                    SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)

                // A portal session goes straight to the pages screen; otherwise the test app login
                // opens, and either way this screen is finished.
                if (isPortalico_url) {

                    startActivity(
                        Intent(
                            this,
                            AppsPagesTestApp::class.java
                        )
                    )
                    Helper.closeKeyboard(this)
                    finish()

                } else {
                    val intent = Intent(this, LoginActivityTestApp::class.java)
                    startActivity(intent)
                    finish()
                }
            }

            2131361892 -> {
                // Create the vibration event
                val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(80)
                HomeFragment.clickInProgress

                if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
                    startActivity(Intent(this, AppsPagesTestApp::class.java))
                    Helper.closeKeyboard(this)
                } else {
                    startActivity(Intent(this, LoginActivityTestApp::class.java))
                    finish()
                }
            }

            R.id.cartIcon -> {
                HomeFragment.clickInProgress

                startActivity(Intent(this, CartActivity::class.java))
                Helper.closeKeyboard(this)
            }

            R.id.searchProductsLay -> {
                HomeFragment.clickInProgress

                // Entering search hides the search entry row and shows the full search bar with
                // the keyboard.
                searchParentlay.visibility = View.VISIBLE
                searchProductsLay.visibility = View.GONE

                searchEditText.requestFocus()
                Helper.showKeyboard(this)
            }



            R.id.backImg -> {
                // Leaving search restores the entry row and clears the typed text so it does not
                // reappear next time.
                searchParentlay.visibility = View.GONE
                searchProductsLay.visibility = View.VISIBLE
                searchEditText.setText("")
                Helper.closeKeyboard(this)
            }


        }

    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        when {
            // Each branch compares apitype against an endpoint from api, so api must be set before
            // this is called; the first matching branch wins.
            apitype == api!!.API_MENU -> {
                val cat: JsonObject = JsonObject()
                if (SharedPreference.getInstance().selectedStore != null) {
                    // Any null link in this chain falls back to an empty default, so a missing
                    // store theme, settings, menu or menu list all lead to the blank menu_name
                    // below; otherwise only the first entry of default_menus is sent.
                    if ((((((SharedPreference.getInstance().selectedStore
                            ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).menu
                            ?: Menu()).default_menus ?: ArrayList()).isEmpty()
                    ) {
                        cat.addProperty("menu_name", "")
                    } else {
                        cat.addProperty(
                            "menu_name",
                            (((((SharedPreference.getInstance().selectedStore
                                ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).menu
                                ?: Menu()).default_menus ?: ArrayList())[0].toString()
                        )
                    }
                } else {
                    cat.addProperty("menu_name", "")
                }

                request = cat.toString()
                requestUrl = apitype
                Log.e("REQUEST", cat.toString())
                // Only the menu, category and custom-page requests set this flag; the dashboard,
                // store, country, settings and user requests leave it unchanged.
                fetchingMenu = true
                return Ion.with(this)
                    .load(
                        method,
                        api!!.API_MENU
                    )
                    .setTimeout(15000)
                    .setJsonObjectBody(cat) as Builders.Any.B
            }
            apitype == api!!.API_GET_PRODUCT_CATEGORIES -> {
                val cat = JsonObject()
                cat.addProperty("type", "menu")
                request = cat.toString()
                requestUrl = apitype
                Log.e("REQUEST", cat.toString())
                fetchingMenu = true

                return Ion.with(this)
                    .load(
                        method,
                        api!!.API_GET_PRODUCT_CATEGORIES
                    ).setTimeout(15000)
                    .setJsonObjectBody(cat) as Builders.Any.B
            }

            apitype == api!!.API_DASHBOARD -> {
                val cat = JsonObject()
                cat.addProperty("type", "dashboard")
                if (SharedPreference.getInstance().selectedStore != null)
                    cat.addProperty(
                        "currency",
                        SharedPreference.getInstance().selectedStore!!.currency
                    )
                else cat.addProperty("currency", "")

                request = cat.toString()
                requestUrl = apitype
                Log.e("REQUEST", cat.toString())
                // This branch and the ones below always load with GET and ignore the method
                // argument.
                return Ion.with(this)
                    .load(
                        Const.GET,
                        api!!.API_DASHBOARD
                    ).setTimeout(15000)

            }
            apitype == api!!.API_STORE -> {
                return Ion.with(this).load(Const.GET, api!!.API_STORE).setTimeout(15000)
            }

            apitype == api!!.API_GET_COUNTRIES -> {
                requestUrl = apitype
                return Ion.with(this)
                    .load(
                        Const.GET,
                        api!!.API_GET_COUNTRIES
                    )
                    .setTimeout(15000)
            }

            apitype == api!!.API_WOOCOMMERCE_SETTINGS -> {
                requestUrl = apitype
                return Ion.with(this)
                    .load(
                        Const.GET,
                        api!!.API_WOOCOMMERCE_SETTINGS
                    )
                    .setTimeout(15000)

            }

            apitype == finalapipages -> {
                fetchingMenu = true

                // Missing menu or custom page settings give an empty include list, so the log line
                // still prints.
                val includedPages = ((appsettings!!.menu ?: Menu()).custom_menu_pages
                    ?: CustomMenuPages()).include ?: arrayListOf()
                Log.e("pages value ", (includedPages as ArrayList<*>).joinToString(truncated = "...!"))

                val request = Ion.with(this)
                    .load(method, finalapipages)
                    .setTimeout(15000)

                return request
            }

            // User details get a 30000 ms timeout, double the 15000 ms used by every other request
            // here.
            apitype == api!!.API_USER_DETAILS -> {
                requestUrl = apitype
                return Ion.with(this)
                    .load(
                        Const.GET,
                        api!!.API_USER_DETAILS
                    )
                    .setTimeout(30000)

            }
        }
        // An apitype that matches no branch yields no builder.
        return null
    }

}
