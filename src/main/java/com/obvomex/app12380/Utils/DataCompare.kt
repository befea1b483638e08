package com.obvomex.app12380.Utils

import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems

/**
 * Orders dashboard sections by their numeric position, lowest first. A missing or non-numeric
 * position counts as 0.
 */
object DataCompare : Comparator<DashboardItems> {
    override fun compare(first: DashboardItems, second: DashboardItems): Int {
        return (first.position?.toIntOrNull() ?: 0).compareTo(second.position?.toIntOrNull() ?: 0)
    }
}
