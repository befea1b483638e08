/*
 * Shows each Product as a category tile styled from the stored dashboard entry whose name equals
 * categoryname. The init block loads every DashboardItems row from the Room database on a worker
 * thread and waits for it to finish. Each bind then picks the matching style. Type 1 loads the
 * product image with Glide under a coloured caption. Any other type shows the name centred on a
 * solid colour. Tapping the image opens ProductsActivity with the product's name and id, guarded
 * by a shared HomeFragment flag that a timer clears after one second.
 */
package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.Home.activity.ProductsActivity
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.RoomDatabase.AppDataBase
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide

import java.util.Timer
import java.util.TimerTask

class SectionListDataAdapter_Categories(private val mContext: Context, private val itemsList: ArrayList<Product>?, private val categoryname: String) :
    RecyclerView.Adapter<SectionListDataAdapter_Categories.SingleItemRowHolder>() {
    /**
     * Set once by the init block. onBindViewHolder dereferences it with `!!`, so it must be filled
     * before any bind.
     */
    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.cat_2xn, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, position: Int) {
        val singleItem = itemsList!![position]
        // Stays 0 when no name matches, so the first dashboard item's style is used.
        var selectedItem = 0
        // The last dashboard item whose name matches the category supplies the style
        for (i in dashboardItemsArrayList!!.indices) {
            // The match is an exact, case-sensitive string comparison.
            if (dashboardItemsArrayList!![i].name.equals(categoryname)) {
                selectedItem = i

            }
        }
        // For example, with items named "A", "B", "A" and categoryname "A", the loop leaves
        // selectedItem at 2, so the later duplicate's style wins.
        val dashboardItems = dashboardItemsArrayList?.get(selectedItem)
        val categoryStyle = dashboardItems?.style
        // Any style type other than 1 falls through to the solid-colour branch.
        if (categoryStyle != null && categoryStyle.product_categories_type == 1) {
            val image=singleItem.image
            val imageUrl=image?.src
            // While loading, and when the load fails, the tile shows the no_category drawable.
            Glide.with(mContext)
                .load(imageUrl)
                .placeholder(R.drawable.no_category)
                .error(R.drawable.no_category)
                .into(holder.itemImage)
            holder.product_name_center.visibility = View.GONE
            holder.item_name.visibility = View.VISIBLE
            // Color.parseColor throws on text it can't parse, so the stored colours go through
            // Helper.colorcodeverify before parsing.
            holder.item_name.setTextColor(Color.parseColor(Helper.colorcodeverify(categoryStyle.categories_text_font_color)))
            holder.item_name.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(categoryStyle.categories_text_bg_color)))
        } else {
            holder.itemImage.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(categoryStyle!!.categories_solid_bg_color)))
            holder.product_name_center.setTextColor(Color.parseColor(Helper.colorcodeverify(categoryStyle.categories_solid_text_color)))
            // This raw name is replaced below by the HTML-decoded name.
            holder.product_name_center.text = singleItem.name
            holder.product_name_center.visibility = View.VISIBLE
            holder.item_name.visibility = View.GONE
        }
        // The single-argument Html.fromHtml is deprecated from API 24, so older devices use it and
        // newer ones pass the legacy mode. Either way, entities in names such as "&amp;" become
        // plain text.
        val name: String = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Html.fromHtml(singleItem.name).toString()
        } else {
            Html.fromHtml(singleItem.name, Html.FROM_HTML_MODE_LEGACY).toString()
        }

        // Both text views get the decoded name, so whichever one the style branch made visible
        // shows it.
        holder.item_name.text=name
        holder.product_name_center.text=name
        holder.itemImage.setOnClickListener {
            // This static flag is shared by every tile. It stops a second tap anywhere from
            // launching another ProductsActivity until the timer clears it.
            if (!HomeFragment.clickInProgress) {
                HomeFragment.clickInProgress = true
                val i = Intent(mContext, ProductsActivity::class.java)

                val bundle = Bundle()
                bundle.putString(Constants.TITLE, singleItem.name)
                // The product id must be non-null here, or the tap throws.
                bundle.putInt(Constants.CATEGORY_ID, singleItem.id!!)
                // ProductsActivity receives the title and id nested in a Bundle stored under the
                // key "extra".
                i.putExtra("extra", bundle)
                mContext.startActivity(i)
                // The Timer runs on its own thread. After 1000 ms it resets the flag, then cancels
                // itself so that thread ends.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                        timer.cancel()
                    }
                }, 1000)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }

    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        protected var catName: TextView? = null
        var itemImage: ImageView
        var item_name: AppTextViewRegular
        var product_name_center: AppTextViewRegular

        init {
            item_name = view.findViewById(R.id.blog_name_bottom)
            itemImage = view.findViewById(R.id.blogImage)
            product_name_center = view.findViewById(R.id.product_name_center)
            // This makes the whole tile clickable but does nothing with the tap; only the image
            // navigates.
            view.setOnClickListener { }
        }
    }

    /**
     * join blocks the thread that constructs the adapter until the query returns, so the list is
     * ready before any bind. If that thread is interrupted, the list may still be null.
     */
    init {
        // Load the dashboard items off the main thread and wait for them
        val t1 = Thread {
            dashboardItemsArrayList = AppDataBase.getAppDatabase(mContext)
                .dashboardItemsDao().dashboardArrayList as ArrayList<DashboardItems>
        }
        t1.start()
        try {
            t1.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }
}
