/*
 * Supplies the pages of a ViewPager banner carousel, one per Product in the given list. The pager
 * calls instantiateItem to inflate a page, load its image with Glide and attach it, and calls
 * destroyItem to detach it. Because the page view itself is returned as the key, isViewFromObject
 * can compare by identity. A tap on the image routes by the Product's type to a web,
 * product-details or product-list screen. A click flag on HomeFragment, released by a one-second
 * timer, guards that tap, and the tap only works when the context is a HomeActivity.
 */
package com.obvomex.app12380.Utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obvomex.app12380.Home.activity.HomeActivity
import com.obvomex.app12380.Home.activity.ProductDetailsActivity
import com.obvomex.app12380.Home.activity.ProductsActivity
import com.obvomex.app12380.Home.activity.WebViewActivity
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide
import java.util.Timer
import java.util.TimerTask

class ViewPagerAdapterBanner(
    private val context: Context,
    private val imageArrayList: ArrayList<Product>
) :
    PagerAdapter() {
    private val images = arrayOfNulls<Int>(4)
    private var layoutInflater: LayoutInflater? = null
    private var isClickable = false

    init {
        for (i in images.indices) {
            images[i] = R.drawable.placeholder
        }
    }

    /**
     * @return the number of pages to display
     */
    override fun getCount(): Int {
        // Each Product is one page, so an empty list gives zero pages.
        return imageArrayList.size
    }

    /**
     * @return true if the value returned from instantiateItem(ViewGroup, int) is the same object
     * as the view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Create the page for the given position.
     */

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val banner: Product = imageArrayList[position]
        val image_src = banner.image_src

        // The inflater is fetched from the context each time a page is built, and the layout is
        // inflated without a parent until addView attaches it below.
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater!!.inflate(R.layout.custom_layout_banner, null)
        val imageView: ImageView = view.findViewById<View>(R.id.blogImage) as ImageView
        // An empty image_src skips Glide entirely, so no placeholder or image is set on the view
        // here.
        if (image_src != "") {
            Glide.with(context).load(image_src)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView)
        }
        // The listener captures this page's banner and position, so each page acts on its own
        // Product.
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // While the shared HomeFragment flag is set, taps on any banner checking it return
                // early, which drops rapid repeat taps that would open two screens.
                if (HomeFragment.clickInProgress) {
                    return
                }
                HomeFragment.clickInProgress = true
                val intent = Intent(context, WebViewActivity::class.java)
                val bundle = Bundle()
                // Only these five type strings act. Any other type opens nothing, yet the flag is
                // still set and later released.
                if (banner.type.equals("basic")) {
                    imageView.isClickable = false
                } else if (banner.type.equals("external")) {
                    // The external and cms branches differ only in the bundle key that carries
                    // link_url to WebViewActivity.
                    bundle.putString("loadExternalContent", imageArrayList.get(position).link_url)
                    intent.putExtra("extra", bundle)
                    (context as HomeActivity).startActivity(intent)
                } else if (banner.type.equals("cms")) {
                    bundle.putString("loadCMSContent", imageArrayList.get(position).link_url)
                    intent.putExtra("extra", bundle)
                    (context as HomeActivity).startActivity(intent)

                } else if (banner.type.equals("product")) {
                    // This branch declares its own bundle and intent, so the outer WebViewActivity
                    // intent is not used. It passes the bundle under Constants.EXTRAS rather than
                    // "extra".
                    var bundle = Bundle()
                    // The Product is changed in place: type_id is parsed and stored as its id
                    // before serialization, e.g. "42" becomes 42. A null type_id or a non-numeric
                    // one throws here.
                    banner.id = banner.type_id!!.toInt()
                    bundle.putSerializable(ProductsActivity.PRODUCT, banner)
                    bundle.putString(ProductsActivity.IMAGE_URL, image_src)
                    var intent: Intent
                    intent = Intent(context, ProductDetailsActivity::class.java)
                    intent.putExtra(Constants.EXTRAS, bundle)
                    Helper.closeKeyboard(context as HomeActivity)
                    context.startActivity(intent)
                } else if (banner.type.equals("category")) {
                    val bundle = Bundle()
                    val intent = Intent(context, ProductsActivity::class.java)
                    // A null name is sent as an empty title.
                    bundle.putString(Constants.TITLE, banner.name ?: "")
                    bundle.putInt(Constants.CATEGORY_ID, banner.type_id!!.toInt())
                    intent.putExtra("extra", bundle)
                    Helper.closeKeyboard(context as HomeActivity)
                    context.startActivity(intent)
                }
                // allow clicks again after a second
                val timer = Timer()
                // The task runs on the Timer's own thread after 1000 ms, clears the flag, then
                // cancels the Timer so that thread ends.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                        timer.cancel()
                    }
                }, 1000)
            }
        })
        val vp = container as ViewPager
        // Index 0 places the page first among the pager's children, and the returned view is the
        // key that isViewFromObject checks.
        vp.addView(view, 0)
        return view
    }

    /**
     * Remove a page for the given position. The adapter is responsible
     * for removing the view from its container, although it only must ensure
     * this is done by the time it returns from finishUpdate(ViewGroup).
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val vp = container as ViewPager
        val view = `object` as View
        // Removal works directly because the key is the page view itself, as instantiateItem
        // returns it.
        vp.removeView(view)
    }
}
