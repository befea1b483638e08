/*
 * Dashboard row holder that caches a title, a button text, a layout and a nested RecyclerView,
 * then on bind fills the nested list as a horizontal strip. The bound model supplies only the
 * title. The strip's items come from the list and context passed to the constructor.
 */
package com.obvomex.app12380.dashboardViewHolder

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.Dashboard_Item_Type
import com.obvomex.app12380.R
import com.obvomex.app12380.dashboardAdapter.RecentlyViewAdapter
import com.obvomex.app12380.dashboardDemoModel.SaleItemModel

class DashboardHorizontalRecyclerView(
    itemView: View,
    internal var mContext: Context,
    internal var arrayList1: ArrayList<SaleItemModel>

) : RecyclerView.ViewHolder(itemView) {
    var dashboard_horizontal_RecyclerView: RecyclerView
    var dashboardItemType: TextView
    var dashboardItemTypeBtn: TextView
    var horizontalViewLay: ConstraintLayout



    init {

        dashboard_horizontal_RecyclerView = itemView.findViewById(R.id.dashboard_horizontal_RecyclerView)
        dashboardItemType = itemView.findViewById(R.id.dashboardItemType)
        dashboardItemTypeBtn = itemView.findViewById(R.id.dashboardItemTypeBtn)
        horizontalViewLay = itemView.findViewById(R.id.horizontalViewLay)
    }

    /**
     * Does nothing unless item_type is the recently viewed section, so rows bound with other types
     * keep whatever their views already showed.
     */
    fun bindData(saleItemModel: SaleItemModel, item_type: Int) {

        if(item_type == Dashboard_Item_Type.RECENTLY_VIEWD_SECTION){
            dashboardItemType.text = saleItemModel.text

            dashboardItemType.setOnClickListener {
                Toast.makeText(mContext,"dashboard is clicked",Toast.LENGTH_SHORT).show()
            }

            // A new adapter over arrayList1 is built on every bind, so rebinding a reused holder
            // replaces the previous adapter and its contents.
            val adapter = RecentlyViewAdapter(mContext, arrayList1)

            // Fixed size lets the nested list skip relayout of itself when its adapter contents
            // change.
            dashboard_horizontal_RecyclerView.setHasFixedSize(true)
            dashboard_horizontal_RecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            dashboard_horizontal_RecyclerView.adapter = adapter
            // Keeps this horizontal strip out of nested scrolling with the outer dashboard list.
            dashboard_horizontal_RecyclerView.isNestedScrollingEnabled = false
        }
    }

}
