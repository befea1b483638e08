package com.obvomex.app12380.Home.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.obvomex.app12380.CustomViews.AppTextViewLight
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.CustomViews.AppTextViewSemiBold
import com.obvomex.app12380.ForcedUpdateChecker
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.R
import com.obvomex.app12380.RoomDatabase.AppDataBase
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject

class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener {

    companion object

    private var tett: ImageView? = null
    private var tettApp: ImageView? = null
    lateinit var nc: NetworkCall
    lateinit var spMain: SharedPreference
    private var api: API? = null

    private var poweredRel: RelativeLayout? = null
    lateinit var drawer: DrawerLayout


    private var baseStyle: BaseStyle? = null
    var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()
    private var underLinelayversion: TextView? = null


    lateinit var searchProductsLay: LinearLayout
    lateinit var searchParentlay: LinearLayout
    lateinit var userProfile: ImageView
    lateinit var searchProduct: AppTextViewLight
    internal lateinit var closeSearch: ImageView
    lateinit var appTextIcon: ImageView
    lateinit var homeLay: RelativeLayout
    lateinit var cart: ImageView



    internal lateinit var ctx: Context

    private var versionofapp: AppTextViewRegular? = null
    private var versionlayout: RelativeLayout? = null




    private var dbDashboardList: List<DashboardItems> = emptyList()



    private fun setUiColors() {
        versionofapp!!.text ="App Version : " + Constants.APP_CODE_VERSION
        val actionBarDrawerToggle: ActionBarDrawerToggle = object : ActionBarDrawerToggle(
                this,
                this@HomeActivity.drawer,
                findViewById<Toolbar>(R.id.toolbar),
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        ) {
            override fun onDrawerOpened(drawerView: View) {
                Helper.closeKeyboard(this@HomeActivity)
                // Opening the drawer collapses any open search by reusing the close button's click
                // handler, after the keyboard is dismissed.
                closeSearch.performClick()
                super.onDrawerOpened(drawerView)
            }
        }
        drawer.setDrawerListener(actionBarDrawerToggle)
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState()

        // With no selected store, baseStyle is null and none of the header colouring below is
        // applied.
        if (SharedPreference.getInstance().selectedStore != null) {
            try {
                // A missing store, theme or add-on block falls back to an empty default object, so
                // a partial store record still yields non-null values.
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
        // A missing white_label_feature or status also counts as "not 0", so the powered-by row is
        // hidden unless status is exactly 0.
        if (subscription_add_ons.white_label_feature?.status != 0) {
            poweredRel?.visibility = View.GONE

            val layoutParams = (findViewById<View>(R.id.versionlayout) as RelativeLayout).layoutParams
                    as RelativeLayout.LayoutParams
            // Changes the existing layout params in place to pin the version row to the parent's
            // bottom edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        } else {
            poweredRel?.visibility = View.VISIBLE
        }

        // Backgrounds use header_primary_color and icons and text use header_secondary_color. Each
        // value goes through Color.parseColor, which throws on a string it cannot parse.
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
            // One GradientDrawable instance backs both search layouts, so a later change to it
            // shows on both.
            val shape_searchProductsLay = GradientDrawable()
            // The stroke width is 2 and the corner radius is 5, both in pixels.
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

            // A null header_font_name becomes "null.ttf", because toString() is called on the
            // nullable value.
            val fontName = baseStyle?.header_font_name.toString() + ".ttf"
            val fontPath = Helper.checksystemfont(fontName, ctx)
            // The asset path is whatever checksystemfont returns with ".ttf" appended again.
            // createFromAsset throws if no asset exists at that path.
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

            // Window.statusBarColor exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = this@HomeActivity.window
                window.statusBarColor =
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }

    }


    /**
     * Reads the dashboard on a worker thread, since Room rejects main-thread queries by default.
     * join() then blocks the caller until the read ends, so dbDashboardList is final when this
     * returns.
     */
    private fun getDashBoardFromDB() {
        // Loads the dashboard items from the local database and waits for the result
        val databaseSyncThread = Thread(Runnable {
            try {
                // The DAO is queried twice. A null result leaves dbDashboardList at its previous
                // value, which starts as an empty list.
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

    private fun getStore() {
        // Sends a GET for the store with an empty JSON body. The response is delivered through
        // this class's MyNetworkCallBack implementation.
        nc.NetworkAPICall(api!!.API_STORE, false, Const.GET, JsonObject())
    }

}
