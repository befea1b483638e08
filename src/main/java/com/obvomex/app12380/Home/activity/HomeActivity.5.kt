package com.obvomex.app12380.Home.activity

import android.app.ProgressDialog
import android.app.SearchManager
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.obvomex.app12380.ForcedUpdateChecker
import com.obvomex.app12380.ModelClasses.GenericDrawer.Data
import com.obvomex.app12380.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.google.gson.JsonObject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener {

    var drawerItems: DrawerItems? = null
    lateinit var nc: NetworkCall
    private var api: API? = null
    private var appsettings: AppSettings? = null
    private var fetchingMenu: Boolean = false
    private var packagesArray: Array<Data>? = null
    lateinit var mProgressDialog: ProgressDialog
    lateinit var closeSearch: ImageView
    lateinit var marker: TextView
    lateinit var searchView: SearchView
    lateinit var searchview: ImageView
    lateinit var userProfile: ImageView

    companion object

    override fun onPause() {
        // Requires nc.mprogress to be non-null and mProgressDialog to be initialised. Open dialogs
        // are dismissed before the activity pauses.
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

    private fun getDashboardItems() {
        val apicall = api!!.API_DASHBOARD
        nc.NetworkAPICall(apicall, false, Const.GET, JsonObject())
    }

    private fun getGenericNavItems(
    ) {

        val appSettings =
            SharedPreference.getInstance().selectedStore?.theme?.app_settings ?: AppSettings()
        appsettings = appSettings
        // Never null here, because a default AppSettings replaces a missing one.
        if (appsettings != null) {
            // A missing service_type counts as 0, so categories load for types up to 3.
            if (appsettings!!.menu?.menu_type == "custom" && appsettings!!.menu?.custom_menu_categories?.enable == true && ((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type ?: 0) <= 3) {
                val catapicall = api!!.API_GET_PRODUCT_CATEGORIES
                nc.NetworkAPICall(catapicall, false, Const.GET, JsonObject())
            }
            if (appsettings!!.menu?.menu_type == "custom" && appsettings!!.menu?.custom_menu_pages?.enable == true) {
                var queryparams = ""
                if (!appsettings!!.menu?.custom_menu_pages?.include.isNullOrEmpty()) {
                    for ((index, element) in (appsettings!!.menu?.custom_menu_pages?.include
                            ?: arrayListOf()).withIndex()) {
                        // Example with include [4, 9]: "include[]=4&include[]=9". The "&" goes
                        // only between elements, never after the last one.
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
                finalapipages = api!!.API_GET_PAGES + "?" + queryparams
                Log.e("page url ", "" + (api!!.API_GET_PAGES + "?" + queryparams))
                nc.NetworkAPICall(finalapipages, false, Const.GET, JsonObject())
            }
            // A custom menu with pages and categories both off builds the drawer from
            // packagesArray locally, without any request.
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
                // Returning false lets SearchView apply its default close behaviour as well.
                return false
            }

        })

        searchView.setOnSearchClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                searchView.isFocusable = true
                searchProduct!!.visibility = View.GONE
            }
        })

        val searchPlate = searchView.findViewById<View>(R.id.search_plate)
        searchview = searchView.findViewById<View>(R.id.search_button) as ImageView
        searchPlate.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        searchView.queryHint = ""
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                SharedPreference.getInstance()
                    .putString(Const.SEARCHED_QUERY, query)
                Helper.closeKeyboard(this@HomeActivity)
                // Returning false lets SearchView run its default submit, using the searchable
                // info set below.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {

                return false
            }

        })
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
    }

    private fun setMarker() {
        // A null cart list leaves the marker as it was. An empty list hides it.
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
    private var finalapipages = ""



    override fun onResume() {
        super.onResume()
        api = API.getInstance()
        // Service types 4 and 5 hide the cart, the search view and its layout. Other types, or no
        // selected store, show the profile icon.
        if (SharedPreference.getInstance().selectedStore != null && ((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type ?: 0) > 3 && (((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type ?: 0) < 6)){
            findViewById<FrameLayout>(R.id.cartLay).visibility = View.INVISIBLE
            searchView.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.searchLay).visibility = View.GONE
        }else{
            userProfile.visibility = View.VISIBLE
        }

        // This check runs after the service-type check and can hide the profile again. With no
        // theme, or when disable_login_signup_module is nonzero, both profile and cart are hidden.
        // A missing flag counts as 0.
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

        val dashboardThread = Runnable { getDashboardItems() }
        val thread1 = Thread(dashboardThread)
        thread1.start()
        try {
            // The main thread waits until the dashboard request call returns, so setMarker runs
            // after it.
            thread1.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        setMarker()
        closeSearch.performClick()

        val executor = Executors.newSingleThreadExecutor()
        executor.submit(Runnable { setGenericNavItems() })
        executor.shutdown()

        try {
            // Waits on the main thread for at most 800 ms. If setGenericNavItems has not finished
            // by then, it is interrupted.
            if (!executor.awaitTermination(800, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow()
            }
        } catch (e: InterruptedException) {
            executor.shutdownNow()
        }

        //Fetching menu


            if (drawerItems != null) {
                // A drawer already built is reused. A new fetch starts only when a store is
                // selected and fetchingMenu is false.
                confMenu()
            } else if (SharedPreference.getInstance().selectedStore != null && !fetchingMenu) {
                getGenericNavItems()
            }
        }



}
