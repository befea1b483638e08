package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvomex.app12380.Home.activity.BlogActivity
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.CircularViewPagerHandler
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.ViewPagerAdapterBlogBanner
import com.obvomex.app12380.constants.Constants
import java.util.Timer
import java.util.TimerTask

class RecyclerViewDataAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null

    private var viewPageStates: HashMap<Int, Int> = HashMap()
    internal var imageUrls: ArrayList<Product>? = null
    internal var timer: Timer? = null
    lateinit var timerTask: TimerTask

    /**
     * Binds the blog banner pager for row i. Any exception during setup is caught and dropped, so
     * the banner stays as far as it got.
     */
    private fun setBlogBanner(itemRowHolder: ItemBlogBannerHolder, i: Int, dashboardItems: DashboardItems?) {
        try {
            if (dashboardItems != null) {
                // imageUrls is one adapter-wide field, so each bind overwrites it. The timer task
                // and page listeners read whichever list was bound last.
                imageUrls = dashboardItems.value
                if (imageUrls == null || imageUrls!!.size <= 0) {
                    itemRowHolder.blogBackground.visibility = android.view.View.GONE
                } else {
                    itemRowHolder.blogBackground.visibility = android.view.View.VISIBLE
                    itemRowHolder.blogBackground.setBackgroundResource(R.color.blog_banner_section_color)
                    timerTask = object : TimerTask() {
                        override fun run() {
                            // Advance the banner on the main thread, wrapping back to the first page
                            Handler(Looper.getMainLooper()).post {
                                // Read on every tick, not captured. With 3 pages, page 2 wraps to
                                // 0. With an empty or null list, pageCount - 1 is -1, so the pager
                                // is always set to 0.
                                val pageCount = imageUrls?.size ?: 0
                                val pager = itemRowHolder.blogViewPager
                                pager.currentItem = if (pager.currentItem >= pageCount - 1) 0 else pager.currentItem + 1
                            }
                        }
                    }

                    //Here is set your handler time to swipe
                    if (timer != null) {
                        // Only one timer exists per adapter. Rebinding any banner cancels the
                        // earlier schedule before starting a new one.
                        timer!!.cancel()
                        timer!!.purge()
                    }
                    // A cancelled Timer cannot take new tasks, so a fresh one is created each
                    // time.
                    timer = Timer()
                    // The first advance comes after 4000 ms, then every 2000 ms. The task runs on
                    // the Timer's own thread, which is why run() posts to the main looper.
                    timer!!.schedule(timerTask, 4000, 2000)
                    // A non-null tag means this holder was bound before (see the tag set below).
                    // The saved page is restored instead of rebuilding the adapter and dots.
                    if (itemRowHolder.blogViewPager.tag != null) {
                        if (viewPageStates[itemRowHolder.blogViewPager.tag] != null) {
                            itemRowHolder.blogViewPager.setCurrentItem(viewPageStates[itemRowHolder.blogViewPager.tag]!!)
                        }
                    } else if (viewPageStates.containsKey(itemRowHolder.blogViewPager.tag) && !viewPageStates.containsKey(
                            null
                        )
                    ) {
                        itemRowHolder.blogViewPager.setCurrentItem(viewPageStates[itemRowHolder.blogViewPager.tag]!!)
                    } else {
                        // Create an object of ViewPagerAdapter
                        val viewPagerAdapter =
                            ViewPagerAdapterBlogBanner(mContext, imageUrls!!)
                        // The adapter, circular handler and dots are created only when the pager
                        // has no tag yet.
                        itemRowHolder.blogViewPager.setAdapter(viewPagerAdapter)
                        itemRowHolder.blogViewPager.setOnPageChangeListener(
                            CircularViewPagerHandler(itemRowHolder.blogViewPager)
                        )
                        // With one page there is nothing to step through, so the dots and arrows
                        // are hidden.
                        if (imageUrls!!.size <= 1) {
                            itemRowHolder.sliderDotspanel.visibility = android.view.View.GONE
                            itemRowHolder.left_right.visibility = android.view.View.GONE
                        } else {
                            itemRowHolder.sliderDotspanel.visibility = android.view.View.VISIBLE
                            itemRowHolder.left_right.visibility = android.view.View.VISIBLE
                        }
                        // One dot per adapter page. onPageSelected indexes this array by page
                        // number.
                        itemRowHolder.dotscount = viewPagerAdapter.count
                        itemRowHolder.dots = arrayOfNulls<ImageView>(itemRowHolder.dotscount)
                        for (j in 0 until itemRowHolder.dotscount) {
                            itemRowHolder.dots[j] = ImageView(
                                mContext
                            )
                            itemRowHolder.dots[j]?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.non_active_dot
                                )
                            )
                            val params = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            params.setMargins(0, 0, 0, 0)
                            itemRowHolder.dots[j]?.setPadding(4, 0, 4, 0)
                            itemRowHolder.sliderDotspanel.addView(itemRowHolder.dots[j], params)
                        }
                        // The pager starts on page 0, so the first dot starts highlighted.
                        if (itemRowHolder.dots.size > 0) {
                            itemRowHolder.dots[0]?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.white_dot
                                )
                            )
                        }
                    }
                    // Record the row position so a later bind of this holder takes the restore
                    // branch.
                    itemRowHolder.blogViewPager.tag = i
                    // Any drag on the pager stops auto-advance for every banner. The cancelled
                    // timer is replaced only when a banner is bound again.
                    itemRowHolder.blogViewPager.setOnDragListener(object : View.OnDragListener {
                        override fun onDrag(v: View?, event: DragEvent?): Boolean {
                            if (timer != null) {
                                timer!!.cancel()
                                timer!!.purge()
                            }
                            return false
                        }
                    })
                    itemRowHolder.blogViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
                        // Arrows follow the page: page 0 hides the left arrow, the last page hides
                        // the right one. With a single page, the page-0 branch wins.
                        override fun onPageSelected(arg0: Int) {
                            if (arg0 == 0) {
                                itemRowHolder.leftImage.visibility = android.view.View.GONE
                                itemRowHolder.rightImage.visibility = android.view.View.VISIBLE
                            } else if (arg0 == imageUrls!!.size - 1) {
                                itemRowHolder.rightImage.visibility = android.view.View.GONE
                                itemRowHolder.leftImage.visibility = android.view.View.VISIBLE
                            } else {
                                itemRowHolder.rightImage.visibility = android.view.View.VISIBLE
                                itemRowHolder.leftImage.visibility = android.view.View.VISIBLE
                            }
                            // Reset every dot, then highlight only the selected page.
                            for (i in 0 until itemRowHolder.dotscount) {
                                itemRowHolder.dots[i]?.setImageDrawable(
                                    ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.non_active_dot
                                    )
                                )
                            }
                            itemRowHolder.dots[arg0]?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    mContext,
                                    R.drawable.white_dot
                                )
                            )
                        }

                        override fun onPageScrollStateChanged(arg0: Int) {}
                    })
                }
            } else {
                // A null item hides only the pager; the background view keeps its current
                // visibility.
                itemRowHolder.blogViewPager.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Binds a blog section as a grid of at most 4 items. Style and label come from
     * dashboardItemsArrayList[i], while the click handler uses dashboardItems, so the two must be
     * the same row.
     */
    private fun prod2xnBlog(itemRowHolder: ItemRowHolderFeatured, i: Int, dashboardItems: DashboardItems?) {
        if (dashboardItems != null) {
            val shape2 = GradientDrawable()
            shape2.shape = GradientDrawable.RECTANGLE
            shape2.cornerRadius = 15f
            // Color.parseColor throws IllegalArgumentException on an unparseable string. Unlike
            // the heading and button text colours, this one is not passed through
            // Helper.colorcodeverify first.
            shape2.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))
            var singleItem = dashboardItemsArrayList!![i].value
            if (dashboardItemsArrayList!![i].style!!.view_more) {
                itemRowHolder.dashboard_btn_type.visibility = android.view.View.VISIBLE
                itemRowHolder.dashboard_btn_type.setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(v: android.view.View) {
                        // "View all" opens BlogActivity only for section names containing "blog";
                        // for other names the click does nothing.
                        if (dashboardItems.name!!.contains("blog")) {
                            val intent = Intent(mContext, BlogActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                            bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                            // The sticky flag is true only for the exact name "sticky_blogs".
                            if (dashboardItems.name.equals("sticky_blogs")) {
                                bundle.putBoolean(Constants.STICKY, true)
                            } else {
                                bundle.putBoolean(Constants.STICKY, false)
                            }
                            // BlogActivity receives the section data nested in a Bundle under the
                            // "blogs" extra.
                            intent.putExtra("blogs", bundle)
                            mContext.startActivity(intent)
                        }
                    }
                })
            } else {
                itemRowHolder.dashboard_btn_type.visibility = android.view.View.GONE
            }
            // Keep the first 4 items for the 2x2 grid; for example, 7 items become items 0 to 3,
            // copied into a new list.
            if (singleItem!!.size > 4) {
                singleItem = ArrayList(singleItem.subList(0, 4))
            }

            // With no items, none of the section views are set up here and their visibility is
            // left unchanged.
            if (singleItem.size > 0) {
                var lParams = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                lParams.setMargins(30, 30, 30, 0)
                itemRowHolder.txtbtn.layoutParams = lParams
                var layoutParams = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams

                itemRowHolder.recycler_view_list.layoutParams = layoutParams

                itemRowHolder.backgroundLay.visibility = android.view.View.VISIBLE
                itemRowHolder.itemTitle.visibility = android.view.View.VISIBLE
                itemRowHolder.backgroundLay.setBackgroundColor(
                    Color.parseColor(
                        dashboardItemsArrayList!![i].style!!.section_bg_color
                    )
                )
                Log.e("backgroud color ", dashboardItemsArrayList!![i].style!!.section_bg_color)
                itemRowHolder.itemTitle.text = dashboardItemsArrayList!![i].label
                itemRowHolder.itemTitle.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            dashboardItemsArrayList!![i].style!!.section_heading_color
                        )
                    )
                )
                itemRowHolder.dashboard_btn_type.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            dashboardItemsArrayList!![i].style!!.section_button_text_color
                        )
                    )
                )
                itemRowHolder.dashboard_btn_type.isAllCaps = false
                val itemListDataAdapter = SectionListDataAdapter_2x2_Blog(
                    mContext,
                    singleItem
                )
                itemRowHolder.recycler_view_list.visibility = android.view.View.VISIBLE
                // Two columns, so the 4 capped items fill a 2x2 grid.
                itemRowHolder.recycler_view_list.setLayoutManager(GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false))
                itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter)
                // The button text and rounded background are applied only here, when the list is
                // non-empty.
                if (dashboardItemsArrayList!![i].style!!.view_more) {
                    itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
                    itemRowHolder.dashboard_btn_type.visibility = android.view.View.VISIBLE
                    itemRowHolder.featuredButtonCard.background = shape2
                } else {
                    itemRowHolder.dashboard_btn_type.visibility = android.view.View.GONE
                }
            }
        }
    }
}
