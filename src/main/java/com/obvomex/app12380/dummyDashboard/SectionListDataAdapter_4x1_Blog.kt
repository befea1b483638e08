/*
 * Binds blog posts to wide tiles showing the raw rendered title, a formatted date and the medium
 * image. When there is no medium image, the tile is filled with the theme colour. A tap anywhere
 * on `parentLay` sends the same bundle keys to `WebViewActivity` that the 2x2 blog adapter uses.
 * The tap is guarded by the shared `HomeFragment.clickInProgress` flag, which a one-second `Timer`
 * resets.
 */
package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.Home.activity.WebViewActivity
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

class SectionListDataAdapter_4x1_Blog(private val mContext: Context, private val itemsList: ArrayList<Product>?) : RecyclerView.Adapter<SectionListDataAdapter_4x1_Blog.SingleItemRowHolder>() {

    private val f = NumberFormat.getNumberInstance()

    init {

        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    /**
     * Besides the text and image views, it keeps `parentLay` as the tap target for the whole tile.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var blogName: AppTextViewMedium = view.findViewById<View>(R.id.blog_name_bottom) as AppTextViewMedium
        var blog_date: AppTextViewMedium = view.findViewById<View>(R.id.blog_date) as AppTextViewMedium
        var blogImage: ImageView = view.findViewById<View>(R.id.blogImage) as ImageView
        internal var parentLay: RelativeLayout = view.findViewById<View>(R.id.parentLay) as RelativeLayout
        internal var model: Product? = null

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SectionListDataAdapter_4x1_Blog.SingleItemRowHolder {
        // With a null root the layout's own `layout_` attributes are not applied to the inflated
        // view.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.blog_4x1, null)

        return SingleItemRowHolder(view)
    }

    override fun onBindViewHolder(holder: SectionListDataAdapter_4x1_Blog.SingleItemRowHolder, position: Int) {

        // Safe to force-unwrap because a null list reports zero items and is never bound.
        val singleItem = itemsList!![position]
        // The title is shown as the rendered string with no HTML decoding, so entities stay as
        // written; a null title throws.
        holder.blogName.text = singleItem.title!!.rendered
        holder.blog_date.text = Helper.ChangeDateToString((singleItem.date ?: "").replace("T", " "))
        // `blog_images` must be non-null or this throws; the image loads only when `medium` is
        // neither null nor empty.
        if (singleItem.blog_images!!.medium != "" && singleItem.blog_images!!.medium != null) {
            val url = singleItem.blog_images!!.medium
            Glide.with(mContext).load(url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.blogImage)
        } else {
            // Clearing cancels any pending Glide load into this recycled view, so an earlier
            // item's image cannot land later. The drawable is then removed so the background
            // colour shows.
            Glide.with(mContext).clear(holder.blogImage)
            holder.blogImage.setImageDrawable(null)
            holder.blogImage.setBackgroundColor(ContextCompat.getColor(mContext, R.color.appThemeColor))
        }

        // The flag drops repeat taps until the timer below clears it.
        holder.parentLay.setOnClickListener { view ->
            if (HomeFragment.clickInProgress) return@setOnClickListener
            HomeFragment.clickInProgress = true
            val i = Intent(mContext, WebViewActivity::class.java)
            val bundle = Bundle()

            // The post is sent to WebViewActivity as the other blog tiles send it, wrapped in the
            // "extra" bundle.
            bundle.putString("blogs", singleItem.link)
            bundle.putString("type", "Blog")
            bundle.putString("body", singleItem.content!!.rendered)
            bundle.putString("slug", singleItem.title!!.rendered)
            bundle.putString("image", (singleItem.blog_images ?: Product.BlogImages()).large)
            bundle.putString("date", singleItem.date)

            i.putExtra("extra", bundle)
            // No `FLAG_ACTIVITY_NEW_TASK` is set, so `mContext` must be able to start activities
            // on its own, as an `Activity` can.
            ContextCompat.startActivity(mContext, Intent(i), bundle)
            // After 1000 ms the timer thread clears the flag and cancels itself so the thread
            // ends.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                    timer.cancel()
                }
            }, 1000L)
        }

    }

    /**
     * A null list gives zero rows.
     */
    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }
}
