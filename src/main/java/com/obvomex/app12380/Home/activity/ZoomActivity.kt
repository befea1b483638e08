/*
 * Shows a product's images full screen in a ViewPager, starting at the passed position. The list
 * and the position come from the EXTRAS bundle. Each page is a plain ImageView built by
 * ZoomPagerAdapter, which loads the image with Glide and gives the view its own pinch detector. A
 * page's scale lives on its view, so a page the pager drops and builds again starts at 1x.
 */
package com.obvomex.app12380.Home.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.obvomex.app12380.ModelClasses.products.Image
import com.obvomex.app12380.R
import com.obvomex.app12380.constants.Constants

/**
 * Full-screen images of a product, opened from its details screen on the image it showed. The
 * images can be swiped through and pinched to zoom between 1x and 4x.
 */
class ZoomActivity : AppCompatActivity() {

    private var imageList: ArrayList<Image> = ArrayList()
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zoom)
        // Without the bundle, the list stays empty and the pager shows no pages.
        val bundle = intent.getBundleExtra(Constants.EXTRAS)
        if (bundle != null) {
            @Suppress("UNCHECKED_CAST")
            imageList = (bundle.getSerializable(Constants.IMGLIST) as ArrayList<Image>?) ?: ArrayList()
            position = bundle.getInt("position", 0)
        }
        val viewPager = findViewById<ViewPager>(R.id.zoomViewPager)
        viewPager.adapter = ZoomPagerAdapter()
        viewPager.currentItem = position
        findViewById<View>(R.id.closeZoom).setOnClickListener { finish() }
    }

    private inner class ZoomPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return imageList.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view === obj
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(this@ZoomActivity)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(this@ZoomActivity).load(imageList[position].src)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView)
            val detector = ScaleGestureDetector(this@ZoomActivity, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    // The new scale is the current one times the pinch factor, held between 1 and
                    // 4. At 3.5x a factor of 1.5 gives 5.25, which is kept at 4; at 1x a factor of
                    // 0.8 gives 0.8, which is kept at 1.
                    val scale = Math.max(1f, Math.min(4f, imageView.scaleX * detector.scaleFactor))
                    imageView.scaleX = scale
                    imageView.scaleY = scale
                    return true
                }
            })
            imageView.setOnTouchListener { _, event: MotionEvent ->
                detector.onTouchEvent(event)
                // While zoomed in or pinching, the pager must not take the gesture for a swipe.
                container.requestDisallowInterceptTouchEvent(imageView.scaleX > 1f || event.pointerCount > 1)
                // Consuming each event, the down event included, keeps the rest of the gesture
                // coming to this listener and its detector.
                true
            }
            // The view joins the pager's container here, as PagerAdapter requires, and destroyItem
            // removes it again.
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
