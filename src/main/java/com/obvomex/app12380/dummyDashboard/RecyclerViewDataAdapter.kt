/*
 * Drives the home dashboard list: a RecyclerView adapter whose rows are dashboard sections loaded
 * from the app database when the adapter is built. Two more rows, social links and powered-by, are
 * appended in init and sorted with the loaded rows by DataCompare. getItemViewType turns a row's
 * enable flag, style.view_type, value list and the saved store's service_type into a view-type
 * code. onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the row to a
 * binder that fills titles, colours, nested lists, banner pagers, product cards or a WebView.
 * Binders share adapter-wide state: the backing list, the imageUrls and timer fields that both
 * banner kinds reuse, viewPageStates for pager pages, and the currency position and formatter used
 * for prices. Database reads run on a worker thread that the caller joins, in init and in
 * changeDataSet; changeDataSet leaves notifying the adapter to its caller.
 */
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
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import com.obvomex.app12380.Home.activity.BlogActivity
import com.obvomex.app12380.Home.activity.CategoryListActivity
import com.obvomex.app12380.Home.activity.ProductsActivity
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.constants.Constants
import android.net.Uri
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app12380.ModelClasses.products.Image
import com.obvomex.app12380.ModelClasses.products.Title
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Html
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.obvomex.app12380.Home.activity.HomeActivity
import com.obvomex.app12380.Home.activity.ProductDetailsActivity
import com.obvomex.app12380.Utils.Helper
import com.bumptech.glide.Glide
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import androidx.viewpager.widget.ViewPager
import com.obvomex.app12380.Utils.CircularViewPagerHandler
import com.obvomex.app12380.Utils.ViewPagerAdapterBanner
import java.util.ArrayList
import java.util.HashMap
import android.os.Handler
import android.os.Looper
import android.view.DragEvent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.obvomex.app12380.Utils.ViewPagerAdapterBlogBanner
import android.app.Activity
import android.webkit.WebChromeClient
import com.obvomex.app12380.Home.activity.CartActivity
import com.obvomex.app12380.ModelClasses.RecentlyViewedProducts
import com.obvomex.app12380.ModelClasses.StoreModel.GeneralSettings
import java.net.MalformedURLException
import java.net.URL
import android.widget.ProgressBar
import android.widget.RatingBar
import androidx.cardview.widget.CardView
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewSemiBold
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

class RecyclerViewDataAdapter(
    private val mContext: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes returned by getItemViewType and compared with == in onCreateViewHolder and
     * onBindViewHolder, so the eleven codes 0 to 10 must stay distinct. HIDE_TYPE matches no
     * branch in onCreateViewHolder, so hidden rows get the blank layout, and onBindViewHolder
     * binds nothing for them.
     */
    private var NORMAL_TYPE = 0
    /**
     * Banner product list, reassigned by setBanner and setBlogBanner on every bind, so it holds
     * the list of the banner bound most recently. setBanner builds its pager adapter from it right
     * after assigning it.
     */
    internal var imageUrls: ArrayList<Product>? = null
    /**
     * Recently viewed products, filled by prod1xnRecentlyViews from a worker thread. That method
     * resets it to an empty list before each read, so a null database result leaves it empty
     * rather than null.
     */
    internal var recentProductsLocal: ArrayList<Product>? = null
    /**
     * One Timer shared by all banner rows. Each banner bind cancels the current Timer and starts a
     * new one, so only the main or blog banner bound most recently auto-advances. The drag
     * listeners cancel whichever Timer is current at that moment.
     */
    internal var timer: Timer? = null
    /**
     * Must be assigned before timer.schedule is called; setBanner and setBlogBanner each build a
     * fresh task that captures their own holder and then schedule it.
     */
    internal lateinit var timerTask: TimerTask
    internal var PATTERN_TYPE = 1
    internal var HIDE_TYPE = 2
    /**
     * Backing list for all rows; adapter positions index it directly. init fills it from the
     * database plus the two synthetic rows, and changeDataSet replaces it as a whole.
     */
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

    /**
     * Formatter for the card prices. The English locale fixes the decimal point and comma grouping
     * regardless of the device locale, and init pins the output to two fraction digits.
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)

    /**
     * Default style that stays in place when no store theme is saved; blogprod1xn, blogscat2xn,
     * cat2xn and setCart read its button colours, and blogscat2xn reads its header font name.
     */
    private var baseStyle: BaseStyle = BaseStyle()
    /**
     * Saved pager pages, keyed by the row position the banner binders store in the pager tag. A
     * holder whose tag is already set restores the page found here instead of building a new
     * adapter.
     */
    var viewPageStates: HashMap<Int, Int> = hashMapOf()
    /**
     * Keeps its default until init finds a selected store with a theme. Its white-label status
     * decides whether the powered-by row is enabled.
     */
    var subscription_add_ons = SubscriptionAddOns()
    /**
     * Social link URLs from the theme's app settings. init reads them to enable the social row,
     * and socialLinkType reads them to hide icons and to build the click intents.
     */
    var socialIcons: AppsSocialLinks = AppsSocialLinks()
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = arrayListOf()
    /**
     * Symbol placement for prices. The price code treats exactly "left" as symbol first, anything
     * that starts with "right" as number, space, symbol, and any other value like "left". For
     * example, "right_space" with symbol "$" prints 7 as "7.00 $".
     */
    internal var currencyposition: String = "left"

    init {
        // Theme values are read only when a store is selected and has a theme, and base_style!!
        // throws if that theme has no base style. The chains below fall back to a fresh default
        // object at any missing level, so subscription_add_ons and socialIcons never end up null.
        if (SharedPreference.getInstance().selectedStore != null) {
            if (SharedPreference.getInstance().selectedStore!!.theme != null) {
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

        // Minimum and maximum are both two, so the formatter always prints exactly two decimals: 7
        // becomes "7.00" and 12.5 becomes "12.50".
        f.setMinimumFractionDigits(2)
        f.setMaximumFractionDigits(2)

        // Scans the WooCommerce settings for the currency position. Only String values count, and
        // a later matching entry overwrites an earlier one. The value is lower-cased with
        // Locale.ROOT, so "Right_Space" becomes "right_space" and then matches the
        // startsWith("right") checks in the price code.
        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        for (u in wooCommerceSettingsList) {
            if (u.id == "woocommerce_currency_pos" && u.value is String)
                currencyposition = (u.value ?: "").toString().lowercase(Locale.ROOT)
        }

        // Load the dashboard items from the database on a worker thread and wait for it
        val t1 = Thread(Runnable {
            // If the database or its DAO is null, !! throws and the catch leaves
            // dashboardItemsArrayList as the empty list from its declaration. In that case only
            // the two synthetic rows built below remain.
            try {

                // The cast assumes the DAO hands back an ArrayList. The field is written on the
                // worker thread and becomes visible to the constructing thread once join returns.
                dashboardItemsArrayList = AppDataBase.getAppDatabase(mContext)!!.dashboardItemsDao()!!.dashboardArrayList as ArrayList<DashboardItems>

            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("dashboard recycler issue: ", "" + Unit.toString())

            }
        })
        t1.start()

        try {
            // join blocks the constructing thread until the query ends, so the rest of init sees
            // the loaded rows. If the wait is interrupted, init goes on with whatever list is
            // assigned at that moment, which may still be the empty one.
            t1.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // The synthetic rows get positions just past the loaded count: with 7 loaded rows,
        // powered-by gets "8" and social links gets "9". Where they land after sorting depends on
        // DataCompare.
        val pos = dashboardItemsArrayList.size
        val obj1 = DashboardItems()
        val dd1 = Style()
        dd1.view_type = "powered_by"
        obj1.style = dd1
        // Powered-by is enabled only when the white-label status is exactly 0. A missing feature,
        // a null status or any other number gives enable 0, which getItemViewType turns into
        // HIDE_TYPE.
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
            // The row is disabled only when all eight links equal the empty string. A null link
            // does not equal "", so one null link is enough to send control to the http check
            // below.
            obj.enable = 0
        } else {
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

        // Both synthetic rows are appended before the sort, so DataCompare orders them together
        // with the loaded rows by their position values.
        dashboardItemsArrayList.add(obj)
        dashboardItemsArrayList.add(obj1)
        dashboardItemsArrayList.sortWith(DataCompare)
    }

    /**
     * Once a NORMAL_TYPE holder is attached it is marked not recyclable, so RecyclerView does not
     * hand it to another position. setBanner depends on a holder keeping its pager tag and adapter
     * between binds.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if(holder is ItemRowHolder){

            (holder as ItemRowHolder).setIsRecyclable(false)

        }
        super.onViewAttachedToWindow(holder)
    }

    /**
     * Each view-type code gets its own layout and holder. Featured, sale and popular-blog rows
     * share featured_item_list and ItemRowHolderFeatured. Unmatched codes, including HIDE_TYPE,
     * fall through to the blank layout.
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
     * A holder with no fields. onBindViewHolder has no branch for POWERD_BY_TYPE, so the row shows
     * its inflated layout unchanged.
     */
    inner class PowerdbyItemRowHolder(view: View?) : RecyclerView.ViewHolder(view!!)


    /**
     * Holds only the nested list that setPageType fills with page entries.
     */
    inner class ItemRowHolderPages(view: View) : RecyclerView.ViewHolder(view) {
        internal var bottomRecycler: RecyclerView =
            view.findViewById<View>(R.id.bottomListRecycler) as RecyclerView

    }


    /**
     * Used for HIDE_TYPE and any unmatched code; onBindViewHolder never binds it.
     */
    inner class BlankItemRowHolder(view: View?) : RecyclerView.ViewHolder(view!!) {

    }


    /**
     * Checks run in order and the first match wins. Disabled rows return HIDE_TYPE without reading
     * style, while enabled rows need a non-null style. Product and blog types also need a
     * non-empty value list, and prod_4x1 and prod_2x2 need service_type at most 3, where a missing
     * store or type counts as 0. Trace: an enabled prod_2x2 row with service_type 4 fails every
     * check and returns NORMAL_TYPE, which setNormalType leaves fully hidden.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dashboardItemsArrayList[position].enable == 1) {
            // The blog_2x2 check reaches selectedStore!! only after its view_type matches, so a
            // missing store throws only for such rows. A prod_1_2 row with an empty value list
            // falls through to NORMAL_TYPE and shows nothing.
            if (dashboardItemsArrayList[position].style!!.view_type == "prod_1_2" && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.size > 0) PATTERN_TYPE else if (dashboardItemsArrayList[position].style!!.view_type == "page_nx1") PAGE_TYPE else if (dashboardItemsArrayList[position].style!!.view_type == "prod_4x1" && (SharedPreference.getInstance().selectedStore
                    ?: StoreData()).service_type
                ?: 0 <= 3 && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.size > 0
            ) FEATURED_TYPE else if (dashboardItemsArrayList[position].style!!.view_type == "prod_2x2" && (SharedPreference.getInstance().selectedStore
                    ?: StoreData()).service_type
                ?: 0 <= 3 && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.size > 0
            ) SALES_TYPE else if (dashboardItemsArrayList[position].style!!.view_type == "blog_2x2" && SharedPreference.getInstance().selectedStore!!.service_type != 1 && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.size > 0) POPULAR_BLOG_TYPE else if (dashboardItemsArrayList[position].style!!.view_type == "blog_banner" && dashboardItemsArrayList[position].value != null && dashboardItemsArrayList[position].value!!.size > 0) BLOG_BANNER_TYPE else if (dashboardItemsArrayList[position].style!!.view_type == "powered_by") POWERD_BY_TYPE else if (dashboardItemsArrayList[position].style!!.view_type == "sociallinks_type") SOCIAL_LINKS_TYPE else if (dashboardItemsArrayList[position].style!!.view_type == "web_view") CMS_TYPE else NORMAL_TYPE
        } else {
            HIDE_TYPE
        }
    }

    /**
     * getItemViewType is evaluated again for each branch, and each cast assumes the holder was
     * created for the same code. If a row's type changes between create and bind, the cast throws
     * ClassCastException. POWERD_BY_TYPE and HIDE_TYPE have no branch and keep their inflated
     * layouts.
     */
    override fun onBindViewHolder(itemRowHolder: RecyclerView.ViewHolder, i: Int) {
        val dashboardItems = dashboardItemsArrayList[i]
        if (getItemViewType(i) == NORMAL_TYPE) {
            setNormalType(itemRowHolder as ItemRowHolder, i, dashboardItems)
        } else if (getItemViewType(i) == BLOG_BANNER_TYPE) {
            setBlogBanner(itemRowHolder as ItemBlogBannerHolder, i, dashboardItems)
        } else if (getItemViewType(i) == FEATURED_TYPE) {
            prod4x1Featured(itemRowHolder as ItemRowHolderFeatured, i, dashboardItems)
        } else if (getItemViewType(i) == SALES_TYPE) {
            prod2xnSaleItem(itemRowHolder as ItemRowHolderFeatured, i, dashboardItems)
        } else if (getItemViewType(i) == POPULAR_BLOG_TYPE) {
            prod2xnBlog(itemRowHolder as ItemRowHolderFeatured, i, dashboardItems)
        } else if (getItemViewType(i) == PATTERN_TYPE) {
            setPatternType1Ratio2(itemRowHolder as ItemRowHolder_, i, dashboardItems)
        } else if (getItemViewType(i) == PAGE_TYPE) {
            setPageType(itemRowHolder as ItemRowHolderPages, i, dashboardItems)
        } else if (getItemViewType(i) == SOCIAL_LINKS_TYPE) {
            socialLinkType(itemRowHolder as SocialLinksItemRowHolder)
        } else if (getItemViewType(i) == CMS_TYPE) {
            WEB_VIEW(itemRowHolder as CmsItemRowHolder, dashboardItems)
        }

    }

    /**
     * Only the first entry's target_url is loaded, and a null URL is passed on as an empty string.
     * With a null or empty value list the WebView is not touched at all.
     */
    private fun WEB_VIEW(itemRowHolder: CmsItemRowHolder, dashboardItems: DashboardItems) {
        if (dashboardItems.value != null && dashboardItems.value!!.size > 0) {
            itemRowHolder.cmswebview.loadUrl(
                if (dashboardItems.value!![0].target_url != null)
                    dashboardItems.value!![0].target_url!!
                else ""
            )

        }
    }


    /**
     * ItemRowHolder serves banner, category, recently viewed, cart and blog rows. So the margins
     * are zeroed and every section of the holder is hidden first, and the binder chosen below then
     * shows only what it needs. A view type that no branch below matches leaves the row fully
     * hidden.
     */
    private fun setNormalType(
        itemRowHolder: ItemRowHolder,
        i: Int,
        dashboardItems: DashboardItems
    ) {
        val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        itemRowHolder.txtbtn.layoutParams = params

        val params1 = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
        params1.setMargins(0, 0, 0, 0)
        itemRowHolder.recycler_view_list.layoutParams = params1

        itemRowHolder.viewPager.visibility = View.GONE
        itemRowHolder.itemTitle.visibility = View.GONE
        itemRowHolder.recycler_view_list.visibility = View.GONE
        itemRowHolder.backgroundLay.visibility = View.GONE
        itemRowHolder.dashboard_btn_type.visibility = View.GONE

        // The listener is attached whenever view_more is set, but the button stays hidden by the
        // reset above until a binder such as cat2xn or blogscat2xn makes it visible.
        if (dashboardItemsArrayList[i].style!!.view_more) {


            itemRowHolder.dashboard_btn_type.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    //preventing multiple clicks, using threshold of 1 second
                    if (HomeFragment.clickInProgress) {
                        return
                    }
                    // The flag is a static on HomeFragment, so one tap here also blocks any other
                    // handler that checks it, until the reset below runs.
                    HomeFragment.clickInProgress = true
                    // Routing: a name containing "blog" opens BlogActivity, with STICKY true only
                    // for exactly "sticky_blogs". A cate_2xn row opens CategoryListActivity with
                    // an empty bundle. Anything else opens ProductsActivity with the section name
                    // and label under DASHBOARD. name!! throws for a row without a name.
                    if (dashboardItems.name!!.contains("blog")) {
                        val intent = Intent(mContext, BlogActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                        bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                        if (dashboardItems.name == "sticky_blogs") {
                            bundle.putBoolean(Constants.STICKY, true)

                        } else {
                            bundle.putBoolean(Constants.STICKY, false)
                        }
                        intent.putExtra("blogs", bundle)
                        mContext.startActivity(intent)

                    } else if (dashboardItems.style!!.view_type == "cate_2xn") {
                        val intent = Intent(mContext, CategoryListActivity::class.java)
                        val bundle = Bundle()
                        intent.putExtra("extra", bundle)
                        mContext.startActivity(intent)

                    } else {
                        val intent = Intent(mContext, ProductsActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                        bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                        intent.putExtra(Constants.DASHBOARD, bundle)
                        mContext.startActivity(intent)
                    }

                    //reset clickInProgress after 1000ms
                    val resetTimer = Timer()
                    // The reset runs on the Timer's own background thread after 1000 ms, and
                    // cancel() ends that thread after its single run.
                    resetTimer.schedule(object : TimerTask() {
                        override fun run() {
                            HomeFragment.clickInProgress = false
                            resetTimer.cancel()
                        }
                    }, 1000)
                }
            })
        } else {
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }

        // Picks the filler by view_type. prod_1xn rows are split by name, so a prod_1xn row named
        // anything other than "recently_viewed_products" or "cart" gets no content. Blog rows are
        // skipped when service_type is 1, and their checks need a selected store.
        if (dashboardItems.style!!.view_type == "banner") {

            setBanner(itemRowHolder, i)
        } else if (dashboardItems.style!!.view_type == "cate_2xn") {

            cat2xn(itemRowHolder, i, dashboardItems)
        } else if (dashboardItems.style!!.view_type == "prod_1xn" && dashboardItemsArrayList[i].name == "recently_viewed_products") {
            prod1xnRecentlyViews(itemRowHolder, i)
        } else if (dashboardItems.style!!.view_type == "prod_1xn" && dashboardItemsArrayList[i].name == "cart") {
            setCart(itemRowHolder, i)
        } else if (dashboardItems.style!!.view_type == "blog_cat_2x2" && SharedPreference.getInstance().selectedStore!!.service_type != 1) {
            blogscat2xn(itemRowHolder, i)
        } else if (dashboardItems.style!!.view_type == "blog_1xn" && SharedPreference.getInstance().selectedStore!!.service_type != 1) {
            blogprod1xn(itemRowHolder, i)
        }
    }


    // Hides every social icon whose link is empty or not a web address, then opens the link on click.
    private fun socialLinkType(itemRowHolder: SocialLinksItemRowHolder) {
        if (socialIcons.facebook.equals("", ignoreCase = false) or !(socialIcons.facebook ?: "").contains("http")) {
            if (itemRowHolder.facebook != null) {
                itemRowHolder.facebook!!.visibility = View.GONE
            }
        }
        if (socialIcons.googlePlus.equals("", ignoreCase = false) or !(socialIcons.googlePlus ?: "").contains("http")) {
            if (itemRowHolder.googlePlus != null) {
                itemRowHolder.googlePlus!!.visibility = View.GONE
            }
        }
        if (socialIcons.linkedin.equals("", ignoreCase = false) or !(socialIcons.linkedin ?: "").contains("http")) {
            if (itemRowHolder.linkdIn != null) {
                itemRowHolder.linkdIn!!.visibility = View.GONE
            }
        }
        if (socialIcons.instagram.equals("", ignoreCase = false) or !(socialIcons.instagram ?: "").contains("http")) {
            if (itemRowHolder.instagram != null) {
                itemRowHolder.instagram!!.visibility = View.GONE
            }
        }
        if (socialIcons.twitter.equals("", ignoreCase = false) or !(socialIcons.twitter ?: "").contains("http")) {
            if (itemRowHolder.twitter != null) {
                itemRowHolder.twitter!!.visibility = View.GONE
            }
        }
        if (socialIcons.pintrest.equals("", ignoreCase = false) or !(socialIcons.pintrest ?: "").contains("http")) {
            if (itemRowHolder.pintrest != null) {
                itemRowHolder.pintrest!!.visibility = View.GONE
            }
        }
        if (socialIcons.youtube.equals("", ignoreCase = false) or !(socialIcons.youtube ?: "").contains("http")) {
            if (itemRowHolder.youtube != null) {
                itemRowHolder.youtube!!.visibility = View.GONE
            }        }
        if (socialIcons.tumblr.equals("", ignoreCase = false) or !(socialIcons.tumblr ?: "").contains("http")) {
            if (itemRowHolder.tumbLr != null) {
                itemRowHolder.tumbLr!!.visibility = View.GONE
            }
        }
        // Listeners are attached even to hidden icons, and they read socialIcons when tapped. Each
        // opens the link current at click time as an ACTION_VIEW intent, handled by whatever app
        // claims the URL.
        itemRowHolder.facebook?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.facebook))
                mContext.startActivity(intent)
            }
        })
        itemRowHolder.googlePlus?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.googlePlus))
                    mContext.startActivity(intent)
                }
            })
        itemRowHolder.linkdIn?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.linkedin))
                    mContext.startActivity(intent)
                }
            })
        itemRowHolder.instagram?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.instagram))
                    mContext.startActivity(intent)
                }
            })
        itemRowHolder.twitter?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.twitter))
                    mContext.startActivity(intent)
                }
            })
        itemRowHolder.pintrest?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.pintrest))
                    mContext.startActivity(intent)
                }
            })
        itemRowHolder.youtube?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.youtube))
                    mContext.startActivity(intent)
                }
            })
        itemRowHolder.tumbLr?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.tumblr))
                    mContext.startActivity(intent)
                }
            })
    }

  
    /**
     * Builds the vertical list of page links. With more than four pages, indices 0 to 4 plus a
     * "See All Pages" entry go into itemsFourRow, so seven pages give six rows. With one to four
     * pages the adapter shows the full list. A null or empty list gets no adapter.
     */
    private fun setPageType(
        itemRowHolder: ItemRowHolderPages,
        i: Int,
        dashboardItems: DashboardItems
    ) {
        val itemsSingleRow: ArrayList<Product> = ArrayList()
        val itemsFourRow: ArrayList<Product> = ArrayList()

        val itemListDataAdapter: SectionListDataAdapter_BottomMenu_list
        // An adapter is created even for an empty list, but it is attached only in the branch
        // below that has one to four pages.
        if (dashboardItems.value == null || dashboardItems.value!!.isEmpty()) {
            itemListDataAdapter = SectionListDataAdapter_BottomMenu_list(
                mContext ?: return,
                ArrayList()
            )
        } else {
            itemListDataAdapter = SectionListDataAdapter_BottomMenu_list(
                mContext ?: return,
                dashboardItems.value!!
            )
        }
        val itemListDataAdapterFourRow =
            SectionListDataAdapter_BottomMenu_list(
                mContext ?: return,
                itemsFourRow
            )
        itemRowHolder.bottomRecycler.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        if (dashboardItems.value != null) {
            if (dashboardItems.value!!.size > 4) {
                var j = 0
                // j runs from 0 to 4 inclusive, so five pages are copied; the size > 4 check
                // guarantees that index 4 exists.
                while (j <= 4) {
                    itemsFourRow.add(dashboardItems.value!![j])
                    j++
                }
                // Trailing "See All Pages" entry after the first items
                if (itemsFourRow.size >= 4) {
                    // A placeholder product with no images, empty strings and quantity 0 marks the
                    // trailing link entry. The check above always passes here, because five pages
                    // were just copied.
                    val product = Product(
                        ArrayList<Image>(),
                        "",
                        ""
                    )
                    product.quantity = 0
                    val title = product.title ?: Title()
                    title.rendered = "See All Pages"
                    itemsFourRow.add(product)
                }
                itemRowHolder.bottomRecycler.adapter =
                    itemListDataAdapterFourRow
            } else {
                if (!(dashboardItems.value == null || dashboardItems.value!!.isEmpty())) {
                    val product = Product(
                        ArrayList<Image>(),
                        "",
                        ""
                    )
                    product.quantity = 0
                    val title = product.title ?: Title()
                    title.rendered = "See All Pages"
                    itemsSingleRow.add(product)
                    itemRowHolder.bottomRecycler.adapter =
                        itemListDataAdapter
                }
            }
        }
    }

    // Fills one dashboard row with up to three product cards: names, images, prices,
    // sale labels, ratings and click handlers.
    private fun setPatternType1Ratio2(
        itemRowHolder: ItemRowHolder_,
        position: Int,
        dashboardItems: DashboardItems?
    ) {
        // Builds three fixed cards from the first three products. PATTERN_TYPE is returned only
        // for a non-empty value list, so index 0 is safe, and cards two and three are guarded by
        // size checks. section_button_color must be a string Color.parseColor accepts, such as
        // "#FF5722", or it throws IllegalArgumentException.
        if (dashboardItems != null) {

            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 15f
            shape.setColor(Color.parseColor(dashboardItemsArrayList!![position].style!!.section_button_color))

            val prdDashboardSectionsArrayList = dashboardItems.value!!
            // The view-all button needs view_more, enable 1 and at least one product; the three
            // else branches hide it otherwise. Its click opens ProductsActivity without the
            // clickInProgress guard that the card images use.
            if (dashboardItemsArrayList!![position].style!!.view_more) {
                if (dashboardItemsArrayList!![position].enable == 1) {
                    if (prdDashboardSectionsArrayList.isNotEmpty()) {
                        itemRowHolder.newPro_Lay.visibility = View.VISIBLE
                        itemRowHolder.dashboard_newlyPro_btn_type.visibility = View.VISIBLE
                        itemRowHolder.dashboard_newlyPro_btn_type.text = mContext.resources.getString(R.string.viewAll)
                        itemRowHolder.dashboard_newlyPro_btn_type.isAllCaps = false
                        itemRowHolder.newCard.background = shape
                        // Button text, section background and heading colours pass through
                        // Helper.colorcodeverify before parsing.
                        itemRowHolder.dashboard_newlyPro_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_button_text_color)))
                        itemRowHolder.newPro_Lay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_bg_color)))
                        itemRowHolder.newlyProduct_itemTitle.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_heading_color)))

                        itemRowHolder.dashboard_newlyPro_btn_type.setOnClickListener {
                            val intent = Intent(mContext, ProductsActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                            bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                            intent.putExtra(Constants.DASHBOARD, bundle)
                            mContext.startActivity(intent)
                        }

                    } else {
                        itemRowHolder.dashboard_newlyPro_btn_type.visibility = View.GONE
                    }

                } else {
                    itemRowHolder.dashboard_newlyPro_btn_type.visibility = View.GONE
                }
            } else {
                itemRowHolder.dashboard_newlyPro_btn_type.visibility = View.GONE
            }
            // The heading is the section label, and it is set on every bind whether or not the
            // view-all button shows.
            itemRowHolder.newlyProduct_itemTitle.text = dashboardItems.label

            // Names may carry HTML: fromHtml turns "Tea &amp; Co" into "Tea & Co". API 24 and
            // later use the mode flag, and earlier versions use the one-argument call.
            val productName1 =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(prdDashboardSectionsArrayList[0].name, Html.FROM_HTML_MODE_LEGACY).toString()
                } else {
                    Html.fromHtml(prdDashboardSectionsArrayList[0].name).toString()
                }

            itemRowHolder.newly_product_productName_1.text = productName1

            // Image URLs stay null when a product has no images, and the click listeners below
            // capture them. For a null URL Glide shows the placeholder, which is also set as the
            // error drawable.
            var product_image_1: String? = null
            var product_image_2: String? = null
            var product_image_3: String? = null
            // Only the first image is used, and an empty src leaves the URL as an empty string.
            if (!prdDashboardSectionsArrayList[0].images.isNullOrEmpty()) {
                if (prdDashboardSectionsArrayList[0].images!![0].src != "") {
                    product_image_1 = prdDashboardSectionsArrayList[0].images!![0].src
                } else {
                    if (prdDashboardSectionsArrayList[0].images!![0].src != "") {
                        product_image_1 = prdDashboardSectionsArrayList[0].images!![0].src
                    } else {
                        product_image_1 = ""
                    }

                }
            }

            // An out-of-stock card shows its overlay and fades to alpha 0.2. The else branch
            // restores alpha 1.0, which matters because the holder may have shown an out-of-stock
            // product before.
            if (prdDashboardSectionsArrayList[0].stock_status == "outofstock") {
                itemRowHolder.outofstock_product_one.visibility = View.VISIBLE
                itemRowHolder.lay_one.alpha = 0.2f
            } else {
                itemRowHolder.outofstock_product_one.visibility = View.GONE
                itemRowHolder.lay_one.alpha = 1.0f
            }

            if (prdDashboardSectionsArrayList[0].product_type == "variation") {
                if (prdDashboardSectionsArrayList[0].onSale!!) {
                    itemRowHolder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE

                    itemRowHolder.newly_productOriginalPrice_1.visibility = View.GONE

                    // The comparison is on the raw strings, so "10" and "10.0" count as different
                    // and print "$10.00 - $10.00".
                    if (prdDashboardSectionsArrayList[0].prod_min_price_.toString() == prdDashboardSectionsArrayList[0].prod_max_price_.toString()) {
                        if (currencyposition == "left") {
                            // With symbol "$" and price_ "1234.5", left gives "$1,234.50" and right
                            // gives "1,234.50 $".
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())
                        } else if (currencyposition.startsWith("right")) {
                            itemRowHolder.newly_productSalePrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].price_?.toDouble()) + " " + Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())
                        }
                    } else {
                        if (currencyposition == "left") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].prod_min_price_?.toDouble()) +
                                        " - " + Constants.currencySymbol +
                                        f.format(prdDashboardSectionsArrayList[0].prod_max_price_?.toDouble())
                        } else if (currencyposition.startsWith("right")) {
                            itemRowHolder.newly_productSalePrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol +
                                        " - " + f.format(prdDashboardSectionsArrayList[0].prod_max_price_?.toDouble()) + " " +
                                        Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].prod_min_price_?.toDouble()) +
                                        " - " + Constants.currencySymbol +
                                        f.format(prdDashboardSectionsArrayList[0].prod_max_price_?.toDouble())
                        }
                    }
                } else {
                    itemRowHolder.newly_Pord_SaleLabel_1.visibility = View.GONE

                    if (prdDashboardSectionsArrayList[0].prod_min_price_.toString() == prdDashboardSectionsArrayList[0].prod_max_price_.toString()) {
                        if (currencyposition == "left") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())
                        } else if (currencyposition.startsWith("right")) {
                            itemRowHolder.newly_productSalePrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].price_?.toDouble()) + " " + Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())
                        }
                    } else {
                        if (currencyposition == "left") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].prod_min_price_?.toDouble()) +
                                        " - " + Constants.currencySymbol +
                                        f.format(prdDashboardSectionsArrayList[0].prod_max_price_?.toDouble())
                        } else if (currencyposition.startsWith("right")) {
                            itemRowHolder.newly_productSalePrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol +
                                        " - " + f.format(prdDashboardSectionsArrayList[0].prod_max_price_?.toDouble()) + " " +
                                        Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].prod_min_price_?.toDouble()) +
                                        " - " + Constants.currencySymbol +
                                        f.format(prdDashboardSectionsArrayList[0].prod_max_price_?.toDouble())
                        }
                    }
                }
            } else {
                // not a variation
                if (prdDashboardSectionsArrayList[0].onSale!!) {
                    // A simple product on sale shows the sale badge and its regular price struck
                    // through with STRIKE_THRU_TEXT_FLAG. The sale price is shown when present,
                    // otherwise price_. For example, regular "20" and sale "15" show "$15.00" next
                    // to a struck "$20.00".
                    itemRowHolder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE

                    itemRowHolder.newly_productOriginalPrice_1.visibility = View.VISIBLE

                    itemRowHolder.newly_productOriginalPrice_1.paintFlags =
                        itemRowHolder.newly_productOriginalPrice_1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                    if (!prdDashboardSectionsArrayList[0].regularPrice_.isNullOrBlank()) {
                        if (currencyposition == "left") {
                            itemRowHolder.newly_productOriginalPrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].regularPrice_?.toDouble())
                        } else if (currencyposition.startsWith("right")) {
                            itemRowHolder.newly_productOriginalPrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productOriginalPrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].regularPrice_?.toDouble())
                        }
                    }

                    if (!prdDashboardSectionsArrayList[0].salePrice_.isNullOrBlank()) {
                        if (currencyposition == "left") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].salePrice_?.toDouble())
                        } else if (currencyposition.startsWith("right")) {
                            itemRowHolder.newly_productSalePrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].salePrice_?.toDouble()) + " " + Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].salePrice_?.toDouble())
                        }
                    } else {
                        if (currencyposition == "left") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())
                        } else if (currencyposition.startsWith("right")) {
                            itemRowHolder.newly_productSalePrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].price_?.toDouble()) + " " + Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())
                        }
                    }
                } else {

                    // Not on sale: the badge and original price are hidden. A blank price_ clears
                    // the text on card one, whereas cards two and three write "0.0" in the same
                    // case.
                    itemRowHolder.newly_Pord_SaleLabel_1.visibility = View.GONE
                    itemRowHolder.newly_productOriginalPrice_1.visibility = View.GONE

                    if (!prdDashboardSectionsArrayList[0].price_.isNullOrBlank()) {
                        if (currencyposition == "left") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())

                        } else if (currencyposition.startsWith("right")) {
                            itemRowHolder.newly_productSalePrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].price_?.toDouble()) + " " + Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())
                        }
                    } else {
                        itemRowHolder.newly_productSalePrice_1.text = ""
                    }
                }
            }


            // Runs after the price text is set and overrides it. A price_ of "0" or "0.00" parses
            // to 0.0; card one then shows "0.00", while cards two and three show the callForPrice
            // string. A non-numeric price_ makes toFloat throw NumberFormatException.
            if (!prdDashboardSectionsArrayList[0].price_.isNullOrBlank()) {
                if (prdDashboardSectionsArrayList[0].price_?.toFloat() == 0.0f) {
                    itemRowHolder.newly_productSalePrice_1.text = "0.00"
                    itemRowHolder.newly_productOriginalPrice_1.visibility = View.GONE
                }
            }
            Glide.with(mContext).load(product_image_1)
                .placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(
                    itemRowHolder.newly_product_img_1
                )

            val averageRatingProduct = prdDashboardSectionsArrayList[0].averageRating
            // A null, empty or blank averageRating hides the stars, and any other value must
            // parse as a float or toFloat throws.
            if(averageRatingProduct.isNullOrBlank()){
                itemRowHolder.prodRating_1.visibility = View.GONE
            }else{
                itemRowHolder.prodRating_1.visibility = View.VISIBLE
                itemRowHolder.prodRating_1.rating = averageRatingProduct?.toFloat()!!
            }

            // The second card is filled only when a second product exists. Otherwise
            // averageRatingLay is made INVISIBLE, which hides it but keeps its space in the
            // layout.
            if (prdDashboardSectionsArrayList.size > 1) {
                itemRowHolder.averageRatingLay.visibility = View.VISIBLE
                val productName2 =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(prdDashboardSectionsArrayList[1].name, Html.FROM_HTML_MODE_LEGACY).toString()
                    } else {
                        Html.fromHtml(prdDashboardSectionsArrayList[1].name).toString()
                    }

                if (prdDashboardSectionsArrayList[1].stock_status == "outofstock") {
                    itemRowHolder.outofstock_product_two.visibility = View.VISIBLE
                    itemRowHolder.lay_two.alpha = 0.2f
                } else {
                    itemRowHolder.outofstock_product_two.visibility = View.GONE
                    itemRowHolder.lay_two.alpha = 1.0f
                }

                itemRowHolder.newly_product_productName_2.text = productName2
                if (!prdDashboardSectionsArrayList[1].images.isNullOrEmpty()) {
                    if (prdDashboardSectionsArrayList[1].images!![0].src != "") {
                        product_image_2 = prdDashboardSectionsArrayList[1].images!![0].src
                    } else {
                        if (prdDashboardSectionsArrayList[1].images!![0].src != "") {
                            product_image_2 = prdDashboardSectionsArrayList[1].images!![0].src
                        } else {
                            product_image_2 = ""
                        }

                    }
                }
                // The same price, badge and zero-price rules as card one, applied to the second
                // product.
                if (prdDashboardSectionsArrayList[1].product_type == "variation") {
                    if (prdDashboardSectionsArrayList[1].onSale!!) {
                        itemRowHolder.newly_Pord_SaleLabel_2.visibility = View.VISIBLE
                        itemRowHolder.newly_productOriginalPrice_2.visibility = View.GONE

                        if (prdDashboardSectionsArrayList[1].prod_min_price_.toString() == prdDashboardSectionsArrayList[1].prod_max_price_.toString()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[1].prod_max_price_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol +
                                            " - " + f.format(prdDashboardSectionsArrayList[1].prod_max_price_?.toDouble()) + " " +
                                            Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[1].prod_max_price_?.toDouble())
                            }
                        }
                    } else {
                        itemRowHolder.newly_Pord_SaleLabel_2.visibility = View.GONE
                        if (prdDashboardSectionsArrayList[1].prod_min_price_.toString() == prdDashboardSectionsArrayList[1].prod_max_price_.toString()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].price_?.toDouble()) + " " +
                                            Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[1].prod_max_price_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol +
                                            " - " + f.format(prdDashboardSectionsArrayList[1].prod_max_price_?.toDouble()) + " " +
                                            Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[1].prod_max_price_?.toDouble())
                            }
                        }
                    }
                } else {
                    // not a variation
                    if (prdDashboardSectionsArrayList[1].onSale!!) {
                        itemRowHolder.newly_Pord_SaleLabel_2.visibility = View.VISIBLE
                        itemRowHolder.newly_productOriginalPrice_2.visibility = View.VISIBLE
                        itemRowHolder.newly_productOriginalPrice_2.paintFlags =
                            itemRowHolder.newly_productOriginalPrice_2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                        if (!prdDashboardSectionsArrayList[1].regularPrice_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productOriginalPrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].regularPrice_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productOriginalPrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productOriginalPrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].regularPrice_?.toDouble())
                            }
                        }

                        if (!prdDashboardSectionsArrayList[1].salePrice_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].salePrice_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].salePrice_?.toDouble()) + " " +
                                            Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].salePrice_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            }
                        }
                    } else {

                        itemRowHolder.newly_Pord_SaleLabel_2.visibility = View.GONE
                        itemRowHolder.newly_productOriginalPrice_2.visibility = View.GONE

                        if (!prdDashboardSectionsArrayList[1].price_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].price_?.toDouble()) + " " +
                                            Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            }
                        } else {
                            itemRowHolder.newly_productSalePrice_2.text = "0.0"
                        }
                    }
                }


                if (!prdDashboardSectionsArrayList[1].price_.isNullOrBlank()) {
                    if (prdDashboardSectionsArrayList[1].price_?.toFloat() == 0.0f) {
                        itemRowHolder.newly_productSalePrice_2.text =
                            mContext.getString(R.string.callForPrice)
                        itemRowHolder.newly_productOriginalPrice_2.visibility = View.GONE
                    }
                }
                Glide.with(mContext).load(product_image_2)
                    .placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(
                        itemRowHolder.newly_product_img_2
                    )

                val averageRatingProduct2 = prdDashboardSectionsArrayList[1].averageRating
                // As for card one, a null or blank averageRating hides the stars.
                if(averageRatingProduct2.isNullOrBlank()){
                    itemRowHolder.prodRating_2.visibility = View.GONE
                }else{
                    itemRowHolder.prodRating_2.visibility = View.VISIBLE
                    itemRowHolder.prodRating_2.rating = averageRatingProduct2?.toFloat()!!
                }
            } else {
                itemRowHolder.averageRatingLay.visibility = View.INVISIBLE
            }


            // The third card follows the same rules, and lay3 becomes INVISIBLE when there are
            // fewer than three products.
            if (prdDashboardSectionsArrayList.size > 2) {
                itemRowHolder.lay3.visibility = View.VISIBLE
                val productName3 =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(prdDashboardSectionsArrayList[2].name, Html.FROM_HTML_MODE_LEGACY).toString()
                    } else {
                        Html.fromHtml(prdDashboardSectionsArrayList[2].name).toString()
                    }

                if (prdDashboardSectionsArrayList[2].stock_status == "outofstock") {
                    itemRowHolder.outofstock_product_three.visibility = View.VISIBLE
                    itemRowHolder.lay_three.alpha = 0.2f
                } else {
                    itemRowHolder.outofstock_product_three.visibility = View.GONE
                    itemRowHolder.lay_three.alpha = 1.0f
                }

                itemRowHolder.newly_product_productName_3.text = productName3
                if (!prdDashboardSectionsArrayList[2].images.isNullOrEmpty()) {
                    if (prdDashboardSectionsArrayList[2].images!![0].src != "") {
                        product_image_3 = prdDashboardSectionsArrayList[2].images!![0].src
                    } else {
                        if (prdDashboardSectionsArrayList[2].images!![0].src != "") {
                            product_image_3 = prdDashboardSectionsArrayList[2].images!![0].src
                        } else {
                            product_image_3 = ""
                        }

                    }
                }
                if (prdDashboardSectionsArrayList[2].product_type == "variation") {
                    if (prdDashboardSectionsArrayList[2].onSale!!) {
                        itemRowHolder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                        itemRowHolder.newly_productOriginalPrice_3.visibility = View.GONE

                        if (prdDashboardSectionsArrayList[2].prod_min_price_.toString() == prdDashboardSectionsArrayList[2].prod_max_price_.toString()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[2].prod_max_price_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].prod_min_price_?.toDouble()) + " " +
                                            Constants.currencySymbol + " - " + f.format(prdDashboardSectionsArrayList[2].prod_max_price_?.toDouble()) + " " +
                                            Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[2].prod_max_price_?.toDouble())
                            }
                        }
                    } else {
                        itemRowHolder.newly_Pord_SaleLabel_3.visibility = View.GONE
                        if (prdDashboardSectionsArrayList[2].prod_min_price_.toString() == prdDashboardSectionsArrayList[2].prod_max_price_.toString()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[2].prod_max_price_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol +
                                            " - " + f.format(prdDashboardSectionsArrayList[2].prod_max_price_?.toDouble()) + " " +
                                            Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[2].prod_max_price_?.toDouble())
                            }
                        }
                    }
                } else {
                    // not a variation
                    if (prdDashboardSectionsArrayList[2].onSale!!) {
                        itemRowHolder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                        itemRowHolder.newly_productOriginalPrice_3.visibility = View.VISIBLE
                        itemRowHolder.newly_productOriginalPrice_3.paintFlags =
                            itemRowHolder.newly_productOriginalPrice_3.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                        if (!prdDashboardSectionsArrayList[2].regularPrice_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productOriginalPrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].regularPrice_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productOriginalPrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productOriginalPrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].regularPrice_?.toDouble())
                            }
                        }

                        if (!prdDashboardSectionsArrayList[2].salePrice_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].salePrice_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].salePrice_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].salePrice_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            }
                        }
                    } else {

                        itemRowHolder.newly_Pord_SaleLabel_3.visibility = View.GONE
                        itemRowHolder.newly_productOriginalPrice_3.visibility = View.GONE

                        if (!prdDashboardSectionsArrayList[2].price_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            }
                        } else {
                            itemRowHolder.newly_productSalePrice_3.text = "0.0"
                        }
                    }
                }


                if (!prdDashboardSectionsArrayList[2].price_.isNullOrBlank()) {
                    if (prdDashboardSectionsArrayList[2].price_?.toFloat() == 0.0f) {
                        itemRowHolder.newly_productSalePrice_3.text =
                            mContext.getString(R.string.callForPrice)
                        itemRowHolder.newly_productOriginalPrice_3.visibility = View.GONE
                    }
                }
                Glide.with(mContext).load(product_image_3)
                    .placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(
                        itemRowHolder.newly_product_img_3
                    )

                val averageRatingProduct3 = prdDashboardSectionsArrayList[2].averageRating
                // As for card one, a null or blank averageRating hides the stars.
                if(averageRatingProduct3.isNullOrBlank()){
                    itemRowHolder.prodRating_3.visibility = View.GONE
                }else{
                    itemRowHolder.prodRating_3.visibility = View.VISIBLE
                    itemRowHolder.prodRating_3.rating = averageRatingProduct3?.toFloat()!!
                }
            } else {
                itemRowHolder.lay3.visibility = View.INVISIBLE
            }



            // Opens ProductDetailsActivity with the serialized product and its image URL,
            // animating the name view as the shared element named VIEW_NAME_HEADER_TITLE. mContext
            // must be a HomeActivity or the cast throws. The clickInProgress flag blocks repeat
            // taps until the one-second reset.
            itemRowHolder.newly_product_img_1.setOnClickListener {
                if (HomeFragment.clickInProgress) {
                    return@setOnClickListener
                } else {
                    HomeFragment.clickInProgress = true
                    val bundle = Bundle()
                    bundle.putSerializable(ProductsActivity.PRODUCT, dashboardItems.value!![0])
                    bundle.putString(ProductsActivity.IMAGE_URL, product_image_1)

                    val intent = Intent(mContext, ProductDetailsActivity::class.java)
                    intent.putExtra(Constants.EXTRAS, bundle)
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        mContext as HomeActivity,
                        Pair(itemRowHolder.newly_product_productName_1, ProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                    )

                    Helper.closeKeyboard(mContext)
                    ActivityCompat.startActivity(mContext, intent, options.toBundle())
                    val resetTimer = Timer()
                    resetTimer.schedule(object : TimerTask() {
                        override fun run() {
                            HomeFragment.clickInProgress = false
                            resetTimer.cancel()
                        }
                    }, 1000)
                }
            }

            // Same flow as card one, for the second product and its name view.
            itemRowHolder.newly_product_img_2.setOnClickListener {
                if (HomeFragment.clickInProgress) {
                    return@setOnClickListener
                } else {
                    HomeFragment.clickInProgress = true
                    val bundle = Bundle()
                    bundle.putSerializable(ProductsActivity.PRODUCT, dashboardItems.value!![1])
                    bundle.putString(ProductsActivity.IMAGE_URL, product_image_2)
                    val intent = Intent(mContext, ProductDetailsActivity::class.java)
                    intent.putExtra(Constants.EXTRAS, bundle)
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        mContext as HomeActivity,
                        Pair(itemRowHolder.newly_product_productName_2, ProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                    )
                    Helper.closeKeyboard(mContext)

                    ActivityCompat.startActivity(mContext, intent, options.toBundle())
                    val resetTimer = Timer()
                    resetTimer.schedule(object : TimerTask() {
                        override fun run() {
                            HomeFragment.clickInProgress = false
                            resetTimer.cancel()
                        }
                    }, 1000)

                }
            }

            // Same flow as card one, for the third product and its name view.
            itemRowHolder.newly_product_img_3.setOnClickListener {
                if (HomeFragment.clickInProgress) {
                    return@setOnClickListener
                } else {
                    HomeFragment.clickInProgress = true
                    val bundle = Bundle()
                    bundle.putSerializable(ProductsActivity.PRODUCT, dashboardItems.value!![2])
                    bundle.putString(ProductsActivity.IMAGE_URL, product_image_3)
                    val intent = Intent(mContext, ProductDetailsActivity::class.java)
                    intent.putExtra(Constants.EXTRAS, bundle)
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        mContext as HomeActivity,
                        Pair(itemRowHolder.newly_product_productName_3, ProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                    )
                    Helper.closeKeyboard(mContext)

                    ActivityCompat.startActivity(mContext, intent, options.toBundle())
                    val resetTimer = Timer()
                    resetTimer.schedule(object : TimerTask() {
                        override fun run() {
                            HomeFragment.clickInProgress = false
                            resetTimer.cancel()
                        }
                    }, 1000)
                }
            }
        }
    }


    /**
     * Binds either an image banner or a text-only banner. Any exception inside, such as a bad
     * colour, a missing font asset or an unparsable font size, is caught and dropped, which leaves
     * the row partly bound.
     */
    private fun setBanner(itemRowHolder: ItemRowHolder, position: Int) {
        try {
            if (dashboardItemsArrayList!![position].enable == 1) {
                itemRowHolder.txtbtn.visibility = View.GONE
                val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
                itemRowHolder.txtbtn.layoutParams = params
                val params1 = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
                params1.setMargins(0, 0, 0, 0)
                itemRowHolder.recycler_view_list.layoutParams = params1
                // imageUrls now refers to this row's list, and the pager adapter below is built
                // from it.
                imageUrls = dashboardItemsArrayList!![position].value
                itemRowHolder.viewPager.visibility = View.VISIBLE
                itemRowHolder.backgroundLay.visibility = View.VISIBLE

                // With no images the banner text also gets the solid background colour. With
                // images only the text styling is applied, and the text sits over the pager.
                if (dashboardItemsArrayList!![position].value.isNullOrEmpty()) {
                    // The font name goes to checksystemfont with ".ttf" added, and its result is
                    // loaded from assets with ".ttf" added again. A missing asset makes
                    // createFromAsset throw.
                    if (dashboardItemsArrayList!![position].style!!.main_banner_font_name != "") {
                        val foundfont = Helper.checksystemfont(
                            dashboardItemsArrayList!![position].style!!.main_banner_font_name + ".ttf",
                            mContext
                        )
                        val typeface = Typeface.createFromAsset(mContext.assets, foundfont + ".ttf")
                        itemRowHolder.bannername.typeface = typeface
                    }
                    itemRowHolder.bannername.visibility = View.VISIBLE
                    itemRowHolder.bannername.text = dashboardItemsArrayList!![position].style!!.main_banner_text
                    itemRowHolder.bannername.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.main_banner_font_color))
                    )
                    itemRowHolder.bannername.setBackgroundColor(
                        Color.parseColor(dashboardItemsArrayList!![position].style!!.main_banner_solid_color)
                    )
                    // Sizes are written CSS-style, so "18px" becomes 18 sp. The size is applied
                    // only when the banner text is non-empty.
                    if (dashboardItemsArrayList!![position].style!!.main_banner_text != "") {
                        itemRowHolder.bannername.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            dashboardItemsArrayList!![position].style!!.main_banner_font_size.replace("px", "").toFloat()
                        )
                    }
                    // Maps flex alignment: "center" centres the text, and "flex-start" or
                    // "flex-end" aligns it to the start or end while centring it vertically. Any
                    // other value keeps the gravity the view already had.
                    if (dashboardItemsArrayList!![position].style!!.main_banner_text_align == "center") {
                        itemRowHolder.bannername.gravity = Gravity.CENTER
                    } else if (dashboardItemsArrayList!![position].style!!.main_banner_text_align.equals("flex-start")) {
                        itemRowHolder.bannername.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    } else if (dashboardItemsArrayList!![position].style!!.main_banner_text_align.equals("flex-end")) {
                        itemRowHolder.bannername.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    }
                } else {
                    if (dashboardItemsArrayList!![position].style!!.main_banner_font_name != "") {
                        val foundfont = Helper.checksystemfont(
                            dashboardItemsArrayList!![position].style!!.main_banner_font_name + ".ttf",
                            mContext
                        )
                        val typeface = Typeface.createFromAsset(mContext.assets, foundfont + ".ttf")
                        itemRowHolder.bannername.typeface = typeface
                    }
                    itemRowHolder.bannername.visibility = View.VISIBLE
                    itemRowHolder.bannername.text = dashboardItemsArrayList!![position].style!!.main_banner_text
                    itemRowHolder.bannername.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.main_banner_font_color))
                    )
                    if (dashboardItemsArrayList!![position].style!!.main_banner_text != "") {
                        itemRowHolder.bannername.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            dashboardItemsArrayList!![position].style!!.main_banner_font_size.replace("px", "").toFloat()
                        )
                    }
                    if (dashboardItemsArrayList!![position].style!!.main_banner_text_align == "center") {
                        itemRowHolder.bannername.gravity = Gravity.CENTER
                    } else if (dashboardItemsArrayList!![position].style!!.main_banner_text_align.equals("flex-start")) {
                        itemRowHolder.bannername.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    } else if (dashboardItemsArrayList!![position].style!!.main_banner_text_align.equals("flex-end")) {
                        itemRowHolder.bannername.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    }
                }

                // Advances the banner to the next page
                timerTask = object : TimerTask() {
                    // Fires on the Timer thread every 4 seconds after a 4-second delay and moves
                    // one page forward with smooth scrolling. It does not wrap by itself;
                    // behaviour past the last page is left to the CircularViewPagerHandler
                    // attached below.
                    override fun run() {
                        // The pager is touched on the main thread, not on the Timer's own thread.
                        Handler(Looper.getMainLooper()).post {
                        itemRowHolder.viewPager.setCurrentItem(itemRowHolder.viewPager.currentItem + 1, true)
                        }
                    }
                }
                // A cancelled Timer cannot be scheduled again, so the old one is cancelled and
                // purged and a new one created. This also stops a blog banner's rotation if one
                // was running.
                if (timer != null) {
                    timer!!.cancel()
                    timer!!.purge()
                }
                timer = Timer()
                timer!!.schedule(timerTask, 4000L, 4000L)

                // Restore the saved page for this row, or attach a fresh adapter
                if (itemRowHolder.viewPager.tag != null) {
                    // A holder bound before carries its position in the tag. It only restores the
                    // saved page, if there is one, and keeps the adapter from its first bind, so
                    // later changes to the row's images do not reach the pager.
                    if ((viewPageStates as Map<*, *>)[itemRowHolder.viewPager.tag] != null) {
                        itemRowHolder.viewPager.currentItem =
                            ((viewPageStates as Map<*, *>)[itemRowHolder.viewPager.tag] as Number).toInt()
                    }
                } else if ((viewPageStates as Map<*, *>).containsKey(itemRowHolder.viewPager.tag)
                    && !(viewPageStates as Map<*, *>).containsKey(null)
                ) {
                    itemRowHolder.viewPager.currentItem =
                        ((viewPageStates as Map<*, *>)[itemRowHolder.viewPager.tag] as Number).toInt()
                } else {
                    // First bind of a holder: builds the banner adapter from imageUrls and sets
                    // the circular page handler. A null value list makes !! throw, and the outer
                    // catch absorbs it before the tag is set.
                    val banner = ViewPagerAdapterBanner(mContext, imageUrls!!)
                    itemRowHolder.viewPager.adapter = banner
                    itemRowHolder.viewPager.setOnPageChangeListener(CircularViewPagerHandler(itemRowHolder.viewPager))
                }
                // The white background is set after the pager branch, so text-only and image
                // banners share it; a text-only banner's text view carries its own solid colour on
                // top.
                itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
                itemRowHolder.backgroundLay.visibility = View.VISIBLE
                // Storing the position marks this holder as bound, which the restore check above
                // reads on the next bind.
                itemRowHolder.viewPager.tag = position
                // Stop the automatic rotation once the user drags the pager
                itemRowHolder.viewPager.setOnDragListener { _, _ ->
                    if (timer != null) {
                        timer!!.cancel()
                        timer!!.purge()
                    }
                    false
                }
                itemRowHolder.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
            } else {
                itemRowHolder.viewPager.visibility = View.GONE
                itemRowHolder.txtbtn.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Uses the same shared imageUrls and timer as setBanner, but its pages advance every 2 seconds
     * after a 4-second delay, and dots and arrows follow the selected page. Any exception is
     * caught and dropped.
     */
    private fun setBlogBanner(itemRowHolder: ItemBlogBannerHolder, i: Int, dashboardItems: DashboardItems?) {
        try {
            if (dashboardItems != null) {
                // imageUrls is one adapter-wide field, so each bind overwrites it. The timer task
                // and page listener read this row's own list instead.
                imageUrls = dashboardItems.value
                // With no posts the background layout is hidden and no rotation is scheduled; any
                // Timer already running is left alone.
                if (imageUrls == null || imageUrls!!.size <= 0) {
                    itemRowHolder.blogBackground.visibility = android.view.View.GONE
                } else {
                    itemRowHolder.blogBackground.visibility = android.view.View.VISIBLE
                    itemRowHolder.blogBackground.setBackgroundResource(R.color.blog_banner_section_color)
                    timerTask = object : TimerTask() {
                        override fun run() {
                            // Advance the banner on the main thread, wrapping back to the first page
                            Handler(Looper.getMainLooper()).post {
                                // The page count is read when the task fires, from this row's
                                // list. With 3 posts, page 2 goes back to 0, and pages 0 and 1
                                // move forward by one.
                                val pageCount = dashboardItems.value?.size ?: 0
                                val pager = itemRowHolder.blogViewPager
                                pager.currentItem = if (pager.currentItem >= pageCount - 1) 0 else pager.currentItem + 1
                            }
                        }
                    }

                    //Here is set your handler time to swipe
                    if (timer != null) {
                        timer!!.cancel()
                        timer!!.purge()
                    }
                    timer = Timer()
                    // First run after 4000 ms, then every 2000 ms.
                    timer!!.schedule(timerTask, 4000, 2000)
                    // A tag left by another row is cleared, so a non-null tag means this holder
                    // was bound to this row before (see the tag set below).
                    // The saved page is restored instead of rebuilding the adapter and dots.
                    if (itemRowHolder.blogViewPager.tag != i) itemRowHolder.blogViewPager.tag = null
                    if (itemRowHolder.blogViewPager.tag != null) {
                        if (viewPageStates[itemRowHolder.blogViewPager.tag] != null) {
                            itemRowHolder.blogViewPager.setCurrentItem(viewPageStates[itemRowHolder.blogViewPager.tag]!!)
                        }
                    } else if (viewPageStates.containsKey(itemRowHolder.blogViewPager.tag) && !(viewPageStates as Map<*, *>).containsKey(
                            null
                        )
                    ) {
                        itemRowHolder.blogViewPager.setCurrentItem(viewPageStates[itemRowHolder.blogViewPager.tag]!!)
                    } else {
                        // Create an object of ViewPagerAdapter
                        val viewPagerAdapter =
                            ViewPagerAdapterBlogBanner(mContext, imageUrls!!)
                        itemRowHolder.blogViewPager.setAdapter(viewPagerAdapter)
                        itemRowHolder.blogViewPager.setOnPageChangeListener(
                            CircularViewPagerHandler(itemRowHolder.blogViewPager)
                        )
                        // Dots and arrows appear only with two or more posts.
                        if (imageUrls!!.size <= 1) {
                            itemRowHolder.sliderDotspanel.visibility = android.view.View.GONE
                            itemRowHolder.left_right.visibility = android.view.View.GONE
                        } else {
                            itemRowHolder.sliderDotspanel.visibility = android.view.View.VISIBLE
                            itemRowHolder.left_right.visibility = android.view.View.VISIBLE
                        }
                        // Old dots are removed, then one ImageView is built per adapter page with
                        // 4 px of horizontal padding. The first starts as the white active dot and
                        // the rest as inactive dots.
                        itemRowHolder.sliderDotspanel.removeAllViews()
                        itemRowHolder.dotscount = viewPagerAdapter.count
                        itemRowHolder.dots = arrayOfNulls<ImageView>(itemRowHolder.dotscount)
                        for (j in 0 until itemRowHolder.dotscount) {
                            itemRowHolder.dots[j] = ImageView(
                                mContext
                            )
                            itemRowHolder.dots[j]?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.non_active_dot
                                )
                            )
                            val params = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            params.setMargins(0, 0, 0, 0)
                            itemRowHolder.dots[j]?.setPadding(4, 0, 4, 0)
                            itemRowHolder.sliderDotspanel.addView(itemRowHolder.dots[j], params)
                        }
                        if (itemRowHolder.dots.size > 0) {
                            itemRowHolder.dots[0]?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.white_dot
                                )
                            )
                        }
                    }
                    itemRowHolder.blogViewPager.tag = i
                    itemRowHolder.blogViewPager.setOnDragListener(object : View.OnDragListener {
                        override fun onDrag(v: View?, event: DragEvent?): Boolean {
                            if (timer != null) {
                                timer!!.cancel()
                                timer!!.purge()
                            }
                            return false
                        }
                    })
                    // Clears only listeners added with addOnPageChangeListener. The
                    // CircularViewPagerHandler set through setOnPageChangeListener stays, and
                    // repeated binds do not pile up dot listeners.
                    itemRowHolder.blogViewPager.clearOnPageChangeListeners()
                    itemRowHolder.blogViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
                        // Arrows: page 0 hides left and shows right, the last page hides right and
                        // shows left, and middle pages show both, so with 3 posts page 2 hides the
                        // right arrow. All dots are reset and the selected one turns white, so
                        // dots needs an entry for every page index.
                        override fun onPageSelected(arg0: Int) {
                            if (arg0 == 0) {
                                itemRowHolder.leftImage.visibility = android.view.View.GONE
                                itemRowHolder.rightImage.visibility = android.view.View.VISIBLE
                            } else if (arg0 == dashboardItems.value!!.size - 1) {
                                itemRowHolder.rightImage.visibility = android.view.View.GONE
                                itemRowHolder.leftImage.visibility = android.view.View.VISIBLE
                            } else {
                                itemRowHolder.rightImage.visibility = android.view.View.VISIBLE
                                itemRowHolder.leftImage.visibility = android.view.View.VISIBLE
                            }
                            for (i in 0 until itemRowHolder.dotscount) {
                                itemRowHolder.dots[i]?.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.non_active_dot
                                    )
                                )
                            }
                            itemRowHolder.dots[arg0]?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.white_dot
                                )
                            )
                        }

                        override fun onPageScrollStateChanged(arg0: Int) {}
                    })
                }
            } else {
                itemRowHolder.blogViewPager.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Binds the 2x2 popular-blog grid: at most the first four posts in a two-column vertical grid,
     * with heading, background and button colours from the row style. POPULAR_BLOG_TYPE is
     * returned only for a non-empty value list, so singleItem!! holds.
     */
    private fun prod2xnBlog(itemRowHolder: ItemRowHolderFeatured, i: Int, dashboardItems: DashboardItems?) {
        if (dashboardItems != null) {
            val shape2 = GradientDrawable()
            shape2.shape = GradientDrawable.RECTANGLE
            shape2.cornerRadius = 15f
            shape2.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))
            var singleItem = dashboardItemsArrayList!![i].value
            if (dashboardItemsArrayList!![i].style!!.view_more) {
                itemRowHolder.dashboard_btn_type.visibility = android.view.View.VISIBLE
                // The view-all click acts only for names containing "blog", opening BlogActivity
                // with STICKY set for exactly "sticky_blogs". Other names do nothing, and there is
                // no repeat-tap guard here.
                itemRowHolder.dashboard_btn_type.setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(v: android.view.View) {
                        if (dashboardItems.name!!.contains("blog")) {
                            val intent = Intent(mContext, BlogActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                            bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                            if (dashboardItems.name.equals("sticky_blogs")) {
                                bundle.putBoolean(Constants.STICKY, true)
                            } else {
                                bundle.putBoolean(Constants.STICKY, false)
                            }
                            intent.putExtra("blogs", bundle)
                            mContext.startActivity(intent)
                        }
                    }
                })
            } else {
                itemRowHolder.dashboard_btn_type.visibility = android.view.View.GONE
            }
            if (singleItem!!.size > 4) {
                // subList is copied into a new ArrayList, so the row's own list keeps all its
                // posts; six posts show the first four.
                singleItem = ArrayList(singleItem.subList(0, 4))
            }

            if (singleItem.size > 0) {
                var lParams = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                // The header gets 30 px margins on the left, top and right, and the list's params
                // are assigned back unchanged.
                lParams.setMargins(30, 30, 30, 0)
                itemRowHolder.txtbtn.layoutParams = lParams
                var layoutParams = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams

                itemRowHolder.recycler_view_list.layoutParams = layoutParams

                itemRowHolder.backgroundLay.visibility = android.view.View.VISIBLE
                itemRowHolder.itemTitle.visibility = android.view.View.VISIBLE
                // section_bg_color is parsed directly, so it must already be a valid colour
                // string; the heading and button colours go through colorcodeverify first.
                itemRowHolder.backgroundLay.setBackgroundColor(
                    Color.parseColor(
                        dashboardItemsArrayList!![i].style!!.section_bg_color
                    )
                )
                Log.e("backgroud color ", dashboardItemsArrayList!![i].style!!.section_bg_color)
                itemRowHolder.itemTitle.text = dashboardItemsArrayList!![i].label
                itemRowHolder.itemTitle.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            dashboardItemsArrayList!![i].style!!.section_heading_color
                        )
                    )
                )
                itemRowHolder.dashboard_btn_type.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            dashboardItemsArrayList!![i].style!!.section_button_text_color
                        )
                    )
                )
                itemRowHolder.dashboard_btn_type.isAllCaps = false
                val itemListDataAdapter = SectionListDataAdapter_2x2_Blog(
                    mContext,
                    singleItem
                )
                itemRowHolder.recycler_view_list.visibility = android.view.View.VISIBLE
                itemRowHolder.recycler_view_list.setLayoutManager(GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false))
                itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter)
                if (dashboardItemsArrayList!![i].style!!.view_more) {
                    itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
                    itemRowHolder.dashboard_btn_type.visibility = android.view.View.VISIBLE
                    // Button visibility is set again here, together with the rounded
                    // section_button_color shape on its card.
                    itemRowHolder.featuredButtonCard.background = shape2
                } else {
                    itemRowHolder.dashboard_btn_type.visibility = android.view.View.GONE
                }
            }
        }
    }

// Private helpers that bind one dashboard row to its title, button and nested list
// for the 4x1 blog, 1xn blog and category 2xn blog layouts.

    private fun prod4x1Blog(itemRowHolder: ItemRowHolder, i: Int) {
        val backgroundShape = GradientDrawable()
        backgroundShape.shape = GradientDrawable.RECTANGLE
        backgroundShape.cornerRadius = 15f
        backgroundShape.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))

        // Needs a non-null value list. More than four posts are cut to the first four in a copy,
        // leaving the row's list whole.
        var value = dashboardItemsArrayList!![i].value!!
        // Only the first four entries are shown
        if (value.size > 4) {
            value = ArrayList(value.subList(0, 4))
        }

        if (value.size > 0) {
            val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params
            val params1 = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
            // The list gets small side margins and the rounded courners_salesitem background, and
            // is laid out vertically with one post per row.
            params1.setMargins(6, 30, 6, 15)
            itemRowHolder.recycler_view_list.layoutParams = params1
            itemRowHolder.recycler_view_list.setBackgroundResource(R.drawable.courners_salesitem)
            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![i].label
            itemRowHolder.itemTitle.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![i].style!!.section_heading_color
                    )
                )
            )

            itemRowHolder.dashboard_btn_type.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![i].style!!
                            .section_button_text_color
                    )
                )
            )
            itemRowHolder.backgroundLay.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![i].style!!.section_bg_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.isAllCaps = false

            val cld = SectionListDataAdapter_4x1_Blog(
                mContext, value
            )

            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            itemRowHolder.recycler_view_list.layoutManager = LinearLayoutManager(
                mContext, LinearLayoutManager.VERTICAL, false
            )
            itemRowHolder.recycler_view_list.adapter = cld

            // With view_more, the button gets the view-all text and a rounded background coloured
            // from section_button_color; otherwise it is hidden.
            if (dashboardItemsArrayList!![i].style!!.view_more) {
                itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(
                    R.string.viewAll
                )
                itemRowHolder.dashboard_btn_type.background = backgroundShape
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }
        }
    }

    /**
     * Binds a horizontal blog strip using the theme's base button colours rather than the row
     * style. Nothing is changed for a null or empty list.
     */
    private fun blogprod1xn(itemRowHolder: ItemRowHolder, i: Int) {
        val backgroundShape = GradientDrawable()
        backgroundShape.shape = GradientDrawable.RECTANGLE
        backgroundShape.cornerRadius = 15f
        backgroundShape.setColor(Color.parseColor(baseStyle!!.button_color))

        val value = dashboardItemsArrayList!![i].value
        if (value != null && value.size > 0) {
            val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params
            val params1 = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
            // Negative margins pull the list 5 px past the left edge and 14 px past the right.
            params1.setMargins(-5, 30, -14, 0)
            itemRowHolder.recycler_view_list.layoutParams = params1
            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![i].label
            itemRowHolder.itemTitle.setTextColor(Color.BLACK)
            itemRowHolder.dashboard_btn_type.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.button_text_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.isAllCaps = false
            val cld = SectioListDataAdapter_Prod1xn_Blog(
                mContext, value
            )
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            itemRowHolder.recycler_view_list.layoutManager = LinearLayoutManager(
                mContext, LinearLayoutManager.HORIZONTAL, false
            )
            itemRowHolder.recycler_view_list.adapter = cld
            if (dashboardItemsArrayList!![i].style!!.view_more) {
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(
                    R.string.viewAll
                )
                itemRowHolder.listCard.background = backgroundShape
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }
        }
    }

    /**
     * Binds blog categories in a horizontal grid with the base style's header font and button
     * colours. An empty list hides the header.
     */
    private fun blogscat2xn(itemRowHolder: ItemRowHolder, i: Int) {
        val backgroundShape = GradientDrawable()
        backgroundShape.shape = GradientDrawable.RECTANGLE
        backgroundShape.cornerRadius = 15f
        backgroundShape.setColor(Color.parseColor(baseStyle!!.button_color))
        val value = dashboardItemsArrayList!![i].value
        if (value != null && value.size > 0) {
            val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params
            val params1 = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
            params1.setMargins(-5, 30, 0, 0)
            itemRowHolder.recycler_view_list.layoutParams = params1
            itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            // Same font lookup as the banner: header_font_name plus ".ttf" goes to
            // checksystemfont, and its result plus ".ttf" is loaded from assets. A missing asset
            // throws here, since nothing catches it.
            val tfheading = Typeface.createFromAsset(
                mContext.assets, Helper.checksystemfont(baseStyle!!.header_font_name + ".ttf", mContext) + ".ttf"
            )
            itemRowHolder.itemTitle.typeface = tfheading
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![i].label
            itemRowHolder.itemTitle.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![i].style!!.section_heading_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.button_text_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.isAllCaps = false
            val cld = SectionListDataAdapter_cate_2xn_Blogs(mContext, value)
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            // Drop the default "uncategorized" category from the list
            val toBeRemoved: MutableList<Product> = ArrayList()
            // The removal changes the row's own list inside dashboardItemsArrayList, so
            // uncategorized entries stay gone on later binds. Both spellings of the slug are
            // matched.
            for (imagename in value) {
                if (imagename.slug == "uncategorized" || imagename.slug == "uncategorised") {
                    toBeRemoved.add(imagename)
                }
            }
            if (!toBeRemoved.isEmpty()) {
                value.removeAll(toBeRemoved)
            }
            // Four or fewer categories use one row and more use two, since a horizontal
            // GridLayoutManager's span count is its number of rows. Five categories left after
            // filtering become two rows.
            if (value.size <= 4) {
                itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false)
            } else {
                itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false)
            }

            if (dashboardItemsArrayList!![i].style!!.view_more) {
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(
                    R.string.viewAll
                )
                itemRowHolder.dashboard_btn_type.background = backgroundShape
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }
            itemRowHolder.recycler_view_list.adapter = cld
        } else {
            itemRowHolder.txtbtn.visibility = View.GONE
        }
    }

    /**
     * Binds the categories layout to [ItemRowHolder].
     *
     * @param itemRowHolder Category section holder.
     * @param position      Section position.
     * @param item          Dashboard section item.
     */
    private fun cat2xn(itemRowHolder: ItemRowHolder, position: Int, item: DashboardItems) {
        // Same filter and row-count rule as blogscat2xn, applied to product categories, and the
        // adapter also gets the section name. The view-all button shows whenever view_more is set,
        // and its click, attached in setNormalType, opens CategoryListActivity.
        val productlist: ArrayList<Product>? = dashboardItemsArrayList!![position].value
        val style: Style = dashboardItemsArrayList!![position].style!!
        //to check whther should show a view more button or not
        if (style.view_more) {
            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
        } else {
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }
        if (productlist != null && productlist.isNotEmpty()) {
            var drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = 15f
            drawable.setColor(Color.parseColor(baseStyle!!.button_color))
            val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params
            val params1 =
                itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams

            params1.setMargins(0, 30, 0, 0)
            itemRowHolder.recycler_view_list.layoutParams = params1
            itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.itemTitle.setVisibility(View.VISIBLE)
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![position].label
            itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
            itemRowHolder.dashboard_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_text_color)))
            itemRowHolder.dashboard_btn_type.isAllCaps = false
            itemRowHolder.listCard.background = drawable
            itemRowHolder.itemTitle.setTextColor(Color.BLACK)

            val sectionListDataAdapter = SectionListDataAdapter_Categories(
                mContext, productlist,
                dashboardItemsArrayList!![position].name!!
            )
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            val filteredList: MutableList<Product> = ArrayList()
            // Example: "shoes", "uncategorized" and four other categories leave five after
            // removal, so the grid uses two rows.
            for (item1 in productlist) {
                if (item1.slug == "uncategorized" || item1.slug == "uncategorised") {
                    filteredList.add(item1)
                }
            }
            if (filteredList.isNotEmpty()) {
                // If the filtered list is not empty, remove its items from the original list
                productlist.removeAll(filteredList)
            }
            if (productlist.size <= 4) {
                itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false)
            } else {
                itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(mContext, 2, RecyclerView.HORIZONTAL, false)
            }

            itemRowHolder.recycler_view_list.adapter = sectionListDataAdapter
        }
    }

    /**
     * Binds the sale items layout to [ItemRowHolderFeatured].
     *
     * @param itemRowHolder Product section holder.
     * @param position      Section position.
     * @param item          Dashboard section item.
     */
    private fun prod2xnSaleItem(
        itemRowHolder: ItemRowHolderFeatured,
        position: Int,
        item: DashboardItems?
    ) {
        // A null item returns at once. getItemViewType returns SALES_TYPE only for a non-empty
        // value list, so productlist!! holds.
        if (item == null) {
            return
        }
        var drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = 15f
        drawable.setColor(
            Color.parseColor(
                dashboardItemsArrayList!![position].style!!.section_button_color
            )
        )
        var productlist: ArrayList<Product>? =
            dashboardItemsArrayList!![position].value
        val style: Style = dashboardItemsArrayList!![position].style!!
        //to check whther should show a view more button or not
        if (style.view_more) {
            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
            // Opens ProductsActivity for this section with its name and label; there is no
            // repeat-tap guard here.
            itemRowHolder.dashboard_btn_type.setOnClickListener {
                val intent = Intent(mContext, ProductsActivity::class.java)
                val bundle = Bundle()
                bundle.putString(Constants.SECTION_NAME, item.name)
                bundle.putString(Constants.SECTION_NAME_LABEL, item.label)
                intent.putExtra(Constants.DASHBOARD, bundle)
                mContext.startActivity(intent)
            }
        } else {
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }
        // Only the first four sale products are shown, taken as a copied sublist, in a two-column
        // vertical grid.
        if (productlist!!.size > 4) {
            productlist = ArrayList(productlist.subList(0, 4))
        }
        if (productlist.isNotEmpty()) {
            val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params
            val params1 =
                itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
            itemRowHolder.recycler_view_list.layoutParams = params1
            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![position].label
            itemRowHolder.itemTitle.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![position].style!!.section_heading_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
            itemRowHolder.dashboard_btn_type.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![position].style!!.section_button_text_color
                    )
                )
            )
            // The parsed colour is turned into a string and back, which gives the same int; -1
            // goes to "-1" and back to -1.
            itemRowHolder.backgroundLay.setBackgroundColor(
                java.lang.String.valueOf(
                    Color.parseColor(
                        dashboardItemsArrayList!![position].style!!.section_bg_color
                    )
                ).toInt()
            )
            itemRowHolder.dashboard_btn_type.isAllCaps = false
            itemRowHolder.featuredButtonCard.background = drawable


            val sectionListDataAdapter =
                SectionListDataAdapter_SaleItem(mContext, productlist)
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            val manager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)
            itemRowHolder.recycler_view_list.layoutManager = manager
            itemRowHolder.recycler_view_list.adapter = sectionListDataAdapter
        }
    }

    /**
     * Binds the featured products layout to [ItemRowHolderFeatured].
     *
     * @param itemRowHolder Product section holder.
     * @param position      Section position.
     * @param item          Dashboard section item.
     */
    private fun prod4x1Featured(
        itemRowHolder: ItemRowHolderFeatured,
        position: Int,
        item: DashboardItems?
    ) {
        // Featured products: up to four in a vertical list with 7 px side margins. getItemViewType
        // returns FEATURED_TYPE only for a non-empty value list, so value!! holds.
        if (item == null) {
            return
        }
        val style: Style = dashboardItemsArrayList!![position].style!!
        //to check whther should show a view more button or not
        if (style.view_more) {
            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
            itemRowHolder.dashboard_btn_type.setOnClickListener {
                val intent = Intent(mContext, ProductsActivity::class.java)
                val bundle = Bundle()
                bundle.putString(Constants.SECTION_NAME, item.name)
                bundle.putString(Constants.SECTION_NAME_LABEL, item.label)
                intent.putExtra(Constants.DASHBOARD, bundle)
                mContext.startActivity(intent)
            }
        } else {
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }
        var drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = 15f
        drawable.setColor(
            Color.parseColor(
                dashboardItemsArrayList!![position].style!!.section_button_color
            )
        )
        var productlist: ArrayList<Product> = dashboardItemsArrayList!![position].value!!
        if (productlist.size > 4) {
            productlist = ArrayList(productlist.subList(0, 4))
        }
        if (productlist.isNotEmpty()) {
            val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params

            val params1 =
                itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams

            params1.setMargins(7, 0, 7, 0)
            itemRowHolder.recycler_view_list.layoutParams = params1

            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![position].label
            itemRowHolder.itemTitle.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![position].style!!.section_heading_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
            itemRowHolder.backgroundLay.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![position].style!!.section_bg_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![position].style!!.section_button_text_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.isAllCaps = false
            itemRowHolder.featuredButtonCard.background = drawable
            val sectionListDataAdapter =
                SectionListDataAdapter_Featured_products(mContext, productlist)

            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            val manager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            itemRowHolder.recycler_view_list.layoutManager = manager
            itemRowHolder.recycler_view_list.adapter = sectionListDataAdapter
        }
    }

    // Method to convert string to URL object
    protected fun stringToURL(urlString: String?): URL? {
        var url: URL? = null

        // Try block to check for exceptions
        try {
            url = URL(urlString)
        } catch (ex: MalformedURLException) {
            ex.printStackTrace()
        }
        return url
    }

    // Shows the recently viewed products section
    private fun prod1xnRecentlyViews(itemRowHolder: ItemRowHolder, i: Int) {

        // Shown only for enabled rows when service_type is at most 3, where a missing store counts
        // as 0. Otherwise the row stays as setNormalType left it, fully hidden.
        if (dashboardItemsArrayList!![i].enable == 1) {
            if (((SharedPreference.getInstance().selectedStore
                    ?: StoreData()).service_type ?: 0) <= 3
            ) {
                val box = GradientDrawable()
                box.setShape(GradientDrawable.RECTANGLE)
                box.setCornerRadius(15f)
                box.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))


                // Reset before the read, so a null database result leaves an empty list and the
                // section is hidden.
                recentProductsLocal = ArrayList<Product>()
                // Load the recently viewed products from the database and wait for the result
                val thread1 = Thread {
                    // The database read runs off the binding thread; join below blocks binding
                    // until it ends, and the field written here is visible once join returns.
                    val db: AppDataBase =
                        AppDataBase.getAppDatabase(mContext)
                    val dbResult: RecentlyViewedProducts? =
                        db.recentlyViewedDao().getRecentlyViewedProducts()
                    if (dbResult != null) {
                        recentProductsLocal = dbResult.recentlyViewedProducts
                    }
                }
                thread1.start()
                try {
                    thread1.join()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // With products, the header and horizontal list are shown and the method returns;
                // otherwise only the header is hidden.
                if (recentProductsLocal != null) {
                    if (recentProductsLocal!!.size > 0) {
                        val params: RelativeLayout.LayoutParams =
                            itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                        params.setMargins(30, 60, 30, 0)
                        itemRowHolder.txtbtn.setLayoutParams(params)
                        val params2 =
                            itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
                        params2.setMargins(0, 30, 0, 0)
                        itemRowHolder.recycler_view_list.setLayoutParams(params2)
                        itemRowHolder.txtbtn.setVisibility(View.VISIBLE)
                        itemRowHolder.viewPager.setVisibility(View.GONE)
                        itemRowHolder.backgroundLay.setVisibility(View.VISIBLE)
                        itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
                        itemRowHolder.itemTitle.setVisibility(View.VISIBLE)
                        itemRowHolder.itemTitle.setText(dashboardItemsArrayList!![i].label)
                        itemRowHolder.itemTitle
                            .setTextColor(mContext.resources.getColor(R.color.colorBlack))

                        val itemListDataAdapter =
                            SectionListDataAdapter_RecentlyViewed(
                                mContext, recentProductsLocal
                            )
                        itemRowHolder.recycler_view_list.setVisibility(View.VISIBLE)
                        itemRowHolder.recycler_view_list.setLayoutManager(
                            LinearLayoutManager(
                                mContext,
                                RecyclerView.HORIZONTAL,
                                false
                            )
                        )
                        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter)
                        return
                    }
                }
                itemRowHolder.txtbtn.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Shows the cart strip only when the row is enabled, service_type is at most 3 and
     * login/signup is not disabled, with missing values counting as 0. An empty cart hides only
     * the header, and a failed check hides the background and button. Any exception is caught and
     * dropped.
     */
    private fun setCart(itemRowHolder: ItemRowHolder, i: Int) {
        try {
            if (dashboardItemsArrayList!![i].enable == 1) {
                if (((SharedPreference.getInstance().selectedStore
                        ?: StoreData()).service_type ?: 0) <= 3
                ) {
                    if ((((((SharedPreference.getInstance().selectedStore
                            ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings
                            ?: GeneralSettings()).disable_login_signup_module ?: 0) == 0
                    ) {
                        val goToCart = GradientDrawable()
                        // A plain GradientDrawable filled with the base button colour, used as the
                        // Go to Cart button background.
                        goToCart.setColor(Color.parseColor(baseStyle!!.button_color))

                        // The cart is read from SharedPreference at bind time, so the strip shows
                        // the cart as it was when the row was last bound.
                        if (SharedPreference.getInstance().getCartProductsArrayList() != null && SharedPreference.getInstance().getCartProductsArrayList().size > 0) {
                            val cartArraylistLocal: ArrayList<Product> =
                                SharedPreference.getInstance().getCartProductsArrayList()
                            val params: RelativeLayout.LayoutParams =
                                itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                            params.setMargins(30, 30, 30, 0)
                            itemRowHolder.txtbtn.setLayoutParams(params)
                            val params2 =
                                itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
                            params2.setMargins(0, 30, 0, 0)
                            itemRowHolder.recycler_view_list.setLayoutParams(params2)
                            itemRowHolder.txtbtn.setVisibility(View.VISIBLE)
                            itemRowHolder.backgroundLay.setVisibility(View.VISIBLE)
                            itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
                            itemRowHolder.itemTitle.setVisibility(View.VISIBLE)
                            itemRowHolder.itemTitle.setText(dashboardItemsArrayList!![i].label)
                            itemRowHolder.itemTitle.setTextColor(Color.BLACK)
                            itemRowHolder.dashboard_btn_type
                                .setTextColor(
                                    Color.parseColor(
                                        Helper.colorcodeverify(
                                            baseStyle!!.button_text_color
                                        )
                                    )
                                )
                            itemRowHolder.dashboard_btn_type.setVisibility(View.VISIBLE)
                            // The button text is the literal "Go to Cart", not a string resource.
                            itemRowHolder.dashboard_btn_type.setText("Go to Cart")
                            itemRowHolder.dashboard_btn_type.setAllCaps(false)
                            itemRowHolder.dashboard_btn_type.setBackground(goToCart)
                            val itemListDataAdapter =
                                SectionListDataAdapter_YourCart(
                                    mContext,
                                    cartArraylistLocal
                                )
                            itemRowHolder.recycler_view_list.setVisibility(View.VISIBLE)
                            itemRowHolder.recycler_view_list.setLayoutManager(
                                LinearLayoutManager(
                                    mContext,
                                    RecyclerView.HORIZONTAL,
                                    false
                                )
                            )
                            itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter)
                            // mContext must be an Activity for the cast. The keyboard is closed
                            // after CartActivity is started.
                            itemRowHolder.dashboard_btn_type
                                .setOnClickListener {
                                    (mContext as Activity).startActivity(
                                        Intent(
                                            mContext,
                                            CartActivity::class.java
                                        )
                                    )
                                    Helper.closeKeyboard(mContext)
                                }
                            return
                        }
                        itemRowHolder.txtbtn.setVisibility(View.GONE)
                        return
                    }
                }
            }
            itemRowHolder.backgroundLay.setVisibility(View.GONE)
            itemRowHolder.dashboard_btn_type.setVisibility(View.GONE)
        } catch (e: Exception) {
        }
    }

    /**
     * Horizontal product strip with fixed resource colours and the view_all drawable behind its
     * button. A null or empty list leaves the holder unchanged.
     */
    private fun prod1xn(itemRowHolder: ItemRowHolder, i: Int) {
        val numberProductsList: ArrayList<Product>? =
            dashboardItemsArrayList!![i].value
        if (numberProductsList != null && numberProductsList.size > 0) {
            val params: RelativeLayout.LayoutParams =
                itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 50, 30, 0)
            itemRowHolder.txtbtn.setLayoutParams(params)
            val params2 =
                itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
            params2.setMargins(0, 0, 0, 0)
            itemRowHolder.recycler_view_list.setLayoutParams(params2)
            itemRowHolder.backgroundLay.setVisibility(View.VISIBLE)
            itemRowHolder.backgroundLay.setBackgroundResource(R.color.innerPrimaryTxtColor)
            itemRowHolder.itemTitle.setVisibility(View.VISIBLE)
            itemRowHolder.itemTitle.setText(dashboardItemsArrayList!![i].label)
            itemRowHolder.itemTitle
                .setTextColor(mContext.resources.getColor(R.color.innerSecondaryTxtColor))
            itemRowHolder.dashboard_btn_type
                .setText(mContext.resources.getString(R.string.viewAll))
            itemRowHolder.dashboard_btn_type
                .setTextColor(mContext.resources.getColor(R.color.innerPrimaryTxtColor))
            itemRowHolder.dashboard_btn_type.setAllCaps(false)
            itemRowHolder.dashboard_btn_type.setBackgroundResource(R.drawable.view_all)
            val itemListDataAdapter = SectionListDataAdapter_Prod1xn(
                mContext,
                numberProductsList
            )
            itemRowHolder.recycler_view_list.setVisibility(View.VISIBLE)
            itemRowHolder.recycler_view_list.setLayoutManager(
                LinearLayoutManager(
                    mContext,
                    RecyclerView.HORIZONTAL,
                    false
                )
            )
            itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter)
        }
    }



    // Method to get the number of items of the recycler view
    override fun getItemCount(): Int {
        // Counts every row in the backing list, hidden and synthetic rows included, because hidden
        // rows still take a position with the blank layout.
        return dashboardItemsArrayList?.size?:0
    }

    /**
     * Replaces the backing list, keeping the powered-by and social links rows built in init; the
     * caller must notify the adapter for bound rows to change.
     */
    fun changeDataSet() {
        // Keeps the synthetic rows from the current list along with the enable flags computed in
        // init; they are not rebuilt from current settings.
        val extraRows = dashboardItemsArrayList.filter { it.name == "poweredby" || it.name == "SocialLinks" }
        val thread1 = Thread {
            val db: AppDataBase =
                AppDataBase.getAppDatabase(mContext)
            val loaded =
                db.dashboardItemsDao().dashboardArrayList as ArrayList<DashboardItems>
            for (row in extraRows) {
                // Positions are recomputed past the new count: 10 loaded rows give powered-by "11"
                // and social links "12", the same scheme as init.
                row.position = "${loaded.size + if (row.name == "poweredby") 1 else 2}"
            }
            loaded.addAll(extraRows)
            loaded.sortWith(DataCompare)
            // Assigned on the worker thread, and join makes the new list visible to the caller.
            dashboardItemsArrayList = loaded
        }
        thread1.start()
        try {
            thread1.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    inner class CustomWeChromeClient : WebChromeClient()

    // Removes header, footer and some shop widgets from the loaded page.
    inner class CustomWebViewClient : WebViewClient() {
        /**
         * Each snippet runs in its own javascript: call and its own function scope. If a lookup
         * finds nothing, head is undefined or null and removeChild throws, but that error stays in its own
         * call and the remaining removals still run. Each call removes at most the first match.
         */
        override fun onPageFinished(view: WebView, url: String) {
            // getElementsByClassName with several space-separated names matches only elements
            // carrying all of them. getElementById and getElementsByTagName look up a single id or
            // tag.
            val jsCode = "var head = document.getElementsByClassName('et_pb_widget woocommerce widget_product_search')[0];head.parentNode.removeChild(head);"
            val jsCode1 = "var head = document.getElementsByClassName('et_pb_widget woocommerce widget_recent_reviews')[0];head.parentNode.removeChild(head);"
            val jsCode2 = "var head = document.getElementsByClassName('et_pb_widget widget_execphp')[0];head.parentNode.removeChild(head);"
            val jsCode3 = "var head = document.getElementsByTagName('header')[0];head.parentNode.removeChild(head);"
            val jsCode4 = "var head = document.getElementsByTagName('footer')[0];head.parentNode.removeChild(head);"
            val jsCode5 = "var head = document.getElementById('header');head.parentNode.removeChild(head);"
            val jsCode6 = "var head = document.getElementsByClassName('header')[0];head.parentNode.removeChild(head);"
            val jsCode7 = "var head = document.getElementById('footer');head.parentNode.removeChild(head);"
            val jsCode8 = "var head = document.getElementsByClassName('footer')[0];head.parentNode.removeChild(head);"
            val jsCode9 = "var head = document.getElementById('.header');head.parentNode.removeChild(head);"
            val jsCode10 = "var head = document.getElementsByClassName('.header')[0];head.parentNode.removeChild(head);"
            val jsCode11 = "var head = document.getElementById('.footer');head.parentNode.removeChild(head);"
            val jsCode12 = "var head = document.getElementsByClassName('.footer')[0];head.parentNode.removeChild(head);"
            val jsCode13 = "var head = document.getElementById('#header');head.parentNode.removeChild(head);"
            val jsCode14 = "var head = document.getElementsByClassName('#header')[0];head.parentNode.removeChild(head);"
            val jsCode15 = "var head = document.getElementById('#footer');head.parentNode.removeChild(head);"
            val jsCode16 = "var head = document.getElementsByClassName('#footer')[0];head.parentNode.removeChild(head);"
            // Each javascript: URL runs its snippet in the page that just loaded. The calls are
            // issued in order: widgets first, then header and footer lookups.
            view.loadUrl("javascript:(function() { $jsCode})()")
            view.loadUrl("javascript:(function() { $jsCode1})()")
            view.loadUrl("javascript:(function() { $jsCode2})()")
            view.loadUrl("javascript:(function() { $jsCode3})()")
            view.loadUrl("javascript:(function() { $jsCode4})()")
            view.loadUrl("javascript:(function() { $jsCode5})()")
            view.loadUrl("javascript:(function() { $jsCode6})()")
            view.loadUrl("javascript:(function() { $jsCode7})()")
            view.loadUrl("javascript:(function() { $jsCode8})()")
            view.loadUrl("javascript:(function() { $jsCode9})()")
            view.loadUrl("javascript:(function() { $jsCode10})()")
            view.loadUrl("javascript:(function() { $jsCode11})()")
            view.loadUrl("javascript:(function() { $jsCode12})()")
            view.loadUrl("javascript:(function() { $jsCode13})()")
            view.loadUrl("javascript:(function() { $jsCode14})()")
            view.loadUrl("javascript:(function() { $jsCode15})()")
            view.loadUrl("javascript:(function() { $jsCode16})()")
        }
    }

    /**
     * findViewById returns null for ids missing from the layout, hence the nullable fields that
     * socialLinkType checks before use.
     */
    inner class SocialLinksItemRowHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var facebook: ImageView?
        var googlePlus: ImageView?
        var linkdIn: ImageView?
        var instagram: ImageView?
        var twitter: ImageView?
        var pintrest: ImageView?
        var youtube: ImageView?
        var tumbLr: ImageView?

        init {
            facebook = itemView!!.findViewById(R.id.facebook)
            googlePlus = itemView.findViewById(R.id.googlePlus)
            linkdIn = itemView.findViewById(R.id.linkdIn)
            instagram = itemView.findViewById(R.id.instagram)
            twitter = itemView.findViewById(R.id.twitter)
            pintrest = itemView.findViewById(R.id.pintrest)
            youtube = itemView.findViewById(R.id.youtube)
            tumbLr = itemView.findViewById(R.id.tumbLr)
        }
    }


    inner class CmsItemRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cmswebview: WebView
        var progressBar1: ProgressBar

        init {
            cmswebview = itemView.findViewById(R.id.cmswebview)
            progressBar1 = itemView.findViewById(R.id.progressBar1)
            // JavaScript must stay enabled for the snippets that CustomWebViewClient injects after
            // each load. LOAD_CACHE_ELSE_NETWORK serves a cached copy, even a stale one, before
            // going to the network, and the mixed-content mode lets http resources load on https
            // pages.
            cmswebview.getSettings().setJavaScriptEnabled(true)
            cmswebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
            cmswebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH)
            cmswebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
            cmswebview.getSettings().setLoadsImagesAutomatically(true)
            cmswebview.setOverScrollMode(WebView.OVER_SCROLL_NEVER)
            // Every page finished in this holder's WebView goes through the header and footer
            // removal in CustomWebViewClient.
            cmswebview.setWebViewClient(CustomWebViewClient())
        }
    }


    /**
     * dots is lateinit and assigned only when setBlogBanner builds the adapter. A new holder has a
     * null pager tag, so that branch runs on its first bind, before any page listener can read
     * dots.
     */
    inner class ItemBlogBannerHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!), View.OnClickListener {
        var blogViewPager: ViewPager
        var blogBackground: RelativeLayout
        internal lateinit var sliderDotspanel: LinearLayout
        lateinit var dots: Array<ImageView?>
        var dotscount = 0
        private var selectedViewPagerPosition = 0
        var leftImage: TextView
        var rightImage: TextView
        var left_right: RelativeLayout

        init {
            blogViewPager = itemView!!.findViewById(R.id.blogViewPager)
            blogBackground = itemView.findViewById(R.id.blogBackLayout)
            sliderDotspanel = itemView.findViewById(R.id.blogSliderDots)
            leftImage = itemView.findViewById(R.id.left)
            rightImage = itemView.findViewById(R.id.right)
            left_right = itemView.findViewById(R.id.left_right)
        }

        override fun onClick(v: View) {}

    }


    /**
     * One layout carries both the banner pager and the header-plus-list section; the binders
     * switch which parts are visible.
     */
    inner class ItemRowHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!), View.OnClickListener {
        var itemTitle: AppTextViewMedium
        var recycler_view_list: RecyclerView

        var dashboard_btn_type: AppTextViewSemiBold
        var listCard: CardView
        var backgroundLay: RelativeLayout
        var txtbtn: RelativeLayout


        var viewPager: ViewPager
        var bannername: AppTextViewMedium

        init {
            itemTitle = itemView!!.findViewById(R.id.itemTitle)
            recycler_view_list = itemView.findViewById(R.id.recycler_view_list)
            dashboard_btn_type = itemView.findViewById(R.id.dashboard_btn_type)
            listCard = itemView.findViewById(R.id.listcard)
            backgroundLay = itemView.findViewById(R.id.backgroundLay)
            txtbtn = itemView.findViewById(R.id.txtbtn)
            viewPager = itemView.findViewById(R.id.viewPager)
            bannername = itemView.findViewById(R.id.bannername)
        }

        override fun onClick(view: View) {}
    }

    /**
     * Shared by featured, sale and popular-blog rows. Its button card is looked up as
     * featuredAllViews, where ItemRowHolder uses listcard.
     */
    inner class ItemRowHolderFeatured internal constructor(view: View?) :
        RecyclerView.ViewHolder(view!!), View.OnClickListener {

        lateinit var itemTitle: AppTextViewMedium
        lateinit var recycler_view_list: RecyclerView
        lateinit var dashboard_btn_type: AppTextViewSemiBold
        lateinit var featuredButtonCard: CardView
        lateinit var backgroundLay: RelativeLayout
        lateinit var txtbtn: RelativeLayout
        lateinit var viewPager: ViewPager
        lateinit var bannername: AppTextViewMedium


        init {
            this.itemTitle = view!!.findViewById(R.id.itemTitle)
            this.recycler_view_list = view.findViewById(R.id.recycler_view_list)
            this.dashboard_btn_type = view.findViewById(R.id.dashboard_btn_type)
            this.featuredButtonCard = view.findViewById(R.id.featuredAllViews)
            this.backgroundLay = view.findViewById(R.id.backgroundLay)
            this.txtbtn = view.findViewById(R.id.txtbtn)
            this.viewPager = view.findViewById(R.id.viewPager)
            this.bannername = view.findViewById(R.id.bannername)

        }

        override fun onClick(view: View) {}
    }

    // Row holder keeping references to the views of a dashboard product row.
    inner class ItemRowHolder_(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var newlyRelate: RelativeLayout
        internal var lay_one: RelativeLayout
        internal var lay_two: RelativeLayout
        internal var lay_three: RelativeLayout
        /**
         * These plain vars must be assigned in init or the class does not compile.
         */
        internal var newly_product_img_1: ImageView
        internal var newly_product_img_2: ImageView
        internal var newly_product_img_3: ImageView
        internal var outofstock_product_one: AppTextViewMedium
        internal var outofstock_product_two: AppTextViewMedium
        internal var outofstock_product_three: AppTextViewMedium
        internal var newly_product_productName_1: AppTextViewMedium
        internal var newly_product_productName_2: AppTextViewMedium
        internal var newly_product_productName_3: AppTextViewMedium
        internal var newly_productSalePrice_1: AppTextViewMedium
        internal var newly_productSalePrice_2: AppTextViewMedium
        internal var newly_productSalePrice_3: AppTextViewMedium
        internal var newly_productOriginalPrice_1: AppTextViewMedium
        internal var newly_productOriginalPrice_2: AppTextViewMedium
        internal var newly_productOriginalPrice_3: AppTextViewMedium
        internal var newlyProduct_itemTitle: AppTextViewMedium
        internal var dashboard_newlyPro_btn_type: AppTextViewSemiBold
        internal var newCard: CardView
        internal var newPro_Lay: RelativeLayout
        internal var newly_Pord_SaleLabel_1: ImageView
        internal var newly_Pord_SaleLabel_2: ImageView
        internal var newly_Pord_SaleLabel_3: ImageView
        internal var prodRating_1: RatingBar
        internal var prodRating_2: RatingBar
        internal var prodRating_3: RatingBar
        internal var progressBar_first: ProgressBar
        internal var progressBar_second: ProgressBar
        internal var progressBar_third: ProgressBar
        internal var averageRatingLay: RelativeLayout
        internal var lay3: RelativeLayout
        override fun onClick(view: View) {

        }

        init {
            newlyRelate = itemView.findViewById(R.id.newlyRelate)
            lay_one = itemView.findViewById(R.id.lay_one)
            lay_two = itemView.findViewById(R.id.lay_two)
            lay_three = itemView.findViewById(R.id.lay_three)
            newly_product_img_1 = itemView.findViewById(R.id.newly_product_img_1)
            newly_product_img_2 = itemView.findViewById(R.id.newly_product_img_2)
            newly_product_img_3 = itemView.findViewById(R.id.newly_product_img_3)
            outofstock_product_one = itemView.findViewById(R.id.outofstock_product_one)
            outofstock_product_two = itemView.findViewById(R.id.outofstock_product_two)
            outofstock_product_three = itemView.findViewById(R.id.outofstock_product_three)
            newly_product_productName_1 = itemView.findViewById(R.id.newly_product_productName_1)
            newly_product_productName_2 = itemView.findViewById(R.id.newly_product_productName_2)
            newly_product_productName_3 = itemView.findViewById(R.id.newly_product_productName_3)
            newly_productSalePrice_1 = itemView.findViewById(R.id.newly_productSalePrice_1)
            newly_productSalePrice_2 = itemView.findViewById(R.id.newly_productSalePrice_2)
            newly_productSalePrice_3 = itemView.findViewById(R.id.newly_productSalePrice_3)
            newly_productOriginalPrice_1 = itemView.findViewById(R.id.newly_productOriginalPrice_1)
            newly_productOriginalPrice_2 = itemView.findViewById(R.id.newly_productOriginalPrice_2)
            newly_productOriginalPrice_3 = itemView.findViewById(R.id.newly_productOriginalPrice_3)
            newlyProduct_itemTitle = itemView.findViewById(R.id.newlyProduct_itemTitle)
            dashboard_newlyPro_btn_type = itemView.findViewById(R.id.dashboard_newlyPro_btn_type)
            newCard = itemView.findViewById(R.id.newCard)
            newPro_Lay = itemView.findViewById(R.id.newPro_Lay)
            newly_Pord_SaleLabel_1 = itemView.findViewById(R.id.newly_Pord_SaleLabel_1)
            newly_Pord_SaleLabel_2 = itemView.findViewById(R.id.newly_Pord_SaleLabel_2)
            newly_Pord_SaleLabel_3 = itemView.findViewById(R.id.newly_Pord_SaleLabel_3)
            prodRating_1 = itemView.findViewById(R.id.prodRating_1)
            prodRating_2 = itemView.findViewById(R.id.prodRating_2)
            prodRating_3 = itemView.findViewById(R.id.prodRating_3)
            progressBar_first = itemView.findViewById(R.id.progressBar_first)
            progressBar_second = itemView.findViewById(R.id.progressBar_second)
            progressBar_third = itemView.findViewById(R.id.progressBar_third)
            averageRatingLay = itemView.findViewById(R.id.averageRatingLay)
            lay3 = itemView.findViewById(R.id.lay3)
            // Points the first image at this holder's empty onClick; setPatternType1Ratio2
            // replaces it with the details-opening listener on each bind.
            newly_product_img_1.setOnClickListener(this)
        }
    }
}
