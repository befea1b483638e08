/*
 * Binds a list of blog products into rows showing a title stripped of HTML, a reformatted date and
 * a picture loaded with Glide. Tapping the picture opens WebViewActivity with the post's link,
 * body, title, large image and date packed in a bundle. A static flag on HomeFragment blocks
 * repeated taps, and a one-second timer clears it.
 */
package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.Home.activity.WebViewActivity
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.ModelClasses.products.Content
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.ModelClasses.products.Title
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

class SectioListDataAdapter_Prod1xn_Blog(private val mContext: Context, private val itemsList: ArrayList<Product>?) : RecyclerView.Adapter<SectioListDataAdapter_Prod1xn_Blog.SingleItemRowHolder>() {

    /**
     * Set up to format with exactly two fraction digits, so 3.5 comes out as 3.50 in an English
     * locale.
     */
    private val f: NumberFormat

    init {
        f = NumberFormat.getNumberInstance()
        f.setMinimumFractionDigits(2)
        f.setMaximumFractionDigits(2)
    }

    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var blogName: AppTextViewMedium
        var blogImage: ImageView
        var blog_date: AppTextViewMedium

        init {
            this.blogName = view.findViewById<View>(R.id.blog_name_bottom) as AppTextViewMedium
            this.blogImage = view.findViewById<View>(R.id.blogImage) as ImageView
            this.blog_date = view.findViewById<View>(R.id.blog_date) as AppTextViewMedium
            view.setOnClickListener { }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.cat_blog_2xn, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        // The force unwrap relies on getItemCount returning zero for a null list, so no row is
        // bound without items.
        val singleItem = itemsList!![i]
        // The rendered title is HTML; legacy mode parses it and toString keeps only the text,
        // while a missing title or rendered value shows an empty string.
        holder.blogName.text = HtmlCompat.fromHtml((singleItem.title ?: Title()).rendered ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        // Every T is replaced, not only the separator, so a value shaped like YYYY-MM-DDThh:mm:ss
        // becomes YYYY-MM-DD hh:mm:ss before formatting.
        val date = (singleItem.date ?: "").replace("T", " ")
        holder.blog_date.text = Helper.ChangeDateToString(date)

        // Picks the featured image when non-empty, otherwise the medium blog image when non-null
        // and non-empty, otherwise an empty string; the placeholder drawable covers both loading
        // and failure.
        val image: String
        if (singleItem.featured_image_src != null && singleItem.featured_image_src!!.isNotEmpty())
            image = singleItem.featured_image_src!!
        else if (singleItem.blog_images != null && singleItem.blog_images!!.medium != null && singleItem.blog_images!!.medium != "")
            image = singleItem.blog_images!!.medium!!
        else
            image = ""

        Glide.with(mContext).load(image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .optionalCenterCrop()
                .into(holder.blogImage)

        holder.blogImage.setOnClickListener {
            // Ignore taps while a previous one is still being handled
            if (HomeFragment.clickInProgress)
                return@setOnClickListener

            // Set before starting the activity so taps arriving while it launches return early.
            HomeFragment.clickInProgress = true
            val blogImage = (singleItem.blog_images ?: Product.BlogImages()).large
            val incart = Intent(mContext, WebViewActivity::class.java)
            val b1 = Bundle()
            b1.putString("blogs", singleItem.link)
            b1.putString("type", "Blog")
            b1.putString("body", (singleItem.content ?: Content()).rendered ?: "")
            b1.putString("slug", (singleItem.title ?: Title()).rendered ?: "")
            b1.putString("image", blogImage)
            b1.putString("date", singleItem.date)
            incart.putExtra("extra", b1)
            // Needed because mContext may not be an Activity, and starting an activity from a
            // non-Activity context requires the new-task flag.
            incart.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ContextCompat.startActivity(mContext, Intent(incart), b1)
            // Allow taps again after one second
            val timer = Timer()
            // The task runs on the timer's own thread after 1000 ms, clears the flag and cancels
            // the timer so its thread ends.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                    timer.cancel()
                }
            }, 1000L)
        }
    }

    /**
     * A null list counts as empty, which keeps onBindViewHolder from being called.
     */
    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }


}
