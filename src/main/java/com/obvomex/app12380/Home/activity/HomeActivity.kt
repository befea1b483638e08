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

/**
 * Home screen with the navigation drawer. Drawer taps are routed to other screens by the item's
 * label and fixed position.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener {

    lateinit var homeLay: RelativeLayout
    lateinit var searchProduct: AppTextViewLight
    private lateinit var versionofapp: AppTextViewRegular
    private lateinit var tettApp: ImageView
    lateinit var searchEditText: EditText
    lateinit var userProfile: ImageView
    private lateinit var underLinelayversion: TextView
    private lateinit var versionlayout: RelativeLayout
    private lateinit var my_app_layout: LinearLayout
    private lateinit var tett: ImageView
    private lateinit var mMyTask: AsyncTask<*, *, *>
    lateinit var mProgressDialog: ProgressDialog
    private var fetchingMenu: Boolean = false
    private var initial_launch: Boolean = false
    private lateinit var multiLevelListView: MultiLevelListView
    private lateinit var toolbar_title: AppTextViewMedium
    private var dbDashboardList = emptyList<DashboardItems>()
    internal lateinit var drawerItems: DrawerItems
    internal lateinit var drawer: DrawerLayout
    private lateinit var title: String
    private lateinit var dashboardItems: DashboardItems
    lateinit var ctx: Context
    private var request = ""
    private var requestUrl = ""
    private var poweredImage: ImageView? = null
    private var poweredRel: RelativeLayout? = null
    private var demoheader: RelativeLayout? = null
    private var orignalheader: LinearLayout? = null
    private lateinit var packagesArray: Array<Data>
    private var subscription_add_ons = SubscriptionAddOns()
    private lateinit var store: StoreData
    private lateinit var appsettings: AppSettings
    private lateinit var baseStyle: BaseStyle
    private var finalapipages = ""
    private lateinit var context: Context
    internal var clickedObject: Any? = null
    lateinit var marker: TextView
    lateinit var appTextIcon: ImageView
    lateinit var cart: ImageView
    lateinit var nc: NetworkCall
    lateinit var spMain: SharedPreference
    private lateinit var api: API
    lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    lateinit var masterCountryCodeListList: ArrayList<Countries>
    lateinit var pagedata: ArrayList<PagesData>
    private val TIME_INTERVAL: Long = 2000

    private var time: Long = 0

    lateinit var searchProductsLay: LinearLayout
    lateinit var homeContainer: FrameLayout

    lateinit var searchView: SearchView
    lateinit var searchParentlay: LinearLayout
    lateinit var searchview: ImageView
    internal lateinit var closeSearch: ImageView
    private var getname: String = ""
    lateinit var banners: ArrayList<Banners>

    lateinit var listener: InstallStateUpdatedListener
    lateinit var appUpdateManager: AppUpdateManager

    companion object {
        const val MY_REQUEST_CODE = 101
    }

    override fun onDestroy() {
        super.onDestroy()
        SharedPreference.instance.isAbouUsPage = false
        // Unregistering here means the update manager keeps no install-state callback pointing at
        // a destroyed activity.
        if (appUpdateManager != null && listener != null) appUpdateManager.unregisterListener(listener)
    }

    override fun onUpdateNeeded(isUpdate: Boolean) {
        if (isUpdate) {
        }
    }

    /**
     * Opens this app's own Play Store listing, built from the runtime package name, then closes
     * the home screen.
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
     * Group rows and leaf rows share one dispatcher. Only leaf taps close the drawer; group taps
     * leave it open.
     */
    private val mOnItemClickListener = object : OnItemClickListener {
        override fun onGroupItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            // The tapped group is kept in clickedObject so it stays reachable after the click
            // returns.
            clickedObject = item
            showItemDescription(item, itemInfo)

            Helper.closeKeyboard(this@HomeActivity)
            // Collapses any open search so its field does not stay over the drawer after a group
            // tap.
            closeSearch.performClick()
        }

        override fun onItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            showItemDescription(item, itemInfo)
            drawer.closeDrawer(GravityCompat.START)
            Helper.closeKeyboard(this@HomeActivity)
        }

        // Fixed entries are matched on name + cat + subCat, with the position number as a suffix.
        // For example, a name of "My Account" with cat 8 gives "My Account8". A match needs subCat
        // to add no characters, and the first matching branch wins.
        private fun showItemDescription(obj: Any?, itemInfo: ItemInfo) {
            val intent_product = Intent(this@HomeActivity, ProductsActivity::class.java)
            val bundle_product = Bundle()
            // Every drawer item must be a BaseItem. Any other type throws ClassCastException here.
            val baseitem = obj as BaseItem
            if (baseitem.cat > 14) {
                // entries above the fixed menu positions are WordPress pages, matched by title
                for (i in SharedPreference.instance.pagesdataArrayList) {
                    val title = i.title ?: Title("")
                    val rendered = title.rendered ?: ""
                    // Decodes HTML entities in the rendered page title, so "&amp;" in the page
                    // data compares equal to "&" in the drawer name.
                    val render = Html.fromHtml(rendered, 0).toString()
                    // Page entries must carry a non-null name, or this throws.
                    if (baseitem.name!! == render) {
                        val componentName = Intent(applicationContext, WebViewActivity::class.java)
                        val pg = Bundle()
                        pg.putString("link", i.link)
                        val title2 = i.title ?: Title()
                        val rendered2 = title2.rendered ?: ""
                        pg.putString("slug", rendered2)
                        componentName.putExtra("extra", pg)
                        startActivity(Intent(componentName))
                    }
                }
            } else if ((baseitem.name + baseitem.cat.toString() + baseitem.subCat) == "${context.resources.getString(R.string.My_Account)}8") {
                startActivity(Intent(this@HomeActivity, MyProfileActivity::class.java))
            } else if ((baseitem.name + baseitem.cat.toString() + baseitem.subCat) == "${context.resources.getString(
                    R.string.My_Orders)}9") {
                // Guests get the login screen instead of their orders. Home is finished so Back
                // does not come back to it.
                if (!SharedPreference.instance.getBoolean(Constants.IS_GUEST)){
                    startActivity(Intent(this@HomeActivity, MyOrdersActivity::class.java))
                }
                else{
                    startActivity(Intent(this@HomeActivity, LoginActivity::class.java))
                    finish()
                }
            }  else if ((baseitem.name + baseitem.cat.toString() + baseitem.subCat) == "About Us10") {
                val intent = Intent(this@HomeActivity, WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("aboutUs", "fsg")
                intent.putExtra("extra", bundle)
                startActivity(Intent(intent))
            } else if ((baseitem.name + baseitem.cat.toString() + baseitem.subCat) == "Settings13") {
                // the settings entry triggers nothing from the drawer
            } else if ((baseitem.name + baseitem.cat.toString() + baseitem.subCat) == "${context.resources.getString(R.string.Share_App)}11") {
                val shareIntent = Intent(Intent.ACTION_SEND)
                // The chooser is added to the task with FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET. This
                // shares a Play Store link built from the package name.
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
                val i = Intent(this@HomeActivity, LoginActivity::class.java)
                startActivity(i)
                // Home is finished after opening login, so Back from login leaves the app rather
                // than returning here.
                finish()
            } else if ((baseitem.name + baseitem.cat.toString() + baseitem.subCat) == "${context.resources.getString(
                    R.string.Blogs)}14") {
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
                    // The blog list is opened for that category with sticky posts turned off.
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
                    // The item's id goes under CATEGORY_ID even though the target is a single
                    // product. id must be non-null.
                    bundle.putInt(
                        Constants.CATEGORY_ID,
                        baseitem.data_subCat!!.id!!
                    )
                    i.putExtra(Const.extra, bundle)
                    startActivity(i)
                } else if (baseitem.data_subCat!!.`object` == "product_cat") {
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
                    // A URL containing "http" anywhere is treated as absolute and passed through
                    // unchanged. A null url counts as empty and falls to the relative branch.
                    if ((baseitem.data_subCat!!.url ?: "").contains("http")) {
                        val componentName =
                            Intent(applicationContext, WebViewActivity::class.java)
                        val asl = Bundle()
                        asl.putString(
                            "link",
                            baseitem.data_subCat!!.url ?: ""
                        )
                        asl.putString("slug", baseitem.data_subCat!!.title)
                        componentName.putExtra("extra", asl)
                        startActivity(Intent(componentName))
                    } else if ((baseitem.data_subCat!!.url ?: "").contains("#")) {

                    } else {
                        val componentName =
                            Intent(applicationContext, WebViewActivity::class.java)
                        val asl = Bundle()
                        asl.putString(
                            "link",
                            SharedPreference.instance.selectedStore!!.home_url + baseitem.data_subCat!!.url
                        )
                        asl.putString("slug", baseitem.data_subCat!!.title)
                        componentName.putExtra("extra", asl)
                        startActivity(Intent(componentName))
                    }
                }
            } else if (!itemInfo.isExpandable()) {
                if ((baseitem.data_subCat!!.url ?: "").contains("http")) {
                    val componentName = Intent(applicationContext, WebViewActivity::class.java)
                    val asl = Bundle()
                    asl.putString(
                        "link",
                        baseitem.data_subCat!!.url ?: ""
                    )
                    asl.putString("slug", baseitem.data_subCat!!.title)
                    componentName.putExtra("extra", asl)
                    startActivity(Intent(componentName))
                } else if ((baseitem.data_subCat!!.url ?: "").contains("#")) {

                } else {
                    val componentName = Intent(applicationContext, WebViewActivity::class.java)
                    val asl = Bundle()
                    asl.putString(
                        "link",
                        SharedPreference.instance.selectedStore!!.home_url + baseitem.data_subCat!!.url
                    )
                    asl.putString("slug", baseitem.data_subCat!!.title)
                    componentName.putExtra("extra", asl)
                    startActivity(Intent(componentName))
                }
            }
        }
    }
}
