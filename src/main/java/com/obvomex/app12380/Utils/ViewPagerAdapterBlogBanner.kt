/*
 * Supplies ViewPager pages for blog-post banners, one per Product, each showing an image, a title
 * and a date. instantiateItem inflates the page, picks the image source, turns the rendered HTML
 * title into plain text, formats the date and attaches the page. destroyItem detaches the page,
 * and the page view doubles as the key that isViewFromObject matches by identity. Tapping the
 * image routes by the Product's type to a web, product-details or product-list screen, guarded by
 * a click flag on HomeFragment that a one-second timer clears. Taps need the context to be a
 * HomeActivity.
 */
package com.obvomex.app12380.Utils

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obvomex.app12380.CustomViews.AppTextViewMedium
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

class ViewPagerAdapterBlogBanner(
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
        // One page per Product, so an empty list shows no pages.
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
        val featured_image_src = banner.featured_image_src
        val image_src = banner.blog_images?.large
        val tit = banner.title
        // A null title object and null rendered text both become an empty string, so the HTML
        // conversion below gets a non-null input.
        val title = tit?.rendered ?: ""
        val blogDate = banner.date

        // The inflater is looked up from the context on every page build, and the layout has no
        // parent until addView attaches it.
        layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = layoutInflater!!.inflate(R.layout.custom_blog_banner, null)
        val imageView: ImageView = view.findViewById<View>(R.id.blogBannerImage) as ImageView
        val blog_desc: AppTextViewMedium = view.findViewById<View>(R.id.blog_desc) as AppTextViewMedium
        val date: AppTextViewMedium = view.findViewById<View>(R.id.date) as AppTextViewMedium
        // Only an empty featured_image_src falls back to blog_images.large, which is null when
        // blog_images is null. Glide's error drawable covers a failed or null load.
        if (featured_image_src != "") {
            Glide.with(context).load(featured_image_src)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView)
        } else {
            Glide.with(context).load(image_src)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView)
        }

        // fromHtml strips tags and decodes entities, e.g. a title of "A &amp; B" shows as "A & B".
        // API 24 and later take a mode flag, while older versions use the single-argument form.
        val temp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            Html.fromHtml(title).toString()
        }

        blog_desc.text = temp
        // A null date becomes an empty string, and every "T" is replaced by a space before the
        // text reaches Helper.ChangeDateToString.
        date.text = Helper.ChangeDateToString((blogDate ?: "").replace("T", " "))
        // The listener closes over this page's banner and position, so each page routes its own
        // Product.
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // A set HomeFragment flag makes every tap through this check return early until
                // the timer below clears it, so rapid taps open one screen.
                if (HomeFragment.clickInProgress) {
                    return
                }
                HomeFragment.clickInProgress = true
                val intent = Intent(context, WebViewActivity::class.java)
                val bundle = Bundle()
                // Five type strings are matched. An unmatched type starts nothing but still sets
                // and later releases the flag, and for basic the image just stops taking clicks.
                if (banner.type.equals("basic")) {
                    imageView.isClickable = false
                } else if (banner.type.equals("external")) {
                    // The key name tells WebViewActivity what to load: loadExternalContent here
                    // and loadCMSContent for cms, each carrying link_url.
                    bundle.putString(
                        "loadExternalContent",
                        imageArrayList.get(position).link_url
                    )
                    intent.putExtra("extra", bundle)
                    (context as HomeActivity).startActivity(intent)
                } else if (banner.type.equals("cms")) {
                    bundle.putString("loadCMSContent", imageArrayList.get(position).link_url)
                    intent.putExtra("extra", bundle)
                    (context as HomeActivity).startActivity(intent)

                } else if (banner.type.equals("product")) {
                    // A local bundle and intent shadow the outer ones, and the details screen
                    // receives them under Constants.EXTRAS, unlike the "extra" key the other
                    // branches use.
                    var bundle = Bundle()
                    // The banner's id is overwritten with the parsed type_id, e.g. "7" gives 7, so
                    // the serialized Product carries that id. A null or non-numeric type_id
                    // throws.
                    banner.id = banner.type_id!!.toInt()
                    bundle.putSerializable(ProductsActivity.PRODUCT, banner)
                    // The URL sent is featured_image_src even when the page displayed
                    // blog_images.large.
                    bundle.putString(ProductsActivity.IMAGE_URL, featured_image_src)
                    var intent: Intent
                    intent = Intent(context, ProductDetailsActivity::class.java)
                    intent.putExtra(Constants.EXTRAS, bundle)
                    Helper.closeKeyboard(context as HomeActivity)
                    context.startActivity(intent)
                } else if (banner.type.equals("category")) {
                    val bundle = Bundle()
                    val intent = Intent(context, ProductsActivity::class.java)
                    bundle.putString(Constants.TITLE, banner.name ?: "")
                    // The category id is parsed from type_id the same way, and a null name becomes
                    // an empty title above.
                    bundle.putInt(Constants.CATEGORY_ID, banner.type_id!!.toInt())
                    intent.putExtra("extra", bundle)
                    Helper.closeKeyboard(context as HomeActivity)
                    context.startActivity(intent)
                }
                // allow clicks again after a second
                val timer = Timer()
                // After 1000 ms the task runs on the Timer's background thread, clears the flag,
                // then cancels the Timer to end that thread.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                        timer.cancel()
                    }
                }, 1000)
            }
        })
        val vp = container as ViewPager
        // Adding at index 0 and returning the same view lets isViewFromObject match it by
        // identity.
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
        // The key handed back by the pager is the page view itself, so it is removed directly.
        vp.removeView(view)
    }
}
