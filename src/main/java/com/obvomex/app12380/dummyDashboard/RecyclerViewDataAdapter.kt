package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.DashboardModel.Style
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.AppsSocialLinks
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.RoomDatabase.AppDataBase
import com.obvomex.app12380.Utils.DataCompare
import com.obvomex.app12380.Utils.SharedPreference
import java.text.NumberFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class RecyclerViewDataAdapter(
    private val mContext: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var NORMAL_TYPE = 0
    internal var imageUrls: ArrayList<Product>? = null
    internal var recentProductsLocal: ArrayList<Product>? = null
    internal var timer: Timer? = null
    internal lateinit var timerTask: TimerTask
    internal var PATTERN_TYPE = 1
    internal var HIDE_TYPE = 2
    private var dashboardItemsArrayList: ArrayList<DashboardItems> = ArrayList()
    private var sampledashboardItemsArrayList: ArrayList<DashboardItems> = ArrayList()
    private val PAGE_TYPE = 3
    private val BLOG_BANNER_TYPE = 4
    private val FEATURED_TYPE = 5
    private val SALES_TYPE = 6
    private val CMS_TYPE = 7
    private val POPULAR_BLOG_TYPE = 8
    private val POWERD_BY_TYPE = 9
    private val SOCIAL_LINKS_TYPE = 10

    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)

    private var baseStyle: BaseStyle = BaseStyle()
    var viewPageStates: HashMap<Int, Int> = hashMapOf()
    var subscription_add_ons = SubscriptionAddOns()
    var socialIcons: AppsSocialLinks = AppsSocialLinks()
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = arrayListOf()
    internal var currencyposition: String = "left"

    init {
        if (SharedPreference.getInstance().selectedStore != null) {
            if (SharedPreference.getInstance().selectedStore!!.theme != null) {
                // A stored theme must carry a base_style; if it is null, the !! throws and the
                // adapter is never built.
                baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style!!
                subscription_add_ons =
                    ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).subscription_add_ons
                        ?: SubscriptionAddOns()
                socialIcons =
                    (((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings
                        ?: AppSettings()).app_social_links
                        ?: AppsSocialLinks()
            }
        }

        // Always two decimals: 5 formats as "5.00" and 1234.5 as "1,234.50" with English grouping.
        f.setMinimumFractionDigits(2)
        f.setMaximumFractionDigits(2)

        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        for (u in wooCommerceSettingsList) {
            if (u.id == "woocommerce_currency_pos" && u.value is String)
                // Stays "left" when the setting is absent or its value is not a String.
                currencyposition = (u.value ?: "").toString().lowercase(Locale.ROOT)
        }

        // Load the dashboard items from the database on a worker thread and wait for it
        val t1 = Thread(Runnable {
            try {

                // If the DAO result is not an ArrayList, the cast throws inside the try and the
                // list stays empty.
                dashboardItemsArrayList = AppDataBase.getAppDatabase(mContext)!!.dashboardItemsDao()!!.dashboardArrayList as ArrayList<DashboardItems>

            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("dashboard recycler issue: ", "" + Unit.toString())

            }
        })
        t1.start()

        try {
            // Blocks the constructor until the database read finishes. If that read throws, the
            // list stays empty and only the two rows added below are shown.
            t1.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // Taken before the two extra rows are added, so they get positions just past the loaded
        // items. With 5 loaded items, powered-by gets "6" and social links gets "7".
        val pos = dashboardItemsArrayList.size
        val obj1 = DashboardItems()
        val dd1 = Style()
        dd1.view_type = "powered_by"
        obj1.style = dd1
        // The powered-by row is enabled only when the white-label status is exactly 0. A null
        // status or any other value hides it.
        if (subscription_add_ons.white_label_feature?.status != null && subscription_add_ons.white_label_feature?.status!! == 0) {
            obj1.enable = 1
        } else {
            obj1.enable = 0
        }
        obj1.position = "${pos + 1}"
        obj1.name = "poweredby"

        val obj = DashboardItems()
        val dd = Style()
        dd.view_type = "sociallinks_type"
        obj.style = dd
        // The social links row is shown only when at least one link is a web address
        if (socialIcons.facebook.equals("") && socialIcons.googlePlus.equals("") &&
            socialIcons.linkedin.equals("") && socialIcons.instagram.equals("") &&
            socialIcons.twitter.equals("") && socialIcons.youtube.equals("") &&
            socialIcons.pintrest.equals("") && socialIcons.tumblr.equals("")
        ) {
            // All eight links equal "" here. A null link fails equals("") and falls through to the
            // check below, where it counts as "".
            obj.enable = 0
        } else {
            // A plain substring test, so "https" links match and a link counts wherever "http"
            // appears in it.
            if ((socialIcons.facebook ?: "").contains("http") ||
                (socialIcons.googlePlus ?: "").contains("http") ||
                (socialIcons.linkedin ?: "").contains("http") ||
                (socialIcons.instagram ?: "").contains("http") ||
                (socialIcons.twitter ?: "").contains("http") ||
                (socialIcons.youtube ?: "").contains("http") ||
                (socialIcons.pintrest ?: "").contains("http") ||
                (socialIcons.tumblr ?: "").contains("http")
            ) {
                obj.enable = 1
            } else {
                obj.enable = 0
            }
        }
        obj.position = "${pos + 2}"
        obj.name = "SocialLinks"

        dashboardItemsArrayList.add(obj)
        dashboardItemsArrayList.add(obj1)
        // The final order comes from DataCompare, not from the order of the two add calls above.
        dashboardItemsArrayList.sortWith(DataCompare)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // ItemRowHolder views are kept out of the recycled pool once attached, so they are not
        // rebound to other positions.
        if(holder is ItemRowHolder){

            (holder as ItemRowHolder).setIsRecyclable(false)

        }
        super.onViewAttachedToWindow(holder)
    }

    /**
     * Any view type not matched below gets the blank layout. Inflating with a null parent ignores
     * the layout root's own layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == PATTERN_TYPE) {
            v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_, null)
            viewHolder = ItemRowHolder_(v)
        } else if (viewType == NORMAL_TYPE) {
            v = LayoutInflater.from(parent.context).inflate(R.layout.list_item, null)
            viewHolder = ItemRowHolder(v)
        } else if (viewType == FEATURED_TYPE || viewType == SALES_TYPE || viewType == POPULAR_BLOG_TYPE) {
            v = LayoutInflater.from(parent.context).inflate(R.layout.featured_item_list, null)
            viewHolder = ItemRowHolderFeatured(v)
        } else if (viewType == PAGE_TYPE) {

            v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_pages, null)
            viewHolder = ItemRowHolderPages(v)

        } else if (viewType == BLOG_BANNER_TYPE) {
            v = LayoutInflater.from(parent.context).inflate(R.layout.blog_banner_item, null)
            viewHolder = ItemBlogBannerHolder(v)
        } else if (viewType == CMS_TYPE) {
            v = LayoutInflater.from(parent.context).inflate(R.layout.cms_layout, null)
            viewHolder = CmsItemRowHolder(v)
        } else if (viewType == POWERD_BY_TYPE) {
            v = LayoutInflater.from(parent.context).inflate(R.layout.powered_by_layout, null)
            viewHolder = PowerdbyItemRowHolder(v)
        } else if (viewType == SOCIAL_LINKS_TYPE) {
            v =
                LayoutInflater.from(parent.context).inflate(R.layout.bottom_social_buttons, null)
            viewHolder = SocialLinksItemRowHolder(v)
        } else {
            v = LayoutInflater.from(parent.context).inflate(R.layout.blank_layout, null)
            viewHolder = BlankItemRowHolder(v)
        }
        return viewHolder
    }

    /**
     * The view must be non-null, or the !! throws.
     */
    inner class PowerdbyItemRowHolder(view: View?) : RecyclerView.ViewHolder(view!!)


    inner class ItemRowHolderPages(view: View) : RecyclerView.ViewHolder(view) {
        internal var bottomRecycler: RecyclerView =
            view.findViewById<View>(R.id.bottomListRecycler) as RecyclerView

    }


    inner class BlankItemRowHolder(view: View?) : RecyclerView.ViewHolder(view!!) {

    }

}
