package com.obvomex.app12380.dummyDashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.Home.activity.CartActivity
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.RecentlyViewedProducts
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.RoomDatabase.AppDataBase
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.SharedPreference
import java.net.MalformedURLException
import java.net.URL

class RecyclerViewDataAdapter(
    private val mContext: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until changeDataSet runs; the binders use !! on it and need it loaded first.
     */
    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null
    /**
     * Written from the loader thread and read after join on the calling thread.
     */
    internal var recentProductsLocal: ArrayList<Product>? = null

    private var baseStyle: BaseStyle? = null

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

        // Only enable == 1 draws the section; any other value leaves the holder's views as they
        // were.
        if (dashboardItemsArrayList!![i].enable == 1) {
            // A missing store or service_type counts as 0, which passes the check.
            if (((SharedPreference.getInstance().selectedStore
                    ?: StoreData()).service_type ?: 0) <= 3
            ) {
                val box = GradientDrawable()
                box.setShape(GradientDrawable.RECTANGLE)
                box.setCornerRadius(15f)
                box.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))


                // Reset before each load, so a missing database row leaves an empty list and hides
                // the header instead of showing another row's products.
                recentProductsLocal = ArrayList<Product>()
                // Load the recently viewed products from the database and wait for the result
                val thread1 = Thread {
                    val db: AppDataBase =
                        AppDataBase.getAppDatabase(mContext)
                    val dbResult: RecentlyViewedProducts? =
                        db.recentlyViewedDao().getRecentlyViewedProducts()
                    if (dbResult != null) {
                        // Replaced only when the database returned a row; the field may still
                        // become null if that row holds no list.
                        recentProductsLocal = dbResult.recentlyViewedProducts
                    }
                }
                thread1.start()
                try {
                    thread1.join()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                if (recentProductsLocal != null) {
                    if (recentProductsLocal!!.size > 0) {
                        val params: RelativeLayout.LayoutParams =
                            itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                        // setMargins takes raw pixels, so this spacing changes with screen
                        // density.
                        params.setMargins(30, 60, 30, 0)
                        itemRowHolder.txtbtn.setLayoutParams(params)
                        val params2 =
                            itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
                        params2.setMargins(0, 30, 0, 0)
                        itemRowHolder.recycler_view_list.setLayoutParams(params2)
                        itemRowHolder.txtbtn.setVisibility(View.VISIBLE)
                        // Only this section hides viewPager; other section types do not touch it.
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
                        // Returning here keeps the header visible; falling through hides it when
                        // there are no recent products.
                        return
                    }
                }
                itemRowHolder.txtbtn.setVisibility(View.GONE)
            }
        }
    }

    private fun setCart(itemRowHolder: ItemRowHolder, i: Int) {
        try {
            if (dashboardItemsArrayList!![i].enable == 1) {
                if (((SharedPreference.getInstance().selectedStore
                        ?: StoreData()).service_type ?: 0) <= 3
                ) {
                    // A missing store, theme or settings object counts as 0, so the cart section
                    // shows by default.
                    if ((((((SharedPreference.getInstance().selectedStore
                            ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings
                            ?: GeneralSettings()).disable_login_signup_module ?: 0) == 0
                    ) {
                        val goToCart = GradientDrawable()
                        goToCart.setColor(Color.parseColor(baseStyle!!.button_color))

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
                            // The click handler casts mContext to Activity, so this adapter must
                            // be built with an Activity context or the tap throws.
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
                        // When the cart is empty only the header is hidden, and the return skips
                        // hiding the background and button below.
                        itemRowHolder.txtbtn.setVisibility(View.GONE)
                        return
                    }
                }
            }
            // Reached when the section is disabled, service_type is above 3, or login/signup is
            // disabled.
            itemRowHolder.backgroundLay.setVisibility(View.GONE)
            itemRowHolder.dashboard_btn_type.setVisibility(View.GONE)
        } catch (e: Exception) {
        }
    }

    private fun prod1xn(itemRowHolder: ItemRowHolder, i: Int) {
        val numberProductsList: ArrayList<Product>? =
            dashboardItemsArrayList!![i].value
        // A null or empty product list leaves the holder untouched, so it keeps whatever state it
        // had before.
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
        // Reports 0 rows while the list has not been loaded.
        return dashboardItemsArrayList?.size?:0
    }

    /**
     * Only replaces the backing list; the caller must notify the adapter for bound rows to change.
     */
    fun changeDataSet() {
        val thread1 = Thread {
            val db: AppDataBase =
                AppDataBase.getAppDatabase(mContext)
            dashboardItemsArrayList =
                db.dashboardItemsDao().getDashboardArrayList() as ArrayList<DashboardItems>
        }
        thread1.start()
        // join blocks the caller until the list is replaced. An interrupt only prints the trace
        // and leaves the previous list in place.
        try {
            thread1.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    inner class CustomWeChromeClient : WebChromeClient()
}
