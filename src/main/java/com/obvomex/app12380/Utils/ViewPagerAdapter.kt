package com.obvomex.app12380.Utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.obvomex.app12380.Home.activity.ProductDetailsActivity
import com.obvomex.app12380.ModelClasses.products.Image
import com.obvomex.app12380.R

/**
 * Image slider of the product details screen: one page per image URL. Tapping a page opens the
 * zoom screen through the activity, which passes the full image list along.
 */
class ViewPagerAdapter(
    private val context: Context,
    private val imageUrls: ArrayList<String>,
    private val imageArrayList: ArrayList<Image>
) : PagerAdapter() {

    override fun getCount(): Int {
        return imageUrls.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(context).load(imageUrls[position])
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(imageView)
        // The context is the product details screen, the only user of this adapter.
        imageView.setOnClickListener { (context as ProductDetailsActivity).startZoomActitvity() }
        val vp = container as ViewPager
        vp.addView(imageView, 0)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val vp = container as ViewPager
        vp.removeView(obj as View)
    }
}
