/*
 * Binds a list of blog posts to tiles that show a title, a date and an image. Each tile is filled
 * in from one `Product`: the title is decoded from HTML, the date is reformatted by `Helper`, and
 * the image is loaded with Glide. Tapping the image opens `WebViewActivity` with the post's fields
 * in a bundle. The static `HomeFragment.clickInProgress` flag, which other adapters also use,
 * blocks further taps until a `Timer` clears it one second later. A null `itemsList` gives zero
 * rows.
 */
package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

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

class SectionListDataAdapter_2x2_Blog(private val mContext: Context, private val itemsList: ArrayList<Product>?) :
    RecyclerView.Adapter<SectionListDataAdapter_2x2_Blog.SingleItemRowHolder>() {

    private val f = NumberFormat.getNumberInstance()

    init {

        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }


    /**
     * Looks up the tile's title, date and image views once per inflated view, so binding does not
     * call `findViewById` again.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var blogName: AppTextViewMedium = view.findViewById<View>(R.id.blog_name_bottom) as AppTextViewMedium
        var blog_date: AppTextViewMedium = view.findViewById<View>(R.id.blog_date) as AppTextViewMedium
        var blogImage: ImageView = view.findViewById<View>(R.id.blogImage) as ImageView


        init {
            view.setOnClickListener {

            }
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): SectionListDataAdapter_2x2_Blog.SingleItemRowHolder {
        // With a null root the layout's own `layout_` attributes are not applied to the inflated
        // view.
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.blog_2xn, null)

        return SingleItemRowHolder(view)
    }

    override fun onBindViewHolder(holder: SectionListDataAdapter_2x2_Blog.SingleItemRowHolder, position: Int) {

        // `getItemCount` returns 0 when the list is null, so binding only happens with a non-null
        // list.
        val singleItem = itemsList!![position]
        var url = ""
        val blogName_text: String
        // The two-argument fromHtml exists only from API 24 (N). toString() drops the spans, so
        // entities such as &amp; show as plain characters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            blogName_text = Html.fromHtml(singleItem.title?.rendered ?: "", 0).toString()
        } else {

            blogName_text = Html.fromHtml(singleItem.title?.rendered ?: "").toString()

        }
        holder.blogName.text = blogName_text
        // The timestamp's `T` between date and time becomes a space before `Helper` parses it; a
        // null date is passed on as an empty string.
        holder.blog_date.text =
            Helper.ChangeDateToString((singleItem.date ?: "").replace("T", " "))

        // Prefer the featured image, fall back to the medium blog image
        if (singleItem.featured_image_src != null && !singleItem.featured_image_src!!.isBlank()) {

            // A featured URL of only whitespace is skipped by `isBlank`, while the medium URL is
            // only checked with `isEmpty`.
            url = singleItem.featured_image_src as String
        } else if (singleItem.blog_images != null && singleItem.blog_images!!.medium != null && !singleItem.blog_images!!.medium!!.isEmpty()) {

            url = singleItem.blog_images!!.medium as String

        }
        if (!url.isBlank()) {

            // The placeholder shows while the image loads and stays if loading fails.
            Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.blogImage)
        } else {

            Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.blogImage)
        }

        // The listener is set again on every bind, so a recycled holder's listener always refers
        // to the item now bound.
        holder.blogImage.setOnClickListener {
            // Ignores taps while the flag is set, so a double tap within about a second starts
            // only one activity.
            if (HomeFragment.clickInProgress) return@setOnClickListener
            HomeFragment.clickInProgress = true
            val i = Intent(mContext, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("blogs", singleItem.link)
            bundle.putString("type", "Blog")
            // `content` and `title` must be non-null here; a null one throws a
            // `NullPointerException` before the intent is sent.
            bundle.putString("body",singleItem.content!!.rendered)
            bundle.putString("slug", singleItem.title!!.rendered)
            // A missing `blog_images` is replaced by a new `BlogImages()`, so the `image` extra
            // takes that object's default `large` value instead of throwing.
            bundle.putString("image",(singleItem.blog_images?:Product.BlogImages()).large)
            bundle.putString("date",singleItem.date)

            i.putExtra("extra", bundle)
            // `FLAG_ACTIVITY_NEW_TASK` lets the activity start even when `mContext` is not an
            // `Activity`.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ContextCompat.startActivity(mContext, Intent(i), bundle)
            // The `Timer` runs on its own thread; after 1000 ms it clears the flag and cancels
            // itself so that thread ends.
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
     * A null list yields no rows.
     */
    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }
}
