package com.obvomex.app12380.ModelClasses

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvomex.app12380.ModelClasses.products.Product

/**
 * The products the user opened last (newest first, at most 10), kept as one row of
 * recently_viewed_products; the list is stored as JSON text through DataConverter.
 */
@Entity(tableName = "recently_viewed_products")
class RecentlyViewedProducts {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var recentlyViewedProducts: ArrayList<Product> = ArrayList()
}
