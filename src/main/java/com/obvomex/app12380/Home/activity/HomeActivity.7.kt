package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import com.obvomex.app12380.ForcedUpdateChecker
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.Login.activity.LoginActivity
import com.obvomex.app12380.ModelClasses.Countries
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.GenericDrawer.Data
import com.obvomex.app12380.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app12380.ModelClasses.PagesData
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.Title
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.R
import com.obvomex.app12380.RoomDatabase.AppDataBase
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * Home screen host that receives every network result through SuccessCallBack and ErrorCallBack
 * and routes each by its apitype; api must be non-null before any callback arrives, because every
 * branch test dereferences it with !!.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener {
    private var title: String? = null
    lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    lateinit var masterCountryCodeListList: ArrayList<Countries>
    lateinit var pagedata: ArrayList<PagesData>
    private var getname:String?= null
    private var store: StoreData? = null

    private var initial_launch = false
    private var request = ""
    private var requestUrl = ""
    private var finalapipages = ""
    private var api: API? = null


    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        Log.e("find apitype", "" + apitype)
        if (apitype == api!!.API_MENU) {

            val gson = Helper.getGson(DrawerItems::class.java)
            // Cleared before parsing, so a malformed menu response still releases the flag.
            fetchingMenu = false
            try {

                // On a parse failure the method returns here, leaving drawerItems and the stored
                // drawer as they were.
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
                AppDataBase.getAppDatabase(this).drawerItemsDao().insert(drawerItems!!)
                val  drawer = AppDataBase.getAppDatabase(this).drawerItemsDao().drawer
                runOnUiThread(SuccessDrawerUpdate(drawer))
            })
            t.start()
            try {
                // The join makes the insert and reload finish before confMenu() and addFrag() run;
                // SuccessDrawerUpdate is only queued through runOnUiThread and may run after them.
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
                AppDataBase.getAppDatabase(this).drawerItemsDao().insert(drawerItems!!)
                val  drawer = AppDataBase.getAppDatabase(this).drawerItemsDao().drawer
                runOnUiThread(SuccessProductCategoriesUpdate(drawer))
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
            // Requires homeContainer to hold a HomeFragment; the non-null cast throws if it is
            // empty or holds another fragment.
            val current = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment
            current.swipRefreshLay?.setRefreshing(false)
            // Old dashboard rows are deleted first, and the join keeps the inserts below from
            // starting before the delete ends; delete errors are only logged.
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

                    // A bad item ends the whole update: the old rows are already gone, earlier
                    // items stay inserted, and the list is not redrawn.
                    dashboardItems = gson.fromJson(jsonArray.get(i).toString(), DashboardItems::class.java)

                } catch (e: Exception) {
                    e.printStackTrace()

                    val reason = e.message + "---->" + e.cause

                    return
                }


                // Each insert is joined before the next item is parsed, so rows are written in
                // response order.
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

            // initial_launch is set in setupHome() before getDashboardItems(), so the first
            // dashboard reply after setup takes this branch.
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
                // Shipping is switched on for every store response, whatever the store data holds.
                SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE, true)
                // api is refreshed before setupHome() starts the calls whose replies are matched
                // against it.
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
            // Each response replaces the whole list; entries that fail to parse are logged and
            // skipped, and an empty array stores an empty list.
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
                // The name comes from the first page's rendered title, falling back to "" when the
                // title or its text is null; with no pages it keeps its previous value.
                getname = (pagedata[0].title ?: Title("")).rendered?:""
            }
          confMenu()

        } else if (apitype == api!!.API_USER_DETAILS){
             if (checkNull(jsonstring.toString()) && checkNull(jsonstring.toString())){
                 val userName = jsonstring.getString("email")
                 SharedPreference.getInstance().putString(Constants.email, userName)
             }
        }
    }

    private fun noStoreFound() {
        Log.d("HomeActivity", "Going to Nostore")
        startActivity(Intent(this@HomeActivity, NoStoreFoundActivity::class.java))
        finish()
    }


    private var fetchingMenu = false


    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Failures clear the menu flag just as success does; nothing else is retried or shown.
        fetchingMenu = false

        Log.e("errorcallback :", "$jsonstring apitype : $apitype")
    }

    /**
     * Blocks the calling thread for at most 800 ms waiting for SetupHomeTask, then interrupts it
     * with shutdownNow() and continues whether it finished or not.
     */
    private  fun setupHome() {
        val executor = Executors.newSingleThreadExecutor()

        executor.submit(SetupHomeTask(this@HomeActivity))

        executor.shutdown()

        try {
            val finished = executor.awaitTermination(800, TimeUnit.MILLISECONDS)
            if (!finished) {
                executor.shutdownNow()
            }
        } catch (ex: InterruptedException) {
            executor.shutdownNow()
        }
        // Must be set before getDashboardItems() so its reply builds the recycler view rather than
        // updating it.
        initial_launch = true
        getGenericNavItems()
        getDashboardItems()
        InitSearchView()
        setMarker()
    }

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

    internal var dashboardItems: DashboardItems? = null


    /**
     * Reloads drawerItems from the database on a worker thread; the join blocks the caller until
     * the read completes.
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
    var drawerItems: DrawerItems? = null
    /**
     * finish() removes this activity, so Back from the login screen does not return here.
     */
    fun sendToLoginScreen() {
        val intent = Intent(this@HomeActivity, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }
    lateinit var homeContainer: FrameLayout
    lateinit var drawer: DrawerLayout
    private var packagesArray: Array<Data>? = null

    companion object {

    }
}
