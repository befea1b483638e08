package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper

// Private helpers that bind one dashboard row to its title, button and nested list
// for the 4x1 blog, 1xn blog and category 2xn blog layouts.
class RecyclerViewDataAdapter(
    private val mContext: Context,
    private var dashboardItemsArrayList: ArrayList<DashboardItems>?,
    private var baseStyle: BaseStyle?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private fun prod4x1Blog(itemRowHolder: ItemRowHolder, i: Int) {
        val backgroundShape = GradientDrawable()
        backgroundShape.shape = GradientDrawable.RECTANGLE
        backgroundShape.cornerRadius = 15f
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        backgroundShape.setColor(Color.parseColor(dashboardItemsArrayList!![i].style!!.section_button_color))

        // Unlike the other two layouts, a null value list throws here instead of skipping the row.
        var value = dashboardItemsArrayList!![i].value!!
        // Only the first four entries are shown
        if (value.size > 4) {
            // subList is only a view, so it is copied. The local value points to the copy, and the
            // stored list keeps all its entries. For example, 6 entries leave indices 0 to 3.
            value = ArrayList(value.subList(0, 4))
        }

        // When the list is empty, none of the row's views are touched by this method.
        if (value.size > 0) {
            // The cast requires txtbtn to sit inside a RelativeLayout, otherwise it throws
            // ClassCastException.
            val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params
            val params1 = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
            params1.setMargins(6, 30, 6, 15)
            itemRowHolder.recycler_view_list.layoutParams = params1
            itemRowHolder.recycler_view_list.setBackgroundResource(R.drawable.courners_salesitem)
            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.itemTitle.visibility = View.VISIBLE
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
                        dashboardItemsArrayList!![i].style!!
                            .section_button_text_color
                    )
                )
            )
            itemRowHolder.backgroundLay.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![i].style!!.section_bg_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.isAllCaps = false

            val cld = SectionListDataAdapter_4x1_Blog(
                mContext, value
            )

            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            // The list is vertical, holding at most the four entries kept above.
            itemRowHolder.recycler_view_list.layoutManager = LinearLayoutManager(
                mContext, LinearLayoutManager.VERTICAL, false
            )
            itemRowHolder.recycler_view_list.adapter = cld

            if (dashboardItemsArrayList!![i].style!!.view_more) {
                itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(
                    R.string.viewAll
                )
                itemRowHolder.dashboard_btn_type.background = backgroundShape
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }
        }
    }

    private fun blogprod1xn(itemRowHolder: ItemRowHolder, i: Int) {
        val backgroundShape = GradientDrawable()
        backgroundShape.shape = GradientDrawable.RECTANGLE
        backgroundShape.cornerRadius = 15f
        // The button colour comes from the shared baseStyle rather than the section style, so
        // baseStyle must be non-null.
        backgroundShape.setColor(Color.parseColor(baseStyle!!.button_color))

        val value = dashboardItemsArrayList!![i].value
        if (value != null && value.size > 0) {
            val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params
            val params1 = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
            // The negative side margins let the horizontal list extend past the row's left and
            // right edges.
            params1.setMargins(-5, 30, -14, 0)
            itemRowHolder.recycler_view_list.layoutParams = params1
            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![i].label
            itemRowHolder.itemTitle.setTextColor(Color.BLACK)
            itemRowHolder.dashboard_btn_type.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.button_text_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.isAllCaps = false
            val cld = SectioListDataAdapter_Prod1xn_Blog(
                mContext, value
            )
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            itemRowHolder.recycler_view_list.layoutManager = LinearLayoutManager(
                mContext, LinearLayoutManager.HORIZONTAL, false
            )
            itemRowHolder.recycler_view_list.adapter = cld
            if (dashboardItemsArrayList!![i].style!!.view_more) {
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(
                    R.string.viewAll
                )
                // The rounded shape is applied to listCard here, not to the button.
                itemRowHolder.listCard.background = backgroundShape
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }
        }
    }

    private fun blogscat2xn(itemRowHolder: ItemRowHolder, i: Int) {
        val backgroundShape = GradientDrawable()
        backgroundShape.shape = GradientDrawable.RECTANGLE
        backgroundShape.cornerRadius = 15f
        backgroundShape.setColor(Color.parseColor(baseStyle!!.button_color))
        val value = dashboardItemsArrayList!![i].value
        if (value != null && value.size > 0) {
            val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params
            val params1 = itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
            params1.setMargins(-5, 30, 0, 0)
            itemRowHolder.recycler_view_list.layoutParams = params1
            itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            val tfheading = Typeface.createFromAsset(
                mContext.assets, Helper.checksystemfont(baseStyle!!.header_font_name + ".ttf", mContext) + ".ttf"
            )
            itemRowHolder.itemTitle.typeface = tfheading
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
                        baseStyle!!.button_text_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.isAllCaps = false
            val cld = SectionListDataAdapter_cate_2xn_Blogs(mContext, value)
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            // Drop the default "uncategorized" category from the list
            val toBeRemoved: MutableList<Product> = ArrayList()
            // Matches are collected first and removed afterwards, because removing from the list
            // while iterating over it would throw ConcurrentModificationException.
            for (imagename in value) {
                if (imagename.slug == "uncategorized" || imagename.slug == "uncategorised") {
                    toBeRemoved.add(imagename)
                }
            }
            if (!toBeRemoved.isEmpty()) {
                // This removes the entries from the list stored in the dashboard item itself, so
                // the filtering persists for later binds of the same row.
                value.removeAll(toBeRemoved)
            }
            // The count is taken after filtering. In a horizontal grid the span count is the
            // number of rows, so 4 or fewer items scroll in one row. With 5 items the list uses
            // two rows of 3 columns, the last column holding one item.
            if (value.size <= 4) {
                itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false)
            } else {
                itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false)
            }

            if (dashboardItemsArrayList!![i].style!!.view_more) {
                itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
                itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(
                    R.string.viewAll
                )
                itemRowHolder.dashboard_btn_type.background = backgroundShape
            } else {
                itemRowHolder.dashboard_btn_type.visibility = View.GONE
            }
            // The adapter is attached only after the filtering and the layout manager choice
            // above.
            itemRowHolder.recycler_view_list.adapter = cld
        } else {
            // Only this layout hides the button row when the list is null or empty.
            itemRowHolder.txtbtn.visibility = View.GONE
        }
    }
}
