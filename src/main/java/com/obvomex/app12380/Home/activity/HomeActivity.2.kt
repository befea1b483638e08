package com.obvomex.app12380.Home.activity

import android.app.ProgressDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import com.obvomex.app12380.CustomViews.AppTextViewLight
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.ForcedUpdateChecker
import com.obvomex.app12380.ModelClasses.Countries
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.GenericDrawer.Banners
import com.obvomex.app12380.ModelClasses.PagesData
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener

/**
 * The activity itself is the click listener, network callback and update-needed listener, so those
 * callbacks all arrive on this instance.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener {


    /**
     * Reading this or any other lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: InstallStateUpdatedListener

    internal lateinit var nc: NetworkCall
    /**
     * Starts as null, so every use needs a null check or safe call.
     */
    private var api: API? = null
    internal lateinit var spMain: SharedPreference
    internal lateinit var homeLay: RelativeLayout

    /**
     * Stays null until a dashboard is assigned.
     */
    internal var dashboardItems: DashboardItems? = null
    internal lateinit var banners: java.util.ArrayList<Banners>
    internal lateinit var pagedata: java.util.ArrayList<PagesData>

    // internal so that it does not clash with Activity.getTitle()
    internal var title: String? = null

    internal var poweredImage: ImageView? = null
    internal var poweredRel: RelativeLayout? = null
    var orignalheader: LinearLayout? = null
    var underLinelayversion: TextView? = null
    var demoheader: RelativeLayout? = null

    var finalapipages = ""
    lateinit var getname: String

    private lateinit var context: Context
    internal lateinit var ctx: Context

    /**
     * Kotlin's ArrayList is a typealias for java.util.ArrayList, so these lists have the same type
     * as banners and pagedata.
     */
    internal lateinit var masterCountryCodeListList: ArrayList<Countries>
    internal lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    /**
     * Starts as an empty list rather than null, so iterating it before any load simply does
     * nothing.
     */
    private var dbDashboardList: List<DashboardItems> = emptyList()

    lateinit var appUpdateManager: AppUpdateManager

    lateinit var mProgressDialog: ProgressDialog
    var appsettings: AppSettings? = null
    /**
     * Starts with a default instance, so it is never null, even before settings arrive.
     */
    var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()

    var versionofapp: AppTextViewRegular? = null
    internal var my_app_layout: LinearLayout? = null
    var versionlayout: RelativeLayout? = null
    var tett: ImageView? = null

    internal var toolbar_title: AppTextViewMedium? = null

    var tettApp: ImageView? = null

    internal var clickedObject: Any? = null
    internal lateinit var drawer: DrawerLayout

    internal lateinit var searchEditText: EditText
    internal lateinit var searchParentlay: LinearLayout
    internal lateinit var cart: ImageView
    internal lateinit var searchProduct: AppTextViewLight
    internal lateinit var searchProductsLay: LinearLayout
    lateinit var searchView: SearchView
    internal lateinit var searchview: ImageView
    internal lateinit var closeSearch: ImageView
    lateinit var appTextIcon: ImageView
    internal lateinit var userProfile: ImageView
    internal lateinit var marker: TextView
    internal lateinit var homeContainer: FrameLayout

}
