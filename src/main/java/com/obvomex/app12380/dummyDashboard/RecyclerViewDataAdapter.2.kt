package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.Home.activity.BlogActivity
import com.obvomex.app12380.Home.activity.CategoryListActivity
import com.obvomex.app12380.Home.activity.ProductsActivity
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import java.util.Timer
import java.util.TimerTask

/**
 * Binds dashboard sections, choosing a row layout from each section's enable flag, style.view_type
 * and value list.
 */
class RecyclerViewDataAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var NORMAL_TYPE: Int
    private var PATTERN_TYPE: Int
    private var HIDE_TYPE: Int
    private var dashboardItemsArrayList: ArrayList<DashboardItems>
    private val PAGE_TYPE: Int
    private val BLOG_BANNER_TYPE: Int
    private val FEATURED_TYPE: Int
    private val SALES_TYPE: Int
    private val CMS_TYPE: Int
    private val POPULAR_BLOG_TYPE: Int
    private val POWERD_BY_TYPE: Int
    private val SOCIAL_LINKS_TYPE: Int

    /**
     * Checks run in order and the first match wins. Product, blog and banner types need a
     * non-empty value list, so an empty section falls through to NORMAL_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dashboardItemsArrayList[position].enable == 1) {
            // Elvis binds tighter than <=, so this reads (service_type ?: 0) <= 3. A missing store
            // counts as StoreData() and a null service_type as 0, both passing the check. blog_2x2
            // instead requires service_type other than 1.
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
     * Each cast assumes the holder was created for the same type that getItemViewType returns
     * here. HIDE_TYPE and POWERD_BY_TYPE rows get no binding in this method.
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
     * Loads the first value's target_url, or an empty string when it is null. An empty value list
     * loads nothing.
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

    inner class ItemRowHolderPages(view: View) : RecyclerView.ViewHolder(view) {
        internal var bottomRecycler: RecyclerView

        init {
            bottomRecycler = view.findViewById<View>(R.id.bottomListRecycler) as RecyclerView
        }
    }

    private fun setNormalType(
        itemRowHolder: ItemRowHolder,
        i: Int,
        dashboardItems: DashboardItems
    ) {
        // Rows are recycled, so margins are reset on every bind. The cast needs txtbtn to sit
        // inside a RelativeLayout.
        val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        itemRowHolder.txtbtn.layoutParams = params

        val params1 = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
        params1.setMargins(0, 0, 0, 0)
        itemRowHolder.recycler_view_list.layoutParams = params1

        // Everything is hidden first so a recycled row shows nothing from its previous section.
        // The calls below turn back on what they need.
        itemRowHolder.viewPager.visibility = View.GONE
        itemRowHolder.itemTitle.visibility = View.GONE
        itemRowHolder.recycler_view_list.visibility = View.GONE
        itemRowHolder.backgroundLay.visibility = View.GONE
        itemRowHolder.dashboard_btn_type.visibility = View.GONE

        if (dashboardItemsArrayList[i].style!!.view_more) {


            itemRowHolder.dashboard_btn_type.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    //preventing multiple clicks, using threshold of 1 second
                    if (HomeFragment.clickInProgress) {
                        return
                    }
                    HomeFragment.clickInProgress = true
                    // This name check comes before the view_type check, so any section whose name
                    // contains "blog" opens BlogActivity even when its view type is cate_2xn.
                    if (dashboardItems.name!!.contains("blog")) {
                        val intent = Intent(mContext, BlogActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                        bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                        // Only the exact name "sticky_blogs" sets STICKY. Other blog names get
                        // false.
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
                        // CategoryListActivity receives an empty bundle, so no section name or
                        // label is passed.
                        intent.putExtra("categories", bundle)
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
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            HomeFragment.clickInProgress = false
                        }
                    }, 1000)
                }
            })
        } else {
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }

        // prod_1xn is handled only for the "recently_viewed_products" and "cart" names. Any other
        // unmatched combination leaves the row fully hidden.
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

}
