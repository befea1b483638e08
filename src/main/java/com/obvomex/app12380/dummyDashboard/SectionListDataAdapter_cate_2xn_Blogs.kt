/*
 * Binds a list of products into themed blog tiles in a RecyclerView, one tile per product. Each
 * tile shows the product name with HTML markup turned into plain text, on a rounded background
 * coloured from the selected store's theme. A tap opens BlogActivity with the item's name and id
 * packed in a Bundle. A static flag on HomeFragment, which other screens can also read, blocks
 * repeat taps until a timer clears it one second later.
 */
package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.Home.activity.BlogActivity
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants

import java.util.Timer
import java.util.TimerTask

class SectionListDataAdapter_cate_2xn_Blogs(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?
) : RecyclerView.Adapter<SectionListDataAdapter_cate_2xn_Blogs.SingleItemRowHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.blog_cat_2xn, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(
        holder: SingleItemRowHolder,
        position: Int
    ) {
        // The list is not null here, because getItemCount reports zero rows for a null list, so no
        // bind happens.
        val singleItem = itemsList!![position]
        val storeData = SharedPreference.getInstance().selectedStore
        val theme = storeData?.theme

        // Html.fromHtml decodes markup and entities, so a name such as "Tips &amp; News" is shown
        // as "Tips & News".
        val blogname =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(singleItem.name, Html.FROM_HTML_MODE_LEGACY).toString()
            else
                Html.fromHtml(singleItem.name).toString()
        holder.blog_name.text = blogname
        val sd = ShapeDrawable()
        val gd = GradientDrawable()
        gd.cornerRadius = 10f

        // The fill uses the secondary header colour, while the 1px border and the text use the
        // primary one. If there is no store or theme, the safe calls pass null to
        // Helper.colorcodeverify.
        gd.setColor(Color.parseColor(Helper.colorcodeverify(theme?.base_style?.header_secondary_color)))
        gd.setStroke(1, Color.parseColor(Helper.colorcodeverify(theme?.base_style?.header_primary_color)))

        holder.blogrelativelayout.background = gd

        holder.blog_name.setTextColor(
            Color.parseColor(
                Helper.colorcodeverify(
                    theme?.base_style?.header_primary_color
                )
            )
        )

        holder.blogrelativelayout.setOnClickListener {
            // A tap made while any guarded navigation is still pending is ignored, so the activity
            // is not launched twice.
            if (HomeFragment.clickInProgress) return@setOnClickListener
            HomeFragment.clickInProgress = true
            val intent = Intent(mContext, BlogActivity::class.java)
            val b = Bundle()
            b.putString(Constants.SECTION_NAME, singleItem.name)
            b.putString(Constants.SECTION_NAME_LABEL, singleItem.name)
            b.putString(Constants.CATEGORIES_ID, singleItem.id.toString())
            b.putBoolean(Constants.STICKY, false)
            // The extras are nested under the key "blogs", so BlogActivity has to read that Bundle
            // first.
            intent.putExtra("blogs", b)
            mContext.startActivity(intent)
            // Clear the click guard after one second
            val timer = Timer()
            // TimerTask runs on the Timer's own thread. Cancelling inside run ends that thread
            // after its single firing.
            timer.schedule(
                object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                        timer.cancel()
                    }
                }, 1000
            )
        }
    }

    override fun getItemCount(): Int {
        return if (itemsList == null) 0 else itemsList!!.size
    }

    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var blog_name: AppTextViewMedium
        var blogrelativelayout:RelativeLayout

        init {
            // The casts throw if the layout lacks these ids or uses other view types.
            blog_name = view.findViewById<View>(R.id.blog_name_bottom) as AppTextViewMedium
            blogrelativelayout = view.findViewById<View>(R.id.blogrelativelayout) as RelativeLayout

            view.setOnClickListener { v ->

            }
        }

    }

}
