package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.Home.activity.ProductsActivity
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.DashboardModel.Style
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.constants.Constants

/**
 * The items list and baseStyle must be non-null before any bind method runs, because each one
 * dereferences them with !!.
 */
class RecyclerViewDataAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    private var dashboardItemsArrayList: ArrayList<DashboardItems>? = null
    private var baseStyle: BaseStyle? = null

    /**
     * Binds the categories layout to [ItemRowHolder].
     *
     * @param itemRowHolder Category section holder.
     * @param position      Section position.
     * @param item          Dashboard section item.
     */
    private fun cat2xn(itemRowHolder: ItemRowHolder, position: Int, item: DashboardItems) {
        val productlist: ArrayList<Product>? = dashboardItemsArrayList!![position].value
        val style: Style = dashboardItemsArrayList!![position].style!!
        //to check whther should show a view more button or not
        if (style.view_more) {
            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
        } else {
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }
        // A null or empty list configures nothing here, so a recycled holder keeps whatever a
        // previous bind set on it.
        if (productlist != null && productlist.isNotEmpty()) {
            var drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = 15f
            // Color.parseColor throws IllegalArgumentException for a string that is not a hex
            // color or a known color name.
            drawable.setColor(Color.parseColor(baseStyle!!.button_color))
            val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            // setMargins takes raw pixels, so these 30s are not scaled by screen density.
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params
            val params1 =
                itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams

            params1.setMargins(0, 30, 0, 0)
            itemRowHolder.recycler_view_list.layoutParams = params1
            itemRowHolder.backgroundLay.setBackgroundResource(R.color.white)
            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.itemTitle.setVisibility(View.VISIBLE)
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![position].label
            itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
            itemRowHolder.dashboard_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle!!.button_text_color)))
            itemRowHolder.dashboard_btn_type.isAllCaps = false
            itemRowHolder.listCard.background = drawable
            itemRowHolder.itemTitle.setTextColor(Color.BLACK)

            val sectionListDataAdapter = SectionListDataAdapter_Categories(
                mContext, productlist,
                dashboardItemsArrayList!![position].name!!
            )
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            val filteredList: MutableList<Product> = ArrayList()
            for (item1 in productlist) {
                // Both spellings are matched so that either form of the default category slug is
                // hidden.
                if (item1.slug == "uncategorized" || item1.slug == "uncategorised") {
                    filteredList.add(item1)
                }
            }
            if (filteredList.isNotEmpty()) {
                // If the filtered list is not empty, remove its items from the original list
                productlist.removeAll(filteredList)
            }
            // The grid scrolls horizontally, so the span count is the number of rows. Four or
            // fewer categories use one row; five or more use two, so seven categories give two
            // rows of four and three columns.
            if (productlist.size <= 4) {
                itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false)
            } else {
                itemRowHolder.recycler_view_list.layoutManager =
                    GridLayoutManager(mContext, 2, RecyclerView.HORIZONTAL, false)
            }

            itemRowHolder.recycler_view_list.adapter = sectionListDataAdapter
        }
    }

    /**
     * Binds the sale items layout to [ItemRowHolderFeatured].
     *
     * @param itemRowHolder Product section holder.
     * @param position      Section position.
     * @param item          Dashboard section item.
     */
    private fun prod2xnSaleItem(
        itemRowHolder: ItemRowHolderFeatured,
        position: Int,
        item: DashboardItems?
    ) {
        if (item == null) {
            return
        }
        var drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = 15f
        drawable.setColor(
            Color.parseColor(
                dashboardItemsArrayList!![position].style!!.section_button_color
            )
        )
        var productlist: List<Product>? =
            dashboardItemsArrayList!![position].value
        val style: Style = dashboardItemsArrayList!![position].style!!
        //to check whther should show a view more button or not
        if (style.view_more) {
            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
            // The listener is replaced on every bind so a recycled holder opens the section it
            // currently shows. When view_more is false the listener is left in place, but the
            // button is GONE and cannot be tapped.
            itemRowHolder.dashboard_btn_type.setOnClickListener {
                val intent = Intent(mContext, ProductsActivity::class.java)
                val bundle = Bundle()
                // ProductsActivity gets the section's name and label as a Bundle nested under
                // Constants.DASHBOARD, not as top-level extras.
                bundle.putString(Constants.SECTION_NAME, item.name)
                bundle.putString(Constants.SECTION_NAME_LABEL, item.label)
                intent.putExtra(Constants.DASHBOARD, bundle)
                mContext.startActivity(intent)
            }
        } else {
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }
        // value is force-unwrapped here, so a null list throws instead of skipping the section as
        // the categories binder does.
        if (productlist!!.size > 4) {
            // subList is only a view of the backing list, so it is copied into a new ArrayList.
            // The source list is left untouched, and seven products become the first four.
            productlist = ArrayList(productlist.subList(0, 4))
        }
        if (productlist.isNotEmpty()) {
            val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params
            val params1 =
                itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams
            itemRowHolder.recycler_view_list.layoutParams = params1
            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![position].label
            itemRowHolder.itemTitle.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![position].style!!.section_heading_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
            itemRowHolder.dashboard_btn_type.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![position].style!!.section_button_text_color
                    )
                )
            )
            itemRowHolder.backgroundLay.setBackgroundColor(
                java.lang.String.valueOf(
                    Color.parseColor(
                        dashboardItemsArrayList!![position].style!!.section_bg_color
                    )
                ).toInt()
            )
            itemRowHolder.dashboard_btn_type.isAllCaps = false
            itemRowHolder.featuredButtonCard.background = drawable


            val sectionListDataAdapter =
                SectionListDataAdapter_SaleItem(mContext, productlist)
            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            // Two vertical columns with at most four products give a two-by-two block.
            val manager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)
            itemRowHolder.recycler_view_list.layoutManager = manager
            itemRowHolder.recycler_view_list.adapter = sectionListDataAdapter
        }
    }

    /**
     * Binds the featured products layout to [ItemRowHolderFeatured].
     *
     * @param itemRowHolder Product section holder.
     * @param position      Section position.
     * @param item          Dashboard section item.
     */
    private fun prod4x1Featured(
        itemRowHolder: ItemRowHolderFeatured,
        position: Int,
        item: DashboardItems?
    ) {
        if (item == null) {
            return
        }
        val style: Style = dashboardItemsArrayList!![position].style!!
        //to check whther should show a view more button or not
        if (style.view_more) {
            itemRowHolder.dashboard_btn_type.visibility = View.VISIBLE
            itemRowHolder.dashboard_btn_type.setOnClickListener {
                val intent = Intent(mContext, ProductsActivity::class.java)
                val bundle = Bundle()
                bundle.putString(Constants.SECTION_NAME, item.name)
                bundle.putString(Constants.SECTION_NAME_LABEL, item.label)
                intent.putExtra(Constants.DASHBOARD, bundle)
                mContext.startActivity(intent)
            }
        } else {
            itemRowHolder.dashboard_btn_type.visibility = View.GONE
        }
        var drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = 15f
        drawable.setColor(
            Color.parseColor(
                dashboardItemsArrayList!![position].style!!.section_button_color
            )
        )
        // value is force-unwrapped, so a section with a null list throws here.
        var productlist: List<Product?> = dashboardItemsArrayList!![position].value!!
        // The list is capped at four products, as in the sale section. The copy keeps the
        // section's own list intact.
        if (productlist.size > 4) {
            productlist = ArrayList(productlist.subList(0, 4))
        }
        if (productlist.isNotEmpty()) {
            val params = itemRowHolder.txtbtn.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(30, 30, 30, 0)
            itemRowHolder.txtbtn.layoutParams = params

            val params1 =
                itemRowHolder.recycler_view_list.layoutParams as ViewGroup.MarginLayoutParams

            params1.setMargins(7, 0, 7, 0)
            itemRowHolder.recycler_view_list.layoutParams = params1

            itemRowHolder.backgroundLay.visibility = View.VISIBLE
            itemRowHolder.itemTitle.visibility = View.VISIBLE
            itemRowHolder.itemTitle.text = dashboardItemsArrayList!![position].label
            itemRowHolder.itemTitle.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![position].style!!.section_heading_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.text = mContext.resources.getString(R.string.viewAll)
            itemRowHolder.backgroundLay.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![position].style!!.section_bg_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        dashboardItemsArrayList!![position].style!!.section_button_text_color
                    )
                )
            )
            itemRowHolder.dashboard_btn_type.isAllCaps = false
            itemRowHolder.featuredButtonCard.background = drawable
            val sectionListDataAdapter =
                SectionListDataAdapter_Featured_products(mContext, productlist)

            itemRowHolder.recycler_view_list.visibility = View.VISIBLE
            // A vertical linear list shows one product per row, with at most four rows.
            val manager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            itemRowHolder.recycler_view_list.layoutManager = manager
            itemRowHolder.recycler_view_list.adapter = sectionListDataAdapter
        }
    }
}
