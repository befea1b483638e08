/*
 * Drives the store app's home screen: a navigation drawer holding a multi-level menu, a themed
 * header with search, cart and profile controls, and a container that shows HomeFragment. onCreate
 * checks for Play in-app updates, binds views in initViews, then blocks on a worker thread that
 * requests user details, the store or its settings, the cached dashboard and the menu. Requests go
 * through the NetworkCall field nc: getAPIB builds one Ion request per endpoint string, and
 * SuccessCallBack parses each reply into SharedPreference or the Room database before redrawing
 * the drawer or the fragment's list. The baseStyle field themes both the header and every menu
 * row.
 */
package com.obvomex.app12380.Home.activity

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.text.HtmlCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.obvomex.app12380.CustomViews.AppTextViewLight
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.ForcedUpdateChecker
import com.obvomex.app12380.Login.activity.LoginActivity
import com.obvomex.app12380.ModelClasses.Countries
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.GenericDrawer.Banners
import com.obvomex.app12380.ModelClasses.GenericDrawer.Data
import com.obvomex.app12380.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app12380.ModelClasses.PagesData
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app12380.ModelClasses.Title
import com.obvomex.app12380.ModelClasses.products.Image
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.obvomex.app12380.drawer.data.BaseItem
import com.obvomex.app12380.structure.ItemInfo
import com.obvomex.app12380.structure.MultiLevelListView
import com.obvomex.app12380.structure.OnItemClickListener
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import android.app.Activity
import android.content.IntentSender
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.JsonObject
import java.util.Locale
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.app.ActionBarDrawerToggle
import com.obvomex.app12380.CustomViews.AppTextViewSemiBold
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.RoomDatabase.AppDataBase
import com.google.android.material.navigation.NavigationView
import android.app.SearchManager
import androidx.core.content.ContextCompat
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import android.annotation.SuppressLint
import android.os.Vibrator
import android.view.MenuItem
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.Login.TestAppModule.Acitvities.AppsPagesTestApp
import com.obvomex.app12380.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.obvomex.app12380.ModelClasses.StoreModel.CustomMenuPages
import com.obvomex.app12380.ModelClasses.StoreModel.Menu
import com.obvomex.app12380.drawer.data.CustomDataProvider
import com.obvomex.app12380.structure.NestType
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonParseException
import org.json.JSONArray
import org.json.JSONObject
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.obvomex.app12380.Utils.wacApp
import com.obvomex.app12380.structure.MultiLevelListAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.MalformedURLException
import java.net.URL
import android.view.LayoutInflater
import com.obvomex.app12380.drawer.views.LevelBeamView

/**
 * Acts as its own click listener for the header controls and as the NetworkCall.MyNetworkCallBack
 * handed to nc, so the request builders and response handlers for every endpoint this screen uses
 * live below in getAPIB, SuccessCallBack and ErrorCallBack.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener {

    lateinit var homeLay: RelativeLayout
    lateinit var searchProduct: AppTextViewLight
    private var versionofapp: AppTextViewRegular? = null
    private var tettApp: ImageView? = null
    lateinit var searchEditText: EditText
    lateinit var userProfile: ImageView
    private var underLinelayversion: TextView? = null
    private var versionlayout: RelativeLayout? = null
    private var my_app_layout: LinearLayout? = null
    private var tett: ImageView? = null
    private var mMyTask: AsyncTask<*, *, *>? = null
    lateinit var mProgressDialog: ProgressDialog
    /**
     * Set to true when getAPIB builds a menu, category or pages request. It is cleared when a menu
     * or category reply is handled and on any error. onResume starts a new menu fetch only while
     * it is false, so a request still in flight is not sent twice.
     */
    private var fetchingMenu: Boolean = false
    /**
     * Set by setupHome before it asks for the dashboard. The dashboard reply reads it to choose
     * between setDashboardRecyclerview and updateRecyclerview.
     */
    private var initial_launch: Boolean = false
    private var multiLevelListView: MultiLevelListView? = null
    /**
     * Rows read from the Room dashboard table by getDashBoardFromDB; it keeps its previous value
     * when the query returns null or throws.
     */
    private var dbDashboardList = emptyList<DashboardItems>()
    /**
     * Latest parsed menu, built in SuccessCallBack or in getGenericNavItems, or reloaded from Room
     * by setDashboard. A non-null value makes onResume redraw the drawer instead of fetching the
     * menu again.
     */
    var drawerItems: DrawerItems? = null
    lateinit var drawer: DrawerLayout
    /**
     * Reused for each element while a dashboard reply is parsed, so after the loop it holds the
     * last entry that parsed.
     */
    internal var dashboardItems: DashboardItems? = null
    lateinit var ctx: Context
    /**
     * Body and endpoint of the last request that set them in getAPIB. The Crashlytics reports
     * written on parse failures attach both values.
     */
    private var request = ""
    private var requestUrl = ""
    private var poweredImage: ImageView? = null
    private var poweredRel: RelativeLayout? = null
    private var demoheader: RelativeLayout? = null
    private var orignalheader: LinearLayout? = null
    /**
     * Menu entries parsed from a menu or category reply. getGenericNavItems also wraps this array
     * in a new DrawerItems when a custom menu has neither pages nor categories enabled.
     */
    private var packagesArray: Array<Data>? = null
    private var subscription_add_ons = SubscriptionAddOns()
    private var store: StoreData? = null
    private var appsettings: AppSettings? = null
    private var baseStyle: BaseStyle? = null
    /**
     * Pages endpoint with its include[] query, built in getGenericNavItems. getAPIB and
     * SuccessCallBack recognise the pages request by comparing apitype with this exact string, so
     * it must be assigned before that request is sent.
     */
    private var finalapipages = ""
    private lateinit var context: Context
    /**
     * The group row clicked last. getViewForObject compares each expandable row against it by
     * equality.
     */
    internal var clickedObject: Any? = null
    lateinit var marker: TextView
    lateinit var appTextIcon: ImageView
    lateinit var cart: ImageView
    lateinit var nc: NetworkCall
    lateinit var spMain: SharedPreference
    private var api: API? = null
    lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    lateinit var masterCountryCodeListList: ArrayList<Countries>
    lateinit var pagedata: ArrayList<PagesData>
    /**
     * Window in milliseconds for the double back press. Example: a press at 10000 ms stores time;
     * a second press at 11500 ms is below 12000 ms and finishes the activity, while one at 12500
     * ms only shows the toast again and restarts the window.
     */
    private val TIME_INTERVAL: Long = 2000

    private var time: Long = 0

    lateinit var searchProductsLay: LinearLayout
    lateinit var homeContainer: FrameLayout

    lateinit var searchView: SearchView
    lateinit var searchParentlay: LinearLayout
    lateinit var searchview: ImageView
    lateinit var closeSearch: ImageView
    private var getname: String = ""
    lateinit var banners: ArrayList<Banners>

    /**
     * Play Core update objects. They are created in onCreate, registered in onCreate and onStart,
     * and unregistered in onStop, onDestroy and once the install state reports INSTALLED.
     */
    lateinit var listener: InstallStateUpdatedListener
    lateinit var appUpdateManager: AppUpdateManager


    companion object {
        /**
         * Passed to startUpdateFlowForResult; onActivityResult matches on it to pick out the
         * update flow's result from other results.
         */
        const val APP_UPDATE_REQUEST_CODE = 101
    }

    /**
     * Clears the about-us flag in SharedPreference, detaches the update listener and dismisses
     * nc's progress dialog if it is showing, since a dialog still showing when its activity is
     * destroyed leaks its window.
     */
    override fun onDestroy() {
        super.onDestroy()
        SharedPreference.instance.isAbouUsPage = false
        if (appUpdateManager != null && listener != null) appUpdateManager.unregisterListener(listener)
        if (nc.mprogress!!.isShowing()) {
            nc.mprogress!!.dismiss()
        }
    }

    override fun onUpdateNeeded(isUpdate: Boolean) {
        if (isUpdate) {
        }
    }

    /**
     * Opens this app's own Google Play listing, built from packageName, and finishes the home
     * screen.
     */
    private fun redirectStore() {

        val updateUrl =
            "https://play.google.com/store/apps/details?id=$packageName"
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(updateUrl)
        startActivity(i)
        finish()
    }


    /**
     * Bridges drawer clicks to navigation. Group (expandable) rows record clickedObject for the
     * adapter, open their target and close the search bar. Leaf rows open their target and close
     * the drawer.
     */
    private val mOnItemClickListener = object : OnItemClickListener {
        override fun onGroupItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            clickedObject = item
            showItemDescription(item, itemInfo)

            Helper.closeKeyboard(this@HomeActivity)
            // Running the closeSearch click branch hides the search field, clears its text and
            // restores the search hint row.
            closeSearch.performClick()
        }

        override fun onItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            showItemDescription(item, itemInfo)
            drawer.closeDrawer(GravityCompat.START)
            Helper.closeKeyboard(this@HomeActivity)
        }

        // Picks a destination for a drawer row. Fixed rows are matched on a key made of the name
        // followed by cat and subCat: a row named About Us at cat 10 matches only when subCat
        // appends no text, giving "About Us10". Rows from the store's menu are matched on
        // data_subCat.object and its url.
        private fun showItemDescription(obj: Any?, itemInfo: ItemInfo) {
            val intent_product = Intent(this@HomeActivity, ProductsActivity::class.java)
            val bundle_product = Bundle()
            // Rows are built by CustomDataProvider as BaseItem; any other type makes this cast
            // throw ClassCastException.
            val baseitem = obj as BaseItem
            if (baseitem.cat > 14) {
                // entries above the fixed menu positions are WordPress pages, matched by title
                for (i in SharedPreference.instance.pagesdataArrayList) {
                    val title = i.title ?: Title("")
                    val rendered = title.rendered ?: ""
                    // Decodes HTML entities in the rendered page title, so "&amp;" in the page
                    // data compares equal to "&" in the drawer name.
                    val render = HtmlCompat.fromHtml(rendered, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    // Every page whose decoded title equals the row name starts a web view, so two
                    // pages sharing a title open two screens. A row whose name is null throws
                    // here.
                    if (baseitem.name!! == render) {
                        val webIntent = Intent(applicationContext, WebViewActivity::class.java)
                        val extras = Bundle()
                        extras.putString("link", i.link)
                        val title2 = i.title ?: Title()
                        val rendered2 = title2.rendered ?: ""
                        extras.putString("slug", rendered2)
                        webIntent.putExtra(Constants.EXTRAS, extras)
                        startActivity(webIntent)
                    }
                }
            } else if ((baseitem.name + baseitem.cat.toString() + baseitem.subCat) == "${context.resources.getString(R.string.My_Account)}8") {
                startActivity(Intent(this@HomeActivity, MyProfileActivity::class.java))
            } else if ((baseitem.name + baseitem.cat.toString() + baseitem.subCat) == "${context.resources.getString(
                    R.string.My_Orders)}9") {
                // Guests cannot have orders, so they are sent to login and the home screen
                // finishes; signed-in users go to the orders list.
                if (!SharedPreference.instance.getBoolean(Constants.IS_GUEST)){
                    startActivity(Intent(this@HomeActivity, MyOrdersActivity::class.java))
                }
                else{
                    startActivity(Intent(this@HomeActivity, LoginActivity::class.java))
                    finish()
                }
            }  else if ((baseitem.name + baseitem.cat.toString() + baseitem.subCat) == "About Us10") {
                // The about-us marker travels in a bundle under the "extra" key, not under
                // Constants.EXTRAS as the other web view launches use.
                val intent = Intent(this@HomeActivity, WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("aboutUs", "fsg")
                intent.putExtra("extra", bundle)
                startActivity(Intent(intent))
            } else if ((baseitem.name + baseitem.cat.toString() + baseitem.subCat) == "Settings13") {
                // the settings entry triggers nothing from the drawer
            } else if ((baseitem.name + baseitem.cat.toString() + baseitem.subCat) == "${context.resources.getString(R.string.Share_App)}11") {
                // Shares this app's Play listing as plain text.
                // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET keeps the chosen share target out of this
                // task when the app is later relaunched from the launcher.
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=$packageName"
                )
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share via"))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent.createChooser(shareIntent, "Share via"))
                }

            } else if ((baseitem.name + baseitem.cat.toString() + baseitem.subCat) == ("${context.resources.getString(
                    R.string.Login)}12")) {
                // Login replaces the home screen instead of stacking on top of it.
                val i = Intent(this@HomeActivity, LoginActivity::class.java)
                startActivity(i)
                finish()
            } else if ((baseitem.name + baseitem.cat.toString() + baseitem.subCat) == "${context.resources.getString(
                    R.string.Blogs)}14") {
                // The blog list opens with only the label "Blogs" and no category id or sticky
                // flag.
                val blogintent =
                    Intent(this@HomeActivity.applicationContext, BlogActivity::class.java)
                val bloggbundle = Bundle()
                bloggbundle.putString(
                    Constants.SECTION_NAME_LABEL,
                    "Blogs"
                )
                blogintent.putExtra("blogs", bloggbundle)
                startActivity(blogintent)
            } else if (!itemInfo.isExpandable()) {
                if (baseitem.data_subCat!!.`object` == "category") {
                    val blogintent =
                        Intent(this@HomeActivity.applicationContext, BlogActivity::class.java)
                    val bloggbundle = Bundle()
                    bloggbundle.putString(
                        Constants.SECTION_NAME,
                        baseitem.data_subCat!!.title
                    )
                    bloggbundle.putString(
                        Constants.SECTION_NAME_LABEL,
                        baseitem.data_subCat!!.title
                    )
                    bloggbundle.putString(
                        Constants.CATEGORIES_ID,
                        baseitem.data_subCat!!.id!!.toString()
                    )
                    // STICKY false together with CATEGORIES_ID and the title opens the blog list
                    // for just this category.
                    bloggbundle.putBoolean(Constants.STICKY, false)
                    blogintent.putExtra("blogs", bloggbundle)
                    startActivity(blogintent)
                } else if (baseitem.data_subCat!!.`object` == "product") {
                    val i = Intent(this@HomeActivity, ProductDetailsActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString(
                        Constants.TITLE,
                        baseitem.data_subCat!!.title
                    )
                    // The details screen loads the product by the id of the Product it is given.
                    val product = Product(ArrayList<Image>(), "", "")
                    product.id = baseitem.data_subCat!!.id
                    product.name = baseitem.data_subCat!!.title
                    bundle.putSerializable(ProductsActivity.PRODUCT, product)
                    i.putExtra(Constants.EXTRAS, bundle)
                    startActivity(i)
                } else if (baseitem.data_subCat!!.`object` == "product_cat") {
                    // ProductsActivity reads the category id and title from the bundle stored
                    // under Const.extra.
                    bundle_product.putString(
                        Constants.TITLE,
                        baseitem.data_subCat!!.title
                    )
                    bundle_product.putInt(
                        Constants.CATEGORY_ID,
                        baseitem.data_subCat!!.id!!
                    )
                    intent_product.putExtra(Const.extra, bundle_product)
                    startActivity(intent_product)

                } else if (baseitem.data_subCat!!.`object` == "") {
                    // An empty object with sub-categories opens nothing here; the list view
                    // expands it instead. A null sub_categories list throws.
                    if (baseitem.data_subCat!!.sub_categories!!.size == 0) {
                        bundle_product.putString(
                            Constants.TITLE,
                            baseitem.data_subCat!!.title
                        )
                        bundle_product.putInt(
                            Constants.CATEGORY_ID,
                            baseitem.data_subCat!!.id!!
                        )
                        intent_product.putExtra(Const.extra, bundle_product)
                        startActivity(intent_product)

                    }

                } else if (!itemInfo.isExpandable()) {
                    // Absolute links that contain "http" open as they are. Links that contain "#"
                    // do nothing. Any other value is treated as a path under the selected store's
                    // home_url, so a url of "/contact/" is appended straight onto home_url with no
                    // separator added.
                    if ((baseitem.data_subCat!!.url ?: "").contains("http")) {
                        val webIntent =
                            Intent(applicationContext, WebViewActivity::class.java)
                        val extras = Bundle()
                        extras.putString(
                            "link",
                            baseitem.data_subCat!!.url ?: ""
                        )
                        extras.putString("slug", baseitem.data_subCat!!.title)
                        webIntent.putExtra(Constants.EXTRAS, extras)
                        startActivity(webIntent)
                    } else if ((baseitem.data_subCat!!.url ?: "").contains("#")) {

                    } else {
                        val webIntent =
                            Intent(applicationContext, WebViewActivity::class.java)
                        val extras = Bundle()
                        extras.putString(
                            "link",
                            SharedPreference.instance.selectedStore!!.home_url + baseitem.data_subCat!!.url
                        )
                        extras.putString("slug", baseitem.data_subCat!!.title)
                        webIntent.putExtra(Constants.EXTRAS, extras)
                        startActivity(webIntent)
                    }
                }
            } else if (!itemInfo.isExpandable()) {
                if ((baseitem.data_subCat!!.url ?: "").contains("http")) {
                    val webIntent = Intent(applicationContext, WebViewActivity::class.java)
                    val extras = Bundle()
                    extras.putString(
                        "link",
                        baseitem.data_subCat!!.url ?: ""
                    )
                    extras.putString("slug", baseitem.data_subCat!!.title)
                    webIntent.putExtra(Constants.EXTRAS, extras)
                    startActivity(webIntent)
                } else if ((baseitem.data_subCat!!.url ?: "").contains("#")) {

                } else {
                    val webIntent = Intent(applicationContext, WebViewActivity::class.java)
                    val extras = Bundle()
                    extras.putString(
                        "link",
                        SharedPreference.instance.selectedStore!!.home_url + baseitem.data_subCat!!.url
                    )
                    extras.putString("slug", baseitem.data_subCat!!.title)
                    webIntent.putExtra(Constants.EXTRAS, extras)
                    startActivity(webIntent)
                }
            }
        }
    }


    /**
     * Builds the screen in a fixed order: window flags, layout, update checks, preferences and
     * views, then a joined worker thread for the data requests, then theming and the home
     * fragment. initViews must come before the thread, because the thread calls nc and api.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val window: Window = window

        // draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // These flags must be set for window.statusBarColor, assigned later in setUiColors, to
        // take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // Each call is safe-called, so if with() returns null no update check runs.
        ForcedUpdateChecker.with(this)?.onUpdateNeeded(this)?.check();

        appUpdateManager = AppUpdateManagerFactory.create(this)
        // Once a downloaded update is reported, completeUpdate asks Play to install it, which
        // restarts the app.
        listener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                Log.e("InstallStatus", state.installStatus().toString())
                appUpdateManager.completeUpdate()
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                // Stop listening once the update is installed. onStop also unregisters, and
                // onStart registers again.
                appUpdateManager.unregisterListener(listener)
            } else {
                Log.e("InstallStateUpdatedListener: state: ", state.installStatus().toString())
            }
        }
        appUpdateManager.registerListener(listener)
        // Asks Play whether a newer build exists. If one is available the update flow starts and
        // reports back through onActivityResult with APP_UPDATE_REQUEST_CODE. A failure to launch
        // the flow is only printed.
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)  {
                    try {
                        appUpdateManager.startUpdateFlowForResult(info, 0, this, APP_UPDATE_REQUEST_CODE)
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                }else if (info.installStatus() == InstallStatus.DOWNLOADED) {
                  Log.e("InstallStatus", "Downloaded")
                }else {
                    Log.e("TAG", "checkForAppUpdateAvailability" + info.availableVersionCode().let { it })
                }
            }
        Log.e("local name ", getCurrentLocal(this).displayLanguage)
        val toolbar: Toolbar = findViewById(R.id.toolbar)

        // spMain must be set before the worker thread below, which reads the guest flag and the
        // saved store from it.
        spMain = SharedPreference.getInstance()
        setSupportActionBar(toolbar)
        // Clearing the action bar title leaves the header to the custom appnametext view, which
        // setUiColors fills from the store's style.
        supportActionBar!!.title = null

        drawer = findViewById(R.id.drawer_layout)
        initViews()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        // The thread is joined right away, so onCreate waits for it. Non-guests also request their
        // details. With no saved store only the store is requested, and its reply runs setupHome.
        // With a saved store, service types below 4 also request WooCommerce settings and
        // countries, and then setupHome runs directly.
        val t = Thread {
            if (!spMain.getBoolean(Constants.IS_GUEST)) {
                getUserDetails()
            }
            if (spMain.selectedStore == null) {
                getStore()
            } else {
                if ((spMain.selectedStore?.service_type ?: 0) < 4) {
                    nc.NetworkAPICall(api!!.API_WOOCOMMERCE_SETTINGS, false, Const.GET, JsonObject())
                    nc.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET, JsonObject())
                }

                setupHome()
            }
            // The cached dashboard and a first drawer are prepared whether or not the store was
            // already known.
            getDashBoardFromDB()
            confMenu()

        }
        t.start()
        try {
            t.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // Theming runs after the join so it sees the store as the thread left it. addFrag then
        // places HomeFragment, which the dashboard reply later looks up.
        setUiColors()
        addFrag()
    }

    /**
     * Only logs how the in-app update flow ended: accepted, cancelled, or failed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == APP_UPDATE_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> Log.d("TAG", "Result Ok")
                Activity.RESULT_CANCELED -> Log.d("TAG", "Result Cancelled")
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> Log.d("TAG", "Update Failure")
            }
        }
    }

    /**
     * Paired with onStop, so install progress is observed only while the screen is visible.
     */
    override fun onStart() {
        super.onStart()
        appUpdateManager.registerListener(listener)
    }

    override fun onStop() {
        super.onStop()
        appUpdateManager.unregisterListener(listener)
    }

    /**
     * From API 24 the configuration holds a list of locales and the first one is the primary;
     * older versions expose a single locale field. onCreate uses the result only for a log line.
     */
    private fun getCurrentLocal(context: Context): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.resources.configuration.locales[0] else context.resources.configuration.locale
    }

    /**
     * Makes the given language code, such as "fr", the JVM default locale and pushes it into this
     * activity's resources, so strings resolved afterwards use that language.
     */
    private fun applyLanguage(context: Context, language: String) {
        val local = Locale(language)
        val resource: Resources = resources
        val dm: DisplayMetrics = resource.displayMetrics
        val config: Configuration = resource.configuration
        Locale.setDefault(local)
        config.setLocale(local)
        resource.updateConfiguration(config, dm)
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }




    /**
     * Attaches the drawer toggle, then applies store branding. The powered-by row is hidden for
     * white-label stores. When baseStyle exists, every header view, the drawer background, the
     * search controls, the title font and the status bar take its primary and secondary colors,
     * each passed through Helper.colorcodeverify before Color.parseColor, which throws on a string
     * it cannot parse.
     */
    private fun setUiColors() {
        versionofapp!!.text ="App Version : " + Constants.APP_CODE_VERSION
        val actionBarDrawerToggle: ActionBarDrawerToggle = object : ActionBarDrawerToggle(
                this,
                this@HomeActivity.drawer,
                findViewById<Toolbar>(R.id.toolbar),
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        ) {
            // Opening the drawer hides the keyboard and collapses the search field, so the two
            // never overlap.
            override fun onDrawerOpened(drawerView: View) {
                Helper.closeKeyboard(this@HomeActivity)
                closeSearch.performClick()
                super.onDrawerOpened(drawerView)
            }
        }
        drawer.setDrawerListener(actionBarDrawerToggle)
        actionBarDrawerToggle.syncState()

        // Missing theme parts fall back to default objects. With no store, baseStyle stays null,
        // which skips the color block below and makes the menu adapter create a default BaseStyle
        // later.
        if (SharedPreference.getInstance().selectedStore != null) {
            try {
                subscription_add_ons = ((spMain.selectedStore ?: StoreData()).theme ?: Theme()).subscription_add_ons
                    ?: SubscriptionAddOns()
                baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
                    ?: BaseStyle()

            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        } else {
            baseStyle = null
        }
        // A null status also differs from 0, so a store with no white-label status hides the
        // powered-by row as well. The version row is then pinned to the bottom in its place.
        if (subscription_add_ons.white_label_feature?.status != 0) {
            poweredRel?.visibility = View.GONE

            val layoutParams = (findViewById<View>(R.id.versionlayout) as RelativeLayout).layoutParams
                    as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        } else {
            poweredRel?.visibility = View.VISIBLE
        }

        if (baseStyle!= null)
        {
            actionBarDrawerToggle.drawerArrowDrawable.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            userProfile.drawable
                .setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            cart.drawable
                .setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            findViewById<TextView>(R.id.appnametext).text = baseStyle?.header_app_name

            appTextIcon.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            findViewById<RelativeLayout>(R.id.searchLay).setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            searchParentlay.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            // One drawable, with a 2 px stroke in the secondary color, 5 px corners and a primary
            // fill, is shared by the search hint row and the search input row.
            val shape_searchProductsLay = GradientDrawable()
            shape_searchProductsLay.setStroke(
                2,
                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))
            )
            shape_searchProductsLay.cornerRadius = 5f /* radius for the corner */
            shape_searchProductsLay.setColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            ) /* set the background color */

            var icon = resources.getDrawable(R.drawable.search_view_background)
            icon.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            searchProductsLay.background = shape_searchProductsLay
            searchParentlay.background = shape_searchProductsLay
            findViewById<AppTextViewSemiBold>(R.id.tettt).setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            findViewById<NavigationView>(R.id.nav_view).setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )


            closeSearch.drawable
                .setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            var tettApp_icon = getResources().getDrawable(R.drawable.my_apps_icon)
            tettApp_icon.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            tettApp!!.setBackground(tettApp_icon)
            versionofapp!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            underLinelayversion!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            homeLay.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            var tett_icon = getResources().getDrawable(R.drawable.dashboard)
            tett_icon.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            tett!!.setBackground(tett_icon)

            findViewById<ImageView>(R.id.searchIcon)!!
                .drawable.setTint(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle?.header_secondary_color
                        )
                    )
                )

            searchProduct.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            findViewById<AppTextViewSemiBold>(R.id.tet).setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            searchProduct.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )

            // A null header_font_name becomes "null.ttf" here. The asset opened is the path
            // returned by checksystemfont with a further ".ttf" added, and createFromAsset throws
            // when no such asset exists.
            val fontName = baseStyle?.header_font_name.toString() + ".ttf"
            val fontPath = Helper.checksystemfont(fontName, ctx)
            val font1: Typeface =
                Typeface.createFromAsset(assets, "$fontPath.ttf")
            findViewById<TextView>(R.id.appnametext).typeface = font1

            findViewById<TextView>(R.id.appnametext).setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )

            // The status bar color is available from Lollipop onward and relies on the window flag
            // set in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = this@HomeActivity.window
                window.statusBarColor =
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }

    }


    /**
     * Room refuses queries on the main thread unless configured otherwise, so the read runs on a
     * thread that is joined at once. The caller therefore still waits for the result, and a failed
     * read is only logged.
     */
    private fun getDashBoardFromDB() {
        // Loads the dashboard items from the local database and waits for the result
        val databaseSyncThread = Thread(Runnable {
            try {
                if (AppDataBase.getAppDatabase(ctx).dashboardItemsDao().dashboardArrayList != null)
                    dbDashboardList =
                        AppDataBase.getAppDatabase(ctx).dashboardItemsDao().dashboardArrayList
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("dashboard featching issue: ", java.lang.String.valueOf(Unit))
            }
        })
        databaseSyncThread.start()
        try {
            databaseSyncThread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * The store reply is handled in SuccessCallBack, which saves it and runs setupHome. A failure
     * with no saved store opens the no-store screen from ErrorCallBack.
     */
    private fun getStore() {
        nc.NetworkAPICall(api!!.API_STORE, false, Const.GET, JsonObject())
    }


    /**
     * Dismisses nc's dialog and the local progress dialog before the screen loses focus, so
     * neither stays up over the next activity.
     */
    override fun onPause() {
        if (nc.mprogress!!.isShowing()) {
            nc.mprogress!!.dismiss()
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss()
        }
        super.onPause()
    }

    private fun setProfileIcon(){
        userProfile.visibility = View.VISIBLE
    }

    //get and set menu changes
    private fun checkMenuUpdate() {
        getGenericNavItems()
    }

    private fun setGenericNavItems() {
        SharedPreference.getInstance().drawerItems
    }

    /**
     * The request itself is assembled in getAPIB's API_DASHBOARD branch.
     */
    private fun getDashboardItems() {
        val apicall = api!!.API_DASHBOARD
        nc.NetworkAPICall(apicall, false, Const.GET, JsonObject())
    }

    /**
     * Chooses which menu requests to send from the store's menu settings. A custom menu requests
     * categories when they are enabled and service_type is 3 or less, and requests pages when they
     * are enabled. A custom menu with pages off and categories off or unset is built locally from
     * packagesArray. A non-custom menu requests API_MENU. A custom menu with only categories
     * enabled and service_type above 3 sends nothing.
     */
    private fun getGenericNavItems(
    ) {

        val appSettings =
            SharedPreference.getInstance().selectedStore?.theme?.app_settings ?: AppSettings()
        appsettings = appSettings
        if (appsettings != null) {
            if (appsettings!!.menu?.menu_type == "custom" && appsettings!!.menu?.custom_menu_categories?.enable == true && ((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type ?: 0) <= 3) {
                val catapicall = api!!.API_GET_PRODUCT_CATEGORIES
                nc.NetworkAPICall(catapicall, false, Const.GET, JsonObject())
            }
            if (appsettings!!.menu?.menu_type == "custom" && appsettings!!.menu?.custom_menu_pages?.enable == true) {
                var queryparams = ""
                // Each id becomes an include[] parameter joined by "&", so ids 12 and 34 give
                // "include[]=12&include[]=34", and a single id has no trailing "&".
                if (!appsettings!!.menu?.custom_menu_pages?.include.isNullOrEmpty()) {
                    for ((index, element) in (appsettings!!.menu?.custom_menu_pages?.include
                            ?: arrayListOf()).withIndex()) {
                        queryparams += "include[]=" + element
                        if (index < ((appsettings!!.menu?.custom_menu_pages?.include
                                ?: arrayListOf()).size)-1){
                            queryparams+= "&"
                        }
                    }
                } else {
                    // no pages listed: request the pages endpoint with an empty include filter
                    queryparams = "include[]"
                }
                // Stored in the field before the request, because getAPIB and SuccessCallBack
                // identify the pages call by this exact string.
                finalapipages = api!!.API_GET_PAGES + "?" + queryparams
                Log.e("page url ", "" + (api!!.API_GET_PAGES + "?" + queryparams))
                nc.NetworkAPICall(finalapipages, false, Const.GET, JsonObject())
            }
            if (appsettings!!.menu?.menu_type == "custom" && appsettings!!.menu?.custom_menu_pages?.enable != true && (appsettings!!.menu?.custom_menu_categories?.enable == false || appsettings!!.menu?.custom_menu_categories?.enable == null)) {
                drawerItems = DrawerItems()
                drawerItems!!.setData(packagesArray)
                confMenu()
            } else if (appsettings!!.menu?.menu_type != "custom") {
                val apicall = api!!.API_MENU
                nc.NetworkAPICall(apicall, false, Const.GET, JsonObject())
            }
        }
    }

    /**
     * Sets up the SearchView widget. Closing it restores the hint row, and tapping it hides the
     * hint text. A submitted query is saved under Const.SEARCHED_QUERY and the keyboard is hidden;
     * returning false leaves the widget to carry out its default submit using the searchable info
     * set at the end.
     */
    fun InitSearchView() {
        searchView = findViewById(R.id.searchSV)
        searchView.isIconified = true
        searchView.setVisibility(View.VISIBLE)
        searchView.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                searchProduct!!.visibility = View.VISIBLE
                searchProductsLay!!.visibility = View.VISIBLE
                searchView.isFocusable = false
                searchView.isIconified = true
                return false
            }

        })

        searchView.setOnSearchClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                searchView.isFocusable = true
                searchProduct!!.visibility = View.GONE
            }
        })

        // search_plate is the AppCompat SearchView's inner text area; a transparent background
        // removes its default underline.
        val searchPlate = searchView.findViewById<View>(R.id.search_plate)
        searchview = searchView.findViewById<View>(R.id.search_button) as ImageView
        searchPlate.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        searchView.queryHint = ""
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                SharedPreference.getInstance()
                    .putString(Const.SEARCHED_QUERY, query)
                Helper.closeKeyboard(this@HomeActivity)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {

                return false
            }

        })
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
    }

    /**
     * Shows the cart count on the badge: three products show "3", and an empty cart hides the
     * badge. When the stored cart list is null the badge is left as it was.
     */
    private fun setMarker() {
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            val cartSize =
                SharedPreference.getInstance().cartProductsArrayList!!.size
            if (cartSize > 0) {
                marker.visibility = View.VISIBLE
                marker.text = "" + cartSize
            } else {
                marker.visibility = View.GONE
            }
        }

    }
    /**
     * Reapplies visibility on every return to the screen. Service types 4 and 5 hide the cart and
     * both search controls. A store whose settings disable login and signup hides the profile and
     * cart, and so does a store with no theme. The dashboard, the badge and the drawer are then
     * refreshed.
     */
    override fun onResume() {
        super.onResume()
        api = API.getInstance()
        if (SharedPreference.getInstance().selectedStore != null && ((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type ?: 0) > 3 && (((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type ?: 0) < 6)){
            findViewById<FrameLayout>(R.id.cartLay).visibility = View.INVISIBLE
            searchView.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.searchLay).visibility = View.GONE
        }else{
            userProfile.visibility = View.VISIBLE
        }

        if(SharedPreference.getInstance().selectedStore?.theme != null){
            if ((SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.disable_login_signup_module ?: 0) == 0){
                userProfile.visibility = View.VISIBLE
            }else{
                userProfile.visibility = View.INVISIBLE
                findViewById<FrameLayout>(R.id.cartLay).visibility = View.INVISIBLE
            }
        }else{
            userProfile.visibility = View.INVISIBLE
            findViewById<FrameLayout>(R.id.cartLay).visibility = View.INVISIBLE
        }

        // The thread is joined immediately, so onResume waits for both calls to return before it
        // updates the badge.
        val dashboardThread = Runnable { DashboardThreadTask(); getDashboardItems() }
        val thread1 = Thread(dashboardThread)
        thread1.start()
        try {
            thread1.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // The cart can change on other screens, so the badge count is read again each time the
        // screen returns.
        setMarker()
        closeSearch.performClick()

        // The two drawer tasks run in order on one thread. If they have not finished within 800
        // ms, shutdownNow interrupts them and onResume carries on.
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(Runnable { setGenericNavItems() })
        executor.submit(OnResumeDrawerTask())
        executor.shutdown()

        try {
            if (!executor.awaitTermination(800, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow()
            }
        } catch (e: InterruptedException) {
            executor.shutdownNow()
        }

        //Fetching menu


            if (drawerItems != null) {
                confMenu()
            } else if (SharedPreference.getInstance().selectedStore != null && !fetchingMenu) {
                getGenericNavItems()
            }
        }




    /**
     * Reuses the homeLay click branch, which adds HomeFragment only when it is not already
     * present.
     */
    private fun addFrag() {
        homeLay.performClick()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each call attaches a new adapter, so expansion state is lost and the rows are rebuilt from
     * CustomDataProvider.getInitialItems. NestType.MULTIPLE lets several groups stay open at once.
     */
    @SuppressLint("NewApi")
    private fun confMenu() {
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
            // A logged-in non-guest opens the profile. Anyone else is sent to login and the home
            // screen finishes.
            R.id.userProfile -> {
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
                    finish()
                }
            }
            // commitNowAllowingStateLoss adds the fragment synchronously, even after state has
            // been saved, so the findFragmentById casts in the dashboard handling find it straight
            // away. The tag check keeps a second copy from being added.
            R.id.homeLay -> {
                HomeFragment.clickInProgress

                val fragmentManager = supportFragmentManager
                if (fragmentManager.findFragmentByTag(Constants.homeFragment) == null) {
                    fragmentManager.beginTransaction()
                        .replace(R.id.homeContainer, HomeFragment.newInstance(), Constants.homeFragment)
                        .commitNowAllowingStateLoss()
                }
                drawer.closeDrawer(GravityCompat.START)
            }

            // After an 80 ms vibration, a portal session goes to the apps page and any other
            // session to the test login; both paths finish the home screen.
            R.id.my_app_layout -> {
                // Create the vibration event
                val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(80)
                HomeFragment.clickInProgress

                val isPortalico_url: Boolean =
                    SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)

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

            // Reached only in demo builds, since initViews makes the title unclickable otherwise.
            // Unlike the my-apps button, a portal session keeps the home screen in the back stack.
            R.id.appnametext -> {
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

            R.id.cart -> {
                HomeFragment.clickInProgress

                startActivity(Intent(this, CartActivity::class.java))
                Helper.closeKeyboard(this)
            }

            // Swaps the search hint row for the input row, then focuses the input and raises the
            // keyboard so the user can type at once.
            R.id.searchProductsLay -> {
                HomeFragment.clickInProgress

                searchParentlay.visibility = View.VISIBLE
                searchProductsLay.visibility = View.GONE

                searchEditText.requestFocus()
                Helper.showKeyboard(this)
            }



            // Also triggered in code from drawer clicks, the drawer opening and onResume to reset
            // search to its hint state.
            R.id.closeSearch -> {
                searchParentlay.visibility = View.GONE
                searchProductsLay.visibility = View.VISIBLE
                searchEditText.setText("")
                Helper.closeKeyboard(this)
            }


        }

    }

    /**
     * Returns the Ion request for an endpoint string, testing the branches in order and taking the
     * first match; an unknown string yields null. Most requests time out after 15 s, and user
     * details after 30 s. Menu, category and pages requests mark fetchingMenu, and several
     * branches record request and requestUrl for crash reports.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        when {
            apitype == api!!.API_MENU -> {
                val cat: JsonObject = JsonObject()
                if (SharedPreference.getInstance().selectedStore != null) {
                    // menu_name is the first entry of default_menus as text, or "" when there is
                    // no store or no default menu. A store whose first default menu is "main"
                    // sends {"menu_name":"main"}.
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

            // The type and currency JSON is only logged and kept in request for crash reports; the
            // builder returned is a plain GET with no body attached.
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

            // The include ids are only logged here, since they are already part of the
            // finalapipages query string.
            apitype == finalapipages -> {
                fetchingMenu = true

                val includedPages = ((appsettings!!.menu ?: Menu()).custom_menu_pages
                    ?: CustomMenuPages()).include ?: arrayListOf()
                Log.e("pages value ", (includedPages as ArrayList<*>).joinToString(truncated = "...!"))

                val request = Ion.with(this)
                    .load(method, finalapipages)
                    .setTimeout(15000)

                return request
            }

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
        return null
    }


    /**
     * Routes each reply by its endpoint string. Menu and category replies rebuild the drawer, the
     * dashboard reply refreshes Room and the fragment, the store reply saves the store and runs
     * setupHome, list replies go into SharedPreference, and user details save the email.
     */
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        Log.e("find apitype", "" + apitype)
        // A menu reply that fails to parse is reported and returns early, leaving the previous
        // drawerItems and the Room copy untouched.
        if (apitype == api!!.API_MENU) {

            val gson = Helper.getGson(DrawerItems::class.java)
            fetchingMenu = false
            try {

                packagesArray = gson.fromJson(jsonArray.toString(), Array<Data>::class.java!!)
                drawerItems = DrawerItems()

                drawerItems?.setData(packagesArray)

                Log.d("Drawer_items Fetched", "")
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                return
            }


            val t = Thread(Runnable {
                // The old menu row goes first, because the DAO reads back only the first row.
                AppDataBase.getAppDatabase(this).drawerItemsDao().deleteAll()
                AppDataBase.getAppDatabase(this).drawerItemsDao().insert(drawerItems!!)
                val  drawer = AppDataBase.getAppDatabase(this).drawerItemsDao().drawer
                runOnUiThread(DrawerItemsFetchedLogRunnable(drawer))
            })
            t.start()
            try {
                // The join makes the insert and reload finish before confMenu() and addFrag() run;
                // the log runnable is only queued through runOnUiThread and may run after them.
                t.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            confMenu()
            addFrag()


        } else if (apitype == api!!.API_GET_PRODUCT_CATEGORIES ) {

            val gson = Helper.getGson(DrawerItems::class.java)
            fetchingMenu = false
            try {

                packagesArray = gson.fromJson(jsonArray.toString(), Array<Data>::class.java!!)
                drawerItems = DrawerItems()

                drawerItems?.setData(packagesArray)

                Log.d("Drawer_items Fetched", "")
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                return
            }


            val t = Thread(Runnable {
                AppDataBase.getAppDatabase(this).drawerItemsDao().deleteAll()
                AppDataBase.getAppDatabase(this).drawerItemsDao().insert(drawerItems!!)
                val  drawer = AppDataBase.getAppDatabase(this).drawerItemsDao().drawer
                runOnUiThread(DrawerItemsLogRunnable(drawer))
            })
            t.start()
            try {
                t.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            confMenu()
            addFrag()



        } else if ( apitype == api!!.API_DASHBOARD) {
            val gson = Helper.getGson(DashboardItems::class.java)
            val current = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment
            current.swipRefreshLay?.setRefreshing(false)
            val t = Thread(Runnable {
                try {

                    if(  AppDataBase.getAppDatabase(ctx).dashboardItemsDao().dashboardArrayList != null){
                        AppDataBase.getAppDatabase(ctx).dashboardItemsDao().delete( AppDataBase.getAppDatabase(ctx).dashboardItemsDao().dashboardArrayList)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Log.e("dashboard deletearray issue: ", Unit.toString())
                }
            })
            t.start()
            try {
                t.join()
            } catch (e1: InterruptedException) {
                e1.printStackTrace()
            }
            val dash_list = ArrayList<DashboardItems>()

            val count = jsonArray.length()

            for (i in 0 until count) {
                try {

                    // A bad item is skipped: the remaining items are still inserted and the list
                    // is redrawn.
                    dashboardItems = gson.fromJson(jsonArray.get(i).toString(), DashboardItems::class.java)

                } catch (e: Exception) {
                    e.printStackTrace()

                    val reason = e.message + "---->" + e.cause

                    continue
                }


                // Each insert runs on its own thread and is joined before the next element is
                // parsed, so rows are stored in reply order. A reply of five items with the third
                // malformed stores four.
                val t1 = Thread(Runnable {
                    AppDataBase.getAppDatabase(this).dashboardItemsDao().insert(dashboardItems!!)

                })
                t1.start()
                try {
                    t1.join()
                } catch (e1: InterruptedException) {
                    e1.printStackTrace()
                }
                dash_list.add(dashboardItems!!)
            }

            if (initial_launch) {
                setDashboardRecyclerview()
            } else {
                updateRecyclerview()
            }
        } else if (apitype == api!!.API_STORE) {
            val gson = Helper.getGson(StoreData::class.java)

            try {
                store = gson.fromJson(jsonstring.toString(), StoreData::class.java) as StoreData?

                SharedPreference.getInstance().selectedStore = store

                // The symbol is stored with a trailing space and then HTML-decoded, so an entity
                // such as "&#36;" becomes "$ ".
                SharedPreference.getInstance().putString(Constants.currencySymbolKey, SharedPreference.getInstance().selectedStore!!.currency_symbol
                        .toString() + " ")
                Constants.currencySymbol = Html.fromHtml(SharedPreference.getInstance().getString(Constants.currencySymbolKey)).toString()
                // Shipping is marked as enabled every time a store reply is saved.
                SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE, true)
                api = API.getInstance()
                setupHome()
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                return
            }
        }else if ( apitype == api!!.API_GET_COUNTRIES) {
            val gson = Helper.getGson(Countries::class.java)
            masterCountryCodeListList=ArrayList()
            val count = jsonArray.length()
            for (i in 0 until count) {
                try {
                    val countries= gson.fromJson<Countries>(jsonArray.get(i).toString(), Countries::class.java)
                    masterCountryCodeListList.add(countries)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                }

            }
            SharedPreference.getInstance().setMasterCountryCodeList(masterCountryCodeListList)
        }
        else if ( apitype == api!!.API_WOOCOMMERCE_SETTINGS) {
            val gson = Helper.getGson(WooCommerceSettings::class.java)
            wooCommerceSettingsList=ArrayList()
            val count = jsonArray.length()
            for (i in 0 until count) {
                try {
                    val settings= gson.fromJson<WooCommerceSettings>(jsonArray.get(i).toString(), WooCommerceSettings::class.java)
                    wooCommerceSettingsList.add(settings)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                }

            }
            SharedPreference.getInstance().setWooCommerceSettingsList(wooCommerceSettingsList)
        }else if ( apitype == finalapipages) {
            val gson = Helper.getGson(PagesData::class.java)
            pagedata=ArrayList()
            val count = jsonArray.length()
            for (i in 0 until count) {
                try {
                    val data= gson.fromJson<PagesData>(jsonArray.get(i).toString(), PagesData::class.java)
                    pagedata.add(data)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                }

            }
            SharedPreference.getInstance().setPagesdataArrayList(pagedata)
            if(pagedata.isNotEmpty()){
                getname = (pagedata[0].title ?: Title("")).rendered?:""
            }
          confMenu()

        } else if (apitype == api!!.API_USER_DETAILS){
             // checkNull returns true only when no top-level value is null. getString throws
             // JSONException if the reply has no "email" key.
             if (checkNull(jsonstring.toString()) && checkNull(jsonstring.toString())){
                 val userName = jsonstring.getString("email")
                 SharedPreference.getInstance().putString(Constants.email, userName)
             }
        }
    }

    /**
     * Replaces the home screen, so pressing back from the no-store screen does not return here.
     */
    private fun noStoreFound() {
        Log.d("HomeActivity", "Going to Nostore")
        startActivity(Intent(this@HomeActivity, NoStoreFoundActivity::class.java))
        finish()
    }


    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Failures clear the menu flag just as success does; only a missing store is retried.
        fetchingMenu = false

        Log.e("errorcallback :", "$jsonstring apitype : $apitype")
        // Without a saved store Home has nothing to show: the no-store screen offers a retry
        if (apitype == api!!.API_STORE && SharedPreference.getInstance().selectedStore == null) runOnUiThread { noStoreFound() }
    }

    /**
     * Runs SetupHomeTask on its own thread and waits up to 800 ms, interrupting it with
     * shutdownNow if it is still running. Then the menu and dashboard are requested, search is set
     * up and the badge updated. It is called from the onCreate worker thread or after the store
     * reply.
     */
    private  fun setupHome() {
        val executor = Executors.newSingleThreadExecutor()

        executor.submit(SetupHomeTask())

        executor.shutdown()

        try {
            val finished = executor.awaitTermination(800, TimeUnit.MILLISECONDS)
            if (!finished) {
                executor.shutdownNow()
            }
        } catch (ex: InterruptedException) {
            executor.shutdownNow()
        }
        // Set before the dashboard request so that its reply takes the setDashboardRecyclerview
        // path.
        initial_launch = true
        getGenericNavItems()
        getDashboardItems()
        InitSearchView()
        setMarker()
    }

    /**
     * Stops the fragment's loading shimmer and binds its list. The cast throws if the container
     * holds no HomeFragment.
     */
    private fun setDashboardRecyclerview() {
        val current = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment
        current.disableShimmer()
        current.setRecyclerAdapter()
    }

    private fun updateRecyclerview() {
        val current = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment
        current.disableShimmer()
        current.setRecyclerAdapter()
    }

    /**
     * Reloads the saved menu from Room on a thread that is joined at once, so drawerItems is set
     * when this returns.
     */
    fun setDashboard() {
        val fm = supportFragmentManager
        fm.findFragmentByTag(Constants.homeFragment)
        val t = Thread(Runnable { drawerItems = AppDataBase.getAppDatabase(this).drawerItemsDao().drawer })
        t.start()
        try {
            t.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

    }
    fun sendToLoginScreen() {
        val intent = Intent(this@HomeActivity, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }


    /**
     * Describes a row's place in the menu with one-based numbers. Level 0 and index 2 of 5,
     * expandable and expanded, gives "level[1], idx in level[3/5], expanded[true]".
     */
    private fun getItemInfoDsc(itemInfo: ItemInfo): String {
        val sb = StringBuilder()
        sb.append(String.format("level[%d], idx in level[%d/%d]", itemInfo.level + 1,
                itemInfo.idxInLevel + 1, itemInfo.levelSize))

        if (itemInfo.isExpandable){
            sb.append(String.format(", expanded[%b]", itemInfo.isExpanded))
        }
        return sb.toString()
    }


    /**
     * Binds every view field and click listener and creates nc and the progress dialog. It must
     * run before anything uses those fields: onCreate's worker thread, setUiColors and onResume
     * all do.
     */
    private fun initViews() {
        context = this@HomeActivity
        api = com.obvomex.app12380.Utils.Network.API.instance
        mProgressDialog = ProgressDialog(this@HomeActivity)
        // The dialog shows a horizontal bar with a set progress and cannot be dismissed by the
        // user.
        mProgressDialog.isIndeterminate = false
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        mProgressDialog.setTitle(getString(R.string.initializing))
        mProgressDialog.setCancelable(false)
        mProgressDialog.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(p0: DialogInterface?) {
                mMyTask!!.cancel(false)
            }
        })

        // The activity is both the context and the callback, so nc's requests come back to
        // getAPIB, SuccessCallBack and ErrorCallBack.
        nc = NetworkCall(this@HomeActivity, this@HomeActivity)
        ctx = this@HomeActivity
        marker = findViewById(R.id.marker) as TextView
        homeLay = findViewById(R.id.homeLay) as RelativeLayout
        demoheader= findViewById(R.id.demoheader)
        orignalheader= findViewById(R.id.orignalheader)
        homeContainer = findViewById<View>(R.id.homeContainer) as FrameLayout
        userProfile = findViewById<View>(R.id.userProfile) as ImageView
        cart = findViewById<View>(R.id.cart) as ImageView
        searchProduct = findViewById<View>(R.id.searchProduct) as AppTextViewLight
        my_app_layout = findViewById(R.id.my_app_layout)
        tettApp = findViewById(R.id.te)
        searchProductsLay = findViewById(R.id.searchProductsLay)
        searchProductsLay.setOnClickListener(this)
        tett = findViewById(R.id.tett)
        var titleTv= findViewById<View>(R.id.appnametext) as TextView
        titleTv.setOnClickListener(this)

        my_app_layout!!.setOnClickListener(this)
        searchParentlay = findViewById(R.id.searchParentlay)
        searchParentlay.setOnClickListener(this)
        closeSearch = findViewById(R.id.closeSearch)
        closeSearch.setOnClickListener(this)
        searchEditText = findViewById(R.id.searchEditText)
        poweredRel= findViewById(R.id.poweredLin)
        versionlayout= findViewById(R.id.versionlayout)
        poweredImage= findViewById(R.id.poweredImage)
        appTextIcon= findViewById(R.id.appTextIcon)
        versionofapp= findViewById(R.id.versionofapp)
        underLinelayversion= findViewById(R.id.underLinelayversion)

        // Builds that are not demos show the normal header and hide the my-apps button and app
        // icon. The title is made unclickable after its listener was set, so its click branch does
        // not run. Demo builds show the demo header instead.
        if(!wacApp.IS_DEMO) {
            appTextIcon.visibility = View.GONE
            var titleTv= findViewById<View>(R.id.appnametext) as TextView
            titleTv.isClickable=false
            my_app_layout!!.visibility = View.GONE
            orignalheader!!.visibility = View.VISIBLE
            demoheader!!.visibility=View.GONE
        }else{
            demoheader!!.visibility=View.VISIBLE
            orignalheader!!.visibility = View.GONE
        }
        // Only the keyboard's search action is consumed; any other action returns false and keeps
        // the default handling.
        searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    searchEditText.setText("")
                    return true
                }
                return false
            }
        })

        homeLay.setOnClickListener(this)
        cart.setOnClickListener(this)
        userProfile.setOnClickListener(this)

        banners = ArrayList<Banners>()
    }


    /**
     * Requests the dashboard again; the reply refreshes the fragment's list through
     * SuccessCallBack.
     */
    fun getUpdatedData() {
        getDashboardItems()
        val fragment = supportFragmentManager.findFragmentById(R.id
            .homeContainer) as HomeFragment?
    }

    /**
     * Returns null rather than throwing for text that is not a valid URL: "shop" has no protocol
     * and gives null.
     */
    protected fun stringToURL(urlString: String): URL? {
        try {
            return URL(urlString)
        } catch (ex: MalformedURLException) {
            ex.printStackTrace()
        }
        return null

    }
    /**
     * Supplies the drawer's tree: children and expandability come from CustomDataProvider, and
     * every item must be a BaseItem.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {
        override fun getSubObjects(item: Any): List<*> {
            return CustomDataProvider.getSubItems(item as BaseItem)!!
        }

        override fun isExpandable(item: Any): Boolean {
            return CustomDataProvider.isExpandable(item as BaseItem)
        }

        /**
         * Renders a menu row from the data_item layout and styles it by its level and name.
         */
        override fun getViewForObject(obj: Any, convertView: View?, itemInfo: ItemInfo): View {
            val viewHolder: ViewHolder
            val view: View
            // Recycled rows keep whatever visibility and icons they last had, which is why the
            // branches below set every child's state again. The lines start hidden only when a row
            // is first inflated.
            if (convertView == null) {
                viewHolder = ViewHolder()
                val inflater = LayoutInflater.from(this@HomeActivity)
                view = inflater.inflate(R.layout.data_item, null)
                viewHolder.nameView = view.findViewById(R.id.dataItemName) as AppTextViewRegular
                viewHolder.arrowView = view.findViewById(R.id.dataItemArrow) as ImageView
                viewHolder.imageView = view.findViewById(R.id.dataItemImage) as ImageView
                viewHolder.mainLay = view.findViewById(R.id.mainLay) as RelativeLayout?
                viewHolder.underlineLay = view.findViewById(R.id.underLinelay) as LinearLayout?
                viewHolder.upperPartitionLineLay = view.findViewById(R.id.upperPartitionLineLay) as LinearLayout?
                viewHolder.underlineLay!!.visibility = View.GONE
                viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                viewHolder.mainLay!!.visibility = View.VISIBLE
                view.tag = viewHolder

            } else {
                viewHolder = convertView.getTag() as ViewHolder
                view = convertView
            }
            val item = obj as BaseItem?
            viewHolder.nameView!!.text = item!!.getName()
            viewHolder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerPrimaryTxtColor))

            // The default style is kept in the activity field, so later rows reuse it until
            // setUiColors assigns a new one.
            if (baseStyle == null) {
                baseStyle = BaseStyle()
            }
            view!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            viewHolder.underlineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            viewHolder.upperPartitionLineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            // Decodes HTML entities in the first page's title so it can be compared with row
            // names: "A &amp; B" becomes "A & B".
            var html: String
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                html = Html.fromHtml(getname, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                html = Html.fromHtml(getname).toString()
            }
            // Top-level rows are styled by name. Account and orders rows collapse for guests and
            // get icons otherwise, Login shows only for guests, Settings, About Us and Share App
            // get their icons, and the first page's row gains an upper partition line.
            if (itemInfo.getLevel() == 0) {
                view!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                if (itemInfo.getLevel() == 0 && item?.getName() == context.resources.getString(R.string.My_Account)) {
                    if (SharedPreference.instance.getBoolean(Constants.IS_GUEST, false)) {
                        viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        viewHolder.mainLay!!.visibility = View.GONE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                        viewHolder.imageView!!.setBackground(null)
                    } else {
                        viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        viewHolder.mainLay!!.visibility = View.VISIBLE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        val account = resources.getDrawable(R.drawable.account, null)
                        account.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        viewHolder.imageView!!.setBackground(account);
                        viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    }
                } else if (itemInfo.getLevel() == 0 && item?.getName() == context.resources.getString(R.string.My_Orders)) {
                    if (SharedPreference.instance.getBoolean(Constants.IS_GUEST, false)) {

                        viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        viewHolder.mainLay!!.visibility = View.GONE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        viewHolder.imageView!!.setBackground(null)
                        viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    } else {
                        viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        viewHolder.mainLay!!.visibility = View.VISIBLE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        val account = resources.getDrawable(R.drawable.order, null)
                        account.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        viewHolder.imageView!!.setBackground(account);
                        viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    }
                } else if (itemInfo.getLevel() == 0 && item?.getName() == html && item.getName() != context.resources.getString(R.string.My_Orders)) {
                    viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.VISIBLE
                } else if (itemInfo.getLevel() == 0 && item?.getName() == "Settings") {
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    val settings = resources.getDrawable(R.drawable.settings, null)
                    settings.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    viewHolder.imageView!!.setBackground(settings)
                } else if (itemInfo.getLevel() == 0 && item?.getName() == "About Us") {
                    viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    val aboutus = resources.getDrawable(R.drawable.aboutapp, null)
                    aboutus.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    viewHolder.imageView!!.setBackground(aboutus)
                } else if (itemInfo.getLevel() == 0 && item?.getName() == context.resources.getString(R.string.Share_App)) {
                    viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    val share = resources.getDrawable(R.drawable.share, null)
                    share.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    viewHolder.imageView!!.setBackground(share);
                } else if (itemInfo.getLevel() == 0 && item?.getName() == context.resources.getString(R.string.Blogs)) {
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                } else if (itemInfo.getLevel() == 0 && item?.getName() == context.resources.getString(R.string.Login)) {

                    // The inverse of the account row: guests see Login with the account icon,
                    // while signed-in users get a collapsed row.
                    if (SharedPreference.instance.getBoolean(Constants.IS_GUEST, false)) {
                        viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        viewHolder.mainLay!!.visibility = View.VISIBLE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                        val account = resources.getDrawable(R.drawable.account, null)
                        account.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        viewHolder.imageView!!.setBackground(account);
                    } else {
                        viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        viewHolder.mainLay!!.visibility = View.GONE
                        viewHolder.underlineLay!!.visibility = View.GONE
                        viewHolder.imageView!!.setBackground(null)
                        viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    }
                } else if (itemInfo.getLevel() == 0) {
                    viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    viewHolder.imageView!!.setBackground(null)
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                }
            } else if (itemInfo.getLevel() == 1) {
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                view!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp, null)
                drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)));
                viewHolder.imageView!!.background = drawable
            } else if (itemInfo.getLevel() == 2) {
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                view!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp, null)
                drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)));
                viewHolder.imageView!!.background = drawable
                viewHolder.upperPartitionLineLay!!.visibility = View.GONE
            } else if (itemInfo.getLevel() == 3) {
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                view!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp, null)
                drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)));
                viewHolder.imageView!!.background = drawable
            } else if (itemInfo.getLevel() == 4) {
                if (!itemInfo.isExpandable()) {
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp, null)
                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)));
                    viewHolder.imageView!!.background = drawable
                }
            } else if (itemInfo.getLevel() == 5) {
                if (!itemInfo.isExpandable()) {
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                    viewHolder.upperPartitionLineLay!!.visibility = View.GONE
                    val drawable = resources.getDrawable(R.drawable.ic_remove_white_24dp, null)
                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)));
                    viewHolder.imageView!!.background = drawable
                }
            }
            // Page rows above cat 14 show no icon, and cat 0 rows always show theirs.
            if (item!!.getCat() > 14) {
                viewHolder.imageView!!.visibility = View.GONE
            } else if (item.getCat() == 0) {
                viewHolder.imageView!!.visibility = View.VISIBLE
            }
            // Expandable rows show a down arrow when open and a chevron when closed, tinted in the
            // secondary color. Leaf rows hide the arrow.
            if (itemInfo.isExpandable()) {
                if (clickedObject != null && clickedObject == obj) {
                    view!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                }
                viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                viewHolder.arrowView!!.visibility = View.VISIBLE
                viewHolder.arrowView!!.setImageResource(if (itemInfo.isExpanded()) R.drawable.ic_keyboard_arrow_down_black_24dp else R.drawable.ic_chevron_right_black_24dp)
                viewHolder.arrowView!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)));
            } else {
                if (itemInfo.getLevel() == 0) {
                    viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                } else {
                    viewHolder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                }
                viewHolder.arrowView!!.visibility = View.GONE
            }
            return view
        }

        /**
         * Kept in the row's tag, so a recycled row reaches its child views without calling
         * findViewById again.
         */
        private inner class ViewHolder {
            internal var nameView: AppTextViewRegular? = null
            internal var arrowView: ImageView? = null
            internal var infoView: TextView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var imageView: ImageView? = null
            internal var mainLay: RelativeLayout? = null
            internal var underlineLay: LinearLayout? = null
            internal var upperPartitionLineLay: LinearLayout? = null
        }
    }

    /**
     * Trims spaces and control characters, so "  shoes " searches for "shoes". A blank field opens
     * nothing.
     */
    private fun performSearch() {
        if (!searchEditText.text.toString().trim { it <= ' ' }.equals("")) {
            val intent = Intent(this, ProductsActivity::class.java)
            intent.putExtra("searchKeyword", searchEditText.text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(intent)
        }
    }


    /**
     * The first press shows the exit toast and records the time. A second press within
     * TIME_INTERVAL finishes the activity and returns before the time is updated.
     */
    private fun closeActivityWithDoubleClick() {
        if (time + TIME_INTERVAL > System.currentTimeMillis()) {
            finish()
            return
        } else {
            Toast.makeText(
                this,
                getString(R.string.tap_exit),
                Toast.LENGTH_SHORT
            ).show()
        }
        time = System.currentTimeMillis()
    }

    /**
     * Back closes an open drawer first. Only with the drawer closed does it count toward the
     * double-press exit.
     */
    override fun onBackPressed() {
        val drawer =
            findViewById<View>(R.id.drawer_layout) as DrawerLayout
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            closeActivityWithDoubleClick()
        }
    }

    /**
     * Parses the JSON into a map and reports the first null top-level value as a
     * JsonParseException, so {"email":"a","name":null} returns false. Malformed JSON also returns
     * false, while nested nulls are not checked. Each false is logged to Crashlytics with the last
     * request details.
     */
    private fun checkNull(jsonobject: String): Boolean {
        try {
            var gson = Gson()
            val map = gson.fromJson<Map<String, Any?>>(jsonobject,
                object : TypeToken<Map<String, Any?>>() {}.type)
            for (entry in map.keys) {
                if (map.get(entry) == null)
                    throw JsonParseException(String.format("%1\$s -> %2\$s", "Null option", entry))
            }
            return true
        } catch (e: JsonParseException) {
            e.printStackTrace()
            Crashlytics.setString("requestUrl", requestUrl)
            Crashlytics.setString("request", request)
            Crashlytics.setString("reason", e.message + "---->" + e.cause)
            Crashlytics.logException(e)
            return false
        }

    }

    /**
     * Asks the user to update. Update opens the given address; "No, thanks" closes the home
     * screen. A null updateUrl throws at the log call.
     */
    override fun onUpdateNeeded(updateUrl: String?) {
        Log.e("UpdatedURL", updateUrl!!)
        val dialog = AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue reposting.")
                .setPositiveButton("Update",
                        DialogInterface.OnClickListener { dialog, which -> redirectStore(updateUrl) }).setNegativeButton("No, thanks",
                        DialogInterface.OnClickListener { dialog, which -> finish() }).create()
        dialog.show()
    }

    /**
     * Opens the address in a new task and leaves the home screen running.
     */
    private fun redirectStore(updateUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * The reply is handled in SuccessCallBack, which saves the user's email once checkNull accepts
     * it.
     */
    private fun getUserDetails() {
        nc.NetworkAPICall(api!!.API_USER_DETAILS, false, Const.GET, JsonObject())
    }

}
