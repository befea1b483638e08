package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.CircularViewPagerHandler
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.ViewPagerAdapterBanner
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Adapter for the dashboard rows. The list may be null; every access asserts non-null, so binding
 * against a null list throws inside setBanner and is swallowed there.
 */
class RecyclerViewDataAdapter(context: Context, dashboardItemsArrayList: ArrayList<DashboardItems>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mContext: Context
    private var viewPageStates: HashMap<Int, Int>
    private var dashboardItemsArrayList: ArrayList<DashboardItems>?

    private var imageUrls: ArrayList<Product>? = null

    // Timer that rotates the banner pages
    internal var timer: Timer? = null
    lateinit var timerTask: TimerTask


    init {
        this.mContext = context
        this.dashboardItemsArrayList = dashboardItemsArrayList
        viewPageStates = HashMap()
    }

    /**
     * Binds a banner row. Only rows with enable == 1 show the pager. Any exception (null style,
     * unparseable color, non-numeric font size, missing font asset) is caught and ignored, leaving
     * the row partly bound.
     */
    private fun setBanner(itemRowHolder: ItemRowHolder, position: Int) {
        try {
            if (dashboardItemsArrayList!![position].enable == 1) {
                itemRowHolder.txtbtn.visibility = View.GONE
                val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
                itemRowHolder.txtbtn.layoutParams = params
                val params1 = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
                params1.setMargins(0, 0, 0, 0)
                itemRowHolder.recycler_view_list.layoutParams = params1
                imageUrls = dashboardItemsArrayList!![position].value
                itemRowHolder.viewPager.visibility = View.VISIBLE
                itemRowHolder.backgroundLay.visibility = View.VISIBLE

                // Both branches set the same font, text, color, size and alignment. Only the
                // branch with no banner values also paints the label background with the solid
                // color.
                if (dashboardItemsArrayList!![position].value.isNullOrEmpty()) {
                    if (dashboardItemsArrayList!![position].style!!.main_banner_font_name != "") {
                        val foundfont = Helper.checksystemfont(
                            dashboardItemsArrayList!![position].style!!.main_banner_font_name + ".ttf",
                            mContext
                        )
                        // The asset path is the name returned by checksystemfont plus ".ttf".
                        val typeface = Typeface.createFromAsset(mContext.assets, foundfont + ".ttf")
                        itemRowHolder.bannername.typeface = typeface
                    }
                    itemRowHolder.bannername.visibility = View.VISIBLE
                    itemRowHolder.bannername.text = dashboardItemsArrayList!![position].style!!.main_banner_text
                    itemRowHolder.bannername.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.main_banner_font_color))
                    )
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse. This value does not go through colorcodeverify, so a bad value ends
                    // the bind in the catch below.
                    itemRowHolder.bannername.setBackgroundColor(
                        Color.parseColor(dashboardItemsArrayList!![position].style!!.main_banner_solid_color)
                    )
                    if (dashboardItemsArrayList!![position].style!!.main_banner_text != "") {
                        itemRowHolder.bannername.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            dashboardItemsArrayList!![position].style!!.main_banner_font_size.replace("px", "").toFloat()
                        )
                    }
                    // Any other alignment value leaves the gravity the recycled view already had.
                    if (dashboardItemsArrayList!![position].style!!.main_banner_text_align == "center") {
                        itemRowHolder.bannername.gravity = Gravity.CENTER
                    } else if (dashboardItemsArrayList!![position].style!!.main_banner_text_align.equals("flex-start")) {
                        itemRowHolder.bannername.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    } else if (dashboardItemsArrayList!![position].style!!.main_banner_text_align.equals("flex-end")) {
                        itemRowHolder.bannername.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    }
                } else {
                    if (dashboardItemsArrayList!![position].style!!.main_banner_font_name != "") {
                        val foundfont = Helper.checksystemfont(
                            dashboardItemsArrayList!![position].style!!.main_banner_font_name + ".ttf",
                            mContext
                        )
                        val typeface = Typeface.createFromAsset(mContext.assets, foundfont + ".ttf")
                        itemRowHolder.bannername.typeface = typeface
                    }
                    itemRowHolder.bannername.visibility = View.VISIBLE
                    itemRowHolder.bannername.text = dashboardItemsArrayList!![position].style!!.main_banner_text
                    itemRowHolder.bannername.setTextColor(
                        Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.main_banner_font_color))
                    )
                    if (dashboardItemsArrayList!![position].style!!.main_banner_text != "") {
                        itemRowHolder.bannername.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            dashboardItemsArrayList!![position].style!!.main_banner_font_size.replace("px", "").toFloat()
                        )
                    }
                    if (dashboardItemsArrayList!![position].style!!.main_banner_text_align == "center") {
                        itemRowHolder.bannername.gravity = Gravity.CENTER
                    } else if (dashboardItemsArrayList!![position].style!!.main_banner_text_align.equals("flex-start")) {
                        itemRowHolder.bannername.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    } else if (dashboardItemsArrayList!![position].style!!.main_banner_text_align.equals("flex-end")) {
                        itemRowHolder.bannername.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    }
                }

                // Advances the banner to the next page
                timerTask = object : TimerTask() {
                    override fun run() {
                        itemRowHolder.viewPager.setCurrentItem(itemRowHolder.viewPager.currentItem + 1, true)
                    }
                }
                // There is one Timer for the whole adapter, so binding any banner row cancels the
                // rotation started for the previous one. A cancelled Timer cannot take new tasks,
                // so a fresh one is created.
                if (timer != null) {
                    timer!!.cancel()
                    timer!!.purge()
                }
                timer = Timer()
                // The first advance comes after 4 s, then one every 4 s.
                timer!!.schedule(timerTask, 4000L, 4000L)

                // Restore the saved page for this row, or attach a fresh adapter
                if (itemRowHolder.viewPager.tag != null) {
                    if ((viewPageStates as Map<*, *>)[itemRowHolder.viewPager.tag] != null) {
                        itemRowHolder.viewPager.currentItem =
                            ((viewPageStates as Map<*, *>)[itemRowHolder.viewPager.tag] as Number).toInt()
                    }
                } else if ((viewPageStates as Map<*, *>).containsKey(itemRowHolder.viewPager.tag)
                    && !(viewPageStates as Map<*, *>).containsKey(null)
                ) {
                    itemRowHolder.viewPager.currentItem =
                        ((viewPageStates as Map<*, *>)[itemRowHolder.viewPager.tag] as Number).toInt()
                } else {
                    val banner = ViewPagerAdapterBanner(mContext, imageUrls!!)
                    itemRowHolder.viewPager.adapter = banner
                    itemRowHolder.viewPager.setOnPageChangeListener(CircularViewPagerHandler(itemRowHolder.viewPager))
                }
                itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
                itemRowHolder.backgroundLay.visibility = View.VISIBLE
                // The tag is set after the check above, so later binds of this recycled view keep
                // the adapter it got on its first bind.
                itemRowHolder.viewPager.tag = position
                // Stop the automatic rotation once the user drags the pager
                itemRowHolder.viewPager.setOnDragListener { _, _ ->
                    if (timer != null) {
                        timer!!.cancel()
                        timer!!.purge()
                    }
                    false
                }
                itemRowHolder.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
            } else {
                // Disabled rows hide only the pager and button. The label and background keep
                // whatever a previous bind set.
                itemRowHolder.viewPager.visibility = View.GONE
                itemRowHolder.txtbtn.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

}
