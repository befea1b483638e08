package com.obvomex.app12380.ModelClasses.DashboardModel

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvomex.app12380.ModelClasses.products.Product

/**
 * One section of the home dashboard (an element of the API_DASHBOARD array), also stored as a row
 * of dashboard_items; style and value are kept as JSON text through DataConverter.
 * enable is 1 for a section that is shown; position is its place in the dashboard order.
 */
@Entity(tableName = "dashboard_items")
class DashboardItems {
    @PrimaryKey(autoGenerate = true)
    var DATABASE_ID: Int = 0
    var style: Style? = null
    var name: String? = null
    var label: String? = null
    var position: String? = null
    var enable: Int = 0
    var value: ArrayList<Product>? = null
}
